/*
 * A tab view that shows its label in a cached Roboto-Regular font, remembers its tab index, and
 * caps its width at the indicator's maximum tab width.
 */
package ru.belritor.visamegafon.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import ru.belritor.visamegafon.util.FontCache;

/**
 * View shown in a "TAB". 
 */
public class IndicatorTabView extends RelativeLayout {

	private TabPageIndicator indicator;
	private int index;
	private Context context;

	/**
	 * Must be called before the view is measured, because onMeasure reads the indicator set here.
	 */
	public void setTabData(TabPageIndicator indicator, String text, int index) {
		this.indicator = indicator;
		this.index     = index;
		TextView tv = (TextView) findViewById(android.R.id.text1);
		tv.setText(text);
		tv.setTypeface(FontCache.getFont(getContext(), "Roboto-Regular"));
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Re-measure if we went beyond our maximum size.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			// With maxTabWidth 200 and a measured width of 260, this second pass fixes the width
			// at 200; a maxTabWidth of 0 or less never caps.
			super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	public int getIndex() {
		return index;
	}

	protected IndicatorTabView() {
		super(null);
	}
}
