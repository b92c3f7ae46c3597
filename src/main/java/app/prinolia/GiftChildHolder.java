/*
 * Holds one gift tile inside a parent view group. It inflates the tile layout named by the
 * animation parameters, caches the tile's icon, title, name and badge views, and redraws them when
 * the shown gift changes. With no gift it shows the placeholder icon and default texts and hides
 * the badge. Clicks are routed by bit flags.
 */
package app.prinolia;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdDrawableRes;
import com.prisario.adv.AdIdRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.appwall.model.switcher.AnimParams;
import com.prisario.appwall.util.AppWallDebug;
import com.prisario.appwall.util.GiftUtil;

import l4.ImageLoader;

public class GiftChildHolder {
    private AnimParams animParams;
    private int index;
    private GiftEntity gift;
    private ViewGroup parent;
    private ImageView iconView;
    private TextView titleView;
    private TextView nameView;
    private ImageView badgeView;
    private View childView;

    public GiftChildHolder(ViewGroup parent, AnimParams animParams) {
        this.parent = parent;
        this.animParams = animParams;
        inflateChild();
        setGiftEntity(null);
    }

    private void inflateChild() {
        // Inflating with the parent as root attaches the tile as the parent's last child, which is
        // why the next lines take childCount - 1; a parent already holding two tiles gets the new
        // one at index 2.
        View.inflate(parent.getContext(), animParams.getLayoutId(), parent);
        index = parent.getChildCount() - 1;
        childView = parent.getChildAt(index);
        // Any of these four lookups is null if the layout lacks that id, and each refresh method
        // checks for that before use.
        iconView = childView.findViewById(AdIdRes.giftIcon);
        titleView = childView.findViewById(AdIdRes.giftTitle);
        nameView = childView.findViewById(AdIdRes.giftName);
        badgeView = childView.findViewById(AdIdRes.giftBadge);
        if (AppWallDebug.isDebug()) {
            Log.e("AnimChildHolder", "createChildView:" + parent.getChildCount());
        }
    }

    private void refreshIcon() {
        if (iconView != null) {
            ImageLoader.display(iconView, gift == null ? null : gift.getIconUrl(), animParams.getPlaceholderRes());
        }
    }

    private void refreshName() {
        if (nameView != null) {
            nameView.setText(gift == null ? animParams.getDefaultName() : gift.getName());
        }
    }

    private void refreshTitle() {
        if (titleView != null) {
            titleView.setText(gift == null ? animParams.getDefaultTitle() : gift.getTitle());
        }
    }

    private void refreshBadge() {
        if (badgeView != null) {
            // The first badge flag wins over the second, so with both true the primary badge is
            // shown; with neither, or with no gift, the badge view is hidden.
            if (gift != null) {
                boolean[] badges = GiftUtil.getBadges(gift);
                if (badges[0]) {
                    badgeView.setImageResource(AdDrawableRes.primaryBadge);
                    badgeView.setVisibility(View.VISIBLE);
                    return;
                } else if (badges[1]) {
                    badgeView.setImageResource(AdDrawableRes.secondaryBadge);
                    badgeView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            badgeView.setVisibility(View.GONE);
        }
    }

    public void stopAnimation() {
        childView.clearAnimation();
    }

    public GiftEntity getGift() {
        return gift;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Bit 1 with a gift marks it viewed and shows its dialog, bit 2 starts the gift activity, and
     * bit 4 with a gift opens the gift; several bits can act together. Flags 5 with a gift shows
     * the dialog and opens the gift, while flags 1 with no gift handles nothing and so falls back
     * to starting the activity.
     */
    public void handleClick(int flags) {
        Context context = parent.getContext();
        boolean handled = false;
        GiftEntity gift = this.gift;
        if ((flags & 1) == 1 && gift != null) {
            AppWallManager.getInstance().getController().markViewed(gift, true);
            GiftDisplayDialog.showDialog(context, gift, null);
            handled = true;
        }
        if ((flags & 2) == 2) {
            GiftActivity.start(context, 0);
            handled = true;
        }
        if ((flags & 4) == 4 && gift != null) {
            AppWallManager.getInstance().openGift(gift);
            handled = true;
        }
        if (!handled) {
            GiftActivity.start(context, 0);
        }
    }

    public void refreshAll() {
        refreshIcon();
        refreshTitle();
        refreshName();
        refreshBadge();
    }

    public void setGiftEntity(GiftEntity gift) {
        if (AppWallDebug.isDebug()) {
            Log.e("AnimChildHolder", "setGiftEntity:" + getIndex() + " title:" + (gift == null ? "null" : gift.getTitle()));
        }
        // Setting the same non-null gift again skips the redraw, while null always redraws to the
        // defaults; refreshAll forces a redraw.
        if (gift != null && this.gift == gift) {
            return;
        }
        this.gift = gift;
        refreshIcon();
        refreshTitle();
        refreshName();
        refreshBadge();
    }
}
