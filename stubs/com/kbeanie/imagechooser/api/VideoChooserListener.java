/**
 * Stands in for the image-chooser library's VideoChooserListener (served by no registry here).
 */
package com.kbeanie.imagechooser.api;

public interface VideoChooserListener {

	void onVideoChosen(ChosenVideo video);

	void onError(String reason);
}
