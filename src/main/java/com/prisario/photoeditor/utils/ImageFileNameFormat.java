/*
 * Builds a new formatter on each call, producing image names of the form IMG_yyyyMMdd_HHmmss.
 */
package com.prisario.photoeditor.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ImageFileNameFormat {

    public static SimpleDateFormat getImageNameFormat() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
    }
}
