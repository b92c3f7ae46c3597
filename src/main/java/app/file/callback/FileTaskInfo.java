/*
 * Adds to a file item the path its task is currently at.
 */
package app.file.callback;

public interface FileTaskInfo extends FileItemSource {

    public String getCurrentPath();


}
