// Stand-in for the native calling/messaging engine: audio and camera routing of a call (settings read back; no device is used).
package com.huawei.sci;

public class SciMedia {
	private static int spkPos = 0;
	private static int spkVol = 0;
	private static int camPos = 0;

	public static int getSpkPos() {
		return spkPos;
	}

	public static int getSpkLevel() {
		return 0;
	}

	public static int getSpkVol() {
		return spkVol;
	}

	public static int setSpkVol(int vol) {
		spkVol = vol;
		return 0;
	}

	public static int getMicLevel() {
		return 0;
	}

	public static int getCamPos() {
		return camPos;
	}

	public static int getCameraCount() {
		return 0;
	}

	public static int getCameraRotate() {
		return 0;
	}

	public static int getCameraRotateByID(int cameraId) {
		return 0;
	}

	public static int getVideoLevel() {
		return 0;
	}

	public static int openLocalView() {
		return 0;
	}

	public static int closeLocalView() {
		return 0;
	}

	public static int setVisible(int view, boolean visible) {
		return 0;
	}

	public static int setRegion(int view, int x, int y, int width, int height, int z) {
		return 0;
	}

	public static int mediaRecMicStart(String path, String format) {
		return 0;
	}

	public static int mediaRecMicStop() {
		return 0;
	}

	public static int mediaPlayPttStart(String path) {
		return 0;
	}

	public static int mediaPlayPttStop() {
		return 0;
	}

	public static int switchSpk() {
		spkPos = spkPos == 0 ? 1 : 0;
		return 0;
	}

	public static int switchSpkTo(int pos) {
		spkPos = pos;
		return 0;
	}

	public static int switchSpkToX(int pos) {
		spkPos = pos;
		return 0;
	}

	public static int switchCam() {
		camPos = camPos == 0 ? 1 : 0;
		return 0;
	}

	public static int switchCamTo(int pos) {
		camPos = pos;
		return 0;
	}
}
