/*
 * Answers the editor's questions with fixed values rebuilt on each call; only pro can change,
 * through setPro, and it starts false.
 */
package editor;

import java.util.Arrays;
import java.util.List;

import option.FitOption;
import photo.camera.beauty.makeup.camera.R;

/** The camera app's options for the photo editor, handed to AppConfig.init at start. */
public class EditorConfig {
    /** The purchase gate: unpaid; no billing exists, only a test's own call sets it. */
    private boolean pro;

    /** The fit editor's background kinds after blur: colour, gradient, matte. */
    public List<FitOption> getFitBgOptions() {
        // Arrays.asList gives a fixed-size list, built anew on each call, so callers may reorder
        // options but not add or remove them.
        return Arrays.asList(new FitOption(0, R.drawable.ic_fit_bg_color, R.string.fit_bg_color),
                new FitOption(1, R.drawable.ic_fit_bg_gradient, R.string.fit_bg_gradient),
                new FitOption(2, R.drawable.ic_fit_bg_matte, R.string.fit_bg_matte));
    }

    /** The fit editor's border kinds: colour, style. */
    public List<FitOption> getFitBorderOptions() {
        // These pass 0 where the background options pass a drawable resource.
        return Arrays.asList(new FitOption(0, 0, R.string.fit_border_color),
                new FitOption(1, 0, R.string.fit_border_style));
    }

    /** The shop entries of the editors are shown. */
    public boolean isShopEnabled() {
        // Constant true; no field can turn this or isShowRecommend off.
        return true;
    }

    /** The frame list starts with a "recommended" group. */
    public boolean isShowRecommend() {
        return true;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }
}
