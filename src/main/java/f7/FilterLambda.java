/*
 * Its constructor uses ParamFilter's default range: 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterLambda of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterLambda extends ParamFilter {
    public FilterLambda() {
    }
}
