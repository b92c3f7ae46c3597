/*
 * A Glide Key whose disk-cache bytes, equality and hash all come from one long, so two signatures
 * match exactly when their times match.
 */
package imaging;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Glide cache key from a file's last-modified time, so an edited file is loaded again. */
public class LastModifiedSignature implements Key {
    private final long lastModified;

    public LastModifiedSignature(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds the time's 8 big-endian bytes into the digest; 64 bits divided by 8 bits per byte
        // gives 8.
        messageDigest.update(ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(lastModified).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LastModifiedSignature && ((LastModifiedSignature) o).lastModified == lastModified;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(lastModified);
    }
}
