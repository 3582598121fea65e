/*
 * Moves the history pager back one page on click and refreshes the navigation buttons. On the
 * first page it stays put and does not wrap.
 */
package ru.belritor.visamegafon.activity;

import android.view.View;

class HistoryPrevClickListener implements View.OnClickListener {
	final HistoryActivity historyActivity;

	HistoryPrevClickListener(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		int newPos = historyActivity.viewPager.getCurrentItem() - 1;
		// At position 0, newPos -1 is replaced by the current item, so the pager stays on 0.
		if (newPos < 0) {
			newPos = historyActivity.viewPager.getCurrentItem();
		}
		historyActivity.viewPager.setCurrentItem(newPos);

		historyActivity.updateNavButtons();
	}
}
