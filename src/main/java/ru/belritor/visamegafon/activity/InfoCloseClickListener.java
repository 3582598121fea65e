/*
 * Click handler that closes InfoActivity through finish, whichever view was tapped.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class InfoCloseClickListener implements View.OnClickListener {
	final InfoActivity infoActivity;

	InfoCloseClickListener(InfoActivity infoActivity) {
		this.infoActivity = infoActivity;
	}

	@Override
	public void onClick(View v) {
		infoActivity.finish();
	}
}
