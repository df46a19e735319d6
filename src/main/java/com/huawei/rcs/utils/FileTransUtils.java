package com.huawei.rcs.utils;

import java.util.Locale;

/**
 * The kind of file a transfer carries, from its name.
 */
public class FileTransUtils {

	/**
	 * "image/*", "video/*", "audio/*" or "text/x-vcard" by the extension, the wildcard type for
	 * any other or no extension: "a/b/photo.JPG" gives "image/*".
	 */
	public static String getFileType(String fileName) {
		if (fileName == null) {
			return "*/*";
		}
		int dot = fileName.lastIndexOf('.');
		String ext = (dot < 0) ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
		if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
			return "image/*";
		}
		if (ext.matches("mp4|3gp|3gpp|avi|mkv|mov|wmv|mpeg|mpg")) {
			return "video/*";
		}
		if (ext.matches("amr|mp3|wav|aac|ogg|m4a|3ga")) {
			return "audio/*";
		}
		if (ext.equals("vcf")) {
			return "text/x-vcard";
		}
		return "*/*";
	}
}
