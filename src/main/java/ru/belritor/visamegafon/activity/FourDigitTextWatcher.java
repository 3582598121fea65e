/*
 * Keeps the PIN preference's edit field to at most four characters by trimming extra input as it
 * is typed.
 */
package ru.belritor.visamegafon.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FourDigitTextWatcher implements TextWatcher {
  final SettingsActivity activity;

  FourDigitTextWatcher(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Example: pasting "xyz" at start 2 into "12" gives "12xyz"; it is cut to "12xy" and, as 2+3
    // exceeds 4, the cursor goes to 4. The nested setText re-enters with length 4 and stops.
    if (s.length() > 4) {
      activity.pinPref.getEditText().setText(
          activity.pinPref.getEditText().getText().delete(4, activity.pinPref.getEditText().getText().length()));
      if (start + count > 4) {
        activity.pinPref.getEditText().setSelection(4);
      } else {
        activity.pinPref.getEditText().setSelection(start + count);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
