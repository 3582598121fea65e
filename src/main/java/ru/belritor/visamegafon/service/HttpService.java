/*
 * Runs a serializable ServerTask off the main thread and reports its progress through a
 * ResultReceiver. startRequest packs the command and receiver into an Intent, and IntentService
 * queues such intents and calls onHandleIntent for each on one worker thread. The receiver gets
 * code 0 when work starts, then 2 with EXTRA_RESULT on success, or 1 with EXTRA_ERROR_MESSAGE and
 * an EXTRA_ERROR_CODE on failure.
 */
package ru.belritor.visamegafon.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.Serializable;

import ru.belritor.visamegafon.request.ServerTask;
import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.CheckedAppException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

/**
 * Служба HTTP запросов
 * 
 * При запуске в рабочем потоке службы
 * происходит попытка выполнить запрос переданный через command.execute
 * Когда происходит ошибка, она ловится и получателю результата отправляется уведомление об ошибке
 * В случае удачного окончания процесса, код возврата становится STATUS_FINISHED, а в Bundle помещается результат запроса.
 * 
 */

public class HttpService extends IntentService {
    private static final String TAG = HttpService.class.getSimpleName();

    /**
     * Set true by onDestroy; while it is true the final result is not sent to the receiver.
     */
    private boolean destroyed;

    public HttpService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        destroyed = false;
    }

    /**
     * The command is put as a Serializable extra and the receiver as a Parcelable extra, under the
     * same keys onHandleIntent reads back.
     */
    public static void startRequest(Context context, ServerTask command, ResultReceiver receiver) {
        Intent intent = new Intent(context, HttpService.class);
        intent.putExtra("EXTRA_STATUS_RECEIVER", receiver);
        intent.putExtra("EXTRA_HTTP_COMMAND", command);
        context.startService(intent);
        Logger.debug(TAG, "startService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "onHandleIntent(intent=" + intent.toString() + ")");
        // Reset for each intent, since one service instance can handle several queued intents.
        destroyed = false;
        ResultReceiver receiver = intent.getParcelableExtra("EXTRA_STATUS_RECEIVER");
        ServerTask command = (ServerTask) intent.getSerializableExtra("EXTRA_HTTP_COMMAND");

        // STATUS_RUNNING
        if (receiver != null) {
            // A null receiver is allowed; the command still runs, but no status is sent.
            receiver.send(0, Bundle.EMPTY);
        }

        Bundle results = new Bundle();
        int resultCode;

        try {

            final long startTime = System.currentTimeMillis();
            Logger.debug(TAG, "STATUS_RUNNING");
            // Blocks this worker thread until the task returns; the application context is passed,
            // not the service itself.
            final Serializable result = command.execute(getApplicationContext());

            final long endTime = System.currentTimeMillis();
            Logger.debug(TAG, "remote request took " + (endTime - startTime) + " ms");

            results.putSerializable("EXTRA_RESULT", result);
            Logger.debug(TAG, "STATUS_FINISHED");
            resultCode = 2;
        } catch (TimeApiException e) {
            Logger.error(TAG, "Error responce", e);
            results.putString("EXTRA_ERROR_MESSAGE", e.getMessage());
            results.putInt("EXTRA_ERROR_CODE", 3);
            results.putString("EXTRA_ERROR_RESPONSE_CODE", e.responseCode);
            resultCode = 1;
        } catch (ApiException e) {
            Logger.error(TAG, "TransportException", e);
            results.putString("EXTRA_ERROR_MESSAGE", e.getMessage());
            results.putInt("EXTRA_ERROR_CODE", 1);
            resultCode = 1;
        } catch (CheckedAppException e) {
            Logger.error(TAG, "Problem while request", e);
            results.putString("EXTRA_ERROR_MESSAGE", e.getMessage());
            results.putInt("EXTRA_ERROR_CODE", 2);
            Logger.debug(TAG, "problem");
            resultCode = 1;
        }

        // After onDestroy only this final send is skipped; the status 0 may already have gone out.
        if ( !destroyed && receiver != null ) {
            receiver.send(resultCode, results);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
    }
}
