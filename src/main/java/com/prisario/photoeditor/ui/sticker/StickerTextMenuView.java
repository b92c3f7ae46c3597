/*
 * Builds the text menu in code: a 40dp row of equal-width tabs above a 200dp frame, with one page
 * object per tab. select detaches every page, attaches only the chosen one and has it reload from
 * the sticker, and the first tab opens at construction. refreshData reloads all pages, attached or
 * not, while refreshBackgroundData reloads only the colour page.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextBubblePagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextPresetPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;

import photo.camera.beauty.makeup.camera.R;

/** The text menu: tabs for the style, colour and bubble pages of the current text sticker; edits go to the undo stack. */
public class StickerTextMenuView extends LinearLayout {
    private final BasePagerItem[] pages;
    private final FrameLayout container;

    public StickerTextMenuView(AppCompatActivity activity, StickerView stickerView) {
        super(activity);
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(activity);
        // Heights are dp times the display density, cut to whole pixels: at density 2.75, 40dp
        // becomes 110 px.
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        container = new FrameLayout(activity);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        // The page order must match titles and ids below, and index 1 must stay the colour page
        // for refreshBackgroundData.
        pages = new BasePagerItem[]{new TextPresetPagerItem(activity, this, stickerView, true),
                new TextColorPagerItem(activity, this, stickerView, true), new TextBubblePagerItem(activity, this, stickerView, true)};
        int[] titles = {R.string.decorate_tab_style, R.string.decorate_tab_color, R.string.decorate_tab_bubble};
        int[] ids = {R.id.decorate_tab_style, R.id.decorate_tab_color, R.id.decorate_tab_bubble};
        for (int i = 0; i < pages.length; i++) {
            TextView tab = new TextView(activity);
            tab.setId(ids[i]);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // The loop index is copied to a final local so each tab's lambda selects its own page.
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    private void select(int index) {
        for (BasePagerItem page : pages) {
            // Detaching every page first, the chosen one included, leaves at most one page in the
            // container.
            page.detachFromParent();
        }
        pages[index].attachToParent(container);
        pages[index].refreshData();
    }

    /** Every page shows the current sticker's settings again. */
    public void refreshData() {
        for (BasePagerItem page : pages) {
            page.refreshData();
        }
    }

    /** The colour page shows the sticker's background again after a bubble change. */
    public void refreshBackgroundData() {
        pages[1].refreshData();
    }
}
