/*
 * Turns incoming SMS broadcasts into Transaction events. The PDUs are decoded and joined into one
 * body, and when the sender matches a number from the phone_numbers resource array the body goes
 * to ServerMessageParser. A non-null result may first update PrefsStorage. It is then rebroadcast
 * inside this app under ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON with the Transaction in
 * EXTRA_PARSER, which SmsCallbackReceiver unpacks for its listener.
 */
package ru.belritor.visamegafon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.model.Transaction;
import ru.belritor.visamegafon.parser.ServerMessageParser;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;

/**
 * Отлавливает приходящие sms сообщения
 * В зависимости от полученного сообщения генерирует нужное событие
 * Если пришло ответное смс, парсит его и формирует новый класс
 * Если это смс, на которое не нужно реагировать, класс не создается
 *
 */
public class SmsGlobalReceiver extends BroadcastReceiver {
    private static final String TAG = SmsGlobalReceiver.class.getSimpleName();
    private Transaction transaction;
    private ServerMessageParser parser;

    @Override
    public void onReceive(Context context, Intent intent) {
        String address = "", messageBody = "";
        // Получаем Sms сообщение
        if (parser == null) {
            parser = new ServerMessageParser(context);
        }
        
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            // Multipart messages arrive as several PDUs; bodies are appended in order, while the
            // address keeps the sender of the last part that decoded.
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                if (null != msgs[i]) {
                    address = msgs[i].getOriginatingAddress();
                    messageBody += msgs[i].getMessageBody();
                }
            }

            String[] phoneNumbers = context.getResources().getStringArray(R.array.phone_numbers);
            Logger.debug(TAG, "text length: " + messageBody.length());
            Logger.debug(TAG, "adress: " + address);

            // ответное сообщение пришло
            for (String phone: phoneNumbers) {
                // Each array entry is compared exactly, so a sender listed twice is parsed and
                // broadcast twice, and every non-matching entry logs "Usual text message" even
                // when another entry matched.
                if (phone.equals(address)) {
                    try {
                        transaction = parser.parseMessage(messageBody, address);

                        if (transaction != null) {
                            // Type 3 results store the CVC2 validity time in milliseconds and the
                            // code, and type 6 stores the verification code, both before the
                            // broadcast goes out.
                            if (transaction.getType() == 3) {
                                Logger.error(TAG, "CVC");

                                PrefsStorage.setCvc2ValidTimestamp(context, transaction.getCvc2ValidDate().getTime());
                                PrefsStorage.setCvc2Code(context, transaction.getCvc2Code());
                            }

                            if (transaction.getType() == 6) {
                                Logger.error(TAG, "VERIFICATION_CODE");
                                PrefsStorage.setVerificationCode(context, transaction.getVerificationCode());
                            }

                            // рассылаем что сообщение разобрано
                            Intent i = new Intent();
                            i.setAction("ACTION_ON_MESSAGE_RECEIVE_VISAMEGAFON");
                            // Limiting the broadcast to this package keeps the Transaction inside
                            // the app.
                            i.setPackage(context.getPackageName());
                            i.putExtra("EXTRA_PARSER", transaction);
                            Logger.debug(TAG, "sendBroadcast");
                            Logger.debug(TAG, transaction.toString());
                            context.sendBroadcast(i);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "Error while parsing", e);
                    }
                } else {
                    Logger.debug(TAG,"Usual text message");
                }
            }

        }

    }

}
