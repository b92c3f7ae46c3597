/*
 * Records camera frames to an MP4 file. The first takeFrame builds a muxer with video and audio
 * encoders, sized to fit the encoder limits. Frames are drawn into the video encoder only once
 * both encoders have reported ready. The elapsed time drives progress updates and an automatic
 * stop at the duration chosen in preferences. stop() only asks the muxer to stop: when both
 * encoders report stopped, onStop keeps recordings of at least one second. When auto_save is on it
 * copies the file, registers it with MediaStore and the app database, and posts an album change.
 * The inherited lock, taking, location, orientation and mImageEntity are shared with the base
 * class.
 */
package app.capture;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Point;
import android.location.Location;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.provider.MediaStore;
import android.util.Log;

import app.camera.common.FuPreferences;
import app.database.ImageDatabaseManager;
import app.media.MediaStoreHelper;
import app.storage.ExternalStorage;

import render.RecordingState;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.AppContext;
import com.lb.library.VersionUtil;
import com.lb.library.ToastUtil;
import com.lb.library.StorageUtils;
import com.lb.library.DebugConfig;

import event.AlbumChangeEvent;

import bus.EventBus;

import render.AudioEncoder;
import render.MediaEncoder;
import render.MediaMuxerWrapper;
import render.VideoEncoder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import photo.camera.beauty.makeup.camera.R;

public class VideoRecorder extends BaseTaken {
    //视频编码对象
    private VideoEncoder videoEncoder;
    //定义合成器
    private MediaMuxerWrapper muxer;
    /**
     * True from the moment stop() stops an active muxer until both encoders report stopped. While
     * set, it blocks frame drawing and startSaving.
     */
    private boolean stopping;
    /**
     * Milliseconds since the first encoded frame. It drives progress, the automatic stop and the
     * one-second minimum, and is cleared after each onStop.
     */
    private long elapsedMs;
    /**
     * Time of the first encoded frame, or 0 until one is drawn. It is never updated on later
     * frames, so elapsedMs is measured from this point.
     */
    private long lastFrameTime;
    /**
     * Default only; onStart replaces it from preferences before recording.
     */
    private int maxDuration = 30 * 1000;
    /**
     * Path of the file being recorded, later of the saved copy. It is null when muxer creation
     * failed and after onStop or onReset.
     */
    private String outputPath;
    private int videoWidth;
    private int videoHeight;

