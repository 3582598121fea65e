/*
 * Routes the click to SmsInfoActivity's onBackPressed, the same method the system back key
 * reaches.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class SmsInfoBackClickListener implements View.OnClickListener {
  final SmsInfoActivity activity;

  SmsInfoBackClickListener(SmsInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
