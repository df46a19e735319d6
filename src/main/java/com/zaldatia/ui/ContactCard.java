/*
 * Shows one contact's name, photo, presence icon and phone numbers, and starts calls or chats from
 * a number's row. onCreate reads the contact id, presence status and RCS flag from the intent
 * extras and sets up an adapter over the phones list. onResume then re-reads the contact from
 * ContactApi, refills that same list in place and rebinds the header, so the card is refreshed
 * each time it returns to the foreground. Row buttons carry their number as a view tag under
 * R.string.number_key, and onCallClicked overwrites presenceStatus and rcsUser from the dialled
 * number's Phone record.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.sip.SipApiCb;
import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NumberFormatter;
import com.zaldatia.widget.PhoneNumberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen displays the list of Phone numbers available for a contact
 * 
 * 
 */
public class ContactCard extends ListActivity  {
	private TextView nameView;

	private ImageView pictureView;

	private ImageView statusView;

	private String displayName; 

	private Contact contact;

	private List phones;

	private PhoneNumberAdapter phoneAdapter;

	long contactId;

	boolean rcsUser = false;

	private String screenTitle = "";

	/**
	 * Registered in onCreate only when extras exist, and unregistered in onDestroy.
	 */
	private BroadcastReceiver phoneInfoReceiver = new ContactUpdateReceiver(this);

	/***********************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_card);

		screenTitle = getString(R.string.contact_detail_screen);
		Analytics.trackScreenView(screenTitle);
		if (getIntent() != null && getIntent().getExtras() != null) {
			loadIntentExtras();

			setListAdapter(phoneAdapter);

			registerPhoneInfoReceiver();
		}
	}

	/***********************************************************************/

	/** This method registers the receiver required to handle the phone related
	 * events. The receiver notifies data set change of the adapter.
	 */
	private void registerPhoneInfoReceiver() {
		IntentFilter filter = new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED");
		LocalBroadcastManager.getInstance(this).registerReceiver(phoneInfoReceiver,
				filter);
	}

	/***********************************************************************/

	/** This method loads intent data and adapter for phone numbers. */
	private void loadIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		contactId = bundle.getLong("contact_id");
		presenceStatus = bundle.getInt("presence_status");
		rcsUser = bundle.getBoolean("rcs_user");
		nameView = (TextView) findViewById(R.id.contactName);
		pictureView = (ImageView) findViewById(R.id.contactPicture);
		statusView = (ImageView) findViewById(R.id.contact_status);

		phones = new ArrayList<Phone>();
		// The adapter holds this list instance, which onResume clears and refills in place.
		phoneAdapter = new PhoneNumberAdapter(this, R.layout.contact_card_item, phones);
	}

	/***********************************************************************/

	/**
	 * This method loads contact information on the screen. In case if contact
	 * picture in unavailable then default picture will be used instead.
	 */
	private void bindContactInfo() {
		Bitmap photo = contact.getPhoto(getApplicationContext());

		if (photo != null) {
			pictureView.setImageBitmap(photo);
		} else {
			pictureView.setImageResource(R.drawable.avatar);
		}

		nameView.setText(contact.getDisplayName());
		// Kept for onCallClicked, which uses it as the call name unless the dialled number maps to
		// a contact.
		displayName = contact.getDisplayName();
	}

	/**
	 * This method updates the circular icon in the contact card screen based on
	 * the presence status of the contact user as well as the Application status
	 * as a IMS user.
	 */
	public void updateStatusIcon() {
		if (rcsUser) {
			statusView.setVisibility(View.VISIBLE);
			// Status 0 shows online only while the IMS link is up, status 4 shows offline, and any
			// other value leaves the previous image.
			if (presenceStatus == 0) {
				if (LoginApi.isImsConnected())
					statusView.setImageResource(R.drawable.online_status_small);
				else
					statusView.setImageResource(R.drawable.offline_status_small);
			} else if (4 == presenceStatus) {
				statusView.setImageResource(R.drawable.offline_status_small);
			}

		} else {
			statusView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		// Relies on onCreate having set contactId and the adapter; the contact is re-read on every
		// resume.
		contact = ContactApi.getContact(contactId);

		phones.clear();
		if (contact.getPhones().size() > 0)
			phones.addAll(contact.getPhones());

		bindContactInfo();
		phoneAdapter.notifyDataSetChanged();
		updateStatusIcon();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneInfoReceiver);
	}

	public void onArrowClicked(View view) {
		// handled at xml
		super.onBackPressed();
	}

	public void onCallClicked(View view) {
		String num = (String) view.getTag(R.string.number_key);
		// The tag number is cleaned before the own-number check, then formatted before the lookups
		// and the call.
		num = CommonUtils.cleanPhoneNumber(num);

			if (CommonUtils.isNotOwnNumber(num, this, 1)) {

				String peerNum = NumberFormatter.formatNumber(this, num);
				Phone phone = ContactApi.getPhone(peerNum);

				// A known Phone record replaces the presence and RCS values; without one, the
				// previous values are kept.
				if (phone != null) {
					presenceStatus = phone.getStatus();
					rcsUser = phone.isRcsUser();
				}

				// The SIP header callback is installed only when the status is 0, before the call
				// starts.
				if (presenceStatus == 0) {

					SipApiCb.setCallback(sipCallback);

				}

				// displayName is the fallback; if the dialled number maps to a contact, that
				// contact's name is looked up through the Phone's contact id.
				String callName = displayName;
				Contact contact = ContactApi.getContact(peerNum);
				if (contact != null) {
					callName = ContactApi.getContact(phone.getContactId()).getDisplayName();
				}

				CommonUtils.startCall(peerNum, this, callName, 1,
						presenceStatus, rcsUser);

			}

	}

	public void onVideoCallClicked(View view) {
        String num = (String) view.getTag(R.string.number_key);
        NumberFormatter.formatNumber(this, num);
    }

	public void onTextClicked(View view) {
        String num = (String) view.getTag(R.string.number_key);
        NumberFormatter.formatNumber(this, num);
    }

	public void onChatClicked(View view) {
        String num = (String) view.getTag(R.string.number_key);
        // The tag number goes to startChat as it is, without the cleaning or formatting done for
        // calls.
        CommonUtils.startChat(num, this);
        
    }

	/**************** SIP CALLBACK METHODS FOR CALL OPTIONS **********************/
	int presenceStatus;

	/**
	 * Created with this activity and handed to SipApiCb in onCallClicked.
	 */
	private SipApiCb.Callback sipCallback = new SipHeaderCallback(this);
}
