/*
 * Base for ad showers: canShow checks eligibility, show presents an ad.
 */
package ads.shower;

import ads.InterstitialAd;

public abstract class AdShower {
    public abstract boolean canShow();

    public abstract void show(InterstitialAd interstitialAd, boolean shouldShow);

}
