/*
 * Adds full-screen switching to BaseActivity by editing the system UI flags of the window's decor
 * view.
 */
package com.prisario.gallery.base;

import android.view.View;

/** Gallery screen base: BaseActivity plus hiding and showing the system bars for full-screen viewing. */
public abstract class BaseGalleryActivity extends BaseActivity {

    public void setFullScreen() {
        View decor = getWindow().getDecorView();
        // ORs the three flags into the current ones, so flags set elsewhere survive; with
        // immersive sticky, a swipe shows the bars only for a moment.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void exitFullScreen() {
        View decor = getWindow().getDecorView();
        // Clears exactly the three flags that setFullScreen adds and keeps every other bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }
}
