/*
 * Starts IntroActivity from settings with false as its second argument, and returns false so the
 * preference click is not reported as consumed.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

class OpenIntroClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  OpenIntroClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    IntroActivity.start(activity, false);
    return false;
  }
}
