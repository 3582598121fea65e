/*
 * Stores the new value as the name through PrefsStorage, then reads it back for the holder
 * summary, so the summary shows what storage holds.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

import ru.belritor.visamegafon.util.PrefsStorage;

class ServerPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final SettingsActivity activity;

  ServerPreferenceChangeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    PrefsStorage.setName(activity.getBaseContext(), (String) newValue);
    activity.setHolderSummary(PrefsStorage.getName(activity));
    return true;
  }
}
