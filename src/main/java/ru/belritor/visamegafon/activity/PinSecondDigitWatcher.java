/*
 * Keeps pinCode2 to a single digit. When typing makes its text two characters, the character at
 * start replaces the field; for example, s "48" with start 1 leaves "8". Once exactly one
 * character remains, focus moves to pinCode3.
 */
package ru.belritor.visamegafon.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PinSecondDigitWatcher implements TextWatcher {
	final PinActivity pinActivity;

	PinSecondDigitWatcher(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 2) {
			pinActivity.pinCode2.setText(String.valueOf(s.charAt(start)));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 1) {
			pinActivity.pinCode3.requestFocus();
		}
	}
}
