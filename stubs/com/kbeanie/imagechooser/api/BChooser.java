/**
 * Stands in for the image-chooser library's common chooser base (served by no registry here):
 * starts the system picker or camera for a request code, and afterwards finds the chosen file,
 * copying content the picker hands back as a content URI into the chooser's folder.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BChooser {

	final Activity activity;
	final int type;
	final String foldername;
	final boolean shouldCreateThumbnails;
	String filePathOriginal;
	Bundle extras;

	BChooser(Activity activity, int type, String foldername, boolean shouldCreateThumbnails) {
		this.activity = activity;
		this.type = type;
		this.foldername = foldername;
		this.shouldCreateThumbnails = shouldCreateThumbnails;
	}

	/** Starts the picker (action, MIME type) or, for a capture, the camera writing to a new file. */
	final String start(String action, String mimeType, String extension) {
		Intent intent = new Intent(action);
		if (mimeType != null) {
			intent.setType(mimeType);
		} else {
			filePathOriginal = newFile(extension).getAbsolutePath();
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathOriginal)));
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, type);
		return filePathOriginal;
	}

	/** The chosen file: given path, else the returned URI, else the file the camera was told to write. */
	final String chosenPath(Intent data, String path, String extension) throws IOException {
		if (path != null) {
			return path;
		}
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return filePathOriginal;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = newFile(extension);
		InputStream in = activity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		return file.getAbsolutePath();
	}

	final File newFile(String extension) {
		File dir = new File(Environment.getExternalStorageDirectory(), foldername);
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + extension);
	}

	public boolean isSamsung() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public boolean isSony() {
		return "sony".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
