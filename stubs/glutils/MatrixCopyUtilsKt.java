// Stands for the beauty engine SDK's renderer: its matrix helpers (copy, float comparison).
package glutils;

import java.util.Arrays;

public final class MatrixCopyUtilsKt {
    private MatrixCopyUtilsKt() {
    }

    public static float[] copyArray(float[] array) {
        return Arrays.copyOf(array, array.length);
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < 1e-6f;
    }
}
