/**
 * Stands in for the image-chooser library's VideoChooserManager (served by no registry here):
 * 292 picks a video through the system picker, 295 records one with the camera, with the extras
 * given; submit finds the file and hands its path to the listener on a background thread.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideoChooserManager extends BChooser {

	private VideoChooserListener listener;

	public VideoChooserManager(Activity activity, int type, String foldername, boolean shouldCreateThumbnails) {
		super(activity, type, foldername, shouldCreateThumbnails);
	}

	public void setVideoChooserListener(VideoChooserListener listener) {
		this.listener = listener;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public String choose() throws Exception {
		return type == 295 ? start(MediaStore.ACTION_VIDEO_CAPTURE, null, ".mp4") : start(Intent.ACTION_GET_CONTENT, "video/*", null);
	}

	public void submit(int requestCode, final Intent data) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onVideoChosen(new ChosenVideo(chosenPath(data, null, ".mp4")));
				} catch (Exception e) {
					listener.onError(String.valueOf(e.getMessage()));
				}
			}
		}.start();
	}
}
