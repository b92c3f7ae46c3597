/*
 * Finds an H.264 ("video/avc") encoder that accepts Surface input and derives from it the largest
 * video size, in portrait order, that recordings may use. findEncoder walks the device codec list
 * in order. selectColorFormat and isSupportedColorFormat keep only codecs whose color formats
 * include one from the colorFormats table. getMaxVideoSize reads that codec's width and height
 * ranges. On older API levels, when no codec matches or on any exception, it falls back to
 * 1080x1920.
 */
package app.capture;

import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class VideoEncoderUtils {

    /**
     * The result always has x no larger than y. For example, upper bounds of 4096 wide and 2176
     * high return (2176, 4096), so callers can compare it with a portrait frame size directly.
     */
    public static Point getMaxVideoSize() {
        // VideoCapabilities and its ranges are only available from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            return new Point(1080, 1920);
        }
        try {
            MediaCodecInfo mediaCodecInfo = findEncoder("video/avc");
            if (mediaCodecInfo != null) {
                MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodecInfo.getCapabilitiesForType("video/avc").getVideoCapabilities();
                int maxWidth = videoCapabilities.getSupportedWidths().getUpper();
                int maxHeight = videoCapabilities.getSupportedHeights().getUpper();
                // Non-positive upper bounds are ignored and the fallback size is used instead.
                if (maxWidth > 0 && maxHeight > 0) {
                    if (maxWidth < maxHeight) // always use highest resolution on the largest dimension even with video in portrait
                    {
                        return new Point(maxWidth, maxHeight);
                    } else {
                        return new Point(maxHeight, maxWidth);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the codec query, for example getCapabilitiesForType rejecting the
            // type, ends in the fallback below.
            e.printStackTrace();
        }
        return new Point(1080, 1920);
    }

    // only surface input is accepted
    protected static final int colorFormats[] = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
    };

    /**
     * 确认颜色格式
     */
    private static boolean isSupportedColorFormat(int format) {
        // A null table counts as empty, so every format is rejected.
        int supportedColorFormatsLength = colorFormats == null ? 0 : colorFormats.length;
        for (int i = 0; i < supportedColorFormatsLength; i++) {
            if (colorFormats[i] == format) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找支持的颜色格式
     *
     * @return 0 if this codec is not supported
     */
    protected static int selectColorFormat(MediaCodecInfo mediaCodecInfo, String mimeType) {
        // Returns the first entry in the codec's own color format list that is also in
        // colorFormats, or 0 when none match.
        int result = 0;
        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
        int colorFormat;
        for (int i = 0; i < codecCapabilities.colorFormats.length; i++) {
            colorFormat = codecCapabilities.colorFormats[i];
            if (isSupportedColorFormat(colorFormat)) {
                result = colorFormat;
                break;
            }
        }
        return result;
    }

    /**
     * select the first codec that match a specific MIME type, but check if the
     * format is supported
     *
     * @return null if no codec matched
     */
    public static MediaCodecInfo findEncoder(final String mimeType) {
        MediaCodecInfo result = null;
        // get the list of available codecs
        final int numCodecs = MediaCodecList.getCodecCount();
        // The labeled break leaves both loops at the first match, so the earliest encoder in list
        // order wins even if later ones also match.
        LOOP:
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) { // skipped decoder
                continue;
            }
            final String types[] = codecInfo.getSupportedTypes();
            for (String type : types) {
                // MIME types are compared case-insensitively.
                if (type.equalsIgnoreCase(mimeType)) {
                    final int format = selectColorFormat(codecInfo, mimeType);
                    // A zero result means the codec offers no Surface-input format, so the search
                    // continues with the next codec.
                    if (format > 0) {
                        result = codecInfo;
                        break LOOP;
                    }
                }
            }
        }
        return result;
    }

}
