/*
 * Handles the CVC status request for CardActivity. On finish it reads a Date from EXTRA_RESULT and
 * saves its milliseconds with PrefsStorage.setCvc2ValidTimestamp. Code 0 only logs, and code 1
 * passes the error extras to ErrorHandler. No branch updates the activity's views or flags.
 */
package ru.belritor.visamegafon.activity;

import android.os.Bundle;

import com.google.android.apps.iosched.util.DetachableResultReceiver;

import java.util.Date;

import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.ErrorHandler;
import ru.belritor.visamegafon.util.PrefsStorage;

class CvcStatusReceiverCallback implements DetachableResultReceiver.Receiver {

    final CardActivity activity;

    CvcStatusReceiverCallback(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2:
                Logger.info(CardActivity.TAG, "GetCvcStatusReceiver: HttpService.STATUS_FINISHED");
                // A null extra passes this cast but throws on getTime below; a value of another
                // type throws ClassCastException here.
                Date date = (Date) resultData.getSerializable("EXTRA_RESULT");
                PrefsStorage.setCvc2ValidTimestamp(activity, date.getTime());
                break;

            case 0:
                Logger.debug(CardActivity.TAG, "GetCvcStatusReceiver: HttpService.STATUS_RUNNING");
                break;

            case 1:
                Logger.warning(CardActivity.TAG, "GetCvcStatusReceiver: HttpService.STATUS_ERROR");
                int errorCode = resultData.getInt("EXTRA_ERROR_CODE");
                String responseCode = resultData.getString("EXTRA_ERROR_RESPONSE_CODE");
                String message = resultData.getString("EXTRA_ERROR_MESSAGE");
                ErrorHandler.handleError(activity.getBaseContext(), errorCode, responseCode, message);
                break;
        }
    }
}
