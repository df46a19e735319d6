/*
 * Loads typefaces from assets once and caches them in static fields, decodes an image file
 * downsampled to about maxSize pixels on its longer side with its EXIF rotation applied, and looks
 * up the newest MediaStore image path on some manufacturers. decodeScaledDrawable reads the bounds
 * first, then decodes at a computed sample size, doubling it after each OutOfMemoryError.
 */
package com.zaldatia.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class MediaUtil {

	private static Typeface semibold = null;
	private static Typeface spare = null;
	private static Typeface regular = null;

	/**
	 * Target length in pixels for the longer side of decoded images.
	 */
	private static float maxSize = 150f;

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; every other value, and any
	 * exception while reading the file, yields 0.
	 */
	private static int getExifRotation(Context context, Uri uri, String path) {
		int ret = 0;
		try {
			context.getContentResolver().notifyChange(uri, null);
			File imageFile = new File(path);

			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				ret = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				ret = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				ret = 270;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
			case ExifInterface.ORIENTATION_UNDEFINED:
				ret = 0;
				break;
			default:
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static Typeface getSemiboldTypeface(Context ctx) {
		if (semibold == null) {
			semibold = Typeface.createFromAsset(ctx.getAssets(), "Omnes-Semibold.otf");
		}

		return semibold;
	}


	public static Drawable decodeScaledDrawable(Context ctx, Uri uri, String path, int maxBytes) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
		// size can be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		float orgW = opts.outWidth;
		float orgH = opts.outHeight;
		AppLog.debug("w,h::" + orgW + "," + orgH);

		opts.inJustDecodeBounds = false;

		// A 1200x900 image gives 1200 / 150 + 1 = 9; the +1 keeps the scale at least 1 for images
		// smaller than maxSize.
		int scale = 1;
		if (orgW > orgH) {
			scale = (int) ((orgW / maxSize) + 1);
		} else {
			scale = (int) ((orgH / maxSize) + 1);
		}

		boolean tryAgain = true;
		Bitmap sizedBitmap = null;
		int rotation = getExifRotation(ctx, uri, path);

		while (tryAgain) {
			try {
				opts.inSampleSize = scale;
				sizedBitmap = BitmapFactory.decodeFile(path, opts);
				AppLog.debug("bitmap::" + sizedBitmap);
				// A file the decoder cannot read returns null at once instead of retrying.
				if (sizedBitmap == null) {
					return null;
				}
				// Rotation creates a second bitmap rotated by the EXIF angle, so the drawable
				// shows the image upright.
				if (rotation != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					sizedBitmap = Bitmap.createBitmap(sizedBitmap, 0, 0, sizedBitmap.getWidth(), sizedBitmap.getHeight(), matrix,
							true);

				}
				return new BitmapDrawable(ctx.getResources(), sizedBitmap);
			} catch (java.lang.OutOfMemoryError oome) {
				// Each OutOfMemoryError doubles the sample size, 9 then 18 then 36, and the loop
				// retries with no limit on attempts.
				AppLog.error("OOME-sample::" + scale);
				// sample size is not big enough if it hits here
				// so let's get bold and double it with each try
				scale *= 2;

				System.gc();
				tryAgain = true;
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure ends the loop and the method returns null.
				tryAgain = false;
			}
		}

		return null;
	}

	public static Typeface getRegularTypeface(Context ctx) {
		if (regular == null) {
			regular = Typeface.createFromAsset(ctx.getAssets(), "Omnes-Regular.otf");
		}

		return regular;
	}

	/**
	 * Only Samsung and Sony devices query MediaStore; on others the result stays the empty string.
	 */
	public static String getLastCapturedImagePath(Activity activity) {
		String lastCapturedImagePath = "";
		final String manufacturer = Build.MANUFACTURER;

		if (manufacturer.equalsIgnoreCase("samsung") || manufacturer.equalsIgnoreCase("sony")) {
			Cursor cursor = null;
			final String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			final Uri imageUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Sorting by _ID descending puts the most recently inserted image in the first row.
			final String orderBy = MediaStore.Images.Media._ID + " DESC";

			cursor = activity.getContentResolver().query(imageUri, projection, null, null, orderBy);
			try {
				// An empty or null cursor leaves the path empty; the finally block closes the
				// cursor in every case.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					lastCapturedImagePath = cursor.getString(columnIndex);
					AppLog.error("Captured File=" + lastCapturedImagePath);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return lastCapturedImagePath;
	}
}
