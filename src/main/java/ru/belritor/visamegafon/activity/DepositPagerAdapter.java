/*
 * Supplies pages to the deposit ViewPager. The constructor creates both fragments once, and
 * getItem returns them by position: 0 gives the mobile fragment and 1 gives the card fragment.
 * Because getCount reports 1, only the mobile page is ever paged, and only position 0 has a title.
 */
package ru.belritor.visamegafon.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.fragment.DepositFragment;
import ru.belritor.visamegafon.fragment.MobileFragment;

class DepositPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final DepositActivity depositActivity;
	protected final android.support.v4.app.FragmentManager fragmentManager;
	protected final Context context;
	private DepositFragment cardFragment;
	private MobileFragment mobileFragment;

	public DepositPagerAdapter(DepositActivity depositActivity, android.support.v4.app.FragmentManager fm, Context context) {
		super(fm);

		this.depositActivity = depositActivity;

		this.fragmentManager = fm;
		this.context = context;

		this.cardFragment = new DepositFragment();
		this.mobileFragment = new MobileFragment();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {
			case 0:
				fragment = this.mobileFragment;
				break;
			case 1:
				fragment = this.cardFragment;
				break;
			default:
				// Positions above 1 yield null.
				fragment = null;
				break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Returning 2 here would page cardFragment too, but getPageTitle gives null for position
		// 1.
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;

		switch (position) {

			case 0:
				// The title is read from resources through the stored context on each call.
				title = context.getResources().getString(
						R.string.activity_deposits_mobile);
				break;
			default:
				title = null;
				break;
		}

		return title;
	}
}
