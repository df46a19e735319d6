/*
 * Backs a contact list with search filtering, a per-row selection flag and alphabetical section
 * indexing. allContacts keeps the full set. visibleContacts is the same list object handed to
 * ArrayAdapter, and it holds the filtered rows that getView, getItem and the section lookup read.
 * filterContacts rebuilds the visible list and resets selectionFlags through markSelected; getView
 * reads those flags to show or hide each row's sliding action panel. Each bound row gets call and
 * chat listeners that call back into this adapter, which shares presenceStatus and sipCallback
 * with them.
 */
package com.zaldatia.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.sip.SipApiCb;
import com.talktalk.R;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ContactListAdapter extends ArrayAdapter implements SectionIndexer {

	/**
	 * Unfiltered copy of the contacts; filterContacts searches it and setFullList replaces its
	 * contents.
	 */
	private List allContacts;
	
	/**
	 * Same object as the list given to the super constructor, so adding or removing here changes
	 * what ArrayAdapter counts and returns.
	 */
	private List visibleContacts;
	
	/**
	 * One Boolean per visible row, true only for the row whose action panel is open; rebuilt by
	 * markSelected.
	 */
	public Vector selectionFlags;
	
	private int layoutRes;
	
	/**
	 * Section 0 is '#', matched against the digits 0 to 9; sections 1 to 26 are the letters A to
	 * Z.
	 */
	private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	int presenceStatus = 4;
	
	Activity activity;
	
	public ContactListAdapter (Activity activity, int layout, List contacts) {
		super(activity, layout, contacts);
		visibleContacts = contacts;
		allContacts = new ArrayList<MyContactSummary>();
		allContacts.addAll(contacts);
		this.activity = activity;
		this.layoutRes = layout;
		selectionFlags = new Vector();
		presenceStatus = 4;		
	}	
	
	/**
	 * Returns the number of the first phone flagged as an RCS user, or an empty string when none
	 * is, which ContactCallClickListener tests for.
	 */
	public String getRcsNumber(final List phones) {
		String rcsNumber = "";
		for (final Phone phone : (List<Phone>) phones) {
			if (phone.isRcsUser()) {
				rcsNumber = phone.getNumber();
				break;
			}			
		}
		return rcsNumber;
	}
	
	/**
	 * Rebuilds the flags with one entry per visible contact, true only at itemIndex, so -1 or any
	 * out-of-range index leaves every row unselected. Example: 3 contacts and itemIndex 1 give
	 * false, true, false.
	 */
	public void markSelected(int itemIndex) {
		selectionFlags.clear();
		try{
			for(int index=0;index<visibleContacts.size();index++) {
				if(index == itemIndex) {
					selectionFlags.add(true);
				}else {
					selectionFlags.add(false);
				}
			}
		}
		catch(OutOfMemoryError e){
			// The fallback Vector has capacity but no elements, so later reads in getView fail and
			// are caught there.
			selectionFlags = null;
			selectionFlags = new Vector(visibleContacts.size());
			e.printStackTrace();
		}
		
	}

	/**
	 * Replaces the summary only when view is non-null and the index is in range. With notify set,
	 * it rebinds the passed row view directly instead of notifying the whole list.
	 */
	public void updateItem(int index, MyContactSummary contactSummary, View view,
			ListView contactsListView, boolean notify) {
		if(view != null && visibleContacts != null && index >= 0 && index<visibleContacts.size()) {
			visibleContacts.set(index, contactSummary);
			if(notify){
				getView(index, view, contactsListView);
			}
		}		
	}	
	
	/**
	 * Matches case-insensitive substrings of names, and an empty term restores every contact.
	 * Example: 'an' keeps 'Anna' and 'Dan'.
	 */
	public void filterContacts(final String searchTerm) {
		visibleContacts.clear();
		if(searchTerm.length() == 0) {
			visibleContacts.addAll(allContacts);
		}else {
			for (MyContactSummary contactSummary : (List<MyContactSummary>) allContacts) {
				if(contactSummary.getName().toLowerCase (Locale.getDefault()).contains(
						searchTerm.toLowerCase())) {
					visibleContacts.add(contactSummary);
				}
			}
		}
		// Row indexes change after filtering, so an old selection flag would point at a different
		// contact.
		markSelected(-1);
		notifyDataSetChanged();
	}
	
	public MyContactSummary getContactSummary(int index){
		return (MyContactSummary) visibleContacts.get(index);
	}


	
	/**
	 * Copies the elements of contacts into both the full and visible lists; it does not itself
	 * notify the list or rebuild selectionFlags.
	 */
	public void setContacts(List contacts) {
		if(visibleContacts == null){
			visibleContacts = new ArrayList();
		}
		visibleContacts.clear();
		setFullList(contacts);
		visibleContacts.addAll(contacts);
	}
	
	public void setFullList(List contacts){
		allContacts.clear();
		allContacts.addAll(contacts);
	}
	
	/**
	 * Returns the filtered contact, so list positions always map to visible rows.
	 */
	@Override
	public Object getItem(int index){
		return getContactSummary(index);
	}

	/**
	 * Returns the first visible row whose name's first character matches the section's letter via
	 * HangulMatcher.matchesChosung. If no row matches, it tries each earlier section in turn and
	 * finally returns 0. Example: for section 3 ('C') with no C names but some B names, it returns
	 * the first B row.
	 */
	@Override
	public int getPositionForSection(int section) {
		for(int i = section; i>= 0 ; i--){
			int j;
			for(j = 0 ; j < getCount() ; j++){
				if (i == 0) {
					for(int k = 0; k <= 9; k++) 
						if (getContactSummary(j).getName() != null &&
						!getContactSummary(j).getName().equalsIgnoreCase("")&&
						com.zaldatia.util.HangulMatcher.matchesChosung (
								String.valueOf(getContactSummary(j).getName().charAt(0)), String.valueOf(k)))
							return j;
				}				
				else {
					if (getContactSummary(j).getName() != null && !getContactSummary(j).getName().equalsIgnoreCase("") && 
							com.zaldatia.util.HangulMatcher.matchesChosung (
								String.valueOf(getContactSummary(j).getName().charAt(0)), String.valueOf(sectionLetters.charAt(i))))
						return j;
				}					
			}			
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {		
		return 0;
	}

	/**
	 * Builds 27 one-character labels in the same order that getPositionForSection uses for section
	 * indexes.
	 */
	@Override
	public Object[] getSections() {
		String[] sections = new String[sectionLetters.length()];
		for (int i = 0; i < sectionLetters.length(); i++)
			sections[i] = String.valueOf(sectionLetters.charAt(i));
		return sections;
	}	
		
	/**
	 * Binds the visible contact at position to a recycled or newly inflated row; the
	 * ContactViewHolder stored as the row's tag spares recycled rows the findViewById calls.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		
		MyContactSummary contactSummary = (MyContactSummary) visibleContacts.get(position);
		
		ContactViewHolder viewHolder;
		
		if(convertView == null) {
			viewHolder = new ContactViewHolder();
			convertView = LayoutInflater.from(activity).inflate(layoutRes, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.contact_icon);
			viewHolder.statusView = (ImageView) convertView.findViewById(R.id.contact_status);
			viewHolder.voiceCallIcon = (ImageView) convertView.findViewById(R.id.iv_Slide_VoiceCall);
			viewHolder.imIcon = (ImageView) convertView.findViewById(R.id.iv_Slide_IM);
			viewHolder.slidingPanel = (LinearLayout) convertView.findViewById(R.id.ll_sliding);
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rel_lay);
			RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_lay);

			mainLayout.setTag(R.string.animated_view, false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		
		Bitmap photo = contactSummary.getPhoto();
		viewHolder.nameView.setText(contactSummary.getName());		
		if(photo == null){
			viewHolder.iconView.setImageResource(R.drawable.avatar);
		}else{
			viewHolder.iconView.setImageBitmap(photo);
		}
		// Rows without a status hide the icon. Status 0 shows online or offline according to the
		// IMS connection, and 4 shows offline. Any other value keeps the icon the recycled row
		// last had.
		if (contactSummary.hasStatus()) {
			viewHolder.statusView.setVisibility (View.VISIBLE);
			if (contactSummary.getStatus() == 0) {
				// set status icon to online/offline depending on IMS connection
				if (!LoginApi.isImsConnected()){
					viewHolder.statusView.setImageResource(R.drawable.offline_status_small);
				}else{
					viewHolder.statusView.setImageResource(R.drawable.online_status_small);
				}
			} else if (4 == contactSummary.getStatus()) {
				viewHolder.statusView.setImageResource(R.drawable.offline_status_small);
			}
		} else {
			viewHolder.statusView.setVisibility(View.GONE);
		}
	
		// selectionFlags can be shorter than the list or empty, for example after setContacts or
		// the memory fallback; the index error is caught and the row keeps its previous panel
		// layout.
		try{
			// whether items are clicked or not 
			if((Boolean)selectionFlags.get(position)){
				Log.w("contact item", "List item with contact name " + contactSummary.getName() + " is changed");
				viewHolder.slidingPanel.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
				// Puts the row content to the right of the now visible sliding panel; the else
				// branch drops this rule by installing fresh params.
				params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_sliding);
				viewHolder.relativeLayout.setLayoutParams(params);				
			} else{
				viewHolder.slidingPanel.setVisibility(View.GONE);
				((RelativeLayout) convertView).findViewById(R.id.rel_lay).setVisibility(View.VISIBLE);			
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
				viewHolder.relativeLayout.setLayoutParams(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// New listeners are made on every bind, so a recycled row's icons act on the contact it
		// now shows.
		viewHolder.voiceCallIcon.setOnClickListener(new ContactCallClickListener (this, contactSummary));		
		viewHolder.imIcon.setOnClickListener(new ContactChatClickListener (this, contactSummary));
		return convertView;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	
	/**
	 * Starts a chat with the contact's RCS number. A null summary leaves the list empty and shows
	 * the invalid-chat toast. When no phone is an RCS user, the empty string from getRcsNumber is
	 * passed on.
	 */
	public void onChatClicked (MyContactSummary summary) {
		List phones = new ArrayList ();
		if (summary != null) {
			phones = ContactApi.getContact(summary.getContactId()).getPhones();
		}
		if (phones != null && phones.size() > 0) {
			String recipient = getRcsNumber(phones);			
			CommonUtils.startChat (recipient, activity);			
		} else {
			Toast.makeText(activity, activity.getString(R.string.invalid_chat), Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * One callback per adapter, registered by ContactCallClickListener; it reads presenceStatus
	 * whenever an INVITE is sent.
	 */
	SipApiCb.Callback sipCallback = new SipOrganizationCallback (this);
	
}
