/*
 * Passes kind straight to Filter(int), so class plus kind decides equality and hashing.
 */
package photo.filter;

import photo.filter.base.Filter;

/** Filter kind WidgetB of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetB extends Filter {
    public WidgetB(int kind) {
        super(kind);
    }
}
