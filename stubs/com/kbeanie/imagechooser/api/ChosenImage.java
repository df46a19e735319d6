/**
 * Stands in for the image-chooser library's ChosenImage (served by no registry here): the chosen
 * picture's path and its small thumbnail's.
 */
package com.kbeanie.imagechooser.api;

public class ChosenImage {

	private final String filePathOriginal;
	private final String fileThumbnailSmall;

	ChosenImage(String filePathOriginal, String fileThumbnailSmall) {
		this.filePathOriginal = filePathOriginal;
		this.fileThumbnailSmall = fileThumbnailSmall;
	}

	public String getFilePathOriginal() {
		return filePathOriginal;
	}

	public String getFileThumbnailSmall() {
		return fileThumbnailSmall;
	}
}
