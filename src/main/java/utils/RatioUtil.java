/*
 * Builds the fit tool's ratio list. The custom entry comes first with id 0 and a 1:1 placeholder
 * size, followed by eight fixed ratios with ids 1 to 8 in table order.
 */
package utils;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/** The fit tool's ratio list: the custom ratio first, then the fixed width:height ratios. */
public class RatioUtil {

    public static List<RatioEntity> getFitRatios(Context context) {
        List<RatioEntity> ratios = new ArrayList<>();
        ratios.add(new RatioEntity(0, context.getString(R.string.edfit_ratio_custom), R.drawable.edfit_ratio_icon, 1, 1));
        float[][] sizes = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {16, 9}, {3, 2}, {4, 3}};
        for (int i = 0; i < sizes.length; i++) {
            float w = sizes[i][0], h = sizes[i][1];
            // The label is built from the integer parts. For example {9,16} sits at index 4 and
            // becomes "9:16" with id 5.
            ratios.add(new RatioEntity(i + 1, (int) w + ":" + (int) h, R.drawable.edfit_ratio_icon, w, h));
        }
        return ratios;
    }
}
