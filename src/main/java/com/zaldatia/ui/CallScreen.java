/*
 * Runs the in-call screen for one voice call, from setup through the feedback screen that may
 * follow it. onCreate reads the launching intent and builds the views in setupCallUi, then checks
 * the network and IMS login. It then places an outgoing call or attaches to the foreground
 * incoming session. Call-library broadcasts arrive through two local receivers and come back as
 * the CallStatusListener and QualityListener callbacks. Those callbacks start the duration timer,
 * recolour the quality bar and route onIdle to onCallEnded. The button handlers act directly on
 * the shared callSession, and onDestroy releases receivers, the phone-state listener, the sensor
 * listener and the timer.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi.PhoneUtils;
import com.talktalk.R;
import com.zaldatia.receivers.CallQualityMeterReceiver;
import com.zaldatia.receivers.CallStatusChangeReceiver;
import com.zaldatia.receivers.CallStatusListener;
import com.zaldatia.receivers.QualityListener;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NetworkUtil;

import java.util.Timer;

/**
 * Activity that both drives the call and receives its status and quality callbacks. Most handlers
 * assume callSession was set in onCreate.
 */
@SuppressLint("NewApi")
public class CallScreen extends Activity implements CallStatusListener,
		QualityListener {

	private ImageView userImage;
	private ImageView muteIcon;
	private ImageView speakerIcon;
	private ImageView holdIcon;
	private ImageView keypadIcon;

	private RelativeLayout dialpadContainer;
	private TextView dtmfTextView;
	private ImageButton dialKey1;
	private ImageButton dialKey2;
	private ImageButton dialKey3;
	private ImageButton dialKey4;
	private ImageButton dialKey5;
	private ImageButton dialKey6;
	private ImageButton dialKey7;
	private ImageButton dialKey8;
	private ImageButton dialKey9;
	private ImageButton dialKey0;
	private ImageButton dialKeyStar;
	private ImageButton dialKeyHash;
	private LinearLayout dialpadHeader;

	private RelativeLayout voiceContainer;
	private TextView callTypeTitle;
	private RelativeLayout qualityContainer;
	private ImageView presenceIcon;
	/**
	 * Static, so the value is shared by every instance and survives across launches. onCreate
	 * overwrites it from the presence_status extra, and a missing extra yields 0, which
	 * updatePresenceIcon treats as possibly online.
	 */
	private static int presenceStatus = 4;
	private TextView qualityText;
	private TextView statusText;
	private TextView followText;
	TextView durationText;

	Chronometer elapsedTimer = null;
	private int callStateFlags = PhoneStateListener.LISTEN_CALL_STATE;

	CallSession callSession = null;
	/**
	 * Replaced in readIntentExtras, which stores key_invalid_call when the extra is absent.
	 * onDestroy resets it to key_invalid_call as well.
	 */
	private String callDirection = "key_call_direction_incoming";
	private String callNumber;
	private String callerName;
	private int networkType;
	private String echoNumber;

	private CallQualityMeterReceiver qualityReceiver = null;
	private CallStatusChangeReceiver statusReceiver = null;
	private Timer callTimer;

	private CallStateListener phoneListener;
	/**
	 * Seeded in startCallTimer from the session's start time. onCallEnded compares it with 10
	 * seconds to decide on the feedback screen.
	 */
	int callDurationSeconds = 0;
	Handler handler = new Handler();
	private SensorManager sensorManager;
	private boolean muted = false;
	private boolean callOnHold = false;
	private boolean keypadVisible = false;
	private boolean rcsUser = false;
	/**
	 * Read in setupCallUi with a default of true. onCreate refuses a call over a mobile network
	 * when it is false.
	 */
	private boolean mobileDataAllowed;
	private View dialpadView = null;
	private SharedPreferences preferences;
	private boolean followMe = false;
	boolean timerCancelled = false;

	private float originalBrightness;

	/**
	 * Guards startCallTimer so the incoming path in onCreate and a later onCallAccepted cannot
	 * both create a Timer.
	 */
	private boolean timerNotStarted = true;
	/**
	 * Set on the first connected callback so onCallAcceptedEvent runs onCallAccepted only once.
	 */
	private boolean callAccepted = false;
	/**
	 * Non-null exactly while proximityListener is registered; onResume, onPause and
	 * unregisterReceivers use it as that flag.
	 */
	Sensor proximitySensor = null;
	private String screenTitle = "";
	/**
	 * Stops a second feedback activity from being launched if onCallEnded runs more than once.
	 */
	private boolean feedbackShown = false;
	private String callerDisplayName = "";
	private String deviceTag = "";
	private String deviceId = "";
	String testCallInfo = "";

	private SensorEventListener proximityListener = new ProximitySensorListener(
			this);

	/**
	 * Builds the call UI from fields that onCreate must set first: callNumber, callerName,
	 * followMe, deviceTag and deviceId. Because of this, readIntentExtras has to run before this
	 * method. It is also re-run from onNewIntent with the same fields.
	 */
	private void setupCallUi() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Stores the window's brightness as it was before anything on this screen changes it.
		originalBrightness = getWindow().getAttributes().screenBrightness;

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mobileDataAllowed = preferences.getBoolean(
				getString(R.string.mobile_data_call), true);

		voiceContainer = (RelativeLayout) findViewById(R.id.voice_container);

		elapsedTimer = (Chronometer) findViewById(R.id.call_screen_elapsed_time);
		statusText = (TextView) findViewById(R.id.status_text);
		durationText = (TextView) findViewById(R.id.lbl_duration);
		userImage = (ImageView) findViewById(R.id.userImageOnSipCall);

		callTypeTitle = (TextView) findViewById(R.id.call_type_title);

		qualityContainer = (RelativeLayout) findViewById(R.id.cqmcontainer);
		muteIcon = (ImageView) findViewById(R.id.txtMute);
		presenceIcon = (ImageView) findViewById(R.id.presence_icon);
		holdIcon = (ImageView) findViewById(R.id.txtPutHold);
		speakerIcon = (ImageView) findViewById(R.id.txtSpeaker);
		keypadIcon = (ImageView) findViewById(R.id.txtKerpad);

		qualityText = (TextView) findViewById(R.id.cqmText);
		qualityContainer.setBackgroundColor(getResources().getColor(
				R.color.cqm_good));
		qualityText.setText(getString(R.string.lbl_network_quality)
				+ getString(R.string.lbl_network_quality_normal));

		statusText.setText(callerName);
		// echoNumber must be loaded here, before the photo block and before onCallEnded compares
		// callNumber with it.
		echoNumber = getString(R.string.echo_call_num);
		followText = (TextView) findViewById(R.id.follow_txt);
		// Created once and kept across onNewIntent. startCallTimer registers it and
		// unregisterReceivers releases it.
		if (phoneListener == null) {
			phoneListener = new CallStateListener(this);
		}
		// The catch covers the whole block, so an OutOfMemoryError while loading the photo also
		// skips the test-call analytics below.
		try {
			Bitmap photo = CommonUtils.getContactPhoto(callNumber,
					getApplicationContext());
			// A call to the echo number is treated as a test call. It gets the test icon and no
			// follow text, and it is reported to analytics with "Wifi" or "3G" depending on the
			// current link.
			if (!callNumber.equalsIgnoreCase(echoNumber)) {
				if (photo != null) {
					userImage.setImageBitmap(photo);
				} else {
					userImage.setImageResource(R.drawable.avatar);
				}
			} else {
				followText.setVisibility(View.INVISIBLE);
				userImage.setImageResource(R.drawable.test_call_icon);
				if (NetworkUtil.isWifiConnected()) {
					testCallInfo = CommonUtils.encryptToBase64(getApplicationContext(),
							echoNumber);
					deviceTag = CommonUtils.encryptToBase64(getApplicationContext(),
							deviceId);
					Analytics.trackCall("Wifi", deviceTag, testCallInfo);
					Log.d(deviceTag + " in TestCall", testCallInfo);

				} else {
					testCallInfo = CommonUtils.encryptToBase64(getApplicationContext(),
							echoNumber);
					Analytics.trackCall("3G", deviceTag, testCallInfo);
				}
			}
		} catch (OutOfMemoryError e) {
			Log.v("CallScreen", "bitmap cinversion");
		}
		// Uses contains rather than equality, so any number that includes the support number is
		// reported as a support call.
		if (callNumber
				.contains(getString(com.talktalk.R.string.support_num))) {
			if (NetworkUtil.isWifiConnected()) {
				String number = CommonUtils.encryptToBase64(getApplicationContext(),
						getString(com.talktalk.R.string.support_num));
				Analytics.trackSupportCall(
						"Wifi", deviceTag, number);
				Log.d(deviceTag + " in support call", number);
			} else {
				String number = CommonUtils.encryptToBase64(getApplicationContext(),
						getString(com.talktalk.R.string.support_num));
				Analytics.trackSupportCall(
						"3G", deviceTag, number);
			}
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Wi-Fi takes precedence, and its label hides the mobile-data warning. With no connection
		// at all, neither branch runs and the title keeps its layout text.
		if (NetworkUtil.isWifiConnected()) {
			callTypeTitle.setText(getString(R.string.lbl_wifi_call));
			callTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.wifi_icon), null,
					null);
			TextView lblMobileData = (TextView) findViewById(R.id.lbl_mobile_data);
			lblMobileData.setVisibility(View.GONE);

		} else if (NetworkUtil.isConnected()) {
			callTypeTitle.setText(getString(R.string.lbl_data_call));
			callTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.mobiledata_icon),
					null, null);
			// The mobile-data warning is shown unless the mobile_data_alert preference has been
			// turned off; the default is true.
			if (preferences.getBoolean(
					getString(R.string.mobile_data_alert), true)) {
				TextView lblMobileData = (TextView) findViewById(R.id.lbl_mobile_data);
				lblMobileData.setVisibility(View.VISIBLE);
			} else {
				TextView lblMobileData = (TextView) findViewById(R.id.lbl_mobile_data);
				lblMobileData.setVisibility(View.GONE);
			}
		}

		if (followMe) {
			followText.setVisibility(View.VISIBLE);
			if (NetworkUtil.isWifiConnected()) {
				Analytics.trackFollowMeCall("Wifi", deviceTag, callerDisplayName);
			} else {
				Analytics.trackFollowMeCall("3G", deviceTag, callerDisplayName);
			}

		} else {
			followText.setVisibility(View.INVISIBLE);
		}

		updatePresenceIcon();
	}

	/**
	 * Switches only between VISIBLE and GONE; a container that is INVISIBLE is left unchanged.
	 */
	final void hideVoiceContainer() {
		if (voiceContainer.getVisibility() == View.VISIBLE) {
			voiceContainer.setVisibility(View.GONE);
		}
	}

	final void showVoiceContainer() {

		if (voiceContainer.getVisibility() == View.GONE) {
			voiceContainer.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Called only after onCreate has checked that the extras bundle is non-null. A missing
	 * key_follow_me extra reads as false.
	 */
	private void readIntentExtras() {
		callerName = getIntent().getExtras().getString(
				"key_call_username");
		if (getIntent().hasExtra("key_call_direction")) {
			callDirection = getIntent().getExtras().getString(
					"key_call_direction");
		} else {
			callDirection = "key_invalid_call";
		}
		followMe = getIntent().getExtras()
				.getBoolean("key_follow_me");
	}

	/**
	 * Handles the first connected callback. With no session the screen closes. Otherwise it
	 * registers the receivers only if either one is missing, and starts the timer unless onCreate
	 * already did so.
	 */
	private void onCallAccepted() {
		callAccepted = true;
		if (callSession == null) {
			LogApi.d("V2OIP",
					"CallScreen onCreate: no call is talking any more.");
			finish();
		} else {
			Log.d("call accepted", "call accepted");
			if (!hasCallReceivers()) {
				registerReceivers();
			}
			if (timerNotStarted) {
				timerNotStarted = false;
				startCallTimer();
			}
		}
	}

	/**
	 * Requires a non-null callSession and phoneListener. The duration is taken from the session's
	 * start time, so it counts time before the screen existed. For example, an occur date 7,500 ms
	 * in the past gives 7,500 / 1000 = 7 seconds after integer division. CallTimerTask then runs
	 * every 1000 ms after a first delay of 1000 ms.
	 */
	private void startCallTimer() {
		CommonUtils.showCallNotification(CallScreen.this, 5);
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		// From here until unregisterReceivers sets LISTEN_NONE, phoneListener receives telephony
		// call-state changes.
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		Log.d("start timer task", "start timer task");
		callTimer = new Timer();
		Log.d("callTime", "" + callDurationSeconds);
		callDurationSeconds = (int) ((System.currentTimeMillis() - callSession
				.getOccurDate()) / 1000L);
		Log.d("callTime", "" + callDurationSeconds);
		callTimer.schedule(new CallTimerTask(this), 1000, 1000);
	}

	/**
	 * Does nothing for users who are not RCS users. For RCS users the online icon appears only
	 * when presenceStatus is 0 and IMS is connected; every other case shows the offline icon.
	 */
	private void updatePresenceIcon() {
		if (rcsUser) {
			presenceIcon.setVisibility(View.VISIBLE);
			if (presenceStatus == 0) {
				if (LoginApi.isImsConnected()) {
					presenceIcon
							.setImageResource(R.drawable.online_status_large);
				} else {
					presenceIcon
							.setImageResource(R.drawable.offline_status_large);
				}
			} else {
				presenceIcon
						.setImageResource(R.drawable.offline_status_large);
			}
		}
	}

	private boolean hasCallReceivers() {
		return statusReceiver != null && qualityReceiver != null;
	}

	/**
	 * Registers nothing while callSession is null, so hasCallReceivers stays false and
	 * onCallAccepted can try again. The quality receiver is bound to the current session object.
	 */
	private void registerReceivers() {
		if (callSession != null) {
			qualityReceiver = new CallQualityMeterReceiver(callSession,
					CallScreen.this);
			LocalBroadcastManager.getInstance(CallScreen.this).registerReceiver(
					qualityReceiver,
					new IntentFilter("com.huawei.rcs.call.QOS_REPORT"));
		}
		if (callSession != null) {
			statusReceiver = new CallStatusChangeReceiver(CallScreen.this);
			LocalBroadcastManager.getInstance(CallScreen.this).registerReceiver(
					statusReceiver,
					new IntentFilter(
							"com.huawei.rcs.call.STATUS_CHANGED"));
		}
	}

	/**
	 * Also stops the telephony listener and the proximity sensor. Exceptions from those two steps
	 * are printed and not rethrown, so onDestroy still goes on to stopCallTimer.
	 */
	private void unregisterReceivers() {
		Log.d("OnDestory", "unregister receivers");
		if (statusReceiver != null) {
			LocalBroadcastManager.getInstance(CallScreen.this).unregisterReceiver(
					statusReceiver);
		}
		if (qualityReceiver != null) {
			LocalBroadcastManager.getInstance(CallScreen.this).unregisterReceiver(
					qualityReceiver);
		}
		try {
			if (phoneListener != null) {
				TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
				telephonyManager.listen(phoneListener,

				PhoneStateListener.LISTEN_NONE);
			}
			if (proximitySensor != null) {
				sensorManager.unregisterListener(proximityListener);
				proximitySensor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Safe to call repeatedly: after the first call callTimer is null and nothing happens. purge
	 * drops cancelled tasks before cancel ends the timer thread, and timerCancelled records the
	 * stop.
	 */
	private void stopCallTimer() {
		if (callTimer != null) {
			callTimer.purge();
			callTimer.cancel();
			callTimer = null;
			timerCancelled = true;
		}
	}

	/**
	 * Inflated once per activity and detached from any parent, so onKeypadClick can add and remove
	 * the same view. Each key's listener receives the DTMF text view and the digit or symbol it
	 * sends.
	 */
	public void inflateDialpad() {

		/* inflate dialpad */
		dialpadContainer = (RelativeLayout) findViewById(R.id.container_dialpad);
		dialpadView = getLayoutInflater().inflate(R.layout.dial_pad, null,
				false);

		dialpadHeader = (LinearLayout) dialpadView
				.findViewById(R.id.dialpadHeaderLayout);

		dtmfTextView = (TextView) dialpadView.findViewById(R.id.dtmf_text_view);

		dialKey1 = (ImageButton) dialpadView
				.findViewById(R.id.btn_1);
		dialKey1.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"1"));
		dialKey2 = (ImageButton) dialpadView
				.findViewById(R.id.btn_2);
		dialKey2.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"2"));
		dialKey3 = (ImageButton) dialpadView
				.findViewById(R.id.btn_3);

		dialKey3.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"3"));
		dialKey4 = (ImageButton) dialpadView
				.findViewById(R.id.btn_4);

		dialKey4.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"4"));
		dialKey5 = (ImageButton) dialpadView
				.findViewById(R.id.btn_5);

		dialKey5.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"5"));
		dialKey6 = (ImageButton) dialpadView
				.findViewById(R.id.btn_6);

		dialKey6.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"6"));
		dialKey7 = (ImageButton) dialpadView
				.findViewById(R.id.btn_7);

		dialKey7.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"7"));
		dialKey8 = (ImageButton) dialpadView
				.findViewById(R.id.btn_8);

		dialKey8.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"8"));
		dialKey9 = (ImageButton) dialpadView
				.findViewById(R.id.btn_9);

		dialKey9.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"9"));
		dialKey0 = (ImageButton) dialpadView
				.findViewById(R.id.btn_0);

		dialKey0.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"0"));
		dialKeyStar = (ImageButton) dialpadView
				.findViewById(R.id.btn_star);

		dialKeyStar.setOnClickListener(new DialpadClickListener(this,
				dtmfTextView, "*"));
		dialKeyHash = (ImageButton) dialpadView
				.findViewById(R.id.btn_hash);

		dialKeyHash.setOnClickListener(new DialpadClickListener(this,
				dtmfTextView, "#"));

		// Sets a fresh listener on every key again, replacing the ones set above with equivalent
		// instances.
		bindDialpadKeys();
	}

	public void showConnecting(Integer calltype) {
		elapsedTimer.setText(getString(R.string.connectingCall));
	}

	/**
	 * 0 shows "good" and 1 shows "normal", both on the good colour. 2 shows "bad" on the poor
	 * colour. Any other value leaves the bar unchanged.
	 */
	public void showQuality(Integer quality, Exception exception) {
		AppLog.debug(new StringBuilder().append("CQM onReceiveResult :")
				.append(quality).toString());
		switch (quality) {
		case 0:
			qualityContainer.setBackgroundColor(getResources().getColor(
					R.color.cqm_good));
			qualityText.setText(getString(R.string.lbl_network_quality) + " "
					+ getString(R.string.lbl_network_quality_good));
			break;
		case 1:
			qualityContainer.setBackgroundColor(getResources().getColor(
					R.color.cqm_good));
			qualityText.setText(getString(R.string.lbl_network_quality) + " "
					+ getString(R.string.lbl_network_quality_normal));
			break;
		case 2:
			qualityContainer.setBackgroundColor(getResources().getColor(
					R.color.cqm_poor));
			qualityText.setText(getString(R.string.lbl_network_quality) + " "
					+ getString(R.string.lbl_network_quality_bad));
			break;
		default:
			break;
		}

	}

	/**
	 * The receiver passes the call type as an Object; any value that is not an Integer makes this
	 * cast throw ClassCastException. The same holds for the other status callbacks below.
	 */
	@Override
	public void onAlerting(Object arg0) {

		showConnecting((Integer) arg0);

	}

	@Override
	public void onQualityChanged(Object result, Exception exception) {

		showQuality((Integer) result, exception);

	}

	public void bindDialpadKeys() {

		dialKey1.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"1"));
		dialKey2.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"2"));
		dialKey3.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"3"));
		dialKey4.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"4"));
		dialKey5.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"5"));
		dialKey6.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"6"));
		dialKey7.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"7"));
		dialKey8.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"8"));
		dialKey9.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"9"));
		dialKey0.setOnClickListener(new DialpadClickListener(this, dtmfTextView,
				"0"));
		dialKeyStar.setOnClickListener(new DialpadClickListener(this,
				dtmfTextView, "*"));
		dialKeyHash.setOnClickListener(new DialpadClickListener(this,
				dtmfTextView, "#"));

	}

	@Override
	public void onOutgoing(Object arg0) {
		onOutgoingEvent((Integer) arg0);

	}

	@Override
	public void onIncoming(Object arg0) {
		onIncomingEvent((Integer) arg0);
	}

	@Override
	public void onForwarded(Object arg0) {
		onForwardedEvent((Integer) arg0);
	}

	@Override
	public void onHold(Object arg0) {
		onHoldEvent((Integer) arg0);
	}

	@Override
	public void onHeld(Object arg0) {
		onHeldEvent((Integer) arg0);
	}

	/**
	 * Every path that closes this screen goes through here, so each exit posts an online or
	 * offline notification according to the IMS connection at that moment.
	 */
	@Override
	public void finish() {
		super.finish();
		if (LoginApi.isImsConnected()) {
			CommonUtils.showOnlineNotification(getApplicationContext());
		} else {
			CommonUtils.showOfflineNotification(getApplicationContext());
		}

	}

	@Override
	public void onConnected(Object arg0) {
		onCallAcceptedEvent((Integer) arg0);
	}

	/**
	 * The call has gone idle, so the ending logic in onCallEnded decides which screen, if any,
	 * follows.
	 */
	@Override
	public void onIdle(Object arg0) {
		onCallEnded((Integer) arg0);
	}

	/**
	 * No-op hooks. These events currently change nothing on this screen.
	 */
	public void onOutgoingEvent(Integer callType) {
	}

	public void onIncomingEvent(Integer callType) {
	}

	public void onForwardedEvent(Integer callType) {
	}

	public void onHoldEvent(Integer callType) {
	}

	public void onHeldEvent(Integer callType) {
	}

	public void onCallAcceptedEvent(Integer dummy) {

		if (!callAccepted) {
			onCallAccepted();
		}
	}

	/**
	 * Checks are made in order. A test call always opens the echo feedback screen first. An
	 * outgoing call of at least 10 seconds opens the quality feedback screen, unless the
	 * show_feedback preference is off. For example, 12 seconds opens it and 9 seconds just closes
	 * the screen; incoming calls never get it.
	 */
	public void onCallEnded(Integer dummy) {
		Log.d("call stats", callDirection + " "
				+ PhoneUtils.getCallDurationTime(callDurationSeconds));
		if (callNumber.equalsIgnoreCase(echoNumber) && !feedbackShown) {
			feedbackShown = true;
			startActivity(new Intent(CallScreen.this, Echofeedback.class));
			finish();
		} else if (preferences.getBoolean(
				getString(R.string.show_feedback), true)
				&& callDirection
						.equalsIgnoreCase("key_call_direction_outgoing")
				&& callDurationSeconds >= 10 && !feedbackShown) {
			Log.d("CallScreen", "CQF shows");
			Intent i = new Intent(CallScreen.this, CallQualityFeedback.class);
			i.putExtra("key_call_number", callNumber);
			startActivity(i);
			feedbackShown = true;
			finish();
		} else {
			finish();
		}

	}

	/**
	 * Never calls super, so the back key cannot leave the call. It only hides the keypad when the
	 * keypad is showing.
	 */
	@Override
	public void onBackPressed() {
		if (keypadVisible) {
			onKeypadClick(null);
		}
	}

	// ---------------OnClick Callbacks For Different In-Call Functions
	// Start---------------------//

	public void onCallHoldClick(View v) {
		// Holding takes effect at once. Unholding is posted to run 2000 ms later, while the icon
		// switches to "off" immediately. If the session can do neither, nothing changes.
		if (callSession.isAbleToHold()) {
			callSession.hold();
			holdIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_hold_on));
		} else if (callSession.isAbleToUnhold()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					callSession.unHold();

				}
			}, 2000);
			holdIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_hold_off));
		}

	}

	/**
	 * Terminates the session before stopping the on-screen chronometer and the timer, then closes
	 * without waiting for the idle callback.
	 */
	public void onClickEndCall(View v) {
		callSession.terminate();
		if (elapsedTimer != null) {
			elapsedTimer.stop();
		}
		stopCallTimer();
		finish();

	}

	/**
	 * Without extras the screen stays open with nothing set up. Otherwise the fields setupCallUi
	 * needs are filled before it runs, and the network is checked before any call is placed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.call_screen);
		screenTitle = getString(R.string.in_call_screen);
		Analytics.trackScreenView(screenTitle);
		feedbackShown = false;
		deviceId = CommonUtils.getCurrentUsername();
		if (getIntent() != null && getIntent().getExtras() != null) {

			Bundle bundle = getIntent().getExtras();
			callNumber = bundle.getString("key_call_number");
			callerDisplayName = CommonUtils.encryptToBase64(getApplicationContext(),
					callNumber);
			deviceTag = CommonUtils.encryptToBase64(getApplicationContext(),
					deviceId);
			presenceStatus = bundle.getInt("presence_status");
			rcsUser = bundle.getBoolean("rcs_user");

			readIntentExtras();
			setupCallUi();

			// The call may go ahead when a network is active, IMS is logged in, and the network is
			// either not mobile or mobile-data calls are allowed.
			if (NetworkUtil.getActiveNetworkInfo() != null
					&& LoginApi.isImsConnected()
					&& (NetworkUtil.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_MOBILE
							|| mobileDataAllowed)) {
				networkType = NetworkUtil.getActiveNetworkInfo().getType();
			} else if (NetworkUtil.getActiveNetworkInfo() == null) {
				if (TalktalkMain.activeContext != null
						&& !((Activity) TalktalkMain.activeContext)
								.isFinishing()) {
					CommonUtils.showMessageDialog(
							(Activity) TalktalkMain.activeContext,
							getString(R.string.lbl_net_disabled));
				}

				finish();
				return;
			} else if (NetworkUtil.getActiveNetworkInfo() == null
					|| !LoginApi.isImsConnected()) {
				if (TalktalkMain.activeContext != null
						&& !((Activity) TalktalkMain.activeContext)
								.isFinishing()) {
					CommonUtils.showMessageDialog(
							(Activity) TalktalkMain.activeContext,
							getString(R.string.ims_not_connected));
				}
				finish();
				return;
			} else {
				networkType = NetworkUtil.getActiveNetworkInfo().getType();
				if (networkType == ConnectivityManager.TYPE_MOBILE
						&& !mobileDataAllowed) {
					if (TalktalkMain.activeContext != null
							&& !((Activity) TalktalkMain.activeContext)
									.isFinishing()) {
						CommonUtils.showMessageDialog(
								(Activity) TalktalkMain.activeContext,
								getString(R.string.lbl_data_disabled));
					}

					finish();
					return;
				}
			}

			if (callDirection
					.equalsIgnoreCase("key_call_direction_outgoing")) {
				// isNotOwnNumber is given this activity and 1. When it fails, or callNumber is
				// null, the screen finishes without returning. registerReceivers still runs
				// afterwards but registers nothing because callSession is null.
				if (callNumber != null
						&& CommonUtils.isNotOwnNumber(callNumber, CallScreen.this,
								1)) {
					// Short codes are handed to the system dialer through a tel: URI, and this
					// screen closes.
					if (CommonUtils.isShortCode(callNumber)) {
						startActivity(new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + callNumber)));
						finish();
						return;
					} else {
						if (!callNumber.contains(echoNumber)
								&& !callNumber
										.contains(getString(R.string.support_num))) {

							Analytics
									.trackCallDirection(callDirection, networkType, deviceTag, callerDisplayName);
						}
						// commit writes the last dialled number synchronously before the call is
						// started.
						PreferenceManager.getDefaultSharedPreferences(this)
								.edit()
								.putString("lastDialed",
										callNumber).commit();
						callSession = CallApi.initiateAudioCall(callNumber);

						elapsedTimer.setText(getString(R.string.connectingCall));
						elapsedTimer.setFormat("HH:MM:SS");
						// A non-zero error code from initiateAudioCall leaves the connecting text
						// visible for 3000 ms before the screen closes.
						if (callSession.getErrCode() != 0) {
							Analytics.trackCallNetwork(networkType, deviceTag, callerDisplayName);
							final Handler h = new Handler();
							h.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 3000);
						}
					}
				} else {
					finish();
				}
			} else if (callDirection
					.equalsIgnoreCase("key_call_direction_incoming")) {
				Analytics.trackCallDirection(callDirection, networkType, deviceTag, callerDisplayName);
				// An incoming call attaches to the session the call library already reports as
				// foreground. The timer starts straight away instead of waiting for the connected
				// callback.
				callSession = CallApi.getForegroudCallSession();
				if (callSession == null) {
					LogApi.d("V2OIP",
							"CallScreen onCreate: no active call found.");
					finish();
					return;
				}
				if (timerNotStarted) {
					timerNotStarted = false;
					startCallTimer();
				}

			} else {
				finish();
			}
			registerReceivers();
		}
	}

	/**
	 * callDirection is set to invalid first, and then every listener and the timer are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		callDirection = "key_invalid_call";
		unregisterReceivers();
		stopCallTimer();
	}

	/**
	 * The dialpad is inflated on first use only. Hiding it only removes the view when one exists,
	 * because dialpadContainer is looked up during inflation.
	 */
	public void onKeypadClick(View v) {
		keypadVisible = !keypadVisible;
		if (keypadVisible) {
			if (dialpadView == null)
				inflateDialpad();
			dialpadContainer.addView(dialpadView);
			keypadIcon.setImageResource(R.drawable.callscreen_keypad_on);
		} else {
			if (dialpadView != null)
				dialpadContainer.removeView(dialpadView);
			keypadIcon.setImageResource(R.drawable.callscreen_keypad_off);
		}
	}

	/**
	 * muted starts false and tracks only toggles made here, not mute changes made elsewhere.
	 */
	public void onMuteClick(View v) {
		muted = !muted;
		if (muted) {
			callSession.mute();
			muteIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_mute_on));
		} else {
			callSession.unMute();
			muteIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_mute_off));
		}
	}

	/**
	 * setIntent is not called and setupCallUi reads only fields set in onCreate, so this refreshes
	 * the views but does not read the new intent's extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("New Intent", "OnNew Intent Called");
		setupCallUi();
		super.onNewIntent(intent);
	}

	/**
	 * Unregistering here and registering again in onResume keeps the proximity listener active
	 * only while the screen is in the foreground.
	 */
	@Override
	protected void onPause() {
		try {
			if (proximitySensor != null) {
				sensorManager.unregisterListener(proximityListener);
				proximitySensor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();

	}

	@Override
	protected void onResume() {
		final AudioManager mAudioManger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		final boolean speaker = mAudioManger.isSpeakerphoneOn();
		Log.d("", "OnResume in CallSreen ");
		// Registers only when no sensor is held and setupCallUi has created sensorManager.
		if (proximitySensor == null && sensorManager != null) {
			proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(proximityListener, proximitySensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Only the "off" icon is set here; when the speaker is already on, the icon is left as it
		// is.
		if (!speaker) {
			speakerIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_speaker_off));
		}
		super.onResume();
	}

	/**
	 * Reads the system speakerphone state, inverts it, and makes the icon follow the new state.
	 */
	public void onSpeakerClick(View v) {
		AudioManager mAudioManger = (AudioManager) getSystemService(AUDIO_SERVICE);
		boolean speaker = mAudioManger.isSpeakerphoneOn();
		mAudioManger.setSpeakerphoneOn(!speaker);
		speaker = !speaker;
		if (speaker) {
			speakerIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_speaker_on));
		} else {
			speakerIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.callscreen_speaker_off));
		}
	}
}
