/*
 * Handles ticking always-check-PIN: the setting is cleared first, and enabling it opens a dialog
 * whose two button handlers store the final value. It shares SettingsActivity.cachedFlag with
 * ConfirmPinEnableListener.
 */
package ru.belritor.visamegafon.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.PrefsStorage;

class PinPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final SettingsActivity activity;

  PinPreferenceChangeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    activity.checkPinAlwaysPref.setChecked(false);
    PrefsStorage.setCheckPinAlways(activity.getBaseContext(), false);

    // With cachedFlag clear, ticking shows the dialog; any other case, unticking included, only
    // clears cachedFlag and the setting stays off.
    if ((Boolean) newValue && !SettingsActivity.cachedFlag) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // Not cancellable, so back cannot dismiss it and one of the two button handlers settles the
      // setting.
      builder.setMessage(activity.getString(R.string.setting_dialog_pin_confirmation))
          .setCancelable(false)
          .setPositiveButton(activity.getApplicationContext().getString(R.string.positive_button_label), new ConfirmPinEnableListener(this))
          .setNegativeButton(activity.getApplicationContext().getString(R.string.negative_button_label), new CancelPinEnableListener(this));
      builder.create().show();
    } else {
      SettingsActivity.cachedFlag = false;
    }

    return true;
  }
}
