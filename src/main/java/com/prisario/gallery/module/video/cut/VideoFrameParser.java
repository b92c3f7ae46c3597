/*
 * Pulls frames and metadata from one video at a time through a single cached
 * MediaMetadataRetriever, reopening it only when the requested entity's path differs from the last
 * one. Each public method holds the same lock, so frame grabs, metadata reads and release() never
 * overlap, and failures are logged and turned into null frames or zero values.
 */
package com.prisario.gallery.module.video.cut;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.DebugConfig;
import com.lb.library.ObjectUtil;

public class VideoFrameParser {
    private String currentPath;
    private final Object lock = new Object();
    private MediaMetadataRetriever retriever;

    /**
     * The public methods call this with the lock already held; Java monitors are re-entrant, so
     * the nested lock and release() do not block. If setDataSource throws, the new retriever is
     * still kept for that path and returned, so later calls for the same path reuse it and rely on
     * their own catch.
     */
    private MediaMetadataRetriever getRetriever(ImageEntity imageEntity) {
        synchronized (lock) {
            if (retriever == null || !ObjectUtil.isEqual(imageEntity.getPath(), currentPath)) {
                release();
                try {
                    currentPath = imageEntity.getPath();
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(currentPath);
                } catch (Exception | OutOfMemoryError e) {
                    DebugConfig.logError("VideoFrameParser", e);
                }
            }
            return retriever;
        }
    }

    public Bitmap getFrameAt(ImageEntity imageEntity, int i) {
        synchronized (lock) {
            MediaMetadataRetriever currentRetriever = getRetriever(imageEntity);
            if (currentRetriever != null) {
                try {
                    // i is treated as milliseconds: i = 1500 asks for 1,500,001 µs, and option 2
                    // picks the closest sync frame.
                    return currentRetriever.getFrameAtTime(((long) i) * 1000 + 1, 2);
                } catch (Exception | OutOfMemoryError e) {
                    DebugConfig.logError("VideoFrameParser", e);
                }
            }
            return null;
        }
    }

    public Bitmap getScaledFrameAt(ImageEntity imageEntity, int i, int width, int height) {
        synchronized (lock) {
            MediaMetadataRetriever currentRetriever = getRetriever(imageEntity);
            if (currentRetriever != null) {
                try {
                    // getScaledFrameAtTime exists from API 27; on older devices the full-size
                    // frame is returned and width and height are ignored.
                    if (Build.VERSION.SDK_INT >= 27) {
                        return currentRetriever.getScaledFrameAtTime(((long) i) * 1000 + 1, 2, width, height);
                    }
                    return currentRetriever.getFrameAtTime(((long) i) * 1000 + 1, 2);
                } catch (Exception | OutOfMemoryError e) {
                    DebugConfig.logError("VideoFrameParser", e);
                }
            }
            return null;
        }
    }

    /**
     * Returns {width, height, duration, rotation}, with 0 for any value that is missing or cannot
     * be parsed.
     */
    public int[] getVideoMetadata(ImageEntity imageEntity) {
        String width = null;
        String height = null;
        String duration = null;
        String rotation = null;
        synchronized (lock) {
            MediaMetadataRetriever currentRetriever = getRetriever(imageEntity);
            if (currentRetriever != null) {
                try {
                    width = currentRetriever.extractMetadata(18);
                    height = currentRetriever.extractMetadata(19);
                    duration = currentRetriever.extractMetadata(9);
                    rotation = currentRetriever.extractMetadata(24);
                } catch (Exception e) {
                    DebugConfig.logError("VideoFrameParser", e);
                }
            }
        }
        // Parsing happens outside the lock because it only touches local strings.
        return new int[]{ObjectUtil.parseInt(width, 0), ObjectUtil.parseInt(height, 0), ObjectUtil.parseInt(duration, 0), ObjectUtil.parseInt(rotation, 0)};
    }

    public void release() {
        synchronized (lock) {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                DebugConfig.logError("VideoFrameParser", e);
            } finally {
                // Cleared in finally, so a failing release still makes the next getRetriever open
                // a new retriever.
                retriever = null;
            }
        }
    }
}
