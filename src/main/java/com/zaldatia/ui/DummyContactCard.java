/*
 * Shows a one-contact card for the number passed in the launching intent. The card holds the
 * contact's photo or a default avatar, the number as its name, and a presence icon. onCreate reads
 * the number, RCS flag and presence status from the extras. loadContact then binds the views and
 * builds a one-item adapter, which onCreate installs before drawing the status icon. The call
 * button re-reads presence from the contact API, so rcsUser and presenceStatus can change after
 * creation.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.sip.SipApiCb;
import com.talktalk.R;
import com.zaldatia.beans.ContactInfo;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NumberFormatter;
import com.zaldatia.widget.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class DummyContactCard extends ListActivity {

	private String peerNumber;
	private ContactAdapter contactAdapter;
	private List contacts;
	private TextView nameView;
	private ImageView contactPicture;
	private ImageView statusView;

	private boolean rcsUser = false, isCallActive = false;
	/**
	 * Starts at 4, which updateStatusIcon draws as offline; onCreate overwrites it from the
	 * "presence_status" extra, which reads 0 when that key is absent.
	 */
	int presenceStatus = 4;
	/**
	 * Registered with SipApiCb only in onCallClicked, and only when the callee's status is 0.
	 */
	private  SipApiCb.Callback sipCallback = new DummyCardSipCallback(
			DummyContactCard.this);

	private void loadContact() {
		if (getIntent() == null || getIntent().getExtras() == null)
			return;
		peerNumber = getIntent().getExtras().getString("peer_num");

		nameView = (TextView) findViewById(R.id.contactName);
		contactPicture = (ImageView) findViewById(R.id.contactPicture);

		statusView = (ImageView) findViewById(R.id.contact_status);

		contacts = new ArrayList();
		
		// The list holds exactly one entry for peerNumber, flagged online only for status 0.
		contacts.add(new ContactInfo(peerNumber, presenceStatus == 0,
				rcsUser));
		
		contactAdapter = new ContactAdapter(this, R.layout.contact_card_item,
				contacts);
		updateContactView();
	}

	private void updateContactView() {
		Bitmap bitmap = CommonUtils.getContactPhoto(peerNumber,
				getApplicationContext());
		if (bitmap != null) {
			contactPicture.setImageBitmap(bitmap);
		} else {
			contactPicture.setImageResource(R.drawable.avatar);
		}
		nameView.setText(peerNumber);
	}

	public void updateStatusIcon() {
		// For RCS users, status 0 shows online only while IMS is connected and offline otherwise,
		// and status 4 shows offline. Any other value leaves the icon visible with its previous
		// image.
		if (rcsUser) {
			statusView.setVisibility(View.VISIBLE);
			if (presenceStatus == 0) {
				if (LoginApi.isImsConnected()) {
					statusView.setImageResource(R.drawable.online_status_small);
				} else {
					statusView
							.setImageResource(R.drawable.offline_status_small);
				}
			} else if (4 == presenceStatus) {
				statusView.setImageResource(R.drawable.offline_status_small);
			}

		} else {
			statusView.setVisibility(View.GONE);
		}
	}

	public void onArrowClicked(View v) {
		onBackPressed();
	}

	public void onCallClicked(View view) {
        // The number comes from the clicked view's tag, not from peerNumber.
        String tag =(String)view.getTag(R.string.number_key);
		
		String number = CommonUtils.cleanPhoneNumber(tag);

		if (CommonUtils.isNotOwnNumber(number, this, 1)) {
			number = NumberFormatter.formatNumber(this, number);
			Phone phone = ContactApi.getPhone(number);
			// When the contact API has no phone entry, the values from the launch intent are kept.
			if (phone != null) {
				presenceStatus = phone.getStatus();
				rcsUser = phone.isRcsUser();
			}
			if (presenceStatus == 0) {
				SipApiCb.setCallback(sipCallback);
			}
			// Falls back to the raw peer number unless the number maps to a stored contact.
			String name = this.peerNumber;
			if (phone != null && ContactApi.getContact(number) != null) {
				name = ContactApi.getContact(phone.getContactId())
						.getDisplayName();
			}
			CommonUtils.startCall(number, this, name, 1, presenceStatus,
					rcsUser);
		}
	}

	public void onChatClicked(View view) {
		String tag =(String)view.getTag(R.string.number_key);
		CommonUtils.startChat(tag, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_card);
		// With no extras the activity shows the bare layout, with no adapter and no status icon.
		if (getIntent() == null || getIntent().getExtras() == null)
			return;
		Bundle bundle = getIntent().getExtras();
		peerNumber = bundle.getString("peer_num");
		rcsUser = bundle.getBoolean("rcs_user");
		presenceStatus = bundle.getInt("presence_status");
		loadContact();
		setListAdapter(contactAdapter);
		updateStatusIcon();

	}

	public void onTextClicked(View view) {
	
		String number = (String)view.getTag(R.string.number_key);
		number = NumberFormatter.formatNumber(this, number);
	}

	public void onVideoCallClicked(View view) {
		
		String number = (String)view.getTag(R.string.number_key);
		number = NumberFormatter.formatNumber(this, number);
	}
}
