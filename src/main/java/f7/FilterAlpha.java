/*
 * Its constructor keeps ParamFilter's default range: 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterAlpha of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterAlpha extends ParamFilter {
    public FilterAlpha() {
    }
}
