/*
 * Adds the list of urls and their total expected size to DownloadTarget.
 */
package downloadapi;

import java.util.List;

/**
 * A download request for several urls that ends as one; a total of 0 means unknown.
 */
public interface RequestSpec extends DownloadTarget {
    List<String> getUrls();

    long getTotalSize();
}
