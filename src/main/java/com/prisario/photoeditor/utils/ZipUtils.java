/*
 * Extracts a zip archive into a folder, either on the calling thread or through
 * BackgroundExecutor, and checks whether an earlier extraction left files behind. Every extraction
 * goes through one private static synchronized method, so extractions run one at a time. Entries
 * that would resolve outside the target folder are skipped, and errors are printed rather than
 * thrown.
 */
package com.prisario.photoeditor.utils;

import android.text.TextUtils;

import com.lb.library.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import executor.BackgroundExecutor;

public class ZipUtils {

	/**
	 * Returns true only when both paths exist and the target has at least one entry. An existing
	 * but empty target causes both the archive and the folder to be deleted.
	 */
	public static boolean isUnzipped(String zipPath, String unzipPath) {
		if (!StorageUtils.exists(zipPath) || !StorageUtils.exists(unzipPath)) {
			return false;
		}
		File[] files = new File(unzipPath).listFiles();
		if (files != null && files.length != 0) {
			return true;
		} else {
			StorageUtils.delete(new File(zipPath));
			StorageUtils.delete(new File(unzipPath));
			return false;
		}
	}

	public static interface UnzipCallback {
		public void onComplete();
	}

	private synchronized static void unzip(String zipPath, String unzipPath, UnzipCallback
			unzipCallback) {

		if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(unzipPath)) {
			return;
		}
		try {
			File baseFile = new File(unzipPath);
			if (!baseFile.exists()) {
				baseFile.mkdirs();
			}
			// The trailing separator stops a sibling such as "/x/ab" from passing the startsWith
			// check against base "/x/a".
			String basePath = baseFile.getCanonicalPath() + File.separator;

			File file = new File(zipPath);
			if (!file.exists()) {
				return;
			}

			ZipFile zipFile = new ZipFile(file);
			try {
			// Entries are listed through this stream, but their bytes are read from zipFile.
			ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
			ZipEntry zipEntry;
			String szName = "";

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				szName = zipEntry.getName();
				File file1 = new File(unzipPath, szName);

				// Skip entries that would be extracted outside the target directory
				if (!file1.getCanonicalPath().startsWith(basePath)) {
					continue;
				}

				if (zipEntry.isDirectory()) {
					szName = zipEntry.getName();
					szName = szName.substring(0, szName.length() - 1);
					file1 = new File(unzipPath + File.separator + szName);
					file1.mkdirs();
				} else {
					byte[] buffer = new byte[1024];
					int len;
					// Parent directories are created here, so a file entry does not rely on its
					// directory entry having come first.
					file1.getParentFile().mkdirs();
					OutputStream outputStream = new FileOutputStream(file1);
					InputStream inputStream = zipFile.getInputStream(zipEntry);
					while ((len = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);
					}
					outputStream.close();
					inputStream.close();
				}
			}
			zipInputStream.close();
			} finally {
				zipFile.close();
			}

			// Reached only when extraction finishes without an exception. Empty paths, a missing
			// archive or any failure skip the callback.
			if (unzipCallback != null) {
				unzipCallback.onComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extracts on the calling thread.
	 */
	public static void unzip(String zipPath, String unzipPath) {
		unzip(zipPath, unzipPath, null);
	}

	public static void unzipAsync(final String zipPath, final String unzipPath) {
		BackgroundExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				unzip(zipPath, unzipPath, null);
			}
		});
	}

	public static void unzipAsyncWithCallback(final String zipPath, final String unzipPath,
	                                          final UnzipCallback unzipCallback) {
		BackgroundExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// The callback runs on the executor thread, not on the caller's thread.
				unzip(zipPath, unzipPath, unzipCallback);
			}
		});
	}
}
