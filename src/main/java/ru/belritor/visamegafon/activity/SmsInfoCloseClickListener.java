/*
 * Closes SmsInfoActivity with finish rather than going through onBackPressed as the back handler
 * does.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class SmsInfoCloseClickListener implements View.OnClickListener {
  final SmsInfoActivity activity;

  SmsInfoCloseClickListener(SmsInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
