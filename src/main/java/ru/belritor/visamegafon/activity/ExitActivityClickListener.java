/*
 * Closes settings on a preference click: it sets result code 2 for the caller, ends any child
 * started with request code 1, then finishes.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

class ExitActivityClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  ExitActivityClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.setResult(2);
    activity.finishActivity(1);
    activity.finish();
    return false;
  }
}
