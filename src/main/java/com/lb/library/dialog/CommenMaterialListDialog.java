/*
 * Builds a material-style list dialog entirely in code. A ListParams object carries the settings,
 * and onCreateView stacks an optional title, an optional list and an optional button row into a
 * vertical LinearLayout. MaterialListAdapter renders the string items through ListItemHolder rows.
 * The static create and show helpers look up a cached dialog by the params' cache key and
 * construct a new one only when none is found. setupListView writes the adapter it uses back into
 * params.adapter, so the params object is mutable state shared between the dialog and its list.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import com.lb.library.ViewUtil;
import com.lb.library.WebViewIds;
import com.lb.library.LayoutIds;
import com.lb.library.ColorUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ColorUtil2;
import com.lb.library.DrawableUtil;

import java.util.List;

/**
 * Only ListParams may be passed in: onCreateView casts its DialogParams argument to ListParams, so
 * any other params type fails there with ClassCastException.
 */
public class CommenMaterialListDialog extends CommenBaseDialog {

    /**
     * Plain mutable holder whose unset fields keep Java defaults (0, null, false); several paths
     * read 0 or null as "off", e.g. a null title skips the title and an itemIconResource of 0
     * shows no icon.
     */
    public static class ListParams extends DialogParams {

        public List<String> items;
        public AdapterView.OnItemClickListener itemClickListener;
        public AdapterView.OnItemLongClickListener itemLongClickListener;
        public boolean singleLine;
        public BaseAdapter adapter;

        /**
         * All text sizes here are pixel values, applied with COMPLEX_UNIT_PX, which is why create
         * converts its sp defaults to pixels first.
         */
        public int itemTextSize;

        public String title;
        public int titleColor;
        public int titleTextSize;
        public Typeface titleTypeface;

        /**
         * -1 means no selection; bindItem marks the row whose position equals this index, and
         * setupListView scrolls to it only when it lies in 0..count-1.
         */
        public int selectedIndex = -1;

        /**
         * Applied to each row only when greater than 0.
         */
        public int itemMinHeight;

        /**
         * 普通字体颜色
         */
        public int textColor;

        /**
         * 选中字体颜色
         */
        public int primaryColor;

        /**
         * 列表线颜色
         */
        public int dividerColor;
        /**
         * The icon is shown only when itemIconResource is non-zero; itemIconPosition then picks
         * the side in styleItem.
         */
        public int itemIconPosition;
        public int itemIconResource;

        /**
         * Button fields are read only when the matching button text is non-null; if that button's
         * listener is null, a click just dismisses the dialog.
         */
        public int positiveButtonTextColor;
        public Drawable positiveButtonBackground;
        public DialogInterface.OnClickListener positiveButtonListener;
        public String positiveButtonText;

        public int negativeButtonTextColor;
        public String negativeButtonText;
        public Drawable negativeButtonBackground;
        public DialogInterface.OnClickListener negativeButtonListener;

        /**
         * Pixels, like the other sizes, applied with COMPLEX_UNIT_PX.
         */
        public float buttonTextSize;
        public Typeface buttonTypeface;

        /**
         * Fills in the default look: auto width, wrap-content height, 20/16/14 sp text converted
         * to pixels with the given context, white background, no divider, grey text with a blue
         * accent, cancelable and canceled on outside touch. The items list is stored by reference.
         */
        public static ListParams create(Context context, List<String> items) {
            ListParams params = new ListParams();

            params.width = WIDTH_AUTO;
            params.items = items;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            params.titleTextSize = DensityUtils.sp2px(context,20);
            params.itemTextSize = DensityUtils.sp2px(context,16);
            params.buttonTextSize = DensityUtils.sp2px(context,14);

            // One Typeface instance is shared by the title and both buttons.
            params.buttonTypeface = params.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

            params.background = new ColorDrawable(Color.WHITE);
            // TRANSPARENT is the value setupListView checks to drop the divider entirely.
            params.dividerColor = Color.TRANSPARENT;
            params.textColor = 0xFF666666;
            params.primaryColor = 0xFF1A9EF1;

           params.cancelable = true;
            params.canceledOnTouchOutside = true;
            params.singleLine = true;

            params.dimAmount = 0.35f;

            // Both buttons get a selector built from transparent and a translucent form of the
            // blue accent.
            params.negativeButtonBackground = DrawableUtil.createSelector(Color.TRANSPARENT, 0x1A1A9EF1);
            params.negativeButtonTextColor = 0xFF1A9EF1;

            params.positiveButtonBackground = DrawableUtil.createSelector( Color.TRANSPARENT, 0x1A1A9EF1);
            params.positiveButtonTextColor = 0xFF1A9EF1;

            params.titleColor = Color.BLACK;

            return params;
        }

