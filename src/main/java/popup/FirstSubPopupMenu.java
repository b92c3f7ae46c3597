/*
 * Bottom-anchored menu whose rows are the activity's first-level sub popup items, fetched again on
 * each show.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

public class FirstSubPopupMenu extends BottomPopupMenu {

    public FirstSubPopupMenu(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getFirstSubPopupItem();
    }

}
