// Stand-in for the native calling/messaging engine: its file helpers.
package com.huawei.sci;

import android.content.Context;

import java.io.File;

public class FileUtils {
	public static String getAppPath(Context context) {
		return context.getFilesDir().getParent();
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		return file.delete();
	}

	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static long getFileSize(String path) {
		return path == null ? 0L : new File(path).length();
	}
}
