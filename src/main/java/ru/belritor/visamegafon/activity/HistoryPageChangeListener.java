package ru.belritor.visamegafon.activity;

class HistoryPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final HistoryActivity historyActivity;

	HistoryPageChangeListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onPageSelected(int arg0) {
		historyActivity.titleText.setText(historyActivity.pagerAdapter.getPageTitle(arg0));

		historyActivity.updateNavButtons();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
