/*
 * Native ad whose type comes from the factory (4, 8 or 10) and which holds an optional container.
 * A load reports failure at once, and showing is never allowed.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.prisario.adv.NativeAdsContainer;
import com.lb.library.DebugConfig;

public class NativeAd extends BaseAd {

    private NativeAdsContainer nativeAdsContainer;
    private final int adType;

    public NativeAd(Context context, String unitName, int adType, String admobId, int admobIdIndex, int totalIdCount) {
        super(context, unitName, admobId, admobIdIndex, totalIdCount);
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        // A type of 0 falls back to 4.
        return adType != 0 ? adType : 4;
    }

    @Override
    protected void loadAd(String admobId) {
        // Reports failure immediately, so the container is cleared right after the load.
        notifyLoaded(false);
        if (DebugConfig.debug) {
            Log.v("NativeAdAgent", "loadAdByOrder:" + this.toString());
        }
    }

    @Override
    protected boolean canShow(Activity activity) {
        if (DebugConfig.debug) Log.v("NativeAdAgent", "showAd failed!");
        return false;
    }

    @Override
    protected void notifyLoaded(boolean loaded) {
        super.notifyLoaded(loaded);
        // On failure the container is emptied and dropped, as for banners.
        if (!loaded) {
            clearView();
        }
    }

    @Override
    protected void clearView() {
        // NativeAdsContainer is used as a FrameLayout here, so its views can be removed directly.
        FrameLayout container = nativeAdsContainer;
        if (container != null) {
            container.removeAllViews();
            nativeAdsContainer = null;
        }
    }

    public void setAdContainer(NativeAdsContainer nativeAdsContainer) {
        this.nativeAdsContainer = nativeAdsContainer;
    }
}
