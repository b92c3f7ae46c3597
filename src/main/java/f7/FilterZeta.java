/*
 * Its constructor takes ParamFilter's defaults: a 0 to 1 parameter starting at 0.
 */
package f7;

/** Adjust kind FilterZeta of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterZeta extends ParamFilter {
    public FilterZeta() {
    }
}
