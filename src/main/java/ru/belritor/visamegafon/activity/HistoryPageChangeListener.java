package ru.belritor.visamegafon.activity;

class HistoryPageChangeListener implements android.support.v4.view.ai {
	final HistoryActivity historyActivity;

	HistoryPageChangeListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void a(int arg0) {
		historyActivity.titleText.setText(historyActivity.pagerAdapter.b(arg0));

		historyActivity.updateNavButtons();
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	@Override
	public void b(int arg0) {
	}
}
