/*
 * Holds two extension sets and two lookups that lowercase the text after a file name's last dot
 * and test it against one of the sets.
 */
package app.camera.common;

import java.util.HashSet;

public class VideoFormats {

    /**
     * Holds eight extensions and is the set consulted by isVideoFile.
     */
    public static HashSet<String> playableVideoExtensions = new HashSet<>();
    public static HashSet<String> videoExtensions = new HashSet<>();

    static {
        playableVideoExtensions.add("mp4");
        playableVideoExtensions.add("3gp");
        playableVideoExtensions.add("3gpp");
        playableVideoExtensions.add("m4v");
        playableVideoExtensions.add("mov");
        playableVideoExtensions.add("mkv");
        playableVideoExtensions.add("webm");
        playableVideoExtensions.add("ts");
    }

    static {
        // Holds five extensions, without mkv, webm and ts, and is the set consulted by
        // isPlayableVideo.
        videoExtensions.add("mp4");
        videoExtensions.add("3gp");
        videoExtensions.add("3gpp");
        videoExtensions.add("m4v");
        videoExtensions.add("mov");
    }

    public static boolean isPlayableVideo(String fileName) {
        // A name without a dot is not a video; a trailing dot gives an empty extension, which
        // matches neither set.
        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex < 0)
            return false;
        return videoExtensions.contains(fileName.substring(extensionIndex + 1).toLowerCase());
    }

    public static boolean isVideoFile(String fileName) {
        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex < 0) {
            return false;
        }
        return playableVideoExtensions.contains(fileName.substring(extensionIndex + 1).toLowerCase());
    }
}
