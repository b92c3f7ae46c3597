/*
 * Binds one gift onto views that already exist inside an app wall layout, looking up the icon,
 * title, name and badge by id instead of inflating a tile. A null gift shows the placeholder icon
 * and default texts from the animation parameters and hides the badge, which is the state the
 * constructor sets up.
 */
package app.prinolia;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdDrawableRes;
import com.prisario.adv.AdIdRes;
import com.prisario.appwall.AppWallLayout;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.model.switcher.AnimParams;
import com.prisario.appwall.util.GiftUtil;

import l4.ImageLoader;

public class PrinoLiaChildHolder {
    private AnimParams animParams;
    private GiftEntity gift;
    private AppWallLayout parent;
    private ImageView iconView;
    private TextView titleView;
    private TextView nameView;
    private ImageView badgeView;

    public PrinoLiaChildHolder(AppWallLayout parent, AnimParams animParams) {
        this.parent = parent;
        this.animParams = animParams;
        bindViews();
        setGift(null);
    }

    private void bindViews() {
        // Ids not present in the layout leave the field null, and each refresh method then skips
        // that view.
        iconView = parent.findViewById(AdIdRes.giftIcon);
        titleView = parent.findViewById(AdIdRes.giftTitle);
        nameView = parent.findViewById(AdIdRes.giftName);
        badgeView = parent.findViewById(AdIdRes.giftBadge);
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
            if (gift != null) {
                boolean[] badges = GiftUtil.getBadges(gift);
                // A primary badge flag takes precedence over a secondary one; with neither flag,
                // or no gift, the badge view is gone.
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

    public GiftEntity getGift() {
        return gift;
    }

    /**
     * Always starts the gift activity first, then also opens the gift when one is set, so a click
     * with no gift only shows the activity.
     */
    public void onClick() {
        Context context = parent.getContext();
        GiftEntity gift = this.gift;
        GiftActivity.start(context, 0);
        if (gift != null) {
            AppWallManager.getInstance().openGift(gift);
        }
    }

    public void refreshAll() {
        refreshIcon();
        refreshTitle();
        refreshName();
        refreshBadge();
    }

    public void setGift(GiftEntity gift) {
        // Re-setting the same non-null gift is ignored and null always redraws to defaults; use
        // refreshAll to force a redraw of an unchanged gift.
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
