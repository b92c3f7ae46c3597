/*
 * Callback for messages and warnings, each tagged with an integer code.
 */
package app.callback;

public interface MessageListener {
    void onMessage(int what, String message);

    void onWarning(int what, String message);
}
