package com.prisario.photoeditor.utils;

/**
 * File-name helpers for the editor's downloads.
 */
public class FileUtils {

    /**
     * The last path segment of a URL or path, with or without its extension ("a/b.zip" gives "b.zip" or "b").
     */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot <= 0 ? name : name.substring(0, dot);
    }
}
