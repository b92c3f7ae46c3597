/*
 * Exposes the attribute arrays of the app's custom views as int-array constants, so view code
 * reads its styled attributes through these fields. Each field refers to the same array as the
 * generated resource class, so index constants from R.styleable still match.
 */
package v4;

import photo.camera.beauty.makeup.camera.R;

/** The styleables of the app's custom views, read by index (stands for R.styleable). */
public final class AttrStyleables {
    public static final int[] AppWallSettingCountView = R.styleable.AppWallSettingCountView;
    public static final int[] BeautySeekBar = R.styleable.BeautySeekBar;
    public static final int[] COLOR_TEXT_VIEW = R.styleable.ColorTextView;
    public static final int[] DownloadProgressView = R.styleable.DownloadProgressView;
    public static final int[] FloatingTakenButton = R.styleable.FloatingTakenButton;
    public static final int[] m = R.styleable.LimitClickImageView;
    public static final int[] MainItemView = R.styleable.MainItemView;
    public static final int[] t = R.styleable.OperationItemView;
    public static final int[] PreferenceItem = R.styleable.PreferenceItem;
    public static final int[] E = R.styleable.SwitchImageButton;
    public static final int[] F = R.styleable.TakenButton;
}