        /**
         * The constructor, not create, turns on all-caps labels, so a bare new ListParams() also
         * upper-cases its button text.
         */
        public ListParams() {
            buttonTextAllCaps = true;
        }
    }

    /**
     * Caches the three child views of one inflated row so recycled rows skip findViewById; the
     * single-line flag is applied once, when the row is inflated.
     */
    public static class ListItemHolder {
        private final View rootView;
        private final ImageView leftIcon, rightIcon;
        private final TextView textView;

        public ListItemHolder(View rootView, ListParams params) {
            this.rootView = rootView;
            leftIcon = (ImageView) rootView.findViewById(WebViewIds.list_item_left_icon);
            rightIcon = (ImageView) rootView.findViewById(WebViewIds.list_item_right_icon);
            textView = (TextView) rootView.findViewById(WebViewIds.list_item_text);
            textView.setSingleLine(params.singleLine);
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getLeftIcon() {
            return leftIcon;
        }

        public ImageView getRightIcon() {
            return rightIcon;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public CommenMaterialListDialog(Context context, ListParams params) {
        super(context, params);
    }

    /**
     * Returns the cached dialog for this activity's key if one exists, otherwise a new one; it
     * neither shows the dialog nor adds a new one to DIALOG_CACHE.
     */
    public static CommenBaseDialog createCommenListDialog(final Activity activity, final ListParams params) {
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new CommenMaterialListDialog(activity, params);
        }
        return dialog;
    }

    /**
     * Adds a row 36dp tall with 8dp top and bottom margins and end gravity, then the negative
     * button before the positive one; the 8dp start padding moves to the right side when
     * ColorUtil.isRtl reports RTL.
     */
    private void setupButton(Context context, final ListParams params, LinearLayout rootView) {
        int height = DensityUtils.dp2px(getContext(), 36);
        int hPadding = DensityUtils.dp2px(getContext(), 8);
        int margin = DensityUtils.dp2px(getContext(), 8);
        int minWidth = DensityUtils.dp2px(getContext(), 64);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        if(ColorUtil.isRtl(context)) {
            buttonLayout.setPadding(0,0,margin,0);
        } else {
            buttonLayout.setPadding(margin,0,0,0);
        }
        buttonLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params2.topMargin = margin;
        params2.bottomMargin = margin;
        rootView.addView(buttonLayout, params2);

        if (params.negativeButtonText != null) {
            TextView textView = new TextView(context);
            textView.setTextColor(params.negativeButtonTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            textView.setText(params.negativeButtonText);
            // toUpperCase() with no argument uses the device's default locale.
            textView.setText(params.buttonTextAllCaps ? params.negativeButtonText.toUpperCase() : params.negativeButtonText);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

            if (params.buttonTypeface != null) {
                textView.setTypeface(params.buttonTypeface);
            }
            textView.setPadding(hPadding, 0, hPadding, 0);
            textView.setMinWidth(minWidth);
            ViewUtil.setBackground(textView, params.negativeButtonBackground);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A supplied listener takes over the click entirely, including any dismissal;
                    // only without one does the click dismiss the dialog.
                    if (params.negativeButtonListener != null) params.negativeButtonListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    else CommenMaterialListDialog.this.dismiss();
                }
            });

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each button gets an 8dp end margin, so the last one stays clear of the row's edge.
            textParams.setMarginEnd(margin);
            buttonLayout.addView(textView, textParams);
        }

