package app.media;

import java.util.HashMap;

public class MimeTypes
{
    /**
     * A HashMap, so a null key is allowed; the entry put for null serves paths with no dot.
     */
    private static final HashMap<String, MimeInfo> mimeMap;

    static
    {
        mimeMap = new HashMap<>();

        // Insertion order matters only for repeated extensions, where the later put replaces the
        // earlier entry.
        addMimeType("apk", 5, "application/vnd.android.package-archive");
        addMimeType("bin", 7, "application/octet-stream");
        addMimeType("class", 7, "application/octet-stream");
        addMimeType("exe", 7, "application/octet-stream");
        addMimeType(null, 7, "*/*");

        addMimeType("doc", 3, "application/msword");
        addMimeType("pdf", 3, "application/pdf");
        addMimeType("rtf", 3, "application/rtf");
        addMimeType("mpc", 3, "application/vnd.mpohun.certificate");
        addMimeType("msg", 3, "application/vnd.ms-outlook");
        addMimeType("pps", 3, "application/vnd.ms-powerpoint");
        addMimeType("ppt", 3, "application/vnd.ms-powerpoint");
        addMimeType("wps", 3, "application/vnd.ms-works");
        addMimeType("wpl", 3, "application/vnd.ms-wpl");

        addMimeType("js", 3, "application/x-javascript");
        addMimeType("htm", 3, "text/html");
        addMimeType("html", 3, "text/html");
        addMimeType("c", 3, "text/plain");
        addMimeType("conf", 3, "text/plain");
        addMimeType("cpp", 3, "text/plain");
        addMimeType("h", 3, "text/plain");
        addMimeType("java", 3, "text/plain");
        addMimeType("log", 3, "text/plain");
        addMimeType("prop", 3, "text/plain");
        addMimeType("rc", 3, "text/plain");
        addMimeType("sh", 3, "text/plain");
        addMimeType("txt", 3, "text/plain");
        addMimeType("xml", 3, "text/plain");

        addMimeType("jar", 6, "application/java-archive");
        addMimeType("tgz", 6, "application/x-compressed");
        addMimeType("gtar", 6, "application/x-gtar");
        addMimeType("gz", 6, "application/x-gzip");
        addMimeType("rar", 6, "application/x-rar-compressed");
        addMimeType("tar", 6, "application/x-tar");
        addMimeType("z", 6, "application/x-compress");
        addMimeType("zip", 6, "application/zip");

        addMimeType("amr", 1, "audio/amr");
        addMimeType("awb", 1, "audio/amr-wb");
        addMimeType("imy", 1, "audio/imelody");
        addMimeType("mid", 1, "audio/midi");
        addMimeType("xmf", 1, "audio/midi");
        addMimeType("rtttl", 1, "audio/midi");
        addMimeType("m4a", 1, "audio/mp4");
        addMimeType("4a", 1, "audio/mp4a-latm");
        addMimeType("m4b", 1, "audio/mp4a-latm");
        addMimeType("m4p", 1, "audio/mp4a-latm");
        addMimeType("mpga", 1, "audio/mpeg");
        addMimeType("ogg", 1, "audio/ogg");
        addMimeType("smf", 1, "audio/sp-midi");
        addMimeType("mp2", 1, "audio/x-mpeg");
        addMimeType("mp3", 1, "audio/x-mpeg");
        addMimeType("m3u", 1, "audio/x-mpegurl");
        // wmv is put again in the video group below, which replaces this entry, so wmv resolves to
        // category 2 and video/x-ms-wmv.
        addMimeType("wma", 1, "audio/x-ms-wma");
        addMimeType("wmv", 1, "audio/x-ms-wmv");
        addMimeType("pls", 1, "audio/x-scpls");
        addMimeType("wav", 1, "audio/x-wav");
        addMimeType("aiff", 1, "audio/aiff");
        addMimeType("aac", 1, "audio/x-aac");
        addMimeType("flac", 1, "audio/x-flac");
        addMimeType("ape", 1, "audio/x-ape");
        addMimeType("caf", 1, "audio/x-caf");

        addMimeType("bmp", 4, "image/bmp");
        addMimeType("gif", 4, "image/gif");
        addMimeType("jpeg", 4, "image/jpeg");
        addMimeType("jpg", 4, "image/jpeg");
        addMimeType("png", 4, "image/png");
        addMimeType("wbmp", 4, "image/vnd.wap.wbmp");

        addMimeType("3gp", 2, "video/3gpp");
        addMimeType("3gpp", 2, "video/3gpp");
        addMimeType("3g2", 2, "video/3gpp2");
        addMimeType("3gpp2", 2, "video/3gpp2");
        addMimeType("mp4", 2, "video/mp4");
        addMimeType("mpg4", 2, "video/mp4");
        addMimeType("mpe", 2, "video/mpeg");
        addMimeType("mpeg", 2, "video/mpeg");
        addMimeType("mpg", 2, "video/mpeg");
        addMimeType("mov", 2, "video/quicktime");
        addMimeType("qt", 2, "video/quicktime");
        addMimeType("movie", 2, "video/x-sgi-movie");
        addMimeType("m4u", 2, "video/vnd.mpegurl");
        addMimeType("m4v", 2, "video/x-m4v");
        addMimeType("asf", 2, "video/x-ms-asf");
        addMimeType("asx", 2, "video/x-ms-asf");
        addMimeType("lsf", 2, "video/x-ms-asf");
        addMimeType("lsx", 2, "video/x-ms-asf");
        addMimeType("fvi", 2, "video/isivideo");
        addMimeType("avi", 2, "video/x-msvideo");
        addMimeType("wmv", 2, "video/x-ms-wmv");
        addMimeType("wv", 2, "video/wavelet");
        addMimeType("wvx", 2, "video/x-ms-wvx");
        addMimeType("wm", 2, "video/x-ms-wm");
        addMimeType("wmx", 2, "video/x-ms-wmx");
        addMimeType("rmvb", 2, "video/x-pn-realvideo");
        addMimeType("flv", 2, "video/flv");
        addMimeType("f4v", 2, "video/f4v");
        addMimeType("ogv", 2, "video/ogg");
        addMimeType("webm", 2, "video/webm");
        addMimeType("dv", 2, "video/x-dv");
        addMimeType("mkv", 2, "video/x-matroska");
        addMimeType("rv", 2, "video/vnd.rn-realvideo");
        addMimeType("vob", 2, "video/*");
        addMimeType("mng", 2, "video/x-mng");
        addMimeType("pvx", 2, "video/x-pv-pvx");
        addMimeType("vdo", 2, "video/vdo");
        addMimeType("viv", 2, "video/vivo");
        addMimeType("vivo", 2, "video/vivo");
    }

