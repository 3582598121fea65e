/*
 * Starts AboutActivity from settings; returning false leaves the preference click unconsumed for
 * the framework's default handling.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

class OpenAboutClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  OpenAboutClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    AboutActivity.start(activity);
    return false;
  }
}
