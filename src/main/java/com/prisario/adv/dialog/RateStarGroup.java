/*
 * Wires every direct child of the group as a star. A tap records the child's index, marks that
 * star and all before it as selected, and tells the listener.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * The rate dialog's row of stars: tapping star i selects stars 0..i and reports index i.
 */
public class RateStarGroup implements View.OnClickListener {

    public interface OnRateListener {
        void onRate(int index);
    }

    private final ViewGroup mGroup;
    private OnRateListener mListener;
    private int mRateIndex = -1;

    public RateStarGroup(ViewGroup group) {
        mGroup = group;
        // Only children present now get the click listener. Stars added to the group later never
        // react.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnRateListener(OnRateListener listener) {
        mListener = listener;
    }

    /** The chosen star, 0-based; -1 before any tap. */
    public int getRateIndex() {
        return mRateIndex;
    }

    @Override
    public void onClick(View view) {
        // Example: tapping the third child gives index 2, so children 0 to 2 are selected and the
        // rest are cleared.
        mRateIndex = mGroup.indexOfChild(view);
        for (int i = 0; i < mGroup.getChildCount(); i++) {
            mGroup.getChildAt(i).setSelected(i <= mRateIndex);
        }
        if (mListener != null) {
            // Runs after the stars are updated, so the listener sees the new selection.
            mListener.onRate(mRateIndex);
        }
    }
}
