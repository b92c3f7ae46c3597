// Stands for the beauty engine SDK's face detector: its detection mode and precision, kept as set.
package app.face;

public class FaceDetector {
    private int mode;
    private boolean highPrecision;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHighPrecision(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    public void apply() {
    }
}
