/*
 * Positions a list menu above its anchor by lifting it one 48dp row per item from the anchor's
 * screen top. It also uses the pop-up animation style. Subclasses supply only the items.
 */
package popup;

import android.view.View;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.DensityUtils;

import photo.camera.beauty.makeup.camera.R;

public abstract class BottomPopupMenu extends ListPopupMenu {

    public BottomPopupMenu(BaseActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    public int[] computeAnchorPosition(View anchorView) {
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        location[0] = 0;
        // If 48dp is 96px, three items lift the popup 288px above the anchor's top.
        location[1] -= getItems().size() * DensityUtils.dp2px(activity, 48f);
        return location;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.popup_window_pop_up_anim_style;
    }
}
