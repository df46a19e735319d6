/**
 * Stands in for the image-chooser library's ChosenVideo (served by no registry here): the chosen
 * video's path.
 */
package com.kbeanie.imagechooser.api;

public class ChosenVideo {

	private final String videoFilePath;

	ChosenVideo(String videoFilePath) {
		this.videoFilePath = videoFilePath;
	}

	public String getVideoFilePath() {
		return videoFilePath;
	}
}
