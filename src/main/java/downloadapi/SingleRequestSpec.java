/*
 * Adds the one url to the settings every DownloadTarget carries.
 */
package downloadapi;

/**
 * A download request for one url.
 */
public interface SingleRequestSpec extends DownloadTarget {
    String getUrl();
}
