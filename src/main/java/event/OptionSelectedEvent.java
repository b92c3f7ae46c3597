/*
 * Built with the group, variant and selected option together; all three are kept unchanged in
 * final fields for the event's lifetime.
 */
package event;

import app.makeup.MakeupGroup;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;

/** Posted when an option of a makeup variant is selected. */
public class OptionSelectedEvent {
    private final MakeupGroup group;
    private final MakeupVariant variant;
    private final MakeupOption option;

    public OptionSelectedEvent(MakeupGroup group, MakeupVariant variant, MakeupOption option) {
        this.group = group;
        this.variant = variant;
        this.option = option;
    }
}
