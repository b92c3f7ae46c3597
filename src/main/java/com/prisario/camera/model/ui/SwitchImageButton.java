/*
 * An image button that steps through a list of drawables on each click, wrapping at the end, and
 * reports the new index to a listener. The lists come from array resources named in XML attributes
 * or set later. An optional parallel shadow list stands in for the image at the same position
 * while the view is selected. Every image change goes through setImageResource, which swaps
 * between normal and shadow images. The stored index is reduced modulo the list length only when
 * an image is picked.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import v4.AttrStyleables;

public class SwitchImageButton extends LimitClickImageView implements View.OnClickListener {

    private int mDrawableIndex;
    private int[] mDrawableResArray;
    private OnImageIndexChangedListener mOnImageIndexChangedListener;
    private int[] mShadowDrawableResArray;

    /**
     * Holds the listener set last; the constructor installs this view itself, so cycling stops
     * once a caller sets another click listener.
     */
    View.OnClickListener mOnClickListener;

    public interface OnImageIndexChangedListener {
        void onImageIndexChanged(SwitchImageButton button, int index, boolean flag);
    }

    public SwitchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attribute index 0 names the drawable array, 1 the starting index and 2 the shadow
            // array; -1 marks an absent array.
            TypedArray arr = getResources().obtainAttributes(attrs, AttrStyleables.E);
            int arrayId = arr.getResourceId(0, -1);
            mDrawableIndex = arr.getInt(1, 0);
            TypedArray ta;
            int len;
            int i;
            if (arrayId != -1) {
                ta = getResources().obtainTypedArray(arrayId);
                len = ta.length();
                mDrawableResArray = new int[len];
                for (i = 0; i < len; i++) {
                    // Entries that are not resource references become -1.
                    mDrawableResArray[i] = ta.getResourceId(i, -1);
                }
                ta.recycle();
            }

            arrayId = arr.getResourceId(2, -1);
            if (arrayId != -1) {
                ta = getResources().obtainTypedArray(arrayId);
                len = ta.length();
                mShadowDrawableResArray = new int[len];
                for (i = 0; i < len; i++) {
                    mShadowDrawableResArray[i] = ta.getResourceId(i, -1);
                }
                ta.recycle();
            }
            arr.recycle();
        }
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            // The modulo maps an out-of-range start onto the list; for example, index 4 with three
            // drawables shows entry 1.
            setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
        }
        setOnClickListener(this);
    }

    public int getDrawableIndex() {
        return mDrawableIndex;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void onClick(View v) {
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            // Advances with wrap-around, so with three drawables index 2 becomes 0; the listener
            // then gets true as its flag.
            mDrawableIndex = (mDrawableIndex + 1) % mDrawableResArray.length;
            setImageResource(mDrawableResArray[mDrawableIndex]);
            if (mOnImageIndexChangedListener != null) {
                mOnImageIndexChangedListener.onImageIndexChanged(this, mDrawableIndex, true);
            }
        }
    }

    /**
     * Changes the image without notifying the index listener; setDrawableIndex does the same but
     * notifies it with the given flag.
     */
    public void setDrawable(int index) {
        mDrawableIndex = index;
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[index % mDrawableResArray.length]);
        }
    }

    public void setDrawableIndex(int index, boolean animation) {
        mDrawableIndex = index;
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[index % mDrawableResArray.length]);
        }
        if (mOnImageIndexChangedListener != null) {
            mOnImageIndexChangedListener.onImageIndexChanged(this, mDrawableIndex, animation);
        }
    }

    /**
     * Replaces the list without redrawing; the image follows on the next click, index set or
     * selection change.
     */
    public void setDrawableResArray(int arrayId) {
        TypedArray ta = getResources().obtainTypedArray(arrayId);
        int len = ta.length();
        mDrawableResArray = new int[len];
        for (int i = 0; i < len; i++) {
            mDrawableResArray[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
    }

    public void setImageResource(int resId) {
        // The position of resId in the main list (first match, else 0) picks the shadow entry, so
        // both lists must line up by index.
        if (isSelected() && mShadowDrawableResArray != null && mShadowDrawableResArray.length > 0) {
            int index = 0;
            for (int i = 0; i < mDrawableResArray.length; i++) {
                if (mDrawableResArray[i] == resId) {
                    index = i;
                    break;
                }
            }
            resId = mShadowDrawableResArray[index];
        }
        super.setImageResource(resId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        super.setOnClickListener(listener);
    }

    public void setOnImageIndexChangedListener(OnImageIndexChangedListener listener) {
        mOnImageIndexChangedListener = listener;
    }

    public void setSelected(boolean selected) {
        // Must run before the redraw, so isSelected() already holds the new value when
        // setImageResource chooses between the normal and shadow image.
        super.setSelected(selected);
        // Redraws only when mDrawableResArray is set and not empty.
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
        }
    }

    public void setShadowDrawableResArray(int arrayId) {
        TypedArray ta = getResources().obtainTypedArray(arrayId);
        int len = ta.length();
        mShadowDrawableResArray = new int[len];
        for (int i = 0; i < len; i++) {
            mShadowDrawableResArray[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
    }
}
