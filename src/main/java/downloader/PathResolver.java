/*
 * Passed with every state query and carried by each download target.
 */
package downloader;

/**
 * Maps a download url to the local file it is saved to.
 */
public interface PathResolver {
    String getSavePath(String url);
}
