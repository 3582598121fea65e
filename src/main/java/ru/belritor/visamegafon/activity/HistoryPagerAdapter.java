/*
 * Builds one HistoryFragment for each EntryGroup in items, titled with the group's name. The page
 * count starts as items.size() and can later be changed through updateCount. Every element of
 * items must be an EntryGroup, because getItem and getPageTitle both cast it.
 */
package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

import ru.belritor.visamegafon.fragment.HistoryFragment;
import ru.belritor.visamegafon.model.EntryGroup;

class HistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final HistoryActivity historyActivity;
	protected final android.support.v4.app.FragmentManager fragmentManager;
	protected final Context context;
	protected final List items;
	/**
	 * Must stay no larger than items.size(), since every position indexes items directly.
	 */
	private int count = 0;

	public HistoryPagerAdapter(HistoryActivity historyActivity, android.support.v4.app.FragmentManager fm, Context context, List items) {
		super(fm);

		this.historyActivity = historyActivity;

		this.fragmentManager = fm;
		this.context = context;
		this.items = items;
		this.count = items.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built from the group's entries on each call.
		return HistoryFragment.newInstance(((EntryGroup) this.items.get(position)).getEntries());
	}

	@Override
	public int getCount() {
		return count;
	}

	public void updateCount(int count) {
		// Zero or negative counts are ignored and the pager is not notified.
		if (count > 0) {
			this.count = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((EntryGroup) this.items.get(position)).getName();
	}
}
