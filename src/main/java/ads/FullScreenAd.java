/*
 * Common abstract parent of the two rewarded ad kinds, adding no behaviour of its own.
 */
package ads;

import android.content.Context;

public abstract class FullScreenAd extends BaseAd {
    protected FullScreenAd(Context context, String groupName, String admobId, int admobIdIndex, int totalIdCount) {
        super(context, groupName, admobId, admobIdIndex, totalIdCount);
    }

}
