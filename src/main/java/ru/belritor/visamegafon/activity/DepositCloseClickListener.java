/*
 * Click handler that closes DepositActivity by calling finish on it, whatever view was tapped.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class DepositCloseClickListener implements View.OnClickListener {
	final DepositActivity depositActivity;

	DepositCloseClickListener(DepositActivity depositActivity) {
		this.depositActivity = depositActivity;
	}

	@Override
	public void onClick(View v) {
		depositActivity.finish();
	}
}
