/*
 * Starts a call to a contact when its call icon is clicked. It uses the contact's RCS number if
 * one exists, and the first phone otherwise. The number is formatted and cleaned, then dropped
 * silently if it is the user's own number, and called through CommonUtils.startCall only if it
 * passes the phone-number check. Before the call it writes the adapter's shared presenceStatus.
 * For status 0 it registers the adapter's SIP callback, which reads that same field when an INVITE
 * goes out.
 */
package com.zaldatia.widget;

import android.view.View;
import android.widget.Toast;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.sip.SipApiCb;
import com.talktalk.R;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NumberFormatter;

import java.util.List;

class ContactCallClickListener implements View.OnClickListener {
	
	final MyContactSummary summary;
	
	final ContactListAdapter adapter;
	
	ContactCallClickListener (ContactListAdapter adpt, MyContactSummary contactSummary) {
		adapter = adpt;
		summary = contactSummary;
	}

	@Override
	public void onClick(View v) {
		
		boolean isRCS = false;

        List phones = ContactApi.getContact (summary.getContactId()).getPhones();
        // Only an empty, non-null phone list gets the short invalid-number toast here.
        if (phones != null && phones.size() <= 0) {
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.invalid_dialed),
                    Toast.LENGTH_SHORT).show();
        }
        else {

            String recipient = adapter.getRcsNumber(phones);
            // getRcsNumber returns an empty string when no phone is an RCS user, so the first
            // phone's number is used instead.
            if (recipient != null && recipient.equals("") == true) {
                Phone phone = (Phone) phones.get(0);
                recipient = phone.getNumber();
            }
            recipient = NumberFormatter.formatNumber(adapter.activity, recipient);
            String contactName = summary.getName();
            recipient = CommonUtils.cleanPhoneNumber(recipient);
            // When isNotOwnNumber returns false, the click ends with no call and no message.
            if (recipient != null && !CommonUtils.isNotOwnNumber(recipient, adapter.activity, 1)) {
                return;
            }
            else if (recipient != null && CommonUtils.isPhoneNumber(recipient)) {

                // Reset to 4, the value getView shows as offline, so a number with no matching
                // phone does not carry the status from an earlier click.
                adapter.presenceStatus = 4;

                Phone phone = ContactApi.getPhone(recipient);
                if (phone != null) {
                    isRCS = phone.isRcsUser();
                    adapter.presenceStatus = phone.getStatus();
                    if (phone.getStatus() == 0) {
                        // Registered only for status 0; while presenceStatus stays 0 the callback
                        // adds the online Organization header to outgoing INVITEs.
                        SipApiCb.setCallback(adapter.sipCallback);										
                    }
                }
                CommonUtils.startCall(recipient, adapter.activity, contactName,
                        1, adapter.presenceStatus, isRCS);
            }
            else {
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.invalid_dialed),
                        Toast.LENGTH_LONG).show();
            }
            
        }		
		
	}

}
