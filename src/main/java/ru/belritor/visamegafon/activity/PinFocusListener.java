/*
 * On every focus change, whether gained or lost, on whichever view it is set, this moves
 * pinCode1's cursor to the end of its text.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class PinFocusListener implements View.OnFocusChangeListener {
	final PinActivity pinActivity;

	PinFocusListener(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		pinActivity.pinCode1.setSelection(pinActivity.pinCode1.length());
	}
}
