/*
 * An immutable bus event that pairs the chosen makeup variant with the group it belongs to. The
 * constructor stores both, and getVariant hands the variant to subscribers.
 */
package event;

import app.makeup.MakeupGroup;
import app.makeup.MakeupVariant;

/** Posted when a variant of a makeup group is selected. */
public class VariantSelectedEvent {
    private final MakeupGroup group;
    private final MakeupVariant variant;

    public VariantSelectedEvent(MakeupGroup group, MakeupVariant variant) {
        this.group = group;
        this.variant = variant;
    }

    public MakeupVariant getVariant() {
        return variant;
    }
}
