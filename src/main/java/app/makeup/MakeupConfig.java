package app.makeup;

import com.lb.library.AppContext;
import config.ConfigReader;
import effect.EffectBundle;
import model.Bundle2;
import model.Color2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds makeup values read from a config and pushes each one into an EffectBundle through a
 * per-key applier. Keys with no applier are kept but ignored when applying.
 */
public class MakeupConfig {
    /**
     * Shared by every instance and filled once in the static block; it is only read afterwards, so
     * adding a key here is the only way to make a config entry take effect.
     */
    private static final HashMap<String, ValueApplier> appliersByKey = new HashMap<>();
    /**
     * Per-instance values keyed by config name; a key read twice from the config keeps the last
     * value.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Each applier casts the value to the type its key expects, so a config value of the wrong
     * type fails with ClassCastException when applied.
     */
    interface ValueApplier {
        void apply(EffectBundle bundle, Object value);
    }

    static {
        appliersByKey.put("lip_type", (bundle, value) -> setLipType(bundle, value));
        appliersByKey.put("is_two_color", (bundle, value) -> setTwoColor(bundle, value));
        appliersByKey.put("makeup_lip_highlight_enable", (bundle, value) -> setLipHighlightEnabled(bundle, value));
        appliersByKey.put("makeup_lip_highlight_strength", (bundle, value) -> setLipHighlightStrength(bundle, value));
        appliersByKey.put("brow_warp", (bundle, value) -> setBrowWarp(bundle, value));
        appliersByKey.put("machine_level", (bundle, value) -> setMachineLevel(bundle, value));
        appliersByKey.put("brow_warp_type", (bundle, value) -> setBrowWarpType(bundle, value));
        appliersByKey.put("makeup_intensity", (bundle, value) -> setMakeupIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_lip", (bundle, value) -> setLipIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_eyeLiner", (bundle, value) -> setEyeLinerIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_blusher", (bundle, value) -> setBlusherIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_pupil", (bundle, value) -> setPupilIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_eyeBrow", (bundle, value) -> setEyeBrowIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_eye", (bundle, value) -> setEyeIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_eyelash", (bundle, value) -> setEyelashIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_foundation", (bundle, value) -> setFoundationIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_highlight", (bundle, value) -> setHighlightIntensity(bundle, value));
        appliersByKey.put("makeup_intensity_shadow", (bundle, value) -> setShadowIntensity(bundle, value));
        appliersByKey.put("tex_lip", (bundle, value) -> setLipTexture(bundle, value));
        appliersByKey.put("tex_brow", (bundle, value) -> setBrowTexture(bundle, value));
        appliersByKey.put("tex_eye", (bundle, value) -> setEyeTexture(bundle, value));
        appliersByKey.put("tex_eye2", (bundle, value) -> setEyeTexture2(bundle, value));
        appliersByKey.put("tex_eye3", (bundle, value) -> setEyeTexture3(bundle, value));
        appliersByKey.put("tex_eye4", (bundle, value) -> setEyeTexture4(bundle, value));
        appliersByKey.put("tex_pupil", (bundle, value) -> setPupilTexture(bundle, value));
        appliersByKey.put("tex_eyeLash", (bundle, value) -> setEyelashTexture(bundle, value));
        appliersByKey.put("tex_eyeLiner", (bundle, value) -> setEyeLinerTexture(bundle, value));
        appliersByKey.put("tex_blusher", (bundle, value) -> setBlusherTexture(bundle, value));
        appliersByKey.put("tex_blusher2", (bundle, value) -> setBlusherTexture2(bundle, value));
        appliersByKey.put("tex_foundation", (bundle, value) -> setFoundationTexture(bundle, value));
        appliersByKey.put("tex_highlight", (bundle, value) -> setHighlightTexture(bundle, value));
        appliersByKey.put("tex_shadow", (bundle, value) -> setShadowTexture(bundle, value));
        appliersByKey.put("makeup_lip_color", (bundle, value) -> setLipColor(bundle, value));
        appliersByKey.put("makeup_lip_color_v2", (bundle, value) -> setLipColorV2(bundle, value));
        appliersByKey.put("makeup_lip_color2", (bundle, value) -> setLipColor2(bundle, value));
        appliersByKey.put("makeup_eyeLiner_color", (bundle, value) -> setEyeLinerColor(bundle, value));
        appliersByKey.put("makeup_eyelash_color", (bundle, value) -> setEyelashColor(bundle, value));
        appliersByKey.put("makeup_blusher_color", (bundle, value) -> setBlusherColor(bundle, value));
        appliersByKey.put("makeup_blusher_color2", (bundle, value) -> setBlusherColor2(bundle, value));
        appliersByKey.put("makeup_foundation_color", (bundle, value) -> setFoundationColor(bundle, value));
        appliersByKey.put("makeup_highlight_color", (bundle, value) -> setHighlightColor(bundle, value));
        appliersByKey.put("makeup_shadow_color", (bundle, value) -> setShadowColor(bundle, value));
        appliersByKey.put("makeup_eyeBrow_color", (bundle, value) -> setEyeBrowColor(bundle, value));
        appliersByKey.put("makeup_pupil_color", (bundle, value) -> setPupilColor(bundle, value));
        appliersByKey.put("makeup_eye_color", (bundle, value) -> setEyeColor(bundle, value));
        appliersByKey.put("makeup_eye_color2", (bundle, value) -> setEyeColor2(bundle, value));
        appliersByKey.put("makeup_eye_color3", (bundle, value) -> setEyeColor3(bundle, value));
        appliersByKey.put("makeup_eye_color4", (bundle, value) -> setEyeColor4(bundle, value));
        appliersByKey.put("blend_type_tex_eye", (bundle, value) -> setBlendTypeEye(bundle, value));
        appliersByKey.put("blend_type_tex_eye2", (bundle, value) -> setBlendTypeEye2(bundle, value));
        appliersByKey.put("blend_type_tex_eye3", (bundle, value) -> setBlendTypeEye3(bundle, value));
        appliersByKey.put("blend_type_tex_eye4", (bundle, value) -> setBlendTypeEye4(bundle, value));
        appliersByKey.put("blend_type_tex_eyeLash", (bundle, value) -> setBlendTypeEyelash(bundle, value));
        appliersByKey.put("blend_type_tex_eyeLiner", (bundle, value) -> setBlendTypeEyeLiner(bundle, value));
        appliersByKey.put("blend_type_tex_blusher", (bundle, value) -> setBlendTypeBlusher(bundle, value));
        appliersByKey.put("blend_type_tex_blusher2", (bundle, value) -> setBlendTypeBlusher2(bundle, value));
        appliersByKey.put("blend_type_tex_pupil", (bundle, value) -> setBlendTypePupil(bundle, value));
    }

    /**
     * A null string leaves values empty, so applyTo does nothing. Otherwise every per-part
     * intensity starts at 0.0 and is only raised if the config names it, so parts the config omits
     * are switched off rather than left at a previous setting.
     */
    public MakeupConfig(String str) {
        if (str != null) {
            values.put("makeup_intensity_lip", 0.0D);
            values.put("makeup_intensity_eyeLiner", 0.0D);
            values.put("makeup_intensity_blusher", 0.0D);
            values.put("makeup_intensity_pupil", 0.0D);
            values.put("makeup_intensity_eyeBrow", 0.0D);
            values.put("makeup_intensity_eye", 0.0D);
            values.put("makeup_intensity_eyelash", 0.0D);
            values.put("makeup_intensity_foundation", 0.0D);
            values.put("makeup_intensity_highlight", 0.0D);
            values.put("makeup_intensity_shadow", 0.0D);
            // Entries are copied in map order after the defaults, so a config intensity overrides
            // the 0.0 default.
            for (Map.Entry<String, Object> entry : ConfigReader.readMap(AppContext.getInstance().getContext(), str).entrySet()) {
                if (((String) entry.getKey()).startsWith("tex_")) {
                    // texture entries are kept only when they point to a bundle file
                    if ((entry.getValue() instanceof String) && ((String) entry.getValue()).contains(".bundle")) {
                        // The path is stored with the bundle directory prefixed, e.g. "lip.bundle"
                        // becomes "makeup/item_bundle/lip.bundle". Texture entries that are not
                        // strings or lack ".bundle" are dropped, so their applier never runs.
                        values.put(entry.getKey(), "makeup/item_bundle/" + entry.getValue());
                    }
                } else {
                    // Non-texture values are stored as read; their type must match the cast in the
                    // matching applier.
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Texture appliers pass null to the bundle when the path does not end in ".bundle", e.g.
     * "x.bundle.png" passes the constructor filter but clears the texture here. A null value would
     * throw NullPointerException; the constructor never stores one for tex_ keys.
     */
    private static void setEyeLinerTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyeLinerBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setBlusherTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setBlusherBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setBlusherTexture2(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setBlusherBundle2(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setFoundationTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setFoundationBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    /**
     * Expects a Double; an Integer from the config throws ClassCastException.
     */
    private static void setLipHighlightStrength(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipHighlightStrength((Double) obj);
    }

    private static void setHighlightTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setHighlightBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setShadowTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setShadowBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    /**
     * Converts a color given as fractions to channel values: {1.0, 0.5, 0.0, 1.0} becomes (255,
     * 127.5, 0, 255). Any value that is not a double[] of length exactly 4 yields fully
     * transparent black, so longer arrays reaching here also come out as zero.
     */
    private static Color2 toColor(Object value) {
        if (value instanceof double[]) {
            double[] array = (double[]) value;
            if (array.length == 4) {
                return new Color2(
                        array[0] * 255.0,
                        array[1] * 255.0,
                        array[2] * 255.0,
                        array[3] * 255.0
                );
            }
        }
        return new Color2(0.0, 0.0, 0.0, 0.0);
    }

    private static void setLipColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipColor(toColor(obj));
    }

    private static void setLipColorV2(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipColorV2(toColor(obj));
    }

    private static void setLipColor2(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipColor2(toColor(obj));
    }

    private static void setEyeLinerColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeLinerColor(toColor(obj));
    }

    private static void setEyelashColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyelashColor(toColor(obj));
    }

    private static void setBlusherColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlusherColor(toColor(obj));
    }

    private static void setBlusherColor2(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlusherColor2(toColor(obj));
    }

    private static void setFoundationColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setFoundationColor(toColor(obj));
    }

    /**
     * Only an exact 1.0 turns the flag on; 0.5 or 2.0 turn it off. A non-Double value throws
     * ClassCastException.
     */
    private static void setBrowWarp(EffectBundle effectBundle, Object obj) {
        boolean z = true;
        if (((Double) obj).doubleValue() != 1.0d) {
            z = false;
        }
        effectBundle.setBrowWarp(z);
    }

    private static void setHighlightColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setHighlightColor(toColor(obj));
    }

    private static void setShadowColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setShadowColor(toColor(obj));
    }

