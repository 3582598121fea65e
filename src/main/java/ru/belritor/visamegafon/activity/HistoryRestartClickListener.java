/*
 * Reloads the history screen on click. It starts a fresh HistoryActivity and then finishes the
 * current one, so the new instance takes its place.
 */
package ru.belritor.visamegafon.activity;

import android.content.Intent;
import android.view.View;

class HistoryRestartClickListener implements android.view.View.OnClickListener {
	final HistoryActivity historyActivity;

	HistoryRestartClickListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		Intent historyIntent = new Intent(historyActivity, HistoryActivity.class);
		historyActivity.startActivity(historyIntent);
		historyActivity.finish();
	}
}
