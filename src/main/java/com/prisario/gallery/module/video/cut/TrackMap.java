/*
 * Records which extractor tracks hold audio and video, which muxer tracks they map to, and the
 * buffer size needed for their samples. Every index stays −1 until it is set, so the has methods
 * tell whether a track was found.
 */
package com.prisario.gallery.module.video.cut;

/** The extractor's audio and video track indexes (-1 when absent), their muxer tracks, and the largest sample size of them. */
public class TrackMap {
    private int audioTrack = -1;
    private int audioMuxerTrack = -1;
    private int videoTrack = -1;
    private int videoMuxerTrack = -1;
    /**
     * Starts at 0 and can only grow.
     */
    private int maxInputSize;

    public boolean hasAudioTrack() {
        return audioTrack >= 0;
    }

    public boolean hasVideoTrack() {
        return videoTrack >= 0;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getAudioMuxerTrack() {
        return audioMuxerTrack;
    }

    public void setAudioMuxerTrack(int audioMuxerTrack) {
        this.audioMuxerTrack = audioMuxerTrack;
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(int videoTrack) {
        this.videoTrack = videoTrack;
    }

    public int getVideoMuxerTrack() {
        return videoMuxerTrack;
    }

    public void setVideoMuxerTrack(int videoMuxerTrack) {
        this.videoMuxerTrack = videoMuxerTrack;
    }

    public int getMaxInputSize() {
        return maxInputSize;
    }

    /** Keeps the largest size given, so one buffer fits the samples of every track. */
    public void setMaxInputSize(int size) {
        // For example, calls with 65536, then 1048576, then 4096 leave 1048576.
        maxInputSize = Math.max(maxInputSize, size);
    }
}
