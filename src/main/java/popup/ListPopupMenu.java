/*
 * Base for the app's list menus. show asks the subclass for items, binds them to a ListView
 * through an inner adapter, sizes the window to the widest label, and places it either as a
 * drop-down or at a computed screen position. A click on an enabled row without a submenu goes to
 * the listener, then the window is dismissed. When the content layout's configuration changes, the
 * popup dismisses itself and re-shows at the last anchor after 300ms. Subclasses override getItems
 * and may change gravity, position, animation, minimum width or drop-down mode.
 */
package popup;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;
import skin.ThemeManager;

public abstract class ListPopupMenu extends BasePopup implements AdapterView.OnItemClickListener {

    /**
     * May be null; clicks then do nothing and the popup stays open.
     */
    private final OnMenuItemClickListener listener;
    /**
     * Set by show and reused when the popup is re-shown after a configuration change.
     */
    protected View anchorView;
    protected ListView listView;
    protected ConfigurationLinearLayout contentLayout;
    /**
     * Read only when a row is first inflated, so it must be set before show to affect new rows.
     */
    protected boolean boldTitle;

    public ListPopupMenu(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity);
        this.listener = listener;
        // 根容器
        contentLayout = (ConfigurationLinearLayout) activity.getLayoutInflater().inflate(R.layout.popupwindow_list, null);
        // listview
        listView = contentLayout.findViewById(R.id.popupwindow_tip_layout);
        // Re-show the popup after a configuration change
        contentLayout.setOnConfigurationChangeListener(new OnConfigurationChangeListener() {
            @Override
            public void onViewConfigurationChanged(Configuration newConfig) {
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If show throws here, for instance because anchorView is still null since
                        // show never ran, the popup is only dismissed.
                        try {
                            ListPopupMenu.this.onDismiss();
                            show(anchorView);
                        } catch (Exception ignore) {
                            ListPopupMenu.this.onDismiss();
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Returns how far to lift a drop-down so it opens above the anchor when it would run past the
     * screen bottom. The lift is the anchor height plus the list height, or 0 when the list fits.
     * Example: anchor at y=1800, height 100, and 4 rows of 144px (576) on a 2200px screen:
     * 1800+100+576 = 2476 exceeds 2200, so the offset is 676.
     */
    private int computeDropUpOffset(View anchorView, int count) {

        int[] anchorPosition = new int[2];
        anchorView.getLocationOnScreen(anchorPosition);
        int anchorHeight = anchorView.getHeight();

        int height = ScreenUtil.getScreenHeight(anchorView.getContext());

        int h = calcHeightForRows(count);
        if (anchorPosition[1] + anchorHeight + h > height) {
            return anchorHeight + h;
        }
        return 0;
    }

    /**
     * Right-to-left layouts anchor at the start edge and others at the end edge, both at the top.
     */
    protected int getGravity() {
        if (ColorUtil.isRtl(activity)) {
            return Gravity.START | Gravity.TOP;
        }
        return Gravity.END | Gravity.TOP;
    }

    /**
     * Treats every row as 48dp tall.
     */
    protected int calcHeightForRows(int rows) {
        return DensityUtils.dp2px(activity, 48) * rows;
    }

    /**
     * x is forced to 0 so gravity alone picks the horizontal side. y is the anchor's bottom minus
     * 8px in portrait, or minus 5dp in landscape.
     */
    protected int[] computeAnchorPosition(View anchorView) {

        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        location[0] = 0;
        // Place the popup just below the anchor, slightly overlapping it
        if (!ScreenUtil.isLandscape(activity)) {
            location[1] = location[1] + anchorView.getHeight() - 8;
        } else {
            location[1] = location[1] + anchorView.getHeight() - DensityUtils.dp2px(activity, 5);
        }
        return location;
    }

    /**
     * Non-empty text wins; null or empty text falls back to the string resource whose id the item
     * carries.
     */
    protected String getItemText(PopupItem item) {
        if (!TextUtils.isEmpty(item.getText())) {
            return item.getText();
        }
        return activity.getString(item.getId());
    }

    protected abstract List<PopupItem> getItems();

    /**
     * Width is the widest label measured at 16sp, plus 32dp for selected or checkable rows, plus
     * 64dp padding. The result is clamped to at least getMinWidth and at most 80% of the screen
     * width; if the minimum exceeds that limit, the limit wins. Example at 2px per dp: a 300px
     * selected label gives 300+64+128 = 492. With a 392px minimum and a 1080px screen (limit 864),
     * the width stays 492.
     */
    protected int calcPopupWidth(List<PopupItem> items) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.sp2px(activity, 16f));
        float maxWidth = 0;
        for (PopupItem item : items) {
            float width = paint.measureText(getItemText(item));
            if (item.isSelected() || item.isCheckable()) {
                width += DensityUtils.dp2px(activity, 32);
            }
            maxWidth = Math.max(maxWidth, width);
        }
        maxWidth = maxWidth + DensityUtils.dp2px(activity, 64);

        int maxWidthLimit = ScreenUtil.getScreenWidth(activity) * 8 / 10;
        return Math.min(maxWidthLimit, Math.max(getMinWidth(), (int) maxWidth));
    }

    protected int getMinWidth() {
        return DensityUtils.dp2px(activity, 196);
    }

    protected int getAnimStyle() {
        return R.style.popup_window_pop_down_anim_style;
    }

    /**
     * A subclass returns true to use showAsDropDown with computeDropUpOffset instead of
     * showAtLocation.
     */
    protected boolean isDropDown() {
        return false;
    }

    /**
     * Final, so subclasses customise the popup only through the protected hooks. A null item list
     * returns before the window is touched, while an empty list still opens an empty popup.
     */
    public final void show(View anchorView) {
        this.anchorView = anchorView;

        // Items are fetched again on each show, so changes to the activity's lists appear the next
        // time the menu opens.
        List<PopupItem> items = getItems();
        if (items == null) return;

        ItemAdapter adapter = new ItemAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        popupWindow.setContentView(contentLayout);
        popupWindow.setWidth(calcPopupWidth(items));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ThemeManager.getInstance().getTheme().getDialogBackground());

        popupWindow.setAnimationStyle(getAnimStyle());

        if (isDropDown()) {
            // The negative y offset moves the drop-down upward, by 0 when it already fits below
            // the anchor.
            popupWindow.showAsDropDown(this.anchorView, 0, -computeDropUpOffset(this.anchorView,
                    items.size()));
        } else {
            final int[] anchorPosition = computeAnchorPosition(this.anchorView);
            popupWindow.showAtLocation(this.anchorView, getGravity(), anchorPosition[0], anchorPosition[1]);
        }
    }

    /**
     * Dismisses the window, ignoring any exception it throws, then lets BasePopup drop this popup
     * from the shared list.
     */
    @Override
    public void onDismiss() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception ignore) {
            }
        }
        super.onDismiss();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with a submenu and disabled rows are ignored and leave the popup open.
        PopupItem item = ((ItemAdapter) parent.getAdapter()).getItem(position);
        if (item.hasSubmenu()) {
            return;
        }

        if (!item.isEnabled()) {
            return;
        }

        if (listener != null) {
            listener.onMenuItemClick(item, anchorView);
            try {
                popupWindow.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(PopupItem menuItem, View anchor);
    }

    /**
     * Adapts the item list captured at show time; rows are recycled through ViewHolder tags.
     */
    private class ItemAdapter extends BaseAdapter {

        private final List<PopupItem> items;

        ItemAdapter(List<PopupItem> items) {
            this.items = items;
        }

        @Override
        public PopupItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each branch below sets icon visibility and title alpha; the submenu branch leaves
            // the ripple drawable null, so those rows get no ripple background.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.popupwindow_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.title = convertView.findViewById(R.id.item_content);
                if (boldTitle) {
                    viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                viewHolder.arrowIcon = convertView.findViewById(R.id.item_right_arrow_icon);
                viewHolder.checkIcon = convertView.findViewById(R.id.item_right_hook_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Drawable drawable = null;
            PopupItem item = getItem(position);
            // Checkable items show the arrow icon rather than the check icon, and this test comes
            // first, so it wins for an item that is also selected.
            if (item.isCheckable()) {
                viewHolder.title.setAlpha(1f);
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                viewHolder.checkIcon.setVisibility(View.GONE);
                drawable = DrawableUtil.createRippleDrawable(Color.TRANSPARENT, activity.getResources().getColor(R.color.ripple_color));
            } else if (item.isSelected()) {
                viewHolder.title.setAlpha(1f);
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                viewHolder.arrowIcon.setVisibility(View.GONE);
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                drawable = DrawableUtil.createRippleDrawable(Color.TRANSPARENT, activity.getResources().getColor(R.color.ripple_color));
            } else if (item.hasSubmenu()) {
                viewHolder.arrowIcon.setVisibility(View.GONE);
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.title.setAlpha(0.5f);
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                viewHolder.arrowIcon.setVisibility(View.GONE);
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.title.setAlpha(1f);
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                drawable = DrawableUtil.createRippleDrawable(Color.TRANSPARENT, activity.getResources().getColor(R.color.ripple_color));
            }
            ViewUtil.setBackground(convertView, drawable);

            viewHolder.title.setText(getItemText(item));

            // Runs after the branches, so it overrides their title alpha for disabled items.
            if (!item.isEnabled()) {
                viewHolder.title.setAlpha(0.5f);
                viewHolder.arrowIcon.setAlpha(0.5f);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView title;
        ImageView arrowIcon;
        ImageView checkIcon;
    }
}