    /**
     * 创建混合器
     */
    private MediaMuxerWrapper createMuxer(int width, int height) {
        if (DebugConfig.debug) {
            Log.e("VideoRecord", "createMediaMuxer");
        }
        try {
            long millis = System.currentTimeMillis();
            String path = buildFilePath("Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(millis), true);
            StorageUtils.prepareFile(path, true);
            MediaMuxerWrapper muxer = new MediaMuxerWrapper(path);
            applyLocationAndOrientation(muxer, location, orientation);

            Point maxVideoSize = VideoEncoderUtils.getMaxVideoSize();
            if (DebugConfig.debug) {
                Log.e("devuser", "createMediaMuxer maxVideoSize:" + maxVideoSize);
            }

            videoWidth = width;
            videoHeight = height;
            // The size is shrunk only when it exceeds the maximum. For example, 2160x3840 against
            // 1080x1920 gives a scale of 2.0 and becomes 1080x1920, while sizes within the limit
            // keep scale <= 1 and stay unchanged.
            float scale = Math.max((float) videoWidth / maxVideoSize.x, (float) videoHeight / maxVideoSize.y);
            if (scale > 1) {
                videoWidth = (int) (videoWidth / scale);
                videoHeight = (int) (videoHeight / scale);
            }
            // 不能为奇数
            videoWidth = (videoWidth >> 1) << 1;
            videoHeight = (videoHeight >> 1) << 1;

            if (DebugConfig.debug) {
                Log.e("devuser", "createMediaMuxer mVideoWidth:" + videoWidth + " mVideoHeight:" + videoHeight);
            }
            // One listener serves both encoders. Neither encoder instance is kept here; the video
            // encoder arrives later through onPrepared.
            RecordListener recordListener = new RecordListener();
            // for video capturing
            new VideoEncoder(muxer, recordListener, videoWidth, videoHeight);
            new AudioEncoder(muxer, recordListener);
            muxer.prepare();
            muxer.startRecording();
            outputPath = path;
            return muxer;
        } catch (Exception e) {
            DebugConfig.logError("VideoRecord", e);
            outputPath = null;
        }
        return null;
    }

    /**
     * 录制监听
     */
    private class RecordListener implements MediaEncoder.MediaEncoderListener {

        private VideoEncoder videoEncoder;
        private final CountDownLatch preparedLatch = new CountDownLatch(2);
        private final CountDownLatch stoppedLatch = new CountDownLatch(2);

        //当编码器准备就绪
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            if (DebugConfig.debug) {
                Log.e("MediaRecordListener", "onPrepared: ");
            }
            //计数
            preparedLatch.countDown();
            // 获取视频编码对象
            if (encoder instanceof VideoEncoder) {
                this.videoEncoder = (VideoEncoder) encoder;
                // Passes the EGL context current on the thread that delivers onPrepared to the
                // encoder.
                this.videoEncoder.setEglContext(EGL14.eglGetCurrentContext());
            }
            // 两个编码器都准备好后，才交出视频编码对象
            if (preparedLatch.getCount() == 0) {
                setVideoEncoder(videoEncoder);
            }
        }

        //当编码结束
        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (DebugConfig.debug) {
                Log.e("MediaRecordListener", "onStopped: ");
            }
            stoppedLatch.countDown();
            // Fires only on the second stop, so onStop never runs while one encoder is still
            // writing.
            if (stoppedLatch.getCount() == 0L) {
                onEncodingStopped(videoEncoder);
            }
        }
    }

    private void setVideoEncoder(VideoEncoder videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    /**
     * stopping is cleared last, so startSaving stays blocked until onStop has built the result.
     */
    private void onEncodingStopped(VideoEncoder videoEncoder) {
        onStop();
        notifyEnded();
        stopping = false;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public void takeFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width, int height) {
        if (muxer == null) {
            MediaMuxerWrapper muxerWrapper = createMuxer(width, height);
            if (muxerWrapper != null) {
                lastFrameTime = 0;
                elapsedMs = 0;
                // Cleared so hasResult stays false until onStop builds an entity for this
                // recording.
                mImageEntity = null;
                muxer = muxerWrapper;
            } else {
                // With no muxer, stop() takes its second branch and finishes at once if taking is
                // still set.
                stop();
            }
        }
        if (DebugConfig.debug) {
            Log.e("VideoRecord", "doDrawFrame:" + "mStopping: " + (stopping) + " mVideoEncoder:" + (videoEncoder == null));
        }
        if (!stopping && videoEncoder != null) {
            videoEncoder.drawFrame(textureId, textureMatrix, vertexMatrix);
            // 记录录播时间
            long current = System.currentTimeMillis();
            if (lastFrameTime == 0) {
                lastFrameTime = current;
                elapsedMs = 0;
            } else {
                elapsedMs = current - lastFrameTime;
            }
            if (DebugConfig.debug) {
                Log.e("VideoRecord", "doDrawFrame: " + elapsedMs);
            }
            if (elapsedMs > maxDuration) {
                notifyProgress(maxDuration);
                stop();
            } else {
                notifyProgress(elapsedMs);
            }
        }
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    @Override
    public boolean hasResult() {
        // A successful base result is not enough: recordings under one second, or a failed copy,
        // leave mImageEntity null.
        return super.hasResult() && mImageEntity != null;
    }

    /**
     * Reaches the MediaMuxer inside the wrapper by reflection, using the first field of that type
     * declared directly on the wrapper's class. It sets the location, falling back to 0, 0 when
     * none is known, and the orientation hint. Any failure, such as an orientation MediaMuxer
     * rejects or no matching field, is logged and ignored, and recording continues without the
     * metadata.
     */
    private static void applyLocationAndOrientation(MediaMuxerWrapper muxer, Location location, int orientation) {
        Class<?> muxerClass = muxer.getClass();

        try {
            // find MediaMuxer object
            Field internalMuxerField = null;
            for (Field field : muxerClass.getDeclaredFields()) {
                if (field.getType() == MediaMuxer.class) {
                    internalMuxerField = field;
                    break;
                }
            }

            if (internalMuxerField != null) {
                internalMuxerField.setAccessible(true);
                MediaMuxer internalMuxer = (MediaMuxer) internalMuxerField.get(muxer);


                float latitude = 0;
                float longitude = 0;
                if (location != null) {
                    latitude = (float) location.getLatitude();
                    longitude = (float) location.getLongitude();
                }

                internalMuxer.setLocation(latitude, longitude);

                internalMuxer.setOrientationHint(orientation);
            }
        } catch (Exception e) {
            DebugConfig.logError(VideoRecorder.class.getSimpleName(), e);
        }
    }

    @Override
    public void startSaving() {
        // Ignored while the encoders are still finishing, because the file and its result are not
        // ready yet.
        if (stopping) {
            return;
        }
        super.startSaving();
    }

    @Override
    protected void onStart() {
        if (DebugConfig.debug) {
            Log.e("VideoRecord", "onTakenStarted: ");
        }

        elapsedMs = 0;

        // Maps preference values 0 to 4 to 15 s, 30 s, 60 s, 5 min and 10 min. Any other value
        // gives two hours; for example, 2 gives 60000 ms.
        int precision = FuPreferences.getInstance().getInt("shooting_duration_1", 0);
        if (precision == 0) {
            maxDuration = 15 * 1000;
        } else if (precision == 1) {
            maxDuration = 30 * 1000;
        } else if (precision == 2) {
            maxDuration = 60 * 1000;
        } else if (precision == 3) {
            maxDuration = 5 * 60 * 1000;
        } else if (precision == 4) {
            maxDuration = 10 * 60 * 1000;
        } else {
            maxDuration = 2 * 60 * 60 * 1000;
        }
        RecordingState.getInstance().setRecording(true);
    }


    @Override
    public void stop() {
        if (DebugConfig.debug) {
            Log.e("VideoRecord", "stop");
        }

        // With an active muxer, stopping finishes asynchronously through RecordListener. Without
        // one, for example after muxer creation failed, a recording that is still taking ends here
        // immediately.
        synchronized (lock) {
            if (muxer != null) {
                taking = false;
                stopping = true;
                muxer.stopRecording();
                muxer = null;
            } else if (!stopping && taking) {
                taking = false;
                onStop();
                notifyEnded();
            }
        }
    }

    @Override
    protected void onStop() {
        if (DebugConfig.debug) {
            Log.e("VideoRecord", "onTakenEnded: ");
        }
        RecordingState.getInstance().setRecording(false);
        //值太小，不保存
        if (elapsedMs < 1000) {
            ToastUtil.show(AppContext.getInstance().getApplication(), R.string.save_video_too_short);
            mImageEntity = null;
        } else if (outputPath != null) {
            //是否选择保存视频
            boolean saveVideo = FuPreferences.getInstance().getBoolean("auto_save", false);
            if (saveVideo) {
                String name = buildFilePath(StorageUtils.getFileName(outputPath), false);
                // If the copy fails, the method returns early after clearing its own state,
                // leaving mImageEntity as it was.
                if (!ExternalStorage.copyFile(outputPath, name, false)) {
                    outputPath = null;
                    elapsedMs = 0;
                    return;
                }
                outputPath = name;
            }

            // Width and height are swapped for 90 or 270 degrees: a 1280x720 encode at orientation
            // 90 is stored as 720x1280.
            mImageEntity = MediaFileUtils.createImageEntity(outputPath, 3, orientation % 180 == 0 ? videoWidth : videoHeight, orientation % 180 == 0 ? videoHeight : videoWidth, elapsedMs);
            if (location != null) {
                mImageEntity.setLatitude(location.getLatitude());
                mImageEntity.setLongitude(location.getLongitude());
            }
            if (locationName != null) {
                mImageEntity.setAddress(locationName);
            }
            if (saveVideo) {
                Application app = AppContext.getInstance().getApplication();
                // Under scoped storage the media id is looked up and the file is scanned.
                // Otherwise a MediaStore row is inserted by hand, and the id is set only if the
                // insert returns a URI.
                if (VersionUtil.isScopedStorage()) {
                    long movieId = MediaStoreHelper.queryMediaId(app, outputPath);
                    mImageEntity.setMediaId(movieId);
                    MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{outputPath}, null, null);
                } else {
                    ContentValues values = new ContentValues(4);
                    values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.VideoColumns.DATA, outputPath);
                    values.put(MediaStore.Video.VideoColumns.WIDTH, mImageEntity.getWidth());
                    values.put(MediaStore.Video.VideoColumns.HEIGHT, mImageEntity.getHeight());
                    Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        long videoId = ContentUris.parseId(uri);
                        mImageEntity.setMediaId(videoId);
                    }
                }
                List<ImageEntity> list = new ArrayList<>(1);
                list.add(mImageEntity);
                // The app database insert and the album event happen only when auto-save is on.
                ImageDatabaseManager.getInstance().insertImages(list, false, true);
                EventBus.getDefault().post(AlbumChangeEvent.create(0));
            }

        }
        // Cleared on every path except a failed copy, so the next recording starts fresh.
        outputPath = null;
        elapsedMs = 0;
    }

    @Override
    protected void onReset() {
        elapsedMs = 0;
        outputPath = null;
    }
}
