/*
 * Click handler that forwards any tap on its view to ConfirmActivity.submitForm, whichever view
 * was clicked.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class ConfirmActionClickListener implements View.OnClickListener {
	final ConfirmActivity confirmActivity;

	ConfirmActionClickListener(ConfirmActivity confirmActivity) {
		this.confirmActivity = confirmActivity;
	}

	@Override
	public void onClick(View v) {
		confirmActivity.submitForm();
	}
}
