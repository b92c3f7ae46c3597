/*
 * Switches an activity's window into sticky immersive full-screen layout after the library's own
 * window setup.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.view.View;

import com.lb.library.WindowUtil;

public class FullScreenUtils {

	public static void setFullScreen(Activity activity) {
		WindowUtil.setupWindow(activity);
		View decorView = activity.getWindow().getDecorView();
		// The new flags are ORed onto the current ones, so flags already set are kept.
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 4
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
