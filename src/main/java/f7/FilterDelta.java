/*
 * Its constructor takes ParamFilter's default range of 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterDelta of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterDelta extends ParamFilter {
    public FilterDelta() {
    }
}
