/*
 * List menu that picks its rows by nesting level. Levels 1 to 4 map to the activity's first to
 * fourth sub popup item lists. Any other level yields an empty list, so the popup opens with no
 * rows at the minimum width.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SubPopupMenu extends ListPopupMenu {

    private int level;

    public SubPopupMenu(BaseActivity activity, int level, OnMenuItemClickListener listener) {
        super(activity, listener);
        this.level = level;
    }

    @Override
    protected List<PopupItem> getItems() {
        if (level == 1) {
            return activity.getFirstSubPopupItem();
        } else if (level == 2) {
            return activity.getSecondSubPopupItem();
        } else if (level == 3) {
            return activity.getThirdSubPopupItem();
        } else if (level == 4) {
            return activity.getFourthSubPopupItem();
        }
        return new ArrayList<>();
    }

}
