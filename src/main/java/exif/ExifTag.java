/*
 * An immutable name and value pair; its constructor is package-private, so only code in this
 * package can build one.
 */
package exif;

/** One EXIF attribute (an androidx ExifInterface tag name and its text value) to be written with a JPEG. */
public class ExifTag {
    final String name;
    final String value;

    ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
