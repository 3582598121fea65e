/*
 * Whenever the third PIN field gains or loses focus, puts its cursor after the last character of
 * its text.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class PinCode3FocusListener implements View.OnFocusChangeListener {
  final PinActivity activity;

  PinCode3FocusListener(PinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    activity.pinCode3.setSelection(activity.pinCode3.length());
  }
}
