/*
 * Receives the broadcast fired when an outgoing SMS has been handed to the radio and shows a toast
 * chosen by the broadcast's result code: success or one of four SmsManager send errors. Any other
 * result code falls through the switch and shows nothing.
 */
package ru.belritor.visamegafon.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import ru.belritor.visamegafon.R;

/**
 * BroadcastReciever, срабатывающий после отправки SMS
 *
 */
final class SmsSentReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
        // The outcome comes from getResultCode, set by the system when it fired the SMS_SENT
        // PendingIntent from SmsSender.sendSms; the intent's extras are not read.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                ToastUtils.showToast(context, R.string.sms_sent_ok);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                ToastUtils.showToast(context, R.string.sms_sent_error_generic_failure);
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                ToastUtils.showToast(context, R.string.sms_sent_error_radio_off);
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                ToastUtils.showToast(context, R.string.sms_sent_error_null_pdu);
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                ToastUtils.showToast(context, R.string.sms_sent_error_no_service);
                break;
        }
    }
}
