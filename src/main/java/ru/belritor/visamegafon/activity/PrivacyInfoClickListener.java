/*
 * Opens InfoActivity from the clicked view's context with the privacy title and privacy text
 * string resources and the extra argument 3.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.R;

class PrivacyInfoClickListener implements View.OnClickListener {
  final StartupActivity activity;

  PrivacyInfoClickListener(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    InfoActivity.start(view.getContext(),
        R.string.activity_info_details_privacy_title,
        R.string.activity_info_details_privacy_text,
        3);
  }
}
