/**
 * Stands in for the Umeng analytics agent (served by no registry here): sends nothing; in debug
 * mode it logs the sessions and events reported to it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static void onResume(Context context) {
		log("onResume " + context);
	}

	public static void onPause(Context context) {
		log("onPause " + context);
	}

	public static void onEvent(Context context, String eventId) {
		log("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		log("event " + eventId + " " + map);
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
		log("event " + eventId + " " + duration + " ms");
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
		log("event " + eventId + " " + label + " " + duration + " ms");
	}

	public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) {
		log("event " + eventId + " " + map + " " + duration + " ms");
	}

	private static void log(String text) {
		if (debugMode) {
			Log.d(TAG, text);
		}
	}
}
