/*
 * Describes a file item by its name and a Uri chosen by type.
 */
package app.file.callback;

import android.net.Uri;

public interface FileItemSource {
    public String getName();

    public Uri getUri(int type);
}
