/**
 * Stands in for the image-chooser library's ImageChooserManager (served by no registry here):
 * 291 picks a picture through the system picker, 294 takes one with the camera. submit, called
 * from onActivityResult, finds the file, writes its small thumbnail when asked and hands both
 * paths to the listener on a background thread, as the library does.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class ImageChooserManager extends BChooser {

	private ImageChooserListener listener;

	public ImageChooserManager(Activity activity, int type, String foldername, boolean shouldCreateThumbnails) {
		super(activity, type, foldername, shouldCreateThumbnails);
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		this.listener = listener;
	}

	public String choose() throws Exception {
		return type == 294 ? start(MediaStore.ACTION_IMAGE_CAPTURE, null, ".jpg") : start(Intent.ACTION_GET_CONTENT, "image/*", null);
	}

	public void reinitialize(String path) {
		filePathOriginal = path;
	}

	public void submit(int requestCode, Intent data) {
		submit(requestCode, data, null);
	}

	public void submit(int requestCode, final Intent data, final String path) {
		new Thread() {
			@Override
			public void run() {
				try {
					String original = chosenPath(data, path, ".jpg");
					String small = shouldCreateThumbnails ? thumbnail(original, 240) : null;
					listener.onImageChosen(new ChosenImage(original, small));
				} catch (Exception e) {
					listener.onError(String.valueOf(e.getMessage()));
				}
			}
		}.start();
	}

	/** Writes a copy no larger than about size pixels on its longer side beside the original. */
	private String thumbnail(String original, int size) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(original, options);
		if (options.outWidth <= 0) {
			throw new Exception("Not an image: " + original);
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		Bitmap bitmap = BitmapFactory.decodeFile(original, options);
		File file = new File(original + "_thumbnail_small.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}
}
