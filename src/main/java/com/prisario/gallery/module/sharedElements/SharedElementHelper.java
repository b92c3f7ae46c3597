/*
 * Keeps one picture in a static field across screens: saving again replaces it, and reading clears
 * it.
 */
package com.prisario.gallery.module.sharedElements;

import com.prisario.gallery.entity.ImageEntity;

/** Hands the picture the preview closed on back to the list screen, which scrolls to it once. */
public final class SharedElementHelper {

    private static ImageEntity sharedEntity;

    private SharedElementHelper() {
    }

    public static void saveEntity(ImageEntity entity) {
        sharedEntity = entity;
    }

    /** Returns the saved picture and forgets it. */
    public static ImageEntity getSharedEntity() {
        ImageEntity entity = sharedEntity;
        // Cleared so that a second read returns null and the list scrolls only once.
        sharedEntity = null;
        return entity;
    }
}
