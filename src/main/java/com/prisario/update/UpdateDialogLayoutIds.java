/*
 * Holds the layout id that UpdateManager inflates as the update dialog's content.
 */
package com.prisario.update;

public final class UpdateDialogLayoutIds {
    public static final int dialogLayoutId = 2131493366;
}
