package ru.belritor.visamegafon.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import ru.belritor.visamegafon.R;

/**
 * BroadcastReceiver - отрабатывающий после того, как SMS было доставлено
 *
 */
final class SmsDeliveredReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
        // Only OK and CANCELED are mapped; any other result code is ignored without a toast.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // The radio hands on the network's status report: its status tells whether the text arrived.
                SmsMessage report = SmsMessage.createFromPdu(intent.getByteArrayExtra("pdu"), intent.getStringExtra("format"));
                ToastUtils.showToast(context, report.getStatus() < Telephony.Sms.STATUS_PENDING
                        ? R.string.sms_delivered : R.string.sms_not_delivered);
                break;
            case Activity.RESULT_CANCELED:
                ToastUtils.showToast(context, R.string.sms_not_delivered);
                break;
        }
    }
}
