/*
 * Fetches the version XML until one fetch succeeds, then caches whether the caller's version code
 * was current.
 */
package app.version;

import net.HttpUtil;

public class VersionChecker {

    private static final Object lock = new Object();
    // 0: no result, 1: latest version, 2: old version
    private static int state = 0;

    /**
     * A null URL returns 1 without caching anything. A failed fetch, or a version of 0 or less,
     * leaves state at 0, so the next call retries. Once state is set, later calls return it
     * whatever code they pass. For example, code 12 against a server version of 12 gives 1, and
     * against 13 gives 2.
     */
    public static int checkUpdate(int versionCode, String versionXmlUrl) {
        if (versionXmlUrl == null) {
            return 1;
        }
        if (state == 0) {
            synchronized (lock) {
                if (state == 0) {
                    final VersionInfo vi = HttpUtil.request(versionXmlUrl, 10000, 10000, new VersionParser());
                    if (vi != null && vi.getVersion() > 0) {
                        if (versionCode >= vi.getVersion()) {
                            state = 1;
                        } else {
                            state = 2;
                        }
                    }
                }
            }
        }
        return state;
    }

    public static boolean hasResult() {
        return state != 0;
    }
}
