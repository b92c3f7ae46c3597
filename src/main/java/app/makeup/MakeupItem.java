/*
 * Mutable holder for one makeup choice: the identity fields index and key, display data, strength
 * and threshold, an optional sticker and the MakeupApplier used for it. Equality and hashing
 * depend only on index and key, so the other fields can change while the item sits in a hash set
 * or map. The special keys makeup_custom and makeup_none are recognised by string comparison.
 */
package app.makeup;

import com.prisario.face.entity.StickerItem;
import com.lb.library.ObjectUtil;

public class MakeupItem {
    private int index;
    private int level;
    private String displayName;
    private float strength;
    private String path;
    private String key;
    private StickerItem sticker;
    private MakeupApplier applier;
    private String label;
    /**
     * alpha and threshold both default to 0.7 until their setters change them, and strength
     * defaults to 0.
     */
    private float alpha = 0.7f;
    private float threshold = 0.7f;

    public String getLabel() {
        return label;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public float getStrength() {
        return strength;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // MakeupItem.
        if (obj == null || MakeupItem.class != obj.getClass()) {
            return false;
        }
        MakeupItem makeupItem = (MakeupItem) obj;
        if (index != makeupItem.index) {
            return false;
        }
        String thisKey = this.key;
        String otherKey = makeupItem.key;
        // The key comparison handles null: two items with the same index and both keys null are
        // equal.
        return thisKey != null ? thisKey.equals(otherKey) : otherKey == null;
    }

    public String getKey() {
        return key;
    }

    public MakeupApplier getApplier() {
        return applier;
    }

    public float getThreshold() {
        return threshold;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal items hash alike; index 2 with a null
        // key gives 62.
        int i = index * 31;
        String str = key;
        return i + (str != null ? str.hashCode() : 0);
    }

    public StickerItem getSticker() {
        return sticker;
    }

    public int getLevel() {
        return level;
    }

    public int getIndex() {
        return index;
    }

    public boolean hasPath() {
        // An empty string still counts as a path; only null does not.
        return path != null;
    }

    public boolean isCustom() {
        // Calling equals on the literal makes these checks return false, rather than throw, when
        // key is null.
        return "makeup_custom".equals(key);
    }

    public boolean isNone() {
        return "makeup_none".equals(key);
    }

    /**
     * Tolerant float comparison through ObjectUtil, since strength and threshold are floats.
     */
    public boolean strengthEqualsThreshold() {
        return ObjectUtil.floatEquals(strength, threshold);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAlpha(float f) {
        this.alpha = f;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setStrength(float f) {
        this.strength = f;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setApplier(MakeupApplier applier) {
        this.applier = applier;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setSticker(StickerItem stickerItem) {
        this.sticker = stickerItem;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
