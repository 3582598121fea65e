/*
 * Opens InfoActivity with the FAQ title and URL resources and the extra argument 2, taking the
 * context from the clicked preference rather than the stored activity; returning false leaves the
 * click unconsumed.
 */
package ru.belritor.visamegafon.activity;

import android.preference.Preference;

import ru.belritor.visamegafon.R;

class OpenFaqClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity activity;

  OpenFaqClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    InfoActivity.start(preference.getContext(),
        R.string.activity_info_faq_title,
        R.string.activity_info_faq_url,
        2);
    return false;
  }
}
