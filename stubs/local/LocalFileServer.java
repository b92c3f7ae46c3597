// Stands for the app's content servers (online config, version files, stickers, resources, fonts, templates, update XML).
package local;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the files of one folder over HTTP GET on 127.0.0.1; honours "Range: bytes=N-" with 206, 404 as html.
 */
public class LocalFileServer implements Closeable {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File root;
    private final int chunkDelayMs;
    private final ServerSocket serverSocket;

    /**
     * Port 0 takes a free port; chunkDelayMs > 0 sleeps after every 8 KiB sent, to serve slowly.
     */
    public LocalFileServer(File root, int port, int chunkDelayMs) throws IOException {
        this.root = root;
        this.chunkDelayMs = chunkDelayMs;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "LocalFileServer-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * "http://127.0.0.1:PORT/", to which a file's path inside the folder is appended.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "LocalFileServer-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long start = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("range")) {
                    // Only the open-ended form bytes=N- is honoured here. A bytes=N-M or suffix
                    // range fails the full match, so the whole file is sent with 200, which HTTP
                    // allows because a server may ignore Range. Servers that support those forms
                    // answer 206 with just that slice instead.
                    Matcher m = RANGE.matcher(line.substring(colon + 1).trim());
                    if (m.matches()) {
                        start = Long.parseLong(m.group(1));
                    }
                }
            }
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String[] parts = requestLine.split(" ");
            File file = parts.length < 2 ? null : resolve(parts[1]);
            boolean head = "HEAD".equals(parts[0]);
            if (!"GET".equals(parts[0]) && !head) {
                writeHead(out, "405 Method Not Allowed", "text/plain", 0, null);
            } else if (file == null || !file.isFile()) {
                // An html error page, as content servers send: the download engine counts html as failure.
                byte[] body = "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
                writeHead(out, "404 Not Found", "text/html; charset=utf-8", body.length, null);
                out.write(body);
            } else {
                long length = file.length();
                // A range past the end is ignored and the whole file is sent with 200.
                if (start >= length) {
                    start = 0;
                }
                String contentRange = start > 0 ? "bytes " + start + "-" + (length - 1) + "/" + length : null;
                writeHead(out, start > 0 ? "206 Partial Content" : "200 OK", contentType(file.getName()), length - start, contentRange);
                if (!head) {
                    sendFile(file, start, out);
                }
            }
            out.flush();
        } catch (IOException | InterruptedException e) {
            // The client went away (for example a cancelled download): nothing to do.
        }
    }

    /**
     * Maps a request path to a file inside the folder; null when it would leave the folder.
     */
    private File resolve(String target) throws IOException {
        int query = target.indexOf('?');
        String path = URLDecoder.decode(query >= 0 ? target.substring(0, query) : target, "UTF-8");
        File file = new File(root, path).getCanonicalFile();
        return file.getPath().startsWith(root.getCanonicalPath()) ? file : null;
    }

    private void sendFile(File file, long start, OutputStream out) throws IOException, InterruptedException {
        try (InputStream in = new FileInputStream(file)) {
            long skipped = 0;
            while (skipped < start) {
                skipped += in.skip(start - skipped);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (chunkDelayMs > 0) {
                    out.flush();
                    Thread.sleep(chunkDelayMs);
                }
            }
        }
    }

    private static void writeHead(OutputStream out, String status, String type, long length, String contentRange) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(length).append("\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Connection: close\r\n");
        if (contentRange != null) {
            sb.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "txt":
                return "text/plain; charset=utf-8";
            case "json":
                return "application/json; charset=utf-8";
            case "xml":
                return "text/xml; charset=utf-8";
            case "html":
                return "text/html; charset=utf-8";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "zip":
                return "application/zip";
            case "ttf":
                return "font/ttf";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * java local.LocalFileServer DIR PORT [CHUNK_DELAY_MS]
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java local.LocalFileServer DIR PORT [CHUNK_DELAY_MS]");
            System.exit(2);
        }
        LocalFileServer server = new LocalFileServer(new File(args[0]), Integer.parseInt(args[1]),
                args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("Serving " + new File(args[0]).getAbsolutePath() + " at " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
