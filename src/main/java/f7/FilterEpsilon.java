/*
 * Its constructor gives the inherited parameter range 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterEpsilon of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterEpsilon extends ParamFilter {
    public FilterEpsilon() {
    }
}
