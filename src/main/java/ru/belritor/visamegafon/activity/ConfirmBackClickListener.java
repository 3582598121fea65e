/*
 * Click handler that calls ConfirmActivity.sendCvcRequest on every tap, so its button asks for the
 * CVC again instead of leaving the screen.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class ConfirmBackClickListener implements View.OnClickListener {
	final ConfirmActivity confirmActivity;

	ConfirmBackClickListener(ConfirmActivity confirmActivity) {
		this.confirmActivity = confirmActivity;
	}

	@Override
	public void onClick(View v) {
		confirmActivity.sendCvcRequest();
	}
}
