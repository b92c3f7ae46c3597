/*
 * Draws, over a scrolling list, a rounded translucent label at the top right showing the title the
 * provider gives for the first visible item's position. It appears only while the list is moving.
 * A scroll listener, added the first time it draws for a list, redraws the list when scrolling
 * stops so the label goes away.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;

/** While a sectioned list scrolls, shows the title of the section at the top as a small label at the list's right edge. */
public class AdapterItemDecoration extends RecyclerView.ItemDecoration {

    private final HeaderTitleProvider provider;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final RectF rect = new RectF();
    private RecyclerView attached;
    private final RecyclerView.OnScrollListener hideOnIdle = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Without this redraw the last label would stay on screen after scrolling stops, since
            // onDrawOver draws nothing while idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) recyclerView.invalidate();
        }
    };

    public AdapterItemDecoration(Context context, HeaderTitleProvider provider) {
        this.provider = provider;
        this.padding = DensityUtils.dp2px(context, 8);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.dp2px(context, 13));
        bgPaint.setColor(0x99000000);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Adds the scroll listener once per list; drawing for another list adds it there too.
        if (attached != parent) {
            attached = parent;
            parent.addOnScrollListener(hideOnIdle);
        }
        // No label at rest or for an empty list.
        if (parent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || parent.getChildCount() == 0) return;
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // The first child can have no adapter position, for example while it is being removed, and
        // then no label is drawn.
        if (position == RecyclerView.NO_POSITION) return;
        String title = provider.getHeaderTitle(position);
        if (TextUtils.isEmpty(title)) return;
        float width = textPaint.measureText(title) + padding * 2;
        float height = textPaint.getTextSize() + padding * 2;
        // Example: width 1080, padding 24, text 100 px wide and 39 px tall gives a 148 by 87 box
        // from x 908 to 1056 and y 24 to 111.
        rect.set(parent.getWidth() - width - padding, padding, parent.getWidth() - padding, padding + height);
        // A corner radius of half the height rounds the short ends into a pill shape.
        c.drawRoundRect(rect, height / 2, height / 2, bgPaint);
        // The baseline sits one padding plus the font descent above the box bottom, so descenders
        // stay inside the box.
        c.drawText(title, rect.left + padding, rect.bottom - padding - textPaint.descent(), textPaint);
    }
}
