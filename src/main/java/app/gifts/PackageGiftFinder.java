/*
 * Looks up a gift by package name, scanning in list order. Each gift's key is compared before its
 * link, and whichever field matched is flagged on the gift itself.
 */
package app.gifts;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class PackageGiftFinder implements GiftFinder<GiftEntity> {

    private String packageName;

    public PackageGiftFinder(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public GiftEntity find(List<GiftEntity> gifts) {
        // A null name returns null without scanning or flagging any gift.
        if (packageName == null) {
            return null;
        }

        for (GiftEntity gift : gifts) {
            if (packageName.equals(gift.getKey())) {
                // Only a key match returns a gift, and it also stops the scan at the first such
                // gift.
                gift.setKeyMatched(true);
                return gift;
            } else if (packageName.equals(gift.getLink())) {
                // A link match is only marked; the search ends without a result.
                gift.setLinkMatched(true);
                return null;
            }
        }

        return null;
    }

}
