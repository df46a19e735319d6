// Stand-in for the native calling/messaging engine: the media engine's TV video windows (no camera or video is used).
package com.huawei.sci;

public class SciHmeVideoTV {
	private static long lastRenderId = 0;

	public static int setup() {
		return 0;
	}

	public static int openCamera(int cameraId, int width, int height) {
		return 0;
	}

	public static int closeCamera() {
		return 0;
	}

	public static int getWidth() {
		return 0;
	}

	public static int getHeight() {
		return 0;
	}

	public static int openLocalAssistRender() {
		return 0;
	}

	public static int closeLocalAssistRender() {
		return 0;
	}

	public static int setLocalAssistPos(int x, int y, int width, int height, int z) {
		return 0;
	}

	public static int setLocalPos(int x, int y, int width, int height, int z) {
		return 0;
	}

	public static int setEncodeMode(int mode) {
		return 0;
	}

	public static int setLocalVideoMode(int mode) {
		return 0;
	}

	public static int setLocalAssistVisible(boolean visible) {
		return 0;
	}

	public static int setLocalVisible(boolean visible) {
		return 0;
	}

	public static long openRemoteMainRender() {
		return ++lastRenderId;
	}

	public static long openRemoteAssistRender() {
		return ++lastRenderId;
	}

	public static int closeRemoteRender(long render) {
		return 0;
	}

	public static int setRemotePos(long render, int x, int y, int width, int height, int z) {
		return 0;
	}

	public static int setRemoteVideoMode(long render, int mode) {
		return 0;
	}

	public static int setRemoteVisible(long render, boolean visible) {
		return 0;
	}

	public static int setCodecParam(int codec, int width, int height, int frameRate) {
		return 0;
	}
}
