/*
 * Holds the raw text a config handler read, before any parsing.
 */
package app.onlineconfig;

public class JsonConfig {

    private String content;

    public JsonConfig(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
