/*
 * One method mapping a url to another; DownloadRequest supplies none.
 */
package downloadapi;

/**
 * Turns a request url into the url actually fetched.
 */
public interface DownloadCallback {
    String resolve(String url);
}
