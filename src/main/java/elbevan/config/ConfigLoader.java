/*
 * Keeps the app wall context and install channel for subclasses, which supply buildTasks and the
 * parsing that ResponseParser asks for.
 */
package elbevan.config;

import com.prisario.appwall.AppWallContext;

import java.util.List;

import net.ResponseParser;

/**
 * Base of a config that the app wall fetches from its servers: subclasses list the requests to try
 * and parse the file.
 */
public abstract class ConfigLoader<T> implements ResponseParser<T> {
    protected final AppWallContext context;
    protected final String installChannel;

    protected ConfigLoader(AppWallContext context, String installChannel) {
        this.context = context;
        this.installChannel = installChannel;
    }

    public abstract List<ConfigRequest> buildTasks();

    /**
     * A request for fileName under baseUrl; withChannel asks for the install channel's own copy,
     * kept in a folder named after the channel.
     */
    protected ConfigRequest createRequest(int index, String baseUrl, String fileName, String channel, boolean withChannel) {
        // No separator is added before the channel or the file name, so baseUrl must end with a
        // slash: base/, cfg.json and ch give base/ch/cfg.json, or base/cfg.json without the
        // channel.
        return new ConfigRequest(index, baseUrl + (withChannel ? channel + "/" : "") + fileName);
    }
}
