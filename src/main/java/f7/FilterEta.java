/*
 * Its constructor keeps ParamFilter's default: a parameter from 0 to 1, initially 0.
 */
package f7;

/** Adjust kind FilterEta of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterEta extends ParamFilter {
    public FilterEta() {
    }
}
