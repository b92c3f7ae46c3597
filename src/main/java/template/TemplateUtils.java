/*
 * A null template also returns true, so callers need no separate null guard before this check.
 */
package template;

import com.prisario.photoeditor.view.collage.template.Template;

/** Rules on collage layouts. */
public class TemplateUtils {
    /** Padding, spacing and corner radius apply to grid layouts; shaped layouts (with a mask) keep their outline. */
    public static boolean supportsSpacingGroup(Template template) {
        return template == null || template.getShapePath() == null;
    }
}
