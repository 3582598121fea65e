/*
 * Opens InfoActivity from the clicked view's context with the offer title and offer URL string
 * resources and the extra argument 1; the stored StartupActivity goes unused.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

import ru.belritor.visamegafon.R;

class OfferInfoClickListener implements View.OnClickListener {
  final StartupActivity activity;

  OfferInfoClickListener(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    InfoActivity.start(view.getContext(),
        R.string.activity_info_offer_title,
        R.string.activity_info_offer_url,
        1);
  }
}
