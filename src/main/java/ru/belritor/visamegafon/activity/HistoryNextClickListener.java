/*
 * Advances the history pager one page on click and wraps from the last page back to the first. It
 * then refreshes the navigation buttons.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class HistoryNextClickListener implements View.OnClickListener {
	final HistoryActivity historyActivity;

	HistoryNextClickListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		int newPos = historyActivity.viewPager.getCurrentItem() + 1;
		// With 3 pages and the current item 2, newPos 3 is greater than 2, so it wraps to 0.
		if (newPos > historyActivity.viewPager.getAdapter().getCount() - 1) {
			newPos = 0;
		}
		historyActivity.viewPager.setCurrentItem(newPos);

		historyActivity.updateNavButtons();
	}
}
