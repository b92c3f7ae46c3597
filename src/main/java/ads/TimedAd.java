/*
 * Ad of type 6 whose reported state expires with time: getState turns a stale loading or loaded
 * state into failed. Base methods such as load and addListener see this derived state.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

public class TimedAd extends BaseAd {
    private long loadedTime2;
    private long requestTime;

    protected TimedAd(Context context, String groupName, String admobId, int index, int totalIdCount) {
        super(context, groupName, admobId, index, totalIdCount);
    }

    @Override
    public int getState() {
        int state = super.getState();
        if (state == STATE_LOADING) {
            // Example: a request started 6 minutes ago exceeds 300000 ms and reads as failed.
            if (SystemClock.elapsedRealtime() - requestTime > 1000 * 60 * 5) {
                state = STATE_FAILED;
            }
        } else if (state == STATE_LOADED) {
            // The loaded state expires after 14400000 ms, four hours, measured from loadedTime2.
            if (SystemClock.elapsedRealtime() - loadedTime2 > 1000 * 60 * 60 * 4) {
                state = STATE_FAILED;
            }
        }
        return state;
    }

    @Override
    public int getAdType() {
        return 6;
    }

    @Override
    protected void loadAd(String listId) {
        requestTime = SystemClock.elapsedRealtime();
        notifyLoaded(false);
    }

    @Override
    protected void clearView() {

    }

    @Override
    public void setState(int state) {
        if (state == STATE_LOADING) {
            // Stamps the request time on every move to loading, including the one in load.
            requestTime = SystemClock.elapsedRealtime();
        }
        super.setState(state);
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }
}
