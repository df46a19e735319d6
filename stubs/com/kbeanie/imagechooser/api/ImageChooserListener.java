/**
 * Stands in for the image-chooser library's ImageChooserListener (served by no registry here).
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onError(String reason);
}
