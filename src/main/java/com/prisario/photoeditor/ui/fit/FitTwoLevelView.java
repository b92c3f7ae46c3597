/*
 * Swaps the main tool view for a second-level panel. On API 21 and later the panel opens and
 * closes with a circular reveal; on older versions visibility is switched directly. show adds the
 * content and hides mainView, and hide calls the handler passed to show, removes the first child
 * and shows mainView again. The container consumes all touches while it is visible.
 */
package com.prisario.photoeditor.ui.fit;

import android.animation.Animator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.lb.library.SimpleAnimatorListener;

import handler.BackPressHandler;

public class FitTwoLevelView {

    private FrameLayout container;
    private FrameLayout mainView;
    private BackPressHandler listener;

    /**
     * container holds the panel content, and mainView is the view it replaces while the panel is
     * open.
     */
    public FitTwoLevelView(FrameLayout container, FrameLayout mainView) {
        this.container = container;
        this.mainView = mainView;
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void show(BackPressHandler listener, View mContentView) {
        this.listener = listener;
        this.container.addView(mContentView);
        this.mainView.setVisibility(View.INVISIBLE);
        // The reveal is centered at the container's screen x plus half its width, and at half its
        // height. The radius grows from 0 to the width: for a 1080px-wide container at x 0, the
        // center is 540 and the radius ends at 1080.
        if (Build.VERSION.SDK_INT >= 21) {
            int[] iArr = new int[2];
            this.container.getLocationOnScreen(iArr);
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(this.container,
                    iArr[0] + (this.container.getWidth() / 2), this.container.getHeight() / 2, 0.0f,
                    (float) this.container.getWidth());
            createCircularReveal.setDuration(400L);
            createCircularReveal.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The container only becomes visible once the reveal starts, so it never
                    // appears before the animation begins.
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animator.removeListener(this);
                }
            });
            createCircularReveal.start();
            return;
        }
        this.container.setVisibility(View.VISIBLE);
    }

    public boolean hide() {
        View childAt = this.container.getChildAt(0);
        if (childAt != null) {
            if (this.listener != null) {
                this.listener.onBackPressed();
            }
            // The radius shrinks from the width to 0. The child is removed, and the container
            // hidden only if no child remains, once the animation ends, while mainView is shown
            // right away.
            if (Build.VERSION.SDK_INT >= 21) {
                int[] iArr = new int[2];
                this.container.getLocationOnScreen(iArr);
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(this.container,
                        iArr[0] + (this.container.getWidth() / 2), this.container.getHeight() / 2,
                        (float) this.container.getWidth(), 0.0f);
                createCircularReveal.setDuration(400L);
                createCircularReveal.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        container.removeView(childAt);
                        if (container.getChildCount() == 0) {
                            container.setVisibility(View.GONE);
                        }

                        animator.removeListener(this);
                    }
                });
                createCircularReveal.start();
            } else {
                this.container.setVisibility(View.GONE);
                this.container.removeView(childAt);
            }
            this.mainView.setVisibility(View.VISIBLE);
            return true;
        }
        // Returns false when no panel is open, leaving back handling to the caller.
        return false;
    }
}
