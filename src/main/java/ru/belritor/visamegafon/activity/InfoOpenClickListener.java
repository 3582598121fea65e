/*
 * Reopens the info screen on click with the same title and content resources and the mode value 1.
 * It then finishes the current InfoActivity so only the new one remains.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class InfoOpenClickListener implements View.OnClickListener {
	final InfoActivity infoActivity;

	InfoOpenClickListener(InfoActivity infoActivity) {
		this.infoActivity = infoActivity;
	}

	@Override
	public void onClick(View v) {
		InfoActivity.start(
				infoActivity,
				infoActivity.titleRes,
				infoActivity.contentRes,
				1);
		infoActivity.finish();
	}
}
