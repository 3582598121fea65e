/*
 * Spreads phone input across fields: characters past the third in the code field move to the front
 * of phoneField1, and a full code field with the cursor at its end hands focus on.
 */
package ru.belritor.visamegafon.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SplitFieldTextWatcher implements TextWatcher {
  final StartupActivity activity;

  SplitFieldTextWatcher(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Example: typing "9" after "123" gives "1239"; "9" is prepended to phoneField1, the code is
    // cut back to "123" and the cursor set to 3.
    if (s.length() > 3) {
      String overflow = activity.phoneCodeField.getText().subSequence(3, activity.phoneCodeField.getText().length()).toString();
      activity.phoneField1.setText(overflow.concat(activity.phoneField1.getText().toString()));
      activity.phoneCodeField.setText(activity.phoneCodeField.getText().delete(3, activity.phoneCodeField.getText().length()));
      if (start + count > 3) activity.phoneCodeField.setSelection(3);
      else activity.phoneCodeField.setSelection(start + count);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Focus moves only when the code is full and the cursor is at its end, so editing inside a
    // full code stays put.
    if (activity.phoneCodeField.getText().toString().length() == 3 && activity.phoneCodeField.getSelectionStart() == 3) {
      activity.phoneField1.requestFocus();
      activity.phoneField1.setSelection(0);
    }
  }
}
