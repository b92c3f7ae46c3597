/*
 * Implements ConfigSource over three copies of one file. The asset is parsed directly, and the
 * local copy is parsed again on every getCached call. The server copy is streamed to a sibling
 * .tmp file and parsed before it may replace the local copy. Every failure is logged and turned
 * into null rather than thrown, and a deferred download waits in pending until commit moves it
 * over the local copy.
 */
package app.config;

import com.lb.library.AppContext;
import com.lb.library.CancellationToken;
import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.network.OkHttpHelper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A config file kept in three places: the bundled asset, a local copy at {@link #getLocalPath()}
 * and the server at {@link #getOnlineUrl()}; subclasses name them and parse the content.
 */
public abstract class OnlineConfigLoader<T> implements ConfigSource<T> {
    /**
     * A downloaded file that replaces the local copy on {@link #commit()}.
     */
    private File pending;

    protected abstract String getAssetName();

    protected abstract String getOnlineUrl();

    protected abstract String getLocalPath();

    protected abstract T parseStream(InputStream inputStream) throws Exception;

    @Override
    public T loadFromAssets() {
        InputStream in = null;
        try {
            in = AppContext.getInstance().getContext().getAssets().open(getAssetName());
            return parseStream(in);
        } catch (Exception e) {
            DebugConfig.logError("OnlineConfigLoader", e);
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    @Override
    public T getCached() {
        File file = new File(getLocalPath());
        // A missing local copy and one that fails to parse both give null.
        return file.isFile() ? parseFile(file) : null;
    }

    /**
     * Downloads into a temporary file beside the local copy and parses it; a file that does not
     * parse is dropped, so the local copy only ever holds parsable content.
     */
    @Override
    public T load(CancellationToken token, boolean deferCommit) {
        File local = new File(getLocalPath());
        File temp = new File(local.getPath() + ".tmp");
        // Try-with-resources closes the response on every path, including the early return.
        try (Response response = OkHttpHelper.getInstance().getClient()
                .newCall(new Request.Builder().get().url(getOnlineUrl()).build()).execute()) {
            ResponseBody body = response.body();
            // Cancellation is checked here, after each 8 KB chunk and again before parsing, so a
            // cancelled load stops early and leaves no file behind.
            if (!response.isSuccessful() || body == null || token.isCancelled()) {
                return null;
            }
            local.getParentFile().mkdirs();
            try (OutputStream out = Files.newOutputStream(temp.toPath())) {
                byte[] buffer = new byte[8192];
                InputStream in = body.byteStream();
                for (int n; (n = in.read(buffer)) != -1 && !token.isCancelled(); ) {
                    out.write(buffer, 0, n);
                }
            }
            // A cut-short or unparsable download gives null and its temp file is deleted, leaving
            // the local copy as it was.
            T value = token.isCancelled() ? null : parseFile(temp);
            if (value == null) {
                temp.delete();
            } else if (deferCommit) {
                // Nothing replaces the local copy until commit, so getCached still returns the old
                // content meanwhile.
                pending = temp;
            } else {
                // REPLACE_EXISTING lets the download overwrite an earlier local copy.
                Files.move(temp.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return value;
        } catch (Exception e) {
            DebugConfig.logError("OnlineConfigLoader", e);
            // Removes any partly written temp file; the local copy is untouched.
            temp.delete();
            return null;
        }
    }

    @Override
    public void commit() {
        File file = pending;
        // Cleared before the move, so a failed move is not retried by a second commit, and a
        // commit with nothing pending does nothing.
        pending = null;
        if (file != null) {
            try {
                Files.move(file.toPath(), new File(getLocalPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                DebugConfig.logError("OnlineConfigLoader", e);
            }
        }
    }

    private T parseFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return parseStream(in);
        } catch (Exception e) {
            DebugConfig.logError("OnlineConfigLoader", e);
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
