/*
 * Banner ad that reports its load result at once and shows itself in its container when loaded.
 * Its width in dp is read once, at construction.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;

public class BannerAd extends BaseAd {

    protected ViewGroup adContainer;
    private final int adWidth;

    protected BannerAd(Context context, String groupName, String admobId, int index, int totalIdCount) {
        super(context, groupName, admobId, index, totalIdCount);
        // Prefers the top activity's configuration for the screen width, and falls back to the
        // passed context when no activity is on top.
        Context app = AppContext.getInstance().getTopActivity();
        app = app != null ? app : context;
        adWidth = app.getResources().getConfiguration().screenWidthDp;
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    protected void loadAd(String admobId) {
        // Reports a failed load at once, which through notifyLoaded clears any container.
        notifyLoaded(false);
        if (DebugConfig.debug) {
            Log.v("BannerAdAgent", "loadAdByOrder :" + this.toString());
        }
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected void notifyLoaded(boolean loaded) {
        super.notifyLoaded(loaded);
        if (loaded) {
            // Shows only when a container was set before the load finished.
            if (adContainer != null) { // 立即显示自己
                show();
            }
        } else {
            clearView();
        }
    }

    @Override
    protected void clearView() {
        if (adContainer != null) {
            // The container reference is dropped so later loads do not draw into it.
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + adWidth;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
