/*
 * Two final fields set once: the fetch index and the complete url, such as createRequest builds.
 */
package elbevan.config;

/**
 * One place a config file is fetched from; requests are tried in the order of their index.
 */
public class ConfigRequest {
    public final int index;
    public final String url;

    public ConfigRequest(int index, String url) {
        this.index = index;
        this.url = url;
    }
}
