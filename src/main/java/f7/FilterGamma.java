/*
 * Its constructor relies on ParamFilter's default range of 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterGamma of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterGamma extends ParamFilter {
    public FilterGamma() {
    }
}
