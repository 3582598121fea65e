/*
 * Launches OfferActivity with an explicit intent from SmsConfirmActivity, which is not finished
 * and stays beneath it.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.view.View;

class OpenOfferClickListener implements View.OnClickListener {
  final SmsConfirmActivity activity;

  OpenOfferClickListener(SmsConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, OfferActivity.class));
  }
}
