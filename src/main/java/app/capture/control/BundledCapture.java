/*
 * Sticker prop built from a control bundle handed straight to its superclass.
 */
package app.capture.control;

import model.Bundle2;

import effect.StickerProp;

public final class BundledCapture extends StickerProp {


    public BundledCapture(Bundle2 controlBundle)  {
        super(controlBundle);
    }


}
