/*
 * Click listener that closes the ConfirmActivity it was built with by calling its finish().
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ConfirmActivity activity;

	FinishClickListener(ConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
