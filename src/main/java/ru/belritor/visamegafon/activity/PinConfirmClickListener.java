/*
 * Checks the entered PIN against the one stored in PrefsStorage. On a match it sets the static
 * ManageActivity.pinBypassed flag and restarts ManageActivity. On a mismatch it shows a short
 * toast saying the code is wrong and puts focus back on the first digit field.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;
import android.widget.Toast;

import ru.belritor.visamegafon.util.PrefsStorage;

class PinConfirmClickListener implements View.OnClickListener {
	final PinActivity pinActivity;

	PinConfirmClickListener(PinActivity pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void onClick(View v) {
		if (pinActivity.getPin().equals(PrefsStorage.getPin(pinActivity.getBaseContext()))) {
			ManageActivity.pinBypassed = true;
			ManageActivity.restart(pinActivity);
		} else {
			Toast.makeText(pinActivity.getBaseContext(), "Неверный код!", Toast.LENGTH_SHORT).show();
			pinActivity.pinCode1.requestFocus();
		}
	}
}
