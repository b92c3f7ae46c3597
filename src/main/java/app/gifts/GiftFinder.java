/*
 * Strategy that searches a list of gifts and returns a result of type T.
 */
package app.gifts;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public interface GiftFinder<T> {

    T find(List<GiftEntity> gifts);

}
