/*
 * List menu whose rows are the activity's top-more popup items, using the default placement below
 * the anchor.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

public class TopMorePopupMenu extends ListPopupMenu {

    public TopMorePopupMenu(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getTopMorePopupItem();
    }
}
