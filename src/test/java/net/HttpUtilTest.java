/*
 * Checks that a request to the update host named in the code never goes out unless the server
 * system property is set. Without the property the request fails with an IOException that names
 * the property. With it set to a local file server's address, HttpUtil fetches and parses the
 * version file from that server. The property is cleared after each test so other tests are not
 * sent to a server that has already been closed.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lb.library.AppContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.network.HostRewriteInterceptor;
import app.network.OkHttpHelper;
import app.version.VersionInfo;
import app.version.VersionParser;
import local.LocalFileServer;

/**
 * The update check's request: the host named in the code is reached only through the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private static final String URL = "https://update.camera.example/app_update.xml";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared here to keep the closed server's address
        // from reaching later tests.
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    @Test
    public void namedHostIsServedByTheConfiguredServerOnly() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Serves a one-item version file; the parser is expected to read its app_version of 130.
        Files.write(new File(folder.getRoot(), "app_update.xml").toPath(),
                "<items><item app_version=\"130\"/></items>".getBytes(StandardCharsets.UTF_8));
        // The try block closes the server even when an assertion fails.
        try (LocalFileServer server = new LocalFileServer(folder.getRoot(), 0, 0)) {
            // Without the setting the named host is refused before any lookup.
            try {
                // The request must fail here, so reaching fail() means it went through without the
                // setting.
                OkHttpHelper.getInstance().request(URL).close();
                fail();
            } catch (IOException e) {
                // The error names the property, which tells a maintainer which setting is missing.
                assertTrue(e.getMessage().contains(HostRewriteInterceptor.SERVER_PROPERTY));
            }
            // From here on requests to the named host go to the local server's base URL.
            System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
            VersionInfo info = HttpUtil.request(URL, 2000, 2000, new VersionParser());
            // 130 comes from the app_version attribute of the served file.
            assertEquals(130, info.getVersion());
        }
    }
}
