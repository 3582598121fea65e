package ru.belritor.visamegafon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.util.Logger;

/**
 * Предназначан для получения сигнала о том что пришло смс сообщение
 * При получении сигнала отбиваем слушателю что сообщение разобрано
 *
 */

public class SmsCallbackReceiver extends BroadcastReceiver {

    private SmsParsedListener listener;

    /**
     * The listener must not be null: it is called for every matching broadcast.
     */
    public SmsCallbackReceiver(SmsParsedListener listener) {
        this.listener = listener;
        Logger.debug("SmsCallbackReceiver", "onCreate");    
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("SmsCallbackReceiver", "onReceive");
        // Handles only the action sent by SmsGlobalReceiver. The extra is cast back to
        // Transaction.
        if (intent.getAction().equals("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON")) {


            Bundle bundle = intent.getExtras();

            listener.onSmsParsed((Transaction) bundle.getSerializable("EXTRA_PARSER"));
        }

    }
}
