/*
 * Holds the settings of one effect: a name, an index and count, a level, a start and end range,
 * and a strength that starts at 1 with a minimum strength of 0. Two params are equal when their
 * names match. isDegenerate is true for the "origin" effect or for any effect whose start and end
 * coincide.
 */
package effect;

import com.lb.library.ObjectUtil;

import glutils.MatrixCopyUtilsKt;

public class EffectParams {

    private float minStrength;
    private float strength;
    private float start;
    private float end;
    private int index;
    private int count;
    private int level;
    private String name;

    public EffectParams() {
        minStrength = 0;
        strength = 1f;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public float getStrength() {
        return strength;
    }

    public float getMinStrength() {
        return minStrength;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only the name decides equality, so two params with different strength, range or index still
     * compare equal. The exact class check means a subclass instance never equals a plain
     * EffectParams.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || EffectParams.class != o.getClass()) return false;

        EffectParams that = (EffectParams) o;
        return ObjectUtil.isEqual(name, that.getName());
    }

    public float getEnd() {
        return end;
    }

    public int getLevel() {
        return level;
    }

    public float getStart() {
        return start;
    }

    /**
     * The name must be exactly "origin", case included; a null name gives false.
     */
    public boolean isOrigin() {
        return "origin".equals(name);
    }

    /**
     * True for the origin effect, or when floatEquals reports start and end as equal. For example,
     * start 0.5 and end 0.5 give a zero-width range and count as degenerate.
     */
    public boolean isDegenerate() {
        return isOrigin() || MatrixCopyUtilsKt.floatEquals(start, end);
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMinStrength(float minStrength) {

    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStart(float start) {
        this.start = start;
    }
}
