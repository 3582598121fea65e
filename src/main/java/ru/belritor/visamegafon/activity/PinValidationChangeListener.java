/*
 * Accepts a new PIN only when it is exactly four characters, saving it through PrefsStorage;
 * otherwise it shows an error toast and rejects the change.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.Logger;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.ToastUtils;

class PinValidationChangeListener implements Preference.OnPreferenceChangeListener {
  final SettingsActivity activity;

  PinValidationChangeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Logger.debug(SettingsActivity.TAG, "Pin preference change");
    boolean isValidValue = false;

    // Length is the sole check: "abcd" passes while "123" or an empty string is refused, and
    // returning false keeps the old value.
    if (((String) newValue).length() != 4) {
      ToastUtils.showText(activity.getBaseContext(), activity.getString(R.string.prefrence_pin_exception));
    } else {
      PrefsStorage.setPin(activity.getBaseContext(), (String) newValue);
      isValidValue = true;
    }
    return isValidValue;
  }
}
