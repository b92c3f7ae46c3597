/*
 * Shows the same main popup items as MainPopup, but placed above the anchor with the pop-up
 * animation.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

public class MainPopupMenu extends BottomPopupMenu {

    public MainPopupMenu(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getMainPopupItem();
    }
}
