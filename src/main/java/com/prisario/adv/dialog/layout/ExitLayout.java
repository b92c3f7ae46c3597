package com.prisario.adv.dialog.layout;

import android.view.View;

/**
 * Content of the exit dialog (ad, gift or both), built for the current orientation.
 */
public abstract class ExitLayout {
    /** A fresh view for the orientation, or null when there is nothing to show. */
    public abstract View getContentView(boolean landscape);
}
