/*
 * Click handler that finishes SmsConfirmActivity, setting no result and sending no SMS.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class FinishSmsConfirmClickListener implements View.OnClickListener {
  final SmsConfirmActivity activity;

  FinishSmsConfirmClickListener(SmsConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
