/*
 * Turns a makeup configuration read through ConfigReader into calls on an EffectBundle. The
 * constructor loads the map once, sets the ten per-part intensities to zero, keeps only texture
 * entries that name a bundle and prefixes their paths. applyTo later walks the stored values and
 * routes each key through the static appliersByKey table to a private setter. The setters convert
 * the raw value on the way: textures become Bundle2 objects, four-element double arrays become
 * Color2 values scaled by 255, Doubles and Integers are cast, and a few numbers become flags. Keys
 * without a registered applier are stored but ignored when applied.
 */
package app.makeup;

import com.lb.library.AppContext;
import config.ConfigReader;
import effect.EffectBundle;
import model.Bundle2;
import model.Color2;

import java.util.HashMap;
import java.util.Map;

public class MakeupConfig {
    /**
     * Maps each configuration key to the setter that writes it into an EffectBundle. It is static
     * and filled once in the static block, so every instance shares it and only reads it in
     * applyTo. A key missing from this map is skipped silently, so a new setter needs a matching
     * put below.
     */
    private static final HashMap<String, ValueApplier> appliersByKey = new HashMap<>();
    /**
     * Per-instance raw key/value pairs built by the constructor. Each value's runtime type
     * (Double, Integer, String or double[]) must match the cast in that key's setter, or applyTo
     * throws ClassCastException.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * One applier per key: it receives the target bundle and the stored raw value and does any
     * conversion itself.
     */
    interface ValueApplier {
        void apply(EffectBundle bundle, Object value);
    }

