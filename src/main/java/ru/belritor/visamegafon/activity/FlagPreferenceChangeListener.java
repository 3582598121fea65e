/*
 * Mirrors a preference change into the auto-refresh setting in storage and the activity's
 * autoRefreshPref checkbox, toggling the shared SettingsActivity.cachedFlagSecond.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

import ru.belritor.visamegafon.util.PrefsStorage;

class FlagPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final SettingsActivity activity;

  FlagPreferenceChangeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // Forced off first; both branches below then set storage and checkbox to the same value.
    activity.autoRefreshPref.setChecked(false);
    PrefsStorage.setAutorefresh(activity.getBaseContext(), false);

    // On only for a true value while the flag is clear; for example true with the flag already set
    // turns everything off and clears it.
    if ((Boolean) newValue && !SettingsActivity.cachedFlagSecond) {
      PrefsStorage.setAutorefresh(activity.getBaseContext(), true);
      activity.autoRefreshPref.setChecked(true);
      SettingsActivity.cachedFlagSecond = true;
    } else {
      PrefsStorage.setAutorefresh(activity.getBaseContext(), false);
      activity.autoRefreshPref.setChecked(false);
      SettingsActivity.cachedFlagSecond = false;
    }

    return true;
  }
}
