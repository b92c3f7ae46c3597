/*
 * Interstitial ad of type 2 that reports a failed load as soon as loading starts and never allows
 * showing, so showAd never marks it used. clearView has nothing to remove.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lb.library.DebugConfig;

public class InterstitialAd extends BaseAd {

    protected InterstitialAd(Context context, String unitName, String admobId, int admobIdIndex, int totalIdCount) {
        super(context, unitName, admobId, admobIdIndex, totalIdCount);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    protected void loadAd(String admobId) {
        notifyLoaded(false);
        if (DebugConfig.debug) {
            Log.v("InterstitalAdAgent", "loadAdByOrder:" + this.toString());
        }
    }

    @Override
    protected void clearView() {

    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }
}
