/*
 * Builds one equal-width TextView per page title from the pager's adapter and listens to the
 * pager. Scroll callbacks slide the underline between tabs, and page selection recolours the
 * titles. position and offset hold the last scroll state and drive onDraw, while text colours
 * follow the pager's current item.
 */
package com.prisario.gallery.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.DensityUtils;

/** Row of page titles over a ViewPager with a sliding underline; tapping a title opens its page. */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private int selectedColor = 0xFF000000;
    private int unselectedColor = 0x8A000000;
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        indicatorHeight = DensityUtils.dp2px(context, 2);
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Tabs are rebuilt from scratch here only, so pages added to the adapter later show up
        // after another setViewPager call.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        position = viewPager.getCurrentItem();
        updateTabColors();
    }

    public void setTabTextColor(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        updateTabColors();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void updateTabColors() {
        // Reads the pager rather than position, since position follows the scroll and can differ
        // from the selected page mid-swipe.
        int current = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? selectedColor : unselectedColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) return;
        // Math.min keeps the index in range when position is past the last tab.
        View tab = getChildAt(Math.min(position, getChildCount() - 1));
        // Example: tabs 200 px wide with position 1 and offset 0.25 put the underline from 250 to
        // 450, a quarter of the way toward tab 2; it always takes the left tab's width.
        float left = tab.getLeft() + offset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen and offset the fraction scrolled past it, 0 when
        // settled.
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
