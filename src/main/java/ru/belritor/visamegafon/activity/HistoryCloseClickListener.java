/*
 * Click handler that closes HistoryActivity by calling finish on it, whatever view was tapped.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class HistoryCloseClickListener implements View.OnClickListener {
	final HistoryActivity historyActivity;

	HistoryCloseClickListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		historyActivity.finish();
	}
}
