/*
 * Universal Image Loader callback shared by ChatAdapter's image and video rows; only a completed
 * load does anything.
 */
package com.zaldatia.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

		final ChatAdapter chatadapter;

		ImageLoadListener(ChatAdapter chatadapter) {
			this.chatadapter = chatadapter;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// The tag holds the URI set at bind time; if the row was rebound to another image, the
			// URIs differ and the bitmap is dropped.
			String sImageUri = imageView.getTag().toString();
			if (sImageUri != null && sImageUri.equals(imageUri)) {
				if (loadedImage != null)
					imageView.setImageBitmap(loadedImage);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
