package ru.belritor.visamegafon.activity;

import android.view.View;

class PinCode1FocusListener implements View.OnFocusChangeListener {
	final PinActivity pinActivity;

	PinCode1FocusListener(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		pinActivity.pinCode1.setSelection(pinActivity.pinCode1.length());
	}
}
