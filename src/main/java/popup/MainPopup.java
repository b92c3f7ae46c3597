/*
 * List menu showing the activity's main popup items, using ListPopupMenu's default placement below
 * the anchor.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

public class MainPopup extends ListPopupMenu {

    public MainPopup(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getMainPopupItem();
    }
}
