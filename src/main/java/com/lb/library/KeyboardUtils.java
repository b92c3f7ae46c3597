/*
 * Uses the InputMethodManager to show the keyboard for a view or hide it from that view's window,
 * and sets an input length filter on an EditText.
 */
package com.lb.library;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard, and limits an edit field's length.
 */
public class KeyboardUtils {

    public static void showKeyboard(View view, Context context) {
        // Focus comes first, because the input method is shown for the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the window token, so any view attached to the same window can
            // be passed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        // This replaces every filter already on the field with the one length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
