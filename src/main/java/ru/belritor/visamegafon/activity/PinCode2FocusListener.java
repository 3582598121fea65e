/*
 * Whenever the second PIN field gains or loses focus, puts its cursor after the last character of
 * its text.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class PinCode2FocusListener implements View.OnFocusChangeListener {
  final PinActivity activity;

  PinCode2FocusListener(PinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    activity.pinCode2.setSelection(activity.pinCode2.length());
  }
}
