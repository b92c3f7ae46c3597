/*
 * A predicate over activities; each implementation decides which activity counts as a match.
 */
package matcher;

import android.app.Activity;

/**
 * Tells whether an activity is the one the ad layer looks for (the app's main screen).
 */
public interface ActivityMatcher {
    boolean matches(Activity activity);
}
