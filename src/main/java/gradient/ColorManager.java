/*
 * A palette shared by the whole process and created lazily. It holds fourteen fixed ARGB colours
 * and ten two-stop gradients, built once in the constructor. Callers get the raw array and list,
 * or new ColorEntity lists for the pickers: solid colours, gradients, or both in that order.
 */
package gradient;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import color.ColorEntity;
import color.ColorType;

/** The editor's colour palette: the solid colours and the gradients its colour and background lists offer. */
public class ColorManager {

    /**
     * Created on the first getInstance call and kept for the rest of the process; the synchronized
     * getter guards it.
     */
    private static ColorManager instance;

    private final int[] colors = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A, 0xFF4CAF50,
            0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E};
    private final List<GradientColorEntity> gradientColors = new ArrayList<>();

    private ColorManager() {
        int[][] gradients = {{0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
                {0xFFFFECD2, 0xFFFCB69F}, {0xFF4FACFE, 0xFF00F2FE}, {0xFF43E97B, 0xFF38F9D7}, {0xFFFA709A, 0xFFFEE140},
                {0xFF30CFD0, 0xFF330867}, {0xFF667EEA, 0xFF764BA2}, {0xFFF6D365, 0xFFFDA085}};
        for (int[] g : gradients) {
            gradientColors.add(new GradientColorEntity(g));
        }
    }

    public static synchronized ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    /**
     * Returns the internal array itself, so a caller that writes to it changes the palette for
     * every user.
     */
    public int[] getColors() {
        return colors;
    }

    public List<GradientColorEntity> getGradientColors() {
        return gradientColors;
    }

    /** The plain colours or the gradients as colour choices of the text colour list. */
    public List<ColorEntity> getColors(ColorType type) {
        List<ColorEntity> entities = new ArrayList<>();
        if (type == ColorType.COLOR) {
            for (int color : colors) {
                entities.add(new ColorEntity(0, color));
            }
        } else {
            for (GradientColorEntity gradient : gradientColors) {
                entities.add(new ColorEntity(gradient.getColors()));
            }
        }
        return entities;
    }

    /** The plain colours, then the gradients. */
    public List<ColorEntity> getAllColors() {
        // getColors builds a new list on each call, so appending to it leaves the stored data
        // alone. Fourteen colours plus ten gradients give 24 entries.
        List<ColorEntity> entities = getColors(ColorType.COLOR);
        entities.addAll(getColors(ColorType.GRADIENT));
        return entities;
    }
}
