/*
 * Sets the auto-refresh summary from the new value's string form and returns true, so the
 * preference framework stores the value itself.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

class SummaryPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final SettingsActivity activity;

  SummaryPreferenceChangeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    activity.setAutoRefreshSummary(newValue.toString());
    return true;
  }
}
