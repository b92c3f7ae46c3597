/*
 * Rewarded ad of type 5 that reports a failed load as soon as loading starts. canShow returns
 * false, so showAd never moves it to the used state, and no view is held that would need clearing.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lb.library.DebugConfig;

public class RewardedAd extends FullScreenAd {

    protected RewardedAd(Context context, String unitName, String admobId, int admobIdIndex, int totalIdCount) {
        super(context, unitName, admobId, admobIdIndex, totalIdCount);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    protected void loadAd(String admobId) {
        notifyLoaded(false);
        if (DebugConfig.debug) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + this.toString());
        }
    }

    @Override
    protected void clearView() {

    }

    @Override
    protected boolean canShow(Activity activity) {
        if (DebugConfig.debug) Log.e("RewardAdAgent", "showAd:11111");
        return false;
    }
}
