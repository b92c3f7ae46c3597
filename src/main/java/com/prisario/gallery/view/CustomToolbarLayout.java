/*
 * Title bar layout that builds its own Toolbar with a back arrow. attachToActivity sets the title
 * and makes the arrow act like the system back button for that activity. Until it is called, the
 * arrow has no click listener.
 */
package com.prisario.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

/** Title bar of the secondary gallery screens: a Toolbar whose back arrow finishes the screen it is attached to. */
public class CustomToolbarLayout extends FrameLayout {

    private final Toolbar mToolbar;

    public CustomToolbarLayout(Context context) {
        this(context, null);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mToolbar = new Toolbar(context);
        // Uses the AppCompat back-arrow drawable, so the arrow shows before any activity is
        // attached.
        mToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        addView(mToolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void attachToActivity(Activity activity, int titleRes) {
        attachToActivity(activity, activity.getString(titleRes));
    }

    public void attachToActivity(final Activity activity, String title) {
        setTitle(title);
        mToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the activity's own back handling runs rather than
                // a direct finish.
                activity.onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }

    public void addViewToToolbar(View view, Toolbar.LayoutParams params) {
        // Views added here sit inside the Toolbar, placed by Toolbar.LayoutParams, next to the
        // title and back arrow.
        mToolbar.addView(view, params);
    }
}
