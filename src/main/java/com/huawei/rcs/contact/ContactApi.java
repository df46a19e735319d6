package com.huawei.rcs.contact;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contacts of the device's address book with the presence and RCS capability of their numbers, and
 * my own profile. init must run first.
 */
public class ContactApi {
	private static final String TAG = "Contact_ContactApi";
	private static Context mContext = null;

	/**
	 * Returns the contact that owns the number (with no name when no contact has it), or null for
	 * no number.
	 */
	public static Contact getContact(String number) {
		Phone phone = getPhone(number);
		if (phone == null) {
			return null;
		}
		return getContact(phone.getContactId());
	}

	/**
	 * The display name is null when the device has no contact with this id (callers test it).
	 */
	public static Contact getContact(long contactId) {
		BO_Contact boContact = ContactsManager.getInstance().getContactDetails(contactId);
		if (boContact.getDisplayName() == null) {
			LogApi.d(TAG, "getContact no contact, contactId = " + contactId);
		}
		Contact contact = new Contact();
		contact.setId(contactId);
		contact.setDisplayName(boContact.getDisplayName());
		contact.setSortkey(boContact.getSortkey() == null ? "" : boContact.getSortkey());
		try {
			contact.setPhotoId(TextUtils.isEmpty(boContact.getPhotoPath()) ? 0L : Long.parseLong(boContact.getPhotoPath()));
		} catch (NumberFormatException e) {
			contact.setPhotoId(0L);
		}
		for (ContactInfo info : boContact.getPhones()) {
			contact.getPhones().add(TransferUtil.transfer2Phone(info, contact));
		}
		return contact;
	}

	/**
	 * type 2 lists RCS contacts, 3 online RCS contacts, any other value every contact (the values
	 * of ContactsManager.CONTACT, RCS and ONLINE).
	 */
	public static List getContactSummaryList(int type) {
		List<_ContactSummary> summaries;
		if (type == 2) {
			summaries = ContactsManager.getInstance().getAllRCSContactList();
		} else if (type == 3) {
			summaries = ContactsManager.getInstance().getAllOnlineContactList();
		} else {
			summaries = ContactsManager.getInstance().getAllContactList();
		}
		List<ContactSummary> list = new ArrayList<ContactSummary>();
		for (_ContactSummary summary : summaries) {
			list.add(TransferUtil.transfer2ContactSummary(summary));
		}
		return list;
	}

	/**
	 * Items of the presence: 0 self note, 1 nick name, 2 homepage, 3 social network, 4 status.
	 */
	public static MyInfo getMyInfo() {
		BO_MyInfo boMyInfo = CapabilityApi.getInstance(mContext).getMyInfo();
		if (boMyInfo == null) {
			return null;
		}
		Presence presence = new Presence();
		presence.setPresToHashMap(0, boMyInfo.getSelfNote());
		presence.setPresToHashMap(1, boMyInfo.getNickName());
		presence.setPresToHashMap(2, boMyInfo.getHomepage());
		presence.setPresToHashMap(3, boMyInfo.getSocialNetwork());
		presence.setPresToHashMap(4, String.valueOf(boMyInfo.getActiveStatus()));
		MyInfo myInfo = new MyInfo();
		myInfo.setMyPresence(presence);
		return myInfo;
	}

	public static Phone getPhone(String number) {
		return TransferUtil.getPhone(number);
	}

	/**
	 * Starts the contact caches over the device's contacts provider and the capability store of the
	 * last user.
	 */
	public static void init(Context context) {
		mContext = context;
		TransferUtil.init(context);
		// The phone caches come first: loading the capability store builds recommends from them.
		ContactsManager.createInstance(context);
		CapabilityApi.createInstance(context);
	}

	/**
	 * Writes the contact as a vCard 2.1 file under the app's files directory and returns its path,
	 * or null when the contact does not exist or the file cannot be written.
	 */
	public static String makeVcard(long contactId) {
		BO_Contact contact = ContactsManager.getInstance().getContactDetails(contactId);
		if (contact.getDisplayName() == null) {
			LogApi.d(TAG, "makeVcard no contact, contactId = " + contactId);
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("BEGIN:VCARD\r\n");
		sb.append("VERSION:2.1\r\n");
		sb.append("N;CHARSET=UTF-8:").append(contact.getDisplayName()).append(";;;;\r\n");
		sb.append("FN;CHARSET=UTF-8:").append(contact.getDisplayName()).append("\r\n");
		for (ContactInfo info : contact.getPhones()) {
			sb.append("TEL;").append(info.getContactType() == 2 ? "CELL" : info.getContactType() == 1 ? "HOME" : info.getContactType() == 3 ? "WORK" : "VOICE").append(":").append(info.getContact()).append("\r\n");
		}
		for (Map.Entry<String, String> email : contact.getEmails().entrySet()) {
			sb.append("EMAIL;INTERNET:").append(email.getValue()).append("\r\n");
		}
		sb.append("END:VCARD\r\n");
		File dir = new File(mContext.getFilesDir(), "vcard");
		dir.mkdirs();
		File file = new File(dir, contactId + ".vcf");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			LogApi.e(TAG, "makeVcard Exception " + e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LogApi.e(TAG, "makeVcard close Exception " + e);
				}
			}
		}
		return file.getAbsolutePath();
	}

	public static void setConfig(int majorType, int minorType, String value) {
		CapabilityApi.setSAConfig(majorType, minorType, value);
	}
}
