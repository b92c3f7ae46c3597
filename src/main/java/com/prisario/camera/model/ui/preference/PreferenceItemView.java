/*
 * A settings row that inflates its own layout, reads its attributes and builds one of three
 * preference item kinds, which then drives the row's icon, title, summary, tips and select box.
 * With no key or no title it becomes a plain text item, with an options array a choice item, and
 * otherwise a switch item with a default state. The row intercepts every touch so its children
 * never get them, and a click goes to an outside listener if one was set, or else to the item.
 * Value changes flow out through notifyPreferenceChanged to an optional listener.
 */
package com.prisario.camera.model.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.ViewUtil;

import app.preference.ChoicePreferenceItem;
import app.preference.PreferenceItem;
import app.preference.SwitchPreferenceItem;
import app.preference.TextPreferenceItem;

import v4.AttrStyleables;

import photo.camera.beauty.makeup.camera.R;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Read once from the attributes; true makes the select box shrink to its content.
     */
    private final boolean arrowItem;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mSummeryView;
    private TextView mTipsView;
    private ImageView mSelectBox;
    private PreferenceItem mPreference;

    /**
     * Optional; when null, notifyPreferenceChanged does nothing.
     */
    private PreferenceChangedListener mOnPreferenceChangedListener;
    /**
     * Listener set from outside; when present it replaces the item's own click handling.
     */
    private OnClickListener mOnClickListener;

    public ImageView getIconView() {
        return mIconView;
    }

    public PreferenceItem getPreference() {
        return mPreference;
    }

    public ImageView getSelectBox() {
        return mSelectBox;
    }

    public TextView getSummeryView() {
        return mSummeryView;
    }

    public TextView getTipsView() {
        return mTipsView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.preference_list_item, this);

        mIconView = findViewById(com.google.android.material.R.id.icon);
        mTitleView = findViewById(com.google.android.material.R.id.title);
        mSummeryView = findViewById(R.id.summary);
        mTipsView = findViewById(R.id.tips);
        mSelectBox = findViewById(com.google.android.material.R.id.checkbox);

        // Attributes are read by position in AttrStyleables.PreferenceItem, so each index must
        // match that array's order.
        TypedArray typedArray = getResources().obtainAttributes(attrs, AttrStyleables.PreferenceItem);
        String key = typedArray.getString(3);
        String title = typedArray.getString(5);
        String summary = typedArray.getString(11);
        String text1 = typedArray.getString(9);
        String text0 = typedArray.getString(8);
        typedArray.getString(10);
        int optionEntries = typedArray.getResourceId(6, 0);
        int iconId = typedArray.getResourceId(4, 0);
        int selectBoxIconId = typedArray.getResourceId(1, 0);
        // Missing colours fall back to semi-transparent black, the summary lighter than the title.
        int titleColor = typedArray.getColor(12, 0xde000000);
        int summaryColor = typedArray.getColor(7, 0x8a000000);
        boolean defaultSwitchable = typedArray.getBoolean(2, false);
        arrowItem = typedArray.getBoolean(0, false);

        // Must come after every read, since a recycled TypedArray cannot be used again.
        typedArray.recycle();

        mTitleView.setTextColor(titleColor);
        mSummeryView.setTextColor(summaryColor);

        // The cast needs the select box's parent in the layout to be a LinearLayout; its left, top
        // and bottom padding are cleared and the right kept.
        if (arrowItem) {
            ((LinearLayout.LayoutParams) mSelectBox.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mSelectBox.setPadding(0, 0, mSelectBox.getPaddingRight(), 0);
        }

        // A key and title with option entries give a choice item whose values come from that
        // string array; a key and title without them give a switch item.
        if (key == null || title == null) {
            mPreference = new TextPreferenceItem(this, text1, text0);
        } else if (optionEntries != 0) {
            String[] optionsValue = getResources().getStringArray(optionEntries);
            mPreference = new ChoicePreferenceItem(this, key, title, optionsValue);
        } else {
            mPreference = new SwitchPreferenceItem(this, key, title, text1, text0, defaultSwitchable);
        }

        // Passes the attribute values on to the item; the select box state starts from
        // isSwitchable().
        mPreference.setSummary(mPreference.getText());
        mPreference.setTitle(summary);
        mPreference.setIcon(iconId);
        mPreference.setSelectBoxIcon(selectBoxIconId);
        mPreference.setSelected2(mPreference.isSwitchable());
        // Registers this view itself; the override below lets only this instance reach the
        // parent's click handling.
        setOnClickListener(this);
    }

    public boolean isArrowItem() {
        return arrowItem;
    }

    public void notifyPreferenceChanged(Object value) {
        if (mOnPreferenceChangedListener != null) {
            mOnPreferenceChangedListener.onPreferenceChanged(this, value);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        } else {
            mPreference.onClick();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so children such as the select box never get touches and the whole row acts
        // as one click target.
        return true;
    }

    public void resetPreferenceValue() {
        mPreference.onReset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled rows are dimmed to half opacity, enabled ones fully opaque.
        setAlpha(enabled ? 1.0f : 0.5f);
        ViewUtil.setEnabledRecursively(this, enabled, new ViewUtil.Filter<View>() {
            @Override
            public boolean filter(final View view) {
                return view == PreferenceItemView.this;
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Any other listener is only stored, so this view stays the registered listener and
        // onClick forwards to it.
        if (listener == this) {
            super.setOnClickListener(listener);
        } else {
            mOnClickListener = listener;
        }
    }

    public void setOnPreferenceChangedListener(PreferenceChangedListener listener) {
        this.mOnPreferenceChangedListener = listener;
    }

    public void setPreferenceValue(Object value) {
        mPreference.setValue(value);
    }

    public void setSummary(String summary) {
        mPreference.setSummary(summary);
    }

    public void setTips(int resId) {
        // Resolves the resource to a string and hands it to the item.
        setTips(getResources().getString(resId));
    }

    public void setTips(String tips) {
        mPreference.setTips(tips);
    }

    public interface PreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView item, Object value);
    }

}
