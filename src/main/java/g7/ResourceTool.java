/*
 * Builds a Filter from kind alone through super(kind), and adds no behaviour of its own.
 */
package g7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind ResourceTool of the catalogue; its effect is not known, so it draws its input unchanged. */
public class ResourceTool extends Filter {
    public ResourceTool(int rawId, Context context, int kind) {
        super(kind);
    }
}
