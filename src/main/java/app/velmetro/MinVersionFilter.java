/*
 * Accepts a version record only if its minimum app version is at most 126.
 */
package app.velmetro;

import app.config.Filter;

public class MinVersionFilter implements Filter<VelmeTroVersion> {

    @Override
    public boolean accept(VelmeTroVersion velmeTroVersion) {
        return 126 >= velmeTroVersion.getMinAppVersion();
    }
}
