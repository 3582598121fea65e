/*
 * Whenever the fourth PIN field gains or loses focus, puts its cursor after the last character of
 * its text.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class PinCode4FocusListener implements View.OnFocusChangeListener {
  final PinActivity activity;

  PinCode4FocusListener(PinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    activity.pinCode4.setSelection(activity.pinCode4.length());
  }
}
