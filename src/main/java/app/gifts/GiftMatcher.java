/*
 * Finds the first gift in the list that is equal to the one given at construction. It returns the
 * list's own instance, or null when nothing matches or the list is empty.
 */
package app.gifts;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class GiftMatcher implements GiftFinder<GiftEntity> {

    private GiftEntity gift;

    public GiftMatcher(GiftEntity gift) {
        this.gift = gift;
    }

    @Override
    public GiftEntity find(List<GiftEntity> gifts) {
        for (GiftEntity entity : gifts) {
            if (entity.equals(gift)) {
                return entity;
            }
        }

        return null;
    }

}
