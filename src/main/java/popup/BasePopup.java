/*
 * Base for popup windows. It wraps a focusable PopupWindow that also dismisses on outside touches,
 * and it keeps each live popup in a static list. The constructor adds the popup to that list, and
 * onDismiss, set as the window's dismiss listener, removes it again by reference.
 */
package popup;

import android.widget.PopupWindow;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class BasePopup implements PopupWindow.OnDismissListener {

    /**
     * Shared by every BasePopup instance; an entry stays in the list until that popup's onDismiss
     * runs.
     */
    private static final List<BasePopup> openPopups = new ArrayList<>();
    /**
     * 弹出窗口.
     */
    protected PopupWindow popupWindow;
    protected BaseActivity activity; // 对外依赖的Activity

    public BasePopup(BaseActivity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(this.activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        // Runs inside the constructor, before any subclass fields are assigned.
        registerPopup(this);
    }

    /**
     * The contains check keeps each popup in the list at most once.
     */
    public synchronized static void registerPopup(BasePopup popup) {
        if (!openPopups.contains(popup)) {
            openPopups.add(popup);
        }
    }

    @Override
    public void onDismiss() {
        ListUtil.removeIf(openPopups, new ListUtil.ListPredicate<BasePopup>() {
            @Override
            public boolean test(BasePopup popup) {
                // Compares by reference, so only this exact instance is removed.
                return popup == BasePopup.this;
            }
        });
    }
}
