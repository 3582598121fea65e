package ru.belritor.visamegafon.activity;

import android.view.View;

class InfoRetryClickListener implements View.OnClickListener {
	final InfoActivity infoActivity;

	InfoRetryClickListener(InfoActivity infoActivity) {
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
