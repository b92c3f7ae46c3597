/*
 * Scans the asset folder once, on first use, and keeps one style per non-empty folder for the rest
 * of the process.
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stamp pen's built-in styles: each folder under assets/draw is one style, its pictures are the
 * folder's files other than "icon", in name order.
 */
public class DrawBitmapProvider {
    static final String ASSET_DIR = "draw";
    private static DrawBitmapProvider instance;
    private final List<BitmapPenStyle> bitmaps = new ArrayList<>();

    private DrawBitmapProvider(Context context) {
        try {
            String[] folders = context.getAssets().list(ASSET_DIR);
            // Sorting gives name order for both the styles and their pictures.
            Arrays.sort(folders);
            for (String folder : folders) {
                String[] files = context.getAssets().list(ASSET_DIR + "/" + folder);
                Arrays.sort(files);
                List<String> names = new ArrayList<>();
                for (String file : files) {
                    // Only a file named exactly "icon" is left out; a folder holding nothing else
                    // gives no style.
                    if (!file.equals("icon")) {
                        names.add(file);
                    }
                }
                if (!names.isEmpty()) {
                    bitmaps.add(new BitmapPenStyle(folder, ASSET_DIR + "/" + folder, TextUtils.join(",", names),
                            1.2f, 0, false, false, null, null, null));
                }
            }
        } catch (IOException e) {
            // no built-in stamps
        }
    }

    public static synchronized DrawBitmapProvider getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity; the context
            // passed in later calls is ignored.
            instance = new DrawBitmapProvider(context.getApplicationContext());
        }
        return instance;
    }

    public List<BitmapPenStyle> getBitmaps() {
        // The live list, not a copy.
        return bitmaps;
    }
}
