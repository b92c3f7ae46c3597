/*
 * Shows one step of the collage guide: a Lottie animation with its caption, chosen by the step
 * number that create stores in the arguments.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.base.BaseFragment;

import res.IdRes;
import res.LayoutIds;
import res.RawRes;
import res.StringRes;

public class CollageGuideFragment extends BaseFragment {

    private LottieAnimationView lottieAnimationView;
    private TextView textView;
    private int step;
    private static final String KEY_STEP = "key_step";

    /**
     * Factory that stores step in the arguments, so onBindView can still read it after the
     * fragment is re-created.
     */
    public static CollageGuideFragment create(int step) {
        CollageGuideFragment collageGuideFragment = new CollageGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STEP, step);
        collageGuideFragment.setArguments(bundle);
        return collageGuideFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_collage_guide;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        step = getArguments().getInt(KEY_STEP);
        lottieAnimationView = view.findViewById(IdRes.lottie_view);
        textView = view.findViewById(IdRes.guide_text);

        // Steps 0, 1 and 2 each get their own animation and text. Any other value, such as 3 or a
        // negative number, falls through to the last pair.
        if (step == 0) {
            lottieAnimationView.setAnimation(RawRes.collage_guide_anim_0);
            textView.setText(StringRes.collage_guide_step_0);
        } else if (step == 1) {
            lottieAnimationView.setAnimation(RawRes.collage_guide_anim_1);
            textView.setText(StringRes.collage_guide_step_1);
        } else if (step == 2) {
            lottieAnimationView.setAnimation(RawRes.collage_guide_anim_2);
            textView.setText(StringRes.collage_guide_step_2);
        } else {
            lottieAnimationView.setAnimation(RawRes.collage_guide_anim_3);
            textView.setText(StringRes.collage_guide_step_3);
        }
    }
}