        if (params.positiveButtonText != null) {
            TextView textView = new TextView(context);
            textView.setTextColor(params.positiveButtonTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            textView.setText(params.positiveButtonText);
            textView.setSingleLine();

            if (params.buttonTypeface != null) {
                textView.setTypeface(params.buttonTypeface);
            }
            textView.setText(params.buttonTextAllCaps ? params.positiveButtonText.toUpperCase() : params.positiveButtonText);
            textView.setPadding(hPadding, 0, hPadding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            textView.setMinWidth(minWidth);
            ViewUtil.setBackground(textView, params.positiveButtonBackground);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.positiveButtonListener != null) params.positiveButtonListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_POSITIVE);
                    else CommenMaterialListDialog.this.dismiss();
                }
            });

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textParams.setMarginEnd(margin);
            buttonLayout.addView(textView, textParams);
        }
    }

    /**
     * Builds the list with params.adapter if set, or else a MaterialListAdapter that is stored
     * back into params, and sizes it from the first row's measured height.
     */
    private void setupListView(Context context, final ListParams params, LinearLayout rootView) {
        ListView listView = new ListView(context);

        // A transparent divider color removes the divider, leaving no invisible 1px gap between
        // rows.
        if (params.dividerColor == Color.TRANSPARENT) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        } else {
            listView.setDivider(new ColorDrawable(params.dividerColor));
            listView.setDividerHeight(1);
        }

        if (params.adapter == null) params.adapter = new MaterialListAdapter(context, params);
        listView.setAdapter(params.adapter);
        // The transparent selector leaves press feedback to each row's own background, set in
        // styleItem.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(params.itemClickListener);
        listView.setOnItemLongClickListener(params.itemLongClickListener);

        // An index outside 0..count-1 is ignored rather than passed to setSelection.
        if (params.selectedIndex >= 0 && params.selectedIndex < params.adapter.getCount())
            listView.setSelection(params.selectedIndex);

        final int itemHeight;
        if (params.adapter.getCount() > 0) {
            // Only row 0 is built and measured, with spec 0 (UNSPECIFIED); every row is assumed to
            // have its height.
            View itemView = params.adapter.getView(0, null, null);
            itemView.measure(0, 0);
            itemHeight = itemView.getMeasuredHeight();
        } else {
            itemHeight = 0;
        }
        // An empty adapter has no row to measure, so its estimate is 0.
        final int totalItemsHeight = itemHeight * Math.max(1, params.adapter.getCount());
        int screenHeight =ScreenUtil.getScreenHeight(getContext());
        // The cap is two thirds of the screen height in portrait and half in landscape, e.g. a
        // 1920px screen gives 1280px in portrait and 960px in landscape.
        int maxHeight = 2 * screenHeight / (ScreenUtil.isLandscape(getContext()) ? 4 : 3);
        // A list estimated below the cap wraps its content; otherwise its height is fixed at the
        // cap and it scrolls. Example: 30 rows of 48px give 1440px, at least 1280px, so the list
        // is fixed at 1280px.
        int measuredHeight = totalItemsHeight < maxHeight ? LinearLayout.LayoutParams.WRAP_CONTENT : maxHeight;
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, measuredHeight);
        listParams.topMargin = listParams.bottomMargin = DensityUtils.dp2px(context, 8);
        listParams.leftMargin = 0;
        listParams.rightMargin = 0;
        rootView.addView(listView, listParams);
    }

    /**
     * Same lookup as createCommenListDialog, followed by show(); when the activity is already
     * finishing it returns early and nothing is shown.
     */
    public static void showCommenListDialog(final Activity activity, final ListParams params) {
        if (activity.isFinishing()) return;
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new CommenMaterialListDialog(activity, params);
        }
        dialog.show();
    }

    /**
     * Adds sections in the fixed order title, list, buttons, each only when it has content; the
     * list appears when either items or a custom adapter is set.
     */
    @Override
    protected View onCreateView(Context context, DialogParams abParams) {
        ListParams params = (ListParams) abParams;
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        if (params.title != null) setupTitle(context, params, rootView);
        if (params.items != null || params.adapter != null) setupListView(context, params, rootView);
        if (params.positiveButtonText != null || params.negativeButtonText != null)
            setupButton(context, params, rootView);
        return rootView;
    }

    /**
     * The title is limited to two lines and start-aligned, with 24dp top and side margins and 12dp
     * below.
     */
    public void setupTitle(Context context, ListParams params, LinearLayout rootView) {
        TextView textView=new TextView(context);
        textView.setTextColor(params.titleColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
        textView.setText(params.title);
        textView.setMaxLines(2);
        if (params.titleTypeface != null) {
            textView.setTypeface(params.titleTypeface);
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dp2px(context, 24);
        titleParams.leftMargin = titleParams.rightMargin = DensityUtils.dp2px(context, 24);
        titleParams.bottomMargin = DensityUtils.dp2px(context, 12);
        titleParams.gravity = Gravity.START;
        rootView.addView(textView,titleParams);
    }

    /**
     * Default adapter over params.items; styleItem runs once per newly inflated row and bindItem
     * on every getView, so subclasses can override either step.
     */
    public static class MaterialListAdapter extends BaseAdapter {

        protected final Context context;
        protected ListParams params;
        protected int highlightColor;

        public MaterialListAdapter(Context context, ListParams params) {
            this.context = context;
            this.params = params;
            // Picks the first non-transparent color in the order primaryColor,
            // positiveButtonTextColor, negativeButtonTextColor, titleColor, and falls back to
            // black.
            int color = params.primaryColor == Color.TRANSPARENT ? (params.positiveButtonTextColor == Color.TRANSPARENT ? (params.negativeButtonTextColor == Color.TRANSPARENT ? (params.titleColor == Color.TRANSPARENT ? Color.BLACK : params.titleColor) : params.negativeButtonTextColor) : params.positiveButtonTextColor) : params.primaryColor;
            // Keeps the RGB and sets alpha 26 (about 10%); the default 0xFF1A9EF1 becomes
            // 0x1A1A9EF1, the same tint create gives the buttons.
            this.highlightColor = Color.argb(26, Color.red(color), Color.green(color), Color.blue(color));
        }

        @Override
        public int getCount() {
            // A null items list counts as empty, but getItem has no such check and needs a
            // non-null list.
            return params.items != null ? params.items.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return params.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListItemHolder holder;
            View rootView;
            if (convertView == null) {
                // Inflated with a null parent, so the layout params declared on the row's root
                // element are not applied.
                rootView = LayoutInflater.from(context).inflate(LayoutIds.list_item, null);
                holder = new ListItemHolder(rootView, params);
                styleItem(holder, highlightColor);
                rootView.setTag(holder);
            } else {
                // A recycled view must carry a ListItemHolder tag; only rows created in the branch
                // above set one.
                holder = (ListItemHolder) (rootView = convertView).getTag();
            }
            bindItem(holder, position);
            return rootView;
        }

        protected void styleItem(ListItemHolder holder, int highlightColor) {
            if (params.itemIconResource != 0) {
                // position 0 puts the icon on the left, anything else on the right
                final ImageView itemIconView = params.itemIconPosition == 0 ? holder.getLeftIcon() : holder.getRightIcon();
                // The icon tint list pairs textColor at alpha 153 (60%) with primaryColor.
                final int unselectedIconColor =ColorUtils.setAlphaComponent(params.textColor, 153);
                itemIconView.setImageResource(params.itemIconResource);
                ImageViewCompat.setImageTintList(itemIconView, ColorUtil2.createColorStateList(unselectedIconColor, params.primaryColor));
                itemIconView.setVisibility(View.VISIBLE);
            }

            if (params.itemMinHeight > 0) holder.rootView.setMinimumHeight(params.itemMinHeight);
            holder.getTextView().setTextColor(ColorUtil2.createColorStateList(params.textColor, params.primaryColor));
            holder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
            ViewUtil.setBackground(holder.getRootView(), DrawableUtil.createSelector(Color.TRANSPARENT, highlightColor));
        }

        protected void bindItem(ListItemHolder holder, int position) {
            // Selection is reset on every bind because a recycled row may still be selected from
            // its previous position; icons and text share the flag so their color lists switch
            // together.
            final boolean selected = position == params.selectedIndex;
            holder.getLeftIcon().setSelected(selected);
            holder.getRightIcon().setSelected(selected);
            holder.getTextView().setSelected(selected);
            holder.getTextView().setText(getItem(position));
        }
    }
}