    static void addMimeType(String ext, int type, String mimetype)
    {
        // Keys must be lower case, because getMimeInfo lower-cases the extension before the
        // lookup; an upper-case key here could never match.
        mimeMap.put(ext, new MimeInfo(type, mimetype));
    }

    public static MimeInfo getMimeInfo(String path)
    {
        // Get the extension part
        int last_dot = path.lastIndexOf(".");
        String extension = null;
        // The last dot anywhere in the path is used: "photo.JPG" gives "jpg" and category 4; "a."
        // gives an empty extension that no key matches; "/x/my.dir/file" gives "dir/file", also
        // unmatched. A null path throws.
        if (last_dot >= 0)
        {
            extension = path.substring(last_dot + 1).toLowerCase();
        }

        // Find mime info in the map
        MimeInfo mimeInfo = mimeMap.get(extension);
        if (mimeInfo == null)
            mimeInfo = MimeInfo.createUnknown();

        return mimeInfo;
    }

    public static class MimeInfo
    {
        /**
         * Numeric group from the table above; MediaStoreHelper switches on it to pick a media
         * table.
         */
        public int category;
        public String mimeType;

        MimeInfo(int ctg, String mime)
        {
            category = ctg;
            mimeType = mime;
        }

        public static final MimeInfo createUnknown()
        {
            return new MimeInfo(7, "*/*");
        }
    }

}
