package com.kbeanie.imagechooser.api;

/**
 * Stands in for the image-chooser library's ImageChooserListener (served by no registry here).
 */
public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onError(String reason);
}
