package com.google.analytics.tracking.android;

/**
 * Stands in for Google Analytics v3's Fields (served by no registry here): parameter names.
 */
public class Fields {

	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
