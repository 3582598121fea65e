/*
 * Click handler that closes OfferActivity through finish, whichever view was tapped.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class OfferCloseClickListener implements View.OnClickListener {
	final OfferActivity offerActivity;

	OfferCloseClickListener(OfferActivity offerActivity) {
		this.offerActivity = offerActivity;
	}

	@Override
	public void onClick(View v) {
		offerActivity.finish();
	}
}
