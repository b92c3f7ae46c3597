// Stands for the beauty engine SDK's track-control effect: its intensity, kept as set; the stand-in engine has
// nothing to configure when it is applied.
package effect;

public class EffectInstance {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void apply() {
    }
}
