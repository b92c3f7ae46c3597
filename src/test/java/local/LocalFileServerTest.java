package local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

public class LocalFileServerTest {

    @Test
    public void rangeRequestGetsTheRestWith206() throws Exception {
        byte[] whole = Files.readAllBytes(new File("stubs/server-data/app_update.xml").toPath());
        try (LocalFileServer server = new LocalFileServer(new File("stubs/server-data"), 0, 0)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "app_update.xml").openConnection();
            connection.setRequestProperty("Range", "bytes=10-");
            assertEquals(206, connection.getResponseCode());
            assertEquals("bytes 10-" + (whole.length - 1) + "/" + whole.length, connection.getHeaderField("Content-Range"));
            try (InputStream in = connection.getInputStream()) {
                assertArrayEquals(Arrays.copyOfRange(whole, 10, whole.length), in.readAllBytes());
            }
        }
    }
}
