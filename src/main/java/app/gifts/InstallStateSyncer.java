/*
 * Brings each gift's installed flag in line with the device. It checks the gift's package through
 * AppUtil, updates in place any flag that differs, and returns only the gifts it changed.
 */
package app.gifts;

import android.app.Application;

import com.prisario.appwall.GiftEntity;
import com.lb.library.AppUtil;
import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

public class InstallStateSyncer implements GiftFinder<List<GiftEntity>> {

    @Override
    public List<GiftEntity> find(List<GiftEntity> gifts) {
        List<GiftEntity> changed = new ArrayList<>();
        Application app = AppContext.getInstance().getApplication();
        // With no application context nothing is checked, flags stay as they were, and an empty
        // list is returned.
        if (app == null) {
            return changed;
        }

        for (GiftEntity gift : gifts) {
            boolean isInstalled = AppUtil.isAppInstalled(app, gift.getPackageName());
            if (gift.isInstalled() != isInstalled) {
                gift.setInstalled(isInstalled);
                changed.add(gift);
            }
        }

        return changed;
    }

}
