/*
 * Lists the gifts that sit at or after a reference gift's order and can still be offered: not
 * installed, with a non-null link, and not excluded. Input order is kept.
 */
package app.gifts;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class NextGiftsFinder implements GiftFinder<List<GiftEntity>> {

    private GiftEntity gift;
    private boolean includeCurrent;

    public NextGiftsFinder(GiftEntity gift, boolean includeCurrent) {
        this.gift = gift;
        this.includeCurrent = includeCurrent;
    }

    @Override
    public List<GiftEntity> find(List<GiftEntity> gifts) {
        List<GiftEntity> next = new ArrayList<>();

        // With no reference gift there is no order bound, so the result is an empty list.
        if (gift == null) {
            return next;
        }

        int minOrder = gift.getOrder();
        // Example: for a reference order of 3, includeCurrent false raises the bound to 4, so the
        // reference gift and any other order-3 gifts are left out.
        if (!includeCurrent) {
            minOrder += 1;
        }

        for (GiftEntity iterator : gifts) {
            if (iterator.isInstalled()) {
                continue;
            }

            if (iterator.getOrder() >= minOrder) {
                if (iterator.getLink() != null && !iterator.isExcluded()) {
                    next.add(iterator);
                }
            }
        }

        return next;
    }

}
