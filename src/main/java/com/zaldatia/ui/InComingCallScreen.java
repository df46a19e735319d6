package com.zaldatia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.resources.ColorIds;
import com.app.resources.DrawableIds;
import com.app.resources.IdRes;
import com.app.resources.LayoutRes;
import com.app.resources.StringIds;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.util.AlertManager;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.NumberFormatter;

import java.util.List;

import app.res.shared.AppResources;

/**
 * Screen for an incoming call. It looks up the call session by the id in the intent, shows the
 * caller's name, avatar, presence and network type, and lets the user accept or reject the call.
 */
public class InComingCallScreen extends Activity {

	CallSession  callSession = null;  //Current call session
	String displayName=""; //used to display caller name or caller number
	String peerNumber="";  //Caller number
	private ImageView presenceIcon; //presence status
	boolean followMeActive = false; //flag to check followme is enabled for this call isntance
	private TextView callTypeTitle;
	private TextView dataChargesText;
	private SharedPreferences preferences;
	/**
	 * This receiver is created with the activity. It is registered only when a call session is
	 * found and is unregistered in onDestroy.
	 */
	private BroadcastReceiver  callStatusReceiver = new CallStateReceiver(this); //Call status change receiver

	/**
	 *  This method update peer information
	 */
	private void updatePresence() {
		//Get the number and format it and load the contact information
		final String number = CommonUtils.cleanPhoneNumber(peerNumber);
		// The contact lookup uses the cleaned and then formatted form of the peer number.
		final String formatedNumber = NumberFormatter.formatNumber(this, number);
		final Phone phone = ContactApi.getPhone(formatedNumber);

		//show presence icons
		if (phone != null && phone.isRcsUser()) {
			presenceIcon.setVisibility(View.VISIBLE);
			if (LoginApi.isImsConnected()) {
				// Status 0 shows the online icon. Any other status, or having no IMS connection,
				// shows the offline icon.
				if (phone.getStatus() == 0) {
					final DrawableIds imgs = AppResources.drawables;
					presenceIcon.setImageResource(R.drawable.online_status_large);
				} else {
					final DrawableIds imgs = AppResources.drawables;
					presenceIcon.setImageResource(R.drawable.offline_status_large);
				}
			} else {
				final DrawableIds imgs = AppResources.drawables;
				presenceIcon.setImageResource(R.drawable.offline_status_large);
			}
		}

	}
	private void loadCallSession(){
		if (null != getIntent()) {
			// If the intent has no session_id extra, the id 0xff (255) is looked up. If no session
			// is found, callSession stays null and onCreate closes the screen.
			callSession = CallApi.getCallSessionById(getIntent().getLongExtra("session_id", 0xff));
		}
	}
	/**
	 * Binds the caller views to the current call session
	 */
	private void initCallViews()
	{

		// Follow-me is treated as active whenever the session has a non-empty history info list.
		List historyInfoList=callSession.getHistoryInfoNumList();
		if(historyInfoList!=null && historyInfoList.size()>0){
			followMeActive = true;
		}else
		{
			followMeActive = false;
		}
		final IdRes ids = AppResources.ids;
		callTypeTitle=(TextView)findViewById(R.id.call_type_title);
		final IdRes ids1 = AppResources.ids;
		dataChargesText=(TextView)findViewById(R.id.txtDataCharges);
		final IdRes ids2 = AppResources.ids;
		final TextView callNameView = (TextView) findViewById(R.id.callerName);
		// peerNumber must be set before loadAvatar and updatePresence run, because both of them
		// read it.
		peerNumber = callSession.getPeer().getNumber();
		displayName = CommonUtils.getDisplayNameForNumber(peerNumber);
		final IdRes ids3 = AppResources.ids;
		presenceIcon = (ImageView) findViewById(R.id.presence_icon);
		
		
		callNameView.setText(displayName);
		loadAvatar();
		AppLog.debug("Incomming call : "+displayName+" Follow me:"+followMeActive);
		if(followMeActive){
			final IdRes ids4 = AppResources.ids;
			((TextView)findViewById(R.id.follow_txt)).setVisibility(View.VISIBLE);
		}else{
			final IdRes ids4 = AppResources.ids;
			((TextView)findViewById(R.id.follow_txt)).setVisibility(View.INVISIBLE);
		}

		//Show data charges alert if mobile data alert setting is on
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		final StringIds strings = AppResources.strings;
		// The preference defaults to true, so the data charges text is shown when the setting was
		// never saved.
		if (preferences.getBoolean(getString(R.string.mobile_data_alert), true)) {
			dataChargesText.setVisibility(View.VISIBLE);
		}else {
			dataChargesText.setVisibility(View.GONE);
		}
	}