    static {
        // Some keys write to targets that EffectBundle names differently: the makeup_eye_color
        // keys fill the eye shadow colors, makeup_intensity_eye sets the eye shadow intensity, and
        // makeup_intensity_highlight goes to setHighlightStrength. Numbered keys such as
        // makeup_lip_color2 are also the targets of the array split in applyTo.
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
     * A null argument leaves values empty, which makes applyTo do nothing. A non-null argument is
     * read with the context from AppContext.getInstance().
     */
    public MakeupConfig(String str) {
        if (str != null) {
            // The ten per-part intensities start at 0.0, so a part the file does not mention is
            // still applied, at zero, instead of being left alone. They are Doubles to match the
            // casts in the intensity setters. The overall makeup_intensity key gets no default and
            // is applied only if the file contains it.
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
            // Entries from the file replace the zero defaults for the same key, because put
            // overwrites.
            for (Map.Entry<String, Object> entry : ConfigReader.readMap(AppContext.getInstance().getContext(), str).entrySet()) {
                if (entry.getKey().startsWith("tex_")) {
                    // texture entries are kept only when they point to a bundle file
                    if ((entry.getValue() instanceof String) && ((String) entry.getValue()).contains(".bundle")) {
                        // A fixed prefix is added, so a value lips.bundle is stored as
                        // makeup/item_bundle/lips.bundle. The filter above uses contains while the
                        // setters use endsWith, so a value like a.bundle.png is kept here but
                        // yields a null bundle when applied.
                        values.put(entry.getKey(), "makeup/item_bundle/" + entry.getValue());
                    }
                } else {
                    // Every other key is copied unchanged, including keys with no applier and
                    // packed color arrays that applyTo later splits.
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private static void setEyeLinerTexture(EffectBundle effectBundle, Object value) {
        // All texture setters follow this pattern: a path ending in .bundle becomes a new Bundle2,
        // and anything else sets that slot to null. A value that is not a String fails the cast.
        String path = (String) value;
        effectBundle.setEyeLinerBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setBlusherTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setBlusherBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setBlusherTexture2(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setBlusherBundle2(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setFoundationTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setFoundationBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setLipHighlightStrength(EffectBundle effectBundle, Object value) {
        // Expects a Double; a value stored as an Integer fails this cast.
        effectBundle.setLipHighlightStrength((Double) value);
    }

    private static void setHighlightTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setHighlightBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setShadowTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setShadowBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static Color2 toColor(Object value) {
        // Only a double array of exactly four elements becomes a real color. Each component is
        // multiplied by 255 with no clamping, so {1.0, 0.5, 0.0, 1.0} gives (255, 127.5, 0, 255).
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
        // Any other value, including null, a shorter array or a value that is not an array, yields
        // an all-zero color instead of throwing.
        return new Color2(0.0, 0.0, 0.0, 0.0);
    }

    private static void setLipColor(EffectBundle effectBundle, Object value) {
        effectBundle.setLipColor(toColor(value));
    }

    private static void setLipColorV2(EffectBundle effectBundle, Object value) {
        effectBundle.setLipColorV2(toColor(value));
    }

    private static void setLipColor2(EffectBundle effectBundle, Object value) {
        effectBundle.setLipColor2(toColor(value));
    }

    private static void setEyeLinerColor(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeLinerColor(toColor(value));
    }

    private static void setEyelashColor(EffectBundle effectBundle, Object value) {
        effectBundle.setEyelashColor(toColor(value));
    }

    private static void setBlusherColor(EffectBundle effectBundle, Object value) {
        effectBundle.setBlusherColor(toColor(value));
    }

    private static void setBlusherColor2(EffectBundle effectBundle, Object value) {
        effectBundle.setBlusherColor2(toColor(value));
    }

    private static void setFoundationColor(EffectBundle effectBundle, Object value) {
        effectBundle.setFoundationColor(toColor(value));
    }

    private static void setBrowWarp(EffectBundle effectBundle, Object value) {
        boolean enabled = true;
        // Only exactly 1.0 turns brow warping on; values such as 0.0, 2.0 or 0.999 all give false.
        if (((Double) value).doubleValue() != 1.0d) {
            enabled = false;
        }
        effectBundle.setBrowWarp(enabled);
    }

    private static void setHighlightColor(EffectBundle effectBundle, Object value) {
        effectBundle.setHighlightColor(toColor(value));
    }

    private static void setShadowColor(EffectBundle effectBundle, Object value) {
        effectBundle.setShadowColor(toColor(value));
    }

    private static void setEyeBrowColor(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeBrowColor(toColor(value));
    }

    private static void setPupilColor(EffectBundle effectBundle, Object value) {
        effectBundle.setPupilColor(toColor(value));
    }

    private static void setEyeColor(EffectBundle effectBundle, Object value) {
        // makeup_eye_color writes the first eye shadow color, and the numbered variants below fill
        // slots 2 to 4.
        effectBundle.setEyeShadowColor1(toColor(value));
    }

    private static void setEyeColor2(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeShadowColor2(toColor(value));
    }

    private static void setEyeColor3(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeShadowColor3(toColor(value));
    }

    private static void setEyeColor4(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeShadowColor4(toColor(value));
    }

    private static void setBlendTypeEye(EffectBundle effectBundle, Object value) {
        // Blend types are stored as Integers and passed on unchanged; their meaning is left to
        // EffectBundle.
        effectBundle.setBlendTypeEye((Integer) value);
    }

    private static void setBlendTypeEye2(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeEye2((Integer) value);
    }

    private static void setMachineLevel(EffectBundle effectBundle, Object value) {
        boolean enabled = true;
        // Same rule as brow warp: the flag is true only for a value of exactly 1.0.
        if (((Double) value).doubleValue() != 1.0d) {
            enabled = false;
        }
        effectBundle.setMachineLevel(enabled);
    }

    private static void setBlendTypeEye3(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeEye3((Integer) value);
    }

    private static void setBlendTypeEye4(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeEye4((Integer) value);
    }

    private static void setBlendTypeEyelash(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeEyelash((Integer) value);
    }

    private static void setBlendTypeEyeLiner(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeEyeLiner((Integer) value);
    }

    private static void setBlendTypeBlusher(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeBlusher((Integer) value);
    }

    private static void setBlendTypeBlusher2(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypeBlusher2((Integer) value);
    }

    private static void setLipType(EffectBundle effectBundle, Object value) {
        effectBundle.setLipType((Integer) value);
    }

    private static void setBlendTypePupil(EffectBundle effectBundle, Object value) {
        effectBundle.setBlendTypePupil((Integer) value);
    }

    private static void setTwoColor(EffectBundle effectBundle, Object value) {
        // Unlike the Double-based flags, this one expects an Integer and is true only for 1.
        effectBundle.setTwoColor(((Integer) value).intValue() == 1);
    }

    private static void setBrowWarpType(EffectBundle effectBundle, Object value) {
        effectBundle.setBrowWarpType((Integer) value);
    }

    private static void setBlusherIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setBlusherIntensity((Double) value);
    }

    private static void setMakeupIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setMakeupIntensity((Double) value);
    }

    private static void setPupilIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setPupilIntensity((Double) value);
    }

    private static void setLipIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setLipIntensity((Double) value);
    }

    private static void setEyeBrowIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeBrowIntensity((Double) value);
    }

    private static void setEyeLinerIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeLinerIntensity((Double) value);
    }

    private static void setEyeIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setEyeShadowIntensity((Double) value);
    }

    private static void setEyelashIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setEyelashIntensity((Double) value);
    }

