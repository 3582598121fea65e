// Stand-in for com.viewpagerindicator.CirclePageIndicator (the served apklib does not build as it is).
// Draws one circle per page of the bound ViewPager's adapter, the current page filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one outlined circle per adapter page, filling the one for the current page. Unlike the
 * library, this stub ignores the XML attributes, so the radius is always 3 dp, and its empty
 * onPageScrolled makes the filled circle jump when a page is selected instead of sliding while the
 * page is dragged.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    private int count() {
        return pager == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float step = 4 * radius;
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
