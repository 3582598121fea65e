/*
 * Keeps the history screen in step with the pager. When a page is selected, its adapter title is
 * shown and the navigation buttons are refreshed. Scroll callbacks are ignored.
 */
package ru.belritor.visamegafon.activity;

class HistoryPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final HistoryActivity historyActivity;

	HistoryPageChangeListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onPageSelected(int position) {
		historyActivity.titleText.setText(historyActivity.pagerAdapter.getPageTitle(position));

		historyActivity.updateNavButtons();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
