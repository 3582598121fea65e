/*
 * On a delete key press this clears pinCode1. Returning false leaves the event unconsumed, so the
 * view's normal delete handling still runs afterwards.
 */
package ru.belritor.visamegafon.activity;

import android.view.KeyEvent;
import android.view.View;

class PinKeyListener implements View.OnKeyListener {
	final PinActivity pinActivity;

	PinKeyListener(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_DEL) {
			pinActivity.pinCode1.setText("");
		}
		return false;
	}
}
