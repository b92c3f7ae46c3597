package render;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC track of a recording: reads the microphone with AudioRecord while recording and feeds the encoder. */
public class AudioEncoder extends MediaEncoder {
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int FRAME_SIZE = 1024;

    public AudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        listener.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        new Thread(this::capture, "AudioCapture").start();
    }

    /** Runs while recording; without a usable microphone no audio samples are fed. */
    @SuppressLint("MissingPermission")
    private void capture() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SIZE * 25));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) return;
            ByteBuffer buffer = ByteBuffer.allocateDirect(FRAME_SIZE);
            record.startRecording();
            while (capturing && !requestStop && !endOfStream) {
                buffer.clear();
                int read = record.read(buffer, FRAME_SIZE);
                if (read > 0) {
                    buffer.position(read).flip();
                    encode(buffer, read, getPTSUs());
                    frameAvailableSoon();
                }
            }
            record.stop();
        } catch (Exception ignored) {
        } finally {
            if (record != null) record.release();
        }
    }
}
