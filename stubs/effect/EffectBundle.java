// Stands for the beauty engine SDK's makeup effect: a makeup bundle with the item bundles, colours and values set
// on it, held by name as given.
package effect;

import java.util.HashMap;
import java.util.Map;
import model.Bundle2;
import model.Color2;

public final class EffectBundle extends EffectInstance {
    private final Bundle2 controlBundle;
    private final Map<String, Object> values = new HashMap<>();

    public EffectBundle(Bundle2 controlBundle) {
        this.controlBundle = controlBundle;
    }

    public void setAlpha(float value) { values.put("alpha", value); }
    public void setHighPerformance(boolean value) { values.put("high_performance", value); }
    public void setMakeupIntensity(double value) { values.put("makeup_intensity", value); }
    public void setMakeupBundle(Bundle2 value) { values.put("makeup_bundle", value); }
    public void setEyeLinerIntensity(double value) { values.put("eyeliner_intensity", value); }
    public Bundle2 getEyeLinerBundle() { return (Bundle2) values.get("eyeliner_bundle"); }
    public void setEyeLinerBundle(Bundle2 value) { values.put("eyeliner_bundle", value); }
    public void setEyeLinerColor(Color2 value) { values.put("eyeliner_color", value); }
    public void setEyeShadowIntensity(double value) { values.put("eyeshadow_intensity", value); }
    public Bundle2 getEyeShadowBundle() { return (Bundle2) values.get("eyeshadow_bundle"); }
    public void setEyeShadowBundle(Bundle2 value) { values.put("eyeshadow_bundle", value); }
    public void setFoundationIntensity(double value) { values.put("foundation_intensity", value); }
    public Bundle2 getFoundationBundle() { return (Bundle2) values.get("foundation_bundle"); }
    public void setFoundationBundle(Bundle2 value) { values.put("foundation_bundle", value); }
    public void setFoundationColor(Color2 value) { values.put("foundation_color", value); }
    public void setPupilIntensity(double value) { values.put("pupil_intensity", value); }
    public Bundle2 getPupilBundle() { return (Bundle2) values.get("pupil_bundle"); }
    public void setPupilBundle(Bundle2 value) { values.put("pupil_bundle", value); }
    public void setPupilColor(Color2 value) { values.put("pupil_color", value); }
    public void setHighlightStrength(double value) { values.put("highlight_strength", value); }
    public Bundle2 getHighlightBundle() { return (Bundle2) values.get("highlight_bundle"); }
    public void setHighlightBundle(Bundle2 value) { values.put("highlight_bundle", value); }
    public void setHighlightColor(Color2 value) { values.put("highlight_color", value); }
    public void setLipIntensity(double value) { values.put("lip_intensity", value); }
    public Bundle2 getLipBundle() { return (Bundle2) values.get("lip_bundle"); }
    public void setLipBundle(Bundle2 value) { values.put("lip_bundle", value); }
    public void setLipColor(Color2 value) { values.put("lip_color", value); }
    public void setShadowIntensity(double value) { values.put("shadow_intensity", value); }
    public Bundle2 getShadowBundle() { return (Bundle2) values.get("shadow_bundle"); }
    public void setShadowBundle(Bundle2 value) { values.put("shadow_bundle", value); }
    public void setShadowColor(Color2 value) { values.put("shadow_color", value); }
    public void setEyeShadowStyle04(int value) { values.put("eyeshadow_style04", value); }
    public void setEyeShadowStyle06(int value) { values.put("eyeshadow_style06", value); }
    public void setEyeShadowColor1(Color2 value) { values.put("eyeshadow_color1", value); }
    public void setEyeShadowColor2(Color2 value) { values.put("eyeshadow_color2", value); }
    public void setEyeShadowColor3(Color2 value) { values.put("eyeshadow_color3", value); }
    public void setCoverColor(Color2 value) { values.put("cover_color", value); }
    public void setLipType(int value) { values.put("lip_type", value); }
    public void setLipGloss(boolean value) { values.put("lip_gloss", value); }
    public void setLipBlendEnabled(boolean value) { values.put("lip_blend_enabled", value); }
    public void setLipBlendStrength(double value) { values.put("lip_blend_strength", value); }
    public void setEyeShadowColor4(Color2 value) { values.put("eyeshadow_color4", value); }
    public void setEyeShadowBundle2(Bundle2 value) { values.put("eyeshadow_bundle2", value); }
    public void setEyeShadowBundle3(Bundle2 value) { values.put("eyeshadow_bundle3", value); }
    public void setEyeShadowBundle4(Bundle2 value) { values.put("eyeshadow_bundle4", value); }
    public void setBlusherIntensity(double value) { values.put("blusher_intensity", value); }
    public Bundle2 getBlusherBundle() { return (Bundle2) values.get("blusher_bundle"); }
    public void setBlusherBundle(Bundle2 value) { values.put("blusher_bundle", value); }
    public void setBlusherColor(Color2 value) { values.put("blusher_color", value); }
    public void setBlusherBundle2(Bundle2 value) { values.put("blusher_bundle2", value); }
    public void setBlusherColor2(Color2 value) { values.put("blusher_color2", value); }
    public void setEyeBrowIntensity(double value) { values.put("eyebrow_intensity", value); }
    public Bundle2 getEyeBrowBundle() { return (Bundle2) values.get("eyebrow_bundle"); }
    public void setEyeBrowBundle(Bundle2 value) { values.put("eyebrow_bundle", value); }
    public void setEyeBrowColor(Color2 value) { values.put("eyebrow_color", value); }
    public void setBrowWarp(boolean value) { values.put("brow_warp", value); }
    public void setBrowWarpType(int value) { values.put("brow_warp_type", value); }
    public void setBronzerIntensity(double value) { values.put("bronzer_intensity", value); }
    public Bundle2 getBronzerBundle() { return (Bundle2) values.get("bronzer_bundle"); }
    public void setBronzerBundle(Bundle2 value) { values.put("bronzer_bundle", value); }
    public void setBronzerColor(Color2 value) { values.put("bronzer_color", value); }
    public void setEyelashIntensity(double value) { values.put("eyelash_intensity", value); }
    public void setEyelashBundle(Bundle2 value) { values.put("eyelash_bundle", value); }
    public void setEyelashColor(Color2 value) { values.put("eyelash_color", value); }
    public void setLipColor2(Color2 value) { values.put("lip_color2", value); }
    public void setLipColorV2(Color2 value) { values.put("lip_color_v2", value); }
    public void setTwoColor(boolean value) { values.put("is_two_color", value); }
    public void setLipHighlightEnabled(boolean value) { values.put("lip_highlight_enabled", value); }
    public void setLipHighlightStrength(double value) { values.put("lip_highlight_strength", value); }
    public void setMachineLevel(boolean value) { values.put("machine_level", value); }
    public void setBlendTypeEye(int value) { values.put("blend_type_eye", value); }
    public void setBlendTypeEye2(int value) { values.put("blend_type_eye2", value); }
    public void setBlendTypeEye3(int value) { values.put("blend_type_eye3", value); }
    public void setBlendTypeEye4(int value) { values.put("blend_type_eye4", value); }
    public void setBlendTypeEyelash(int value) { values.put("blend_type_eyelash", value); }
    public void setBlendTypeEyeLiner(int value) { values.put("blend_type_eyeliner", value); }
    public void setBlendTypeBlusher(int value) { values.put("blend_type_blusher", value); }
    public void setBlendTypeBlusher2(int value) { values.put("blend_type_blusher2", value); }
    public void setBlendTypePupil(int value) { values.put("blend_type_pupil", value); }
}
