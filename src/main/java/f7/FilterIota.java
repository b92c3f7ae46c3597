/*
 * Its constructor uses the inherited defaults: a parameter from 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterIota of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterIota extends ParamFilter {
    public FilterIota() {
    }
}
