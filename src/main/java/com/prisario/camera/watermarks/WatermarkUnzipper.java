/*
 * Extracts a zip archive into a directory, either directly or on a background executor with a
 * callback afterwards. unzipInBackground wraps the request in an UnzipTask, which calls unzip and
 * then posts the listener callback to the UI handler. unzip is synchronized on the class, so
 * concurrent extractions run one at a time.
 */
package com.prisario.camera.watermarks;

import android.text.TextUtils;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import executor.BackgroundExecutor;

public class WatermarkUnzipper {

    /**
     * Empty or null paths return before anything is scheduled, so the listener is never called in
     * that case.
     */
    public static void unzipInBackground(String zipPath, String targetDir, WatermarkItemAdapter.WatermarkSelectListener listener, int position) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetDir)) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(new UnzipTask(zipPath, targetDir, listener, position));
    }

    /**
     * Entry names and order come from a ZipInputStream, while each entry's bytes are read from a
     * ZipFile on the same file. Any exception is printed and swallowed, and files already written
     * stay in place.
     */
    static synchronized void unzip(String filePath, String targetDirectoryPath) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(targetDirectoryPath)) {
            return;
        }

        try {
            File targetDir = new File(targetDirectoryPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }

            ZipFile zipFile = new ZipFile(file);
            try {
            ZipInputStream zipInputStream = new ZipInputStream(
                    new FileInputStream(file));
            // The trailing separator makes the prefix check exact: with target /a/wm, an entry
            // resolving to /a/wm2/x does not start with /a/wm/ and is skipped.
            String targetCanonicalPath = targetDir.getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                File newFile = new File(targetDirectoryPath, szName);
                String canonicalPath = newFile.getCanonicalPath();
                // skip entries that would be written outside the target directory
                if (!canonicalPath.startsWith(targetCanonicalPath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    final int BUFF_SIZE = 1024;
                    byte[] buffer = new byte[BUFF_SIZE];
                    int len;

                    // An existing file with the same name is overwritten; missing parent folders
                    // are created here.
                    File parentDir = newFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(newFile);
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the entry's
                    // data.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                    inputStream.close();
                }
            }

            zipInputStream.close();
            } finally {
                zipFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
