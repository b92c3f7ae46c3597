/*
 * A single-method callback; each implementer decides what backing out does.
 */
package handler;

/**
 * A panel shown over an editor that is told when the user backs out of it.
 */
public interface BackPressHandler {
    void onBackPressed();
}
