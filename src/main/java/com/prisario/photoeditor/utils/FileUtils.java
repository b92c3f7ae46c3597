package com.prisario.photoeditor.utils;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File-name helpers for the editor's downloads.
 */
public class FileUtils {

    /** Local paths of a downloaded group's files, in list order: type 0 a background group, 1 a sticker group. */
    public static List<String> getImagePaths(List<ResourceBean.GroupBean.DataListBean> dataList, String groupName, int type) {
        String folder = (type == 1 ? DownloadConfig.STICKER_SAVE_PATH : DownloadConfig.SAVE_DIR) + groupName;
        List<String> paths = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            paths.add(folder + "/" + getFileName(bean.getUrl(), true));
        }
        return paths;
    }

    /**
     * The last path segment of a URL or path, with or without its extension ("a/b.zip" gives "b.zip" or "b").
     */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot <= 0 ? name : name.substring(0, dot);
    }

    /** Formats the editor's photo pickers leave out: animated and vector pictures. */
    public static boolean isSkippedFormat(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return p.endsWith(".gif") || p.endsWith(".svg");
    }

    /** Paths the pickers leave out: none, or inside a hidden folder such as ".thumbnails". */
    public static boolean isSkippedPath(String path) {
        return path == null || path.isEmpty() || path.contains("/.");
    }

    /** The name of the folder holding path ("/a/b/c.jpg" gives "b"). */
    public static String getParentName(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /** True when a file or folder is at path. */
    public static boolean exists(String path) {
        return path != null && new java.io.File(path).exists();
    }

    /** The text after the file name's last dot, or "" when it has none. */
    public static String getExtension(String path) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