	/**
	 *  This method load the avatar
	 */

	private void loadAvatar() {

		final IdRes ids = AppResources.ids;
		final ImageView userImage = (ImageView) findViewById(R.id.userImageOnSipCall);
		Bitmap contactImage = CommonUtils.getContactPhoto(peerNumber,
				this.getApplicationContext());

		if (contactImage != null) {
			final DrawableIds imgs = AppResources.drawables;
			userImage.setImageResource(R.drawable.contacts_avatar_bg);
			userImage.setImageBitmap(contactImage);
		}else {
			final ColorIds colorId = AppResources.colors;
			userImage.setBackgroundColor(getResources().getColor(R.color.transparent));
			final DrawableIds imgs = AppResources.drawables;
			userImage.setImageResource(R.drawable.avatar);
		}

	}

	/**
	 *  This method called when you login/logged out from IMS server
	 */
	final void refreshImsState() {
		if (LoginApi.isImsConnected()) {
			CommonUtils.showOnlineNotification(this.getApplicationContext());
		} else {
			CommonUtils.showOfflineNotification(this.getApplicationContext());
		}
	}

	/**
	 *  This method accept incoming call 
	 */
	public void onAcceptCallClick(View v) {
		callSession.accept(0);// accept call
	}


	/**
	 * The back button is ignored on this screen
	 */
	@Override
	public void onBackPressed() {
	}


	/**
	 * This method reject  incoming call from  user
	 */
	public void onClickEndCall(View v) {
		// The ringing alert is stopped before the session is terminated.
		AlertManager.getInstance().stopAlert(); //stop the alert  sound and vibration
		callSession.terminate(); //Reject the incoming call
	}

	/**
	 * This method is called when the activity is started for the first time
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set view from content
		final LayoutRes layouts = AppResources.layouts;
		setContentView(R.layout.incomming_screen_call);
		loadCallSession(); 
		// With no session, a message is shown and the screen closes. The views are not bound and
		// the receiver is not registered.
		if(callSession == null){
			//no call session for the given id
			final StringIds str = AppResources.strings;
			CommonUtils.showMessageDialog(this, getString(R.string.lbl_call_activation_info));
			finish();
		}else{
			initCallViews();
			updatePresence();             //Update IMS presence
			// Wi-Fi is checked first, so it takes priority over mobile data. With neither
			// connection, the title and data charges text stay as initCallViews left them.
			if(NetworkUtil.isWifiConnected()){
				final StringIds str = AppResources.strings;
				this.callTypeTitle.setText(getString(R.string.lbl_wifi_call));
				final DrawableIds imgs = AppResources.drawables;
				callTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.wifi_icon),null,null);
				final IdRes ids = AppResources.ids;
				((TextView)findViewById(R.id.txtDataCharges)).setVisibility(View.GONE);
			}else if(NetworkUtil.isConnected()){
				final StringIds str = AppResources.strings;
				callTypeTitle.setText(getString(R.string.lbl_data_call));
				final DrawableIds imgs = AppResources.drawables;
				callTypeTitle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mobiledata_icon),null,null);
				final IdRes ids = AppResources.ids;
				((TextView)findViewById(R.id.txtDataCharges)).setVisibility(preferences.getBoolean(getString(R.string.mobile_data_alert), true) ? View.VISIBLE : View.GONE);
			}
			//enable call status notification
			CommonUtils.showCallNotification(this, 2);
			// register call status receiver
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callStatusReceiver,
					new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
		}
	}


	/**
	 *  This method is called when the activity is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callStatusReceiver);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the session saved before recreation replaces the one loaded
		// from the intent. A missing key gives id 0.
		if (null != savedInstanceState) {
			long sessionId = savedInstanceState.getLong("session_id");
			callSession = CallApi.getCallSessionById(sessionId);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (null != callSession) {
			// The session id is saved only when a session exists.
			outState.putLong("session_id", callSession.getSessionId());
		}
		super.onSaveInstanceState(outState);
	}
}
