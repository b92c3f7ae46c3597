/*
 * Holds the Configuration it was given in a final public field; the private constructor leaves
 * of() as the only factory.
 */
package event;

import android.content.res.Configuration;

/** Posted by the gallery's base activity when the configuration (size, orientation) changed. */
public class ConfigurationEvent {
    public final Configuration configuration;

    private ConfigurationEvent(Configuration configuration) {
        this.configuration = configuration;
    }

    public static ConfigurationEvent of(Configuration configuration) {
        return new ConfigurationEvent(configuration);
    }
}
