/*
 * Keeps pinCode4, the last PIN field, to one digit. When the text reaches two characters, the
 * character typed at start replaces it and the cursor moves to the end. Nothing moves focus
 * further.
 */
package ru.belritor.visamegafon.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PinFourthDigitWatcher implements TextWatcher {
	final PinActivity pinActivity;

	PinFourthDigitWatcher(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 2) {
			pinActivity.pinCode4.setText(String.valueOf(s.charAt(start)));
			pinActivity.pinCode4.setSelection(pinActivity.pinCode4.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
