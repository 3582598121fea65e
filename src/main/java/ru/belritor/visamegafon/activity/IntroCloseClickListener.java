/*
 * Click handler that closes IntroActivity through finish, whichever view was tapped.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class IntroCloseClickListener implements View.OnClickListener {
	final IntroActivity introActivity;

	IntroCloseClickListener(IntroActivity introActivity) {
		this.introActivity = introActivity;
	}

	@Override
	public void onClick(View v) {
		introActivity.finish();
	}
}
