/*
 * Pager adapter that builds each intro slide as a centred white TextView from a fixed list of
 * string resources. ViewPager creates pages through instantiateItem and removes them through
 * destroyItem, and the slide count is the list's length.
 */
package ru.belritor.visamegafon.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.belritor.visamegafon.R;

/**
 * Intro slides, one text each. On the first launch the last slide also tells how to start.
 */
public class IntroPagerAdapter extends PagerAdapter {

    /**
     * The array order is the slide order. The start text always follows whichever id is last.
     */
    private static final int[] PAGES = new int[] {
            R.string.intro_page_1,
            R.string.intro_page_2,
            R.string.intro_page_3
    };

    private final Context context;
    private final boolean firstLaunch;

    public IntroPagerAdapter(Context context, boolean firstLaunch) {
        this.context = context;
        this.firstLaunch = firstLaunch;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(context.getResources().getColor(R.color.white));
        page.setText(PAGES[position]);
        // With three pages, only position 2 gets the appended text, and only when firstLaunch was
        // true.
        if (firstLaunch && position == PAGES.length - 1) {
            page.append("\n\n" + context.getString(R.string.intro_start_text));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check suffices.
        return view == object;
    }
}
