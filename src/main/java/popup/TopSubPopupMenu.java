/*
 * List menu whose rows are the activity's top sub popup items, using the default placement below
 * the anchor.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

public class TopSubPopupMenu extends ListPopupMenu {

    public TopSubPopupMenu(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getTopSubPopupItem();
    }
}
