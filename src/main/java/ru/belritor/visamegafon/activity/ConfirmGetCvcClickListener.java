package ru.belritor.visamegafon.activity;

import android.view.View;

class ConfirmGetCvcClickListener implements View.OnClickListener {
	final ConfirmActivity confirmActivity;

	ConfirmGetCvcClickListener(ConfirmActivity confirmActivity) {
		this.confirmActivity = confirmActivity;
	}

	@Override
	public void onClick(View v) {
		confirmActivity.sendCvcRequest();
	}
}
