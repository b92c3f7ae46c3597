/*
 * Its constructor uses ParamFilter's defaults: a 0 to 1 parameter starting at 0.
 */
package f7;

/** Adjust kind FilterBeta of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterBeta extends ParamFilter {
    public FilterBeta() {
    }
}
