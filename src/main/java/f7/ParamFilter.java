/*
 * Stores a float parameter together with a fixed minimum, maximum and default, all set once by a
 * constructor. The parameter starts at the default and is then changed only through setParam. The
 * two public constructors leave the Filter's shaders to Filter's own constructor.
 */
package f7;

import photo.filter.base.Filter;

/** An adjust filter with one numeric parameter between a minimum and a maximum, which a copy carries over. */
public class ParamFilter extends Filter {
    private final float min;
    private final float max;
    private final float defaultParam;
    /**
     * setParam does not clamp, so a value outside min to max is kept exactly as given.
     */
    private float param;

    /** A parameter from 0 to 1, starting at 0. */
    public ParamFilter() {
        this(0f, 1f, 0f);
    }

    /**
     * The default is not checked against the range; callers keep min ≤ defaultParam ≤ max
     * themselves.
     */
    public ParamFilter(float min, float max, float defaultParam) {
        this.min = min;
        this.max = max;
        this.defaultParam = defaultParam;
        this.param = defaultParam;
    }

    /** Kinds with their own program pass its shaders here. */
    protected ParamFilter(String vertexShader, String fragmentShader, float min, float max, float defaultParam) {
        super(vertexShader, fragmentShader);
        this.min = min;
        this.max = max;
        this.defaultParam = defaultParam;
        this.param = defaultParam;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getDefaultParam() {
        return defaultParam;
    }

    public float getParam() {
        return param;
    }

    public void setParam(float param) {
        this.param = param;
    }
}
