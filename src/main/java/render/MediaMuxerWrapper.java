package render;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/** One MP4 file under recording: starts its MediaMuxer once every encoder has added its track, stops it when the last encoder ends. */
public class MediaMuxerWrapper {
    private final MediaMuxer muxer;
    private MediaEncoder videoEncoder;
    private MediaEncoder audioEncoder;
    private int encoderCount;
    private int startedCount;
    private boolean started;

    public MediaMuxerWrapper(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof VideoEncoder) videoEncoder = encoder;
        else audioEncoder = encoder;
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    public void prepare() throws IOException {
        if (videoEncoder != null) videoEncoder.prepare();
        if (audioEncoder != null) audioEncoder.prepare();
    }

    public void startRecording() {
        if (videoEncoder != null) videoEncoder.startRecording();
        if (audioEncoder != null) audioEncoder.startRecording();
    }

    public void stopRecording() {
        if (videoEncoder != null) videoEncoder.stopRecording();
        if (audioEncoder != null) audioEncoder.stopRecording();
    }

    synchronized boolean isStarted() {
        return started;
    }

    /** Called by each encoder once its track is added; the muxer starts when all have. */
    synchronized boolean start() {
        startedCount++;
        if (encoderCount > 0 && startedCount == encoderCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    /** Called by each encoder as it ends; the last one stops and releases the muxer. */
    synchronized void stop() {
        startedCount--;
        if (encoderCount > 0 && startedCount <= 0) {
            if (started) muxer.stop();
            muxer.release();
            started = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        if (started) throw new IllegalStateException("muxer already started");
        return muxer.addTrack(format);
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (startedCount > 0 && started) muxer.writeSampleData(track, data, info);
    }
}