    private static void setEyeBrowColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeBrowColor(toColor(obj));
    }

    private static void setPupilColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setPupilColor(toColor(obj));
    }

    private static void setEyeColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeShadowColor1(toColor(obj));
    }

    private static void setEyeColor2(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeShadowColor2(toColor(obj));
    }

    private static void setEyeColor3(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeShadowColor3(toColor(obj));
    }

    private static void setEyeColor4(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeShadowColor4(toColor(obj));
    }

    private static void setBlendTypeEye(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeEye((Integer) obj);
    }

    private static void setBlendTypeEye2(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeEye2((Integer) obj);
    }

    /**
     * Same rule as setBrowWarp: the flag is true only for a Double equal to 1.0.
     */
    private static void setMachineLevel(EffectBundle effectBundle, Object obj) {
        boolean z = true;
        if (((Double) obj).doubleValue() != 1.0d) {
            z = false;
        }
        effectBundle.setMachineLevel(z);
    }

    private static void setBlendTypeEye3(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeEye3((Integer) obj);
    }

    private static void setBlendTypeEye4(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeEye4((Integer) obj);
    }

    private static void setBlendTypeEyelash(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeEyelash((Integer) obj);
    }

    private static void setBlendTypeEyeLiner(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeEyeLiner((Integer) obj);
    }

    private static void setBlendTypeBlusher(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeBlusher((Integer) obj);
    }

    private static void setBlendTypeBlusher2(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypeBlusher2((Integer) obj);
    }

    private static void setLipType(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipType((Integer) obj);
    }

    private static void setBlendTypePupil(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlendTypePupil((Integer) obj);
    }

    /**
     * The flag is true only when the Integer is exactly 1; any other value clears it.
     */
    private static void setTwoColor(EffectBundle effectBundle, Object obj) {
        effectBundle.setTwoColor(((Integer) obj).intValue() == 1);
    }

    private static void setBrowWarpType(EffectBundle effectBundle, Object obj) {
        effectBundle.setBrowWarpType((Integer) obj);
    }

    private static void setBlusherIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setBlusherIntensity((Double) obj);
    }

    private static void setMakeupIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setMakeupIntensity((Double) obj);
    }

    private static void setPupilIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setPupilIntensity((Double) obj);
    }

    private static void setLipIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipIntensity((Double) obj);
    }

    private static void setEyeBrowIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeBrowIntensity((Double) obj);
    }

    private static void setEyeLinerIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeLinerIntensity((Double) obj);
    }

    private static void setEyeIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyeShadowIntensity((Double) obj);
    }

    private static void setEyelashIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setEyelashIntensity((Double) obj);
    }

    private static void setFoundationIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setFoundationIntensity((Double) obj);
    }

    private static void setHighlightIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setHighlightStrength((Double) obj);
    }

    private static void setShadowIntensity(EffectBundle effectBundle, Object obj) {
        effectBundle.setShadowIntensity((Double) obj);
    }

    private static void setLipTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setLipBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setBrowTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyeBrowBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    /**
     * Enabled only for an Integer equal to 1.
     */
    private static void setLipHighlightEnabled(EffectBundle effectBundle, Object obj) {
        effectBundle.setLipHighlightEnabled(((Integer) obj).intValue() == 1);
    }

    private static void setEyeTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyeShadowBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setEyeTexture2(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyeShadowBundle2(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setEyeTexture3(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyeShadowBundle3(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setEyeTexture4(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyeShadowBundle4(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setPupilTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setPupilBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    private static void setEyelashTexture(EffectBundle effectBundle, Object obj) {
        String str = (String) obj;
        effectBundle.setEyelashBundle(str.endsWith(".bundle") ? new Bundle2(str) : null);
    }

    /**
     * Applies every stored value to the bundle; the order keys are visited in is HashMap order, so
     * no applier may rely on another having run first.
     */
    public void applyTo(EffectBundle bundle) {
        if (values.isEmpty()) return;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // An array longer than 4 doubles is read as several colors packed in fours.
            if (value instanceof double[] && ((double[]) value).length > 4) {
                // an array holding several colors goes to key, key2, key3, ...
                int parts = ((double[]) value).length / 4;
                for (int i = 0; i < parts; i++) {
                    // Part 0 uses the key itself, later parts append 2, 3, ...: "makeup_eye_color"
                    // with 16 doubles targets makeup_eye_color, makeup_eye_color2, 3 and 4. Parts
                    // with no registered key are skipped.
                    String indexedKey = i == 0 ? key : (key + (i + 1));
                    ValueApplier indexedApplier = appliersByKey.get(indexedKey);
                    // Each applier is given only its own four values, so toColor sees a length of 4.
                    if (indexedApplier != null) indexedApplier.apply(bundle, java.util.Arrays.copyOfRange((double[]) value, i * 4, i * 4 + 4));
                }
                continue;
            }
            ValueApplier applier = appliersByKey.get(key);
            if (applier != null) {
                applier.apply(bundle, value);
            }
        }
    }
}
