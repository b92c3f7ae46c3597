/*
 * Copies the app's generated styleable arrays and attribute indexes into library constants. Each
 * int[] goes to obtainStyledAttributes, and the matching int is an index into the TypedArray it
 * returns.
 */
package com.lb.library;

import photo.camera.beauty.makeup.camera.R;

/**
 * The styleables of the library's custom views (res/values/attrs_lib.xml).
 */
public class StyleableAttributes {
    /**
     * Use each array only with its own indexes; an index from another styleable would read the
     * wrong attribute from the TypedArray.
     */
    public static final int[] TranslucentBarLinearLayout = R.styleable.TranslucentBarLinearLayout;
    public static final int TranslucentBarLinearLayout_allowStatusBarPadding = R.styleable.TranslucentBarLinearLayout_allowStatusBarPadding;
    public static final int TranslucentBarLinearLayout_allowNavigationBarPadding = R.styleable.TranslucentBarLinearLayout_allowNavigationBarPadding;
    public static final int[] TranslucentBarConstraintLayout = R.styleable.TranslucentBarConstraintLayout;
    public static final int TranslucentBarConstraintLayout_allowStatusBarPadding = R.styleable.TranslucentBarConstraintLayout_allowStatusBarPadding;
    public static final int TranslucentBarConstraintLayout_allowNavigationBarPadding = R.styleable.TranslucentBarConstraintLayout_allowNavigationBarPadding;
    public static final int TranslucentBar_allowNavigationBarPaddingLeft = R.styleable.TranslucentBar_allowNavigationBarPaddingLeft;
    public static final int TranslucentBar_allowNavigationBarPaddingRight = R.styleable.TranslucentBar_allowNavigationBarPaddingRight;
    public static final int TranslucentBar_allowNavigationBarPaddingBottom = R.styleable.TranslucentBar_allowNavigationBarPaddingBottom;
    public static final int[] CustomEditText = R.styleable.CustomEditText;
    public static final int CustomEditText_underlineHeight = R.styleable.CustomEditText_underlineHeight;
    public static final int CustomEditText_underlineColor = R.styleable.CustomEditText_underlineColor;
    public static final int CustomEditText_underlineAutoColor = R.styleable.CustomEditText_underlineAutoColor;
    public static final int CustomEditText_underlineAutoPaddingBottom = R.styleable.CustomEditText_underlineAutoPaddingBottom;
}
