/*
 * Makes the TextViews anywhere inside this layout act as one single-choice group. After inflation
 * it walks the view tree once, sets itself as the click listener of each TextView it finds, and
 * keeps them in tree order. A click then selects that view and deselects the rest, unless the
 * listener vetoes it. mSelectIndex mirrors the chosen position and stays -1 until something is
 * picked.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {

    /**
     * If interceptSelect returns true, the click is cancelled entirely; onSelected runs only after
     * the selected flags and the index are updated.
     */
    public interface OnSingleSelectListener {
        boolean interceptSelect(ViewGroup parent, View v, int position);

        void onSelected(ViewGroup parent, View v, int position);
    }

    private final List<View> mChildViews;
    private OnSingleSelectListener mOnSingleSelectListener;
    private int mSelectIndex;

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildViews = new ArrayList<>();
        mSelectIndex = -1;
    }

    /**
     * Walks depth-first, so a nested group's TextViews are added before later siblings and
     * positions follow layout order; the groups themselves are never added.
     */
    private void fillChildViews(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                fillChildViews((ViewGroup) child);
            } else if (child instanceof TextView) {
                child.setOnClickListener(this);
                mChildViews.add(child);
            }
        }
    }

    private int findPosition(View view) {
        for (int i = 0; i < mChildViews.size(); i++) {
            if (mChildViews.get(i) == view)
                return i;
        }
        return -1;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * A click on the view that is already selected changes nothing and fires no callback.
     */
    public void onClick(View v) {
        int pos = findPosition(v);
        if (mOnSingleSelectListener == null || !mOnSingleSelectListener.interceptSelect(this, v, pos)) {
            if (!v.isSelected()) {
                for (int i = 0; i < mChildViews.size(); i++) {
                    View childView = mChildViews.get(i);
                    childView.setSelected(i == pos);
                }

                mSelectIndex = pos;
                if (mOnSingleSelectListener != null)
                    mOnSingleSelectListener.onSelected(this, v, pos);
            }
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clearing first keeps a repeated inflate callback from adding each TextView twice.
        mChildViews.clear();
        fillChildViews(this);
    }

    /**
     * Only the collected TextViews are toggled; the nested layouts between them keep their own
     * enabled state.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < mChildViews.size(); i++) {
            mChildViews.get(i).setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        mOnSingleSelectListener = listener;
    }

    /**
     * Unlike a click, this updates the views silently, with no interceptSelect or onSelected call.
     */
    public void setSelectIndex(int index) {
        if (mSelectIndex != index) {
            mSelectIndex = index;
            for (int i = 0; i < mChildViews.size(); i++) {
                View childView = mChildViews.get(i);
                childView.setSelected(index == i);
            }
        }
    }
}
