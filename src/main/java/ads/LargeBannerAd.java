/*
 * Banner ad with the same container and width handling, reported as type 3.
 */
package ads;

import android.content.Context;

public class LargeBannerAd extends BannerAd {

    protected LargeBannerAd(Context context, String groupName, String admobId, int admobIdIndex, int totalIdCount) {
        super(context, groupName, admobId, admobIdIndex, totalIdCount);
    }

    @Override
    public int getAdType() {
        return 3;
    }
}
