/*
 * Sends the pending transaction's SMS again to the same address and body, then puts the screen
 * into its waiting state.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.util.SmsSender;

class ResendSmsClickListener implements View.OnClickListener {
  final SmsConfirmActivity activity;

  ResendSmsClickListener(SmsConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // resend sms
    SmsSender.sendSms(activity, activity.transaction.getAddress(), activity.transaction.getBody(), false);

    // Progress shown and buttons hidden, with confirmationPending set to true for the activity to
    // read.
    activity.progressLayout.setVisibility(View.VISIBLE);
    activity.buttonLayout.setVisibility(View.GONE);
    activity.confirmationPending = true;
  }
}
