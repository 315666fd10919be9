/*
 * Draws one dot per page and keeps the current page's dot highlighted by listening to a ViewPager.
 * setViewPager binds a pager, the listener updates current and redraws, and onDraw lays the dots
 * out from the view's size.
 */
package com.dorvenor.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The listener is held in a field so the same instance can be removed when another pager is
     * bound.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };
    private ViewPager viewPager;
    private int count;
    private int current;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // With no adapter, no dots are drawn. The count is taken once here and does not follow
        // later changes to the adapter.
        setViewPager(pager, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
    }

    /**
     * Follows the pager and shows count dots.
     */
    public void setViewPager(ViewPager pager, int count) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        this.count = count;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(pageListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot's diameter is half the height, and centers are one height apart. For example,
        // height 20, width 100 and 3 dots give radius 5, gap 20 and first x 30, so the centers sit
        // at 30, 50 and 70.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF4581E0 : 0xFFCCCCCC);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
