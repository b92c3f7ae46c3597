/*
 * Holds the view ids UpdateManager looks up inside the inflated update dialog layout.
 */
package com.prisario.update;

public final class UpdateDialogViewIds {
    public static final int cancelButtonId = 2131298005;

    public static final int confirmButtonId = 2131298006;

    public static final int messageId = 2131298007;

    public static final int titleId = 2131298008;

}
