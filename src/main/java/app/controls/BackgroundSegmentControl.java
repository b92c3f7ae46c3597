/*
 * Sticker prop control that pushes a caller-supplied RGBA byte buffer, together with its pixel
 * width and height, into the prop's texture slot named tex_bg_seg.
 */
package app.controls;

import kotlin.jvm.internal.Intrinsics;

import effect.StickerProp;

import model.Bundle2;

public final class BackgroundSegmentControl extends StickerProp {
    public BackgroundSegmentControl(Bundle2 controlBundle) {
        super(controlBundle);
        Intrinsics.checkNotNullParameter(controlBundle, "controlBundle");
    }

    public final void setBackgroundRgba(byte[] rgba, int width, int height) {
        Intrinsics.checkNotNullParameter(rgba, "rgba");
        setTextureBytes("tex_bg_seg", rgba, width, height);
    }
}
