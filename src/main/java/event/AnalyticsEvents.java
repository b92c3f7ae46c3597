/*
 * No fields; create just returns a fresh instance to post.
 */
package event;

/** Posted when a search result was opened, so the search text is saved. */
public class AnalyticsEvents {
    public static AnalyticsEvents create() {
        return new AnalyticsEvents();
    }
}
