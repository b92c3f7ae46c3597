/*
 * Its constructor keeps the inherited default range of 0 to 1, starting at 0.
 */
package f7;

/** Adjust kind FilterTheta of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterTheta extends ParamFilter {
    public FilterTheta() {
    }
}
