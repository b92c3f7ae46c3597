/*
 * Holds one action whose perform call always throws a NullPointerException, because it throws
 * null.
 */
package com.prisario.photoeditor.dialog;

public class UnsupportedAction {
    public void perform() {
        throw null;
    }
}
