/*
 * Handles back on the SMS confirmation screen: unless the transaction address equals one fixed
 * number, it first sends an SMS with body "0" to that address; both branches then go back.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.util.SmsSender;

class SmsConfirmBackClickListener implements View.OnClickListener {
  final SmsConfirmActivity activity;

  SmsConfirmBackClickListener(SmsConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // send sms with code 0
    if (!activity.transaction.getAddress().equals(String.valueOf(842820))) {
      SmsSender.sendSms(activity, activity.transaction.getAddress(), "0", false);
      activity.onBackPressed();
    } else {
      activity.onBackPressed();
    }
  }
}
