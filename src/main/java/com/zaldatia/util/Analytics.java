/*
 * Sends user-interaction and call events to the tracker returned by Zaldatia.getTracker. Each
 * track method picks a category, action and label, often mapping a network code to "3G" or "Wifi",
 * and hands them to sendEvent or sendEventWithDetail. Both senders attach source, destination and
 * the current local time as custom dimensions 1 to 3. Some track methods catch and print
 * exceptions from sending, while the call, call-quality, call-direction and screen-view methods
 * let them reach the caller.
 */
package com.zaldatia.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.zaldatia.Zaldatia;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Analytics {

	private static String CALL_QUALITY_2 = "Call Quality 2";
	private static String CALL_QUALITY_PREFIX = "Call Quality ";
	private static String ANDROID_OS_PREFIX = "Android OS ";
	private static String CALL_FEEDBACK_PREFIX = "Call Feedback ";
	private static String ERROR = "Error";
	private static String CALL = "Call";
	private static String CALL_TYPE = "CallType";

	private static String INCOMING_CALL = "Incoming Call";
	private static String OUTGOING_CALL = "Outgoing Call";
	private static String TEST_CALL = "Test Call";
	private static String SUPPORT_CALL = "Support Call";
	private static String FOLLOW_ME_CALL = "FollowMe Call";
	private static String DESTINATION = "Destination";
	private static String TIMESTAMP = "TimeStamp";
	private static String SOURCE = "Source";

	private static String APP_NAME = "Talk2Go";

	private static String CLICK = "Click";
	private static String STORE_NAME = "MYTTAP_Android_Store";
	private static String APP_TOUR = "App tour";
	private static String SKIPPED_TOUR = "Skipped tour";
	private static String FAQS = "FAQs";

	public static void trackClick() {
		try {
			sendEvent(APP_NAME, CLICK, STORE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network 0 is reported as "3G" and any other value as "Wifi"; this event goes under the Error
	 * category with the outgoing-call action.
	 */
	public static void trackCallNetwork(final int Network, final String Source, final String Destination) {
		String networkType = "Wifi";
		if (Network == 0) {
			networkType = "3G";
		}
		try {
			sendEvent(ERROR, OUTGOING_CALL, networkType, Source, Destination);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackCallQuality(final int status, final String CallType, final String Source,
			final String Destination) {
		// The status number becomes the bracketed detail, e.g. status 4 with call type "Voice"
		// gives the label " Voice - (4)".
		sendEventWithDetail("Call Quality Feedback", CALL_QUALITY_PREFIX, CallType, status + "", Source, Destination);
	}

	public static void trackScreenView(final String screenname) {
		// "&cd" carries the screen name; it is set on the tracker before the app-view hit is sent
		// so that the hit includes the name.
		Zaldatia.getTracker().set("&cd", screenname);
		Zaldatia.getTracker().send(MapBuilder.createAppView().build());
	}

	public static void trackFaq(final String QuestionTitle, final int Network) {
		String networkType = "Wifi";
		if (Network == 0) {
			networkType = "3G";
		}
		try {
			// The question title becomes the action and the network type the label, with no source
			// or destination.
			sendEvent(FAQS, QuestionTitle, networkType, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackCallQualityRating(String CallType, final int Network, final String Source,
			final String Destination) {
		String networkType = "Wifi";
		if (Network == 0) {
			networkType = "3G";
		}
		// An empty CallType sends a null detail, which string concatenation renders as "(null)" in
		// the label.
		if (!CallType.equals("")) {
			sendEventWithDetail("Call Quality Feedback", CALL_QUALITY_2, networkType, CallType + "", Source, Destination);
		} else {
			sendEventWithDetail("Call Quality Feedback", CALL_QUALITY_2, networkType, null, Source, Destination);
		}
	}

	/**
	 * trackCall, trackSupportCall and trackFollowMeCall take the network as a ready label string
	 * instead of a numeric code.
	 */
	public static void trackCall(final String Network, final String Source, final String Destination) {
		sendEvent(CALL, TEST_CALL, Network, Source, Destination);
	}

	private static void sendEvent(final String category, final String action, final String label, final String source,
			final String destination) {
		// The label is padded with a space on each side, e.g. "Wifi" becomes " Wifi ", and the
		// event value is left null.
		Zaldatia.getTracker().send(
				MapBuilder.createEvent(category, action, " " + label + " ", null)
						.set(Fields.customDimension(1), source).set(Fields.customDimension(2), destination)
						.set(Fields.customDimension(3), formatTimestamp()).build());

	}

	private static void sendEventWithDetail(final String category, final String action, final String label,
			final String value, final String source, final String destination) {
		// The label takes the form " label - (value)", e.g. network "3G" with call type "Voice"
		// gives " 3G - (Voice)".
		Zaldatia.getTracker().send(
				MapBuilder.createEvent(category, action, " " + label + " " + "- " + "(" + value + ")", null)
						.set(Fields.customDimension(1), source).set(Fields.customDimension(2), destination)
						.set(Fields.customDimension(3), formatTimestamp()).build());
		Log.d("GA Utils", label + "-(" + value + ")");
	}

	@SuppressLint("SimpleDateFormat")
	private static String formatTimestamp() {
		// Formats the current time in the default time zone on a 24-hour clock, to the second.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static void trackSkippedTour(final String TourTitle) {
		try {
			sendEvent(APP_TOUR, SKIPPED_TOUR, TourTitle, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackCallDirection(final String Direction, final int Network, final String Source,
			final String Destination) {
		Log.d(Source + " in Call", Destination);
		String networkType = "Wifi";
		if (Network == 0) {
			networkType = "3G";
		}
		// Direction is matched case-insensitively against two keys; any other value logs but sends
		// no event.
		if (Direction.equalsIgnoreCase("key_call_direction_outgoing")) {
			sendEvent(CALL, OUTGOING_CALL, networkType, Source, Destination);
		} else if (Direction.equalsIgnoreCase("key_call_direction_incoming")) {
			sendEvent(CALL, INCOMING_CALL, networkType, Source, Destination);
		}
	}

	public static void trackSupportCall(final String Network, final String Source, final String Destination) {
		Log.d(Source + " in support call", Destination);
		sendEvent(CALL, SUPPORT_CALL, Network, Source, Destination);
	}

	public static void trackFollowMeCall(final String Network, final String Source, final String Destination) {
		sendEvent(CALL, FOLLOW_ME_CALL, Network, Source, Destination);
	}
}
