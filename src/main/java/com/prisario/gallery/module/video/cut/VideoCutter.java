/*
 * Trims a video between two timestamps by copying compressed samples, without re-encoding, from a
 * MediaExtractor into a MediaMuxer that writes a temporary MP4 in the cache. The file is then
 * moved to the output path and registered with MediaStore, the app image database and an album
 * change event. startCut stores the request and runs cutVideo on a background executor, and
 * cutVideo reports progress and its result by posting messages to a main-thread Handler, which
 * forwards them to the listener. A static cutting flag, set in startCut and cleared only when the
 * completion message is handled, allows one cut at a time across all instances; cancel() stops the
 * copy loops and suppresses listener callbacks.
 */
package com.prisario.gallery.module.video.cut;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import bus.EventBus;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.AppContext;
import com.lb.library.CancellationToken;
import com.lb.library.DebugConfig;
import com.lb.library.ObjectUtil;
import com.lb.library.StorageUtils;
import com.lb.library.VersionUtil;
import app.database.ImageDatabaseManager;
import event.AlbumChangeEvent;
import executor.BackgroundExecutor;
import app.media.MediaStoreHelper;
import math.RangeUtils;
import app.storage.ExternalStorage;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class VideoCutter {
    /**
     * Static, so it is shared by every VideoCutter; startCut ignores calls while it is true.
     */
    private static boolean cutting = false;
    /**
     * This class never resets the token, so once cancel() is called this instance stays cancelled:
     * its copy loops end at once and the handler forwards no further callbacks.
     */
    private final CancellationToken cancelToken = new CancellationToken();
    private VideoCutListener cutListener;
    private long endSeconds;
    // what 0: progress update, what 1: cut finished (obj tells success)
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                if (!cancelToken.isCancelled() && cutListener != null) {
                    cutListener.onVideoCutProgress((Float) message.obj);
                }
            } else if (message.what == 1) {
                if (!cancelToken.isCancelled() && cutListener != null) {
                    // A false result becomes a null path, so the listener receives either the
                    // output path or null.
                    cutListener.onVideoCutComplete(((Boolean) message.obj).booleanValue() ? outputPath : null);
                }
                // Runs even when cancelled, so the flag is released and the listener dropped
                // however the cut ended; a new cut can start only after this message is handled on
                // the main thread.
                cutListener = null;
                cutting = false;
            }
        }
    };
    private ImageEntity imageEntity;
    private String outputPath;
    private String sourcePath;
    private long startSeconds;

    /**
     * Runs on a background thread. Success, failure, cancellation and any thrown Exception each
     * end by posting exactly one what-1 message, so the handler can clear the cutting flag.
     */
    private void cutVideo() {
        String name = new File(outputPath).getName();
        // Muxes into a .tmp file in the cache's Trim directory; transferFile writes outputPath
        // only after a non-empty result exists.
        String tempPath = MediaFileUtils.getCacheDirPath("Trim") + name + ".tmp";
        File file = new File(tempPath);
        MediaExtractor mediaExtractor = null;
        MediaMuxer mediaMuxer = null;
        try {
            StorageUtils.prepareFile(tempPath, true);
            VideoInfo videoInfo = probeVideo(sourcePath);
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(sourcePath);
            // 0 selects MPEG-4 output; the rotation read by probeVideo is carried over as an
            // orientation hint, since the samples are copied without decoding.
            mediaMuxer = new MediaMuxer(tempPath, 0);
            mediaMuxer.setOrientationHint(videoInfo.getRotation());
            TrackMap trackMap = new TrackMap();
            int trackCount = mediaExtractor.getTrackCount();
            // If the source has several audio or video tracks, the last one of each kind is used;
            // a track whose format lacks max-input-size makes getInteger throw, which lands in the
            // catch below as a failure.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                String mime = trackFormat.getString("mime");
                if (mime.startsWith("audio/")) {
                    trackMap.setAudioTrack(i);
                    trackMap.setAudioMuxerTrack(mediaMuxer.addTrack(trackFormat));
                    trackMap.setMaxInputSize(trackFormat.getInteger("max-input-size"));
                } else if (mime.startsWith("video/")) {
                    trackMap.setVideoTrack(i);
                    trackMap.setVideoMuxerTrack(mediaMuxer.addTrack(trackFormat));
                    trackMap.setMaxInputSize(trackFormat.getInteger("max-input-size"));
                }
            }
            // All tracks must be added before start(), and writeSampleData is only valid between
            // start() and stop().
            mediaMuxer.start();
            // One buffer and one BufferInfo are reused by both passes; each readSampleData
            // overwrites the buffer from offset 0.
            ByteBuffer buffer = ByteBuffer.allocate(trackMap.getMaxInputSize());
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // The start and end values are multiplied by 1000 and used as microsecond timestamps:
            // start 2000 and end 7000 give startUs 2,000,000 and durationUs 5,000,000.
            long startUs = startSeconds * 1000;
            long durationUs = (endSeconds * 1000) - startUs;
            if (trackMap.hasVideoTrack()) {
                mediaExtractor.selectTrack(trackMap.getVideoTrack());
                // Mode 2 seeks to the sync sample closest to startUs, so the cut begins on a key
                // frame that may lie slightly before or after the requested point.
                mediaExtractor.seekTo(startUs, 2);
                long lastSampleTime = -1;
                // -1 marks that nothing has been written yet in this pass, so the first sample is
                // rebased to time 0.
                bufferInfo.presentationTimeUs = -1;
                while (!cancelToken.isCancelled()) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = mediaExtractor.readSampleData(buffer, 0);
                    if (bufferInfo.size < 0) {
                        break;
                    }
                    bufferInfo.flags = mediaExtractor.getSampleFlags();
                    long sampleTime = mediaExtractor.getSampleTime();
                    long presentationTime = bufferInfo.presentationTimeUs;
                    // Rebase timestamps to start at zero and keep them strictly increasing
                    if (presentationTime == -1) {
                        bufferInfo.presentationTimeUs = 0;
                        lastSampleTime = sampleTime;
                    } else if (sampleTime <= lastSampleTime) {
                        bufferInfo.presentationTimeUs = presentationTime + 1;
                    } else {
                        bufferInfo.presentationTimeUs = presentationTime + (sampleTime - lastSampleTime);
                        lastSampleTime = sampleTime;
                    }
                    // A sample is written only if its rebased time is at most durationUs; the
                    // first one past it ends the pass.
                    if (bufferInfo.presentationTimeUs > durationUs) {
                        break;
                    }
                    mediaMuxer.writeSampleData(trackMap.getVideoMuxerTrack(), buffer, bufferInfo);
                    mediaExtractor.advance();
                    // The video pass fills 0 to 0.8 of the progress range, so a rebased time of
                    // 2,500,000 out of 5,000,000 gives 0.4. One message is posted per sample.
                    float progress = (((float) bufferInfo.presentationTimeUs) * 0.8f) / ((float) durationUs);
                    handler.obtainMessage(0, Float.valueOf(RangeUtils.clamp(progress, 0.0f, 1.0f))).sendToTarget();
                }
                // Unselecting is needed because the extractor interleaves samples from every
                // selected track, and the audio pass must read audio only.
                mediaExtractor.unselectTrack(trackMap.getVideoTrack());
            }
            if (trackMap.hasAudioTrack()) {
                mediaExtractor.selectTrack(trackMap.getAudioTrack());
                // The audio pass seeks to startUs again and rebases its own first sample to 0,
                // using the same rules as the video pass.
                mediaExtractor.seekTo(startUs, 2);
                long lastSampleTime = -1;
                bufferInfo.presentationTimeUs = -1;
                while (!this.cancelToken.isCancelled()) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = mediaExtractor.readSampleData(buffer, 0);
                    if (bufferInfo.size < 0) {
                        break;
                    }
                    bufferInfo.flags = mediaExtractor.getSampleFlags();
                    long sampleTime = mediaExtractor.getSampleTime();
                    long presentationTime = bufferInfo.presentationTimeUs;
                    if (presentationTime == -1) {
                        bufferInfo.presentationTimeUs = 0;
                        lastSampleTime = sampleTime;
                    } else if (sampleTime <= lastSampleTime) {
                        bufferInfo.presentationTimeUs = presentationTime + 1;
                    } else {
                        bufferInfo.presentationTimeUs = presentationTime + (sampleTime - lastSampleTime);
                        lastSampleTime = sampleTime;
                    }
                    if (bufferInfo.presentationTimeUs > durationUs) {
                        break;
                    }
                    mediaMuxer.writeSampleData(trackMap.getAudioMuxerTrack(), buffer, bufferInfo);
                    mediaExtractor.advance();
                    // Audio fills 0.8 to 1.0, so a rebased time of 2,500,000 out of 5,000,000
                    // gives 0.9.
                    float progress = 0.8f + ((((float) bufferInfo.presentationTimeUs) * 0.2f) / ((float) durationUs));
                    handler.obtainMessage(0, Float.valueOf(RangeUtils.clamp(progress, 0.0f, 1.0f))).sendToTarget();
                }
                mediaExtractor.unselectTrack(trackMap.getAudioTrack());
            }
            // stop() finalises the MP4; it also runs after cancellation, and the cancelled result
            // is then reported as failure below.
            mediaMuxer.stop();
            if (!this.cancelToken.isCancelled() && file.exists() && file.length() > 0) {
                // The message object carries transferFile's result, so the registration below
                // happens only when the move to outputPath succeeded.
                Message obtainMessage = handler.obtainMessage(1, Boolean.valueOf(ExternalStorage.transferFile(tempPath, this.outputPath, false)));
                if (((Boolean) obtainMessage.obj).booleanValue()) {
                    int width = videoInfo.getWidth();
                    int height = videoInfo.getHeight();
                    // The stored duration is durationUs / 1000, the length of the requested range
                    // rather than that of the written samples; the location is copied from the
                    // source entity.
                    ImageEntity entity = MediaFileUtils.createImageEntity(this.outputPath, 3, width, height, durationUs / 1000);
                    entity.setLatitude(this.imageEntity.getLatitude());
                    entity.setLongitude(this.imageEntity.getLongitude());
                    Application application = AppContext.getInstance().getApplication();
                    // With scoped storage the media id is looked up and the file is scanned;
                    // otherwise a row is inserted into the MediaStore video table and its id is
                    // taken from the returned URI, leaving it unset if insert returns null.
                    if (VersionUtil.isScopedStorage()) {
                        entity.setMediaId(MediaStoreHelper.queryMediaId(application, this.outputPath));
                        MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{this.outputPath}, null, null);
                    } else {
                        ContentValues contentValues = new ContentValues(8);
                        contentValues.put("title", name);
                        contentValues.put("_display_name", name);
                        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                        contentValues.put("mime_type", "video/mp4");
                        contentValues.put("_data", this.outputPath);
                        contentValues.put("width", Integer.valueOf(width));
                        contentValues.put("height", Integer.valueOf(height));
                        contentValues.put("duration", Long.valueOf(durationUs / 1000));
                        Uri uri = application.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        if (uri != null) {
                            entity.setMediaId(ContentUris.parseId(uri));
                        }
                    }
                    List<ImageEntity> entities = new ArrayList<>(1);
                    entities.add(entity);
                    // The database insert and the album event happen before the success message is
                    // sent, so the listener hears of the result only after the new entity is
                    // registered.
                    ImageDatabaseManager.getInstance().insertImages(entities, false, true);
                    EventBus.getDefault().post(AlbumChangeEvent.create(0));
                }
                obtainMessage.sendToTarget();
            } else {
                handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
            }
        } catch (Exception e) {
            // Any Exception, including one thrown after the success message was obtained but
            // before it was sent, reports failure instead.
            handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
        } finally {
            // Both objects are released on every path, and each release logs and swallows its own
            // error, so one failing does not skip the other.
            releaseExtractor(mediaExtractor);
            releaseMuxer(mediaMuxer);
        }
    }

    /**
     * Reads rotation, duration, width and height with metadata keys 24, 9, 18 and 19. A missing
     * key or a retriever failure leaves the string null, and each value is parsed with 0 as the
     * fallback, so an unreadable source yields zeros instead of throwing.
     */
    private static VideoInfo probeVideo(String path) {
        String rotation = null;
        String duration = null;
        String width = null;
        String height = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            rotation = mediaMetadataRetriever.extractMetadata(24);
            duration = mediaMetadataRetriever.extractMetadata(9);
            width = mediaMetadataRetriever.extractMetadata(18);
            height = mediaMetadataRetriever.extractMetadata(19);
        } catch (Exception e) {
            DebugConfig.logError("VideoCutter", e);
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    DebugConfig.logError("VideoCutter", e);
                }
            }
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setWidth(ObjectUtil.parseInt(width, 0));
        videoInfo.setHeight(ObjectUtil.parseInt(height, 0));
        videoInfo.setRotation(ObjectUtil.parseInt(rotation, 0));
        videoInfo.setDuration(ObjectUtil.parseInt(duration, 0));
        return videoInfo;
    }

    /**
     * Reflects a cut by any instance, since the flag is static.
     */
    public static boolean isCutting() {
        return cutting;
    }

    private void releaseExtractor(MediaExtractor mediaExtractor) {
        if (mediaExtractor != null) {
            try {
                mediaExtractor.release();
            } catch (Exception e) {
                DebugConfig.logError("VideoCutter", e);
            }
        }
    }

    private void releaseMuxer(MediaMuxer mediaMuxer) {
        if (mediaMuxer != null) {
            try {
                mediaMuxer.release();
            } catch (Exception e) {
                DebugConfig.logError("VideoCutter", e);
            }
        }
    }

    /**
     * Only sets the token: the background loops check it between samples, and the handler then
     * withholds both progress and completion callbacks.
     */
    public void cancel() {
        this.cancelToken.cancel();
    }

    /**
     * Does nothing, and calls no listener, while any cut is running. The source path comes from
     * imageEntity, which is also kept so its location can be copied to the new entity.
     */
    public void startCut(ImageEntity imageEntity, String outputPath, long startSeconds, long endSeconds, VideoCutListener videoCutListener) {
        if (!cutting) {
            this.imageEntity = imageEntity;
            this.sourcePath = imageEntity.getPath();
            this.startSeconds = startSeconds;
            this.endSeconds = endSeconds;
            this.outputPath = outputPath;
            this.cutListener = videoCutListener;
            cutting = true;
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    VideoCutter.this.cutVideo();
                }
            });
        }
    }
}
