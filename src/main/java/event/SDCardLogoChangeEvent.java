/*
 * No fields; each create call returns a new empty instance.
 */
package event;

/** Posted when the SD card logo setting changed. */
public class SDCardLogoChangeEvent {
    public static SDCardLogoChangeEvent create() {
        return new SDCardLogoChangeEvent();
    }
}
