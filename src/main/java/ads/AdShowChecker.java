/*
 * Decides, for the given top activity, whether an ad may be shown.
 */
package ads;

import android.app.Activity;

public interface AdShowChecker {
    boolean canShow(Activity topActivity);
}