    private static void setFoundationIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setFoundationIntensity((Double) value);
    }

    private static void setHighlightIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setHighlightStrength((Double) value);
    }

    private static void setShadowIntensity(EffectBundle effectBundle, Object value) {
        effectBundle.setShadowIntensity((Double) value);
    }

    private static void setLipTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setLipBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setBrowTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setEyeBrowBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setLipHighlightEnabled(EffectBundle effectBundle, Object value) {
        // An Integer flag that is true only for 1, like is_two_color.
        effectBundle.setLipHighlightEnabled(((Integer) value).intValue() == 1);
    }

    private static void setEyeTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setEyeShadowBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setEyeTexture2(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setEyeShadowBundle2(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setEyeTexture3(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setEyeShadowBundle3(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setEyeTexture4(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setEyeShadowBundle4(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setPupilTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setPupilBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    private static void setEyelashTexture(EffectBundle effectBundle, Object value) {
        String path = (String) value;
        effectBundle.setEyelashBundle(path.endsWith(".bundle") ? new Bundle2(path) : null);
    }

    public void applyTo(EffectBundle bundle) {
        // values is empty only when the constructor received null, because otherwise the ten
        // default intensities are present.
        if (values.isEmpty()) return;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // Arrays of exactly four elements take the single-key path below; only longer arrays
            // are treated as several packed colors.
            if (value instanceof double[] && ((double[]) value).length > 4) {
                // an array holding several colors goes to key, key2, key3, ...
                int parts = ((double[]) value).length / 4;
                for (int i = 0; i < parts; i++) {
                    // The first slice keeps the original key and later slices append i + 1. For
                    // example, an 8-element makeup_eye_color array gives makeup_eye_color and
                    // makeup_eye_color2, which fill eye shadow colors 1 and 2. If a derived key
                    // has no registered applier, that slice is dropped.
                    String indexedKey = i == 0 ? key : (key + (i + 1));
                    ValueApplier indexedApplier = appliersByKey.get(indexedKey);
                    // Each applier is given only its own four values, so toColor sees a length of 4.
                    if (indexedApplier != null) indexedApplier.apply(bundle, java.util.Arrays.copyOfRange((double[]) value, i * 4, i * 4 + 4));
                }
                // Skipping the rest of the loop keeps the whole array from also reaching the base
                // key's applier, where toColor would turn it into a zero color.
                continue;
            }
            // Single values, including four-element arrays, go straight to the key's applier;
            // unknown keys are ignored.
            ValueApplier applier = appliersByKey.get(key);
            if (applier != null) {
                // HashMap iteration order is unspecified. So when a split array and a separate
                // numbered key both target the same setter, which one is applied last is not
                // defined.
                applier.apply(bundle, value);
            }
        }
    }
}
