package com.huawei.rcs.contact;

import android.content.Context;

import com.huawei.rcs.system.SysApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sums up the RCS state of a contact from the capabilities and presence of its numbers.
 */
public class CapqUtil {
	private static CapqUtil instance = null;
	private Context mContext;

	private CapqUtil(Context context) {
		this.mContext = context;
	}

	public static synchronized void createInstance(Context context) {
		if (instance == null) {
			instance = new CapqUtil(context);
		}
	}

	public static CapqUtil getInstance() {
		return instance;
	}

	/**
	 * A contact is an RCS user when one of its numbers has RCS type 0 or 1, the types Phone.isRcsUser
	 * accepts. Its status and note come from the first such number with the lowest status; domains
	 * maps each of its RCS numbers to that number's status.
	 */
	public BuddyInfo getBuddyInfo(long contactId) {
		ContactsManager manager = ContactsManager.getInstance();
		ArrayList<Long> phoneIds = manager == null ? null : manager.getContactIdHash().get(contactId);
		if (phoneIds == null) {
			return getInvalidBuddyInfo();
		}
		CapabilityApi capabilityApi = CapabilityApi.getInstance(this.mContext);
		BuddyInfo info = getInvalidBuddyInfo();
		for (Long phoneId : new ArrayList<Long>(phoneIds)) {
			BO_Phone phone = manager.getPhonesHash().get(phoneId);
			if (phone == null) {
				continue;
			}
			String onlyUri = SysApi.PhoneUtils.getOnlyUri(phone.getNumber());
			BO_Capability capability = capabilityApi == null || onlyUri == null ? null : (BO_Capability) capabilityApi.getCapabilities().get(onlyUri);
			if (capability == null || (capability.getRCSType() != 0 && capability.getRCSType() != 1)) {
				continue;
			}
			PresAllInfo presInfo = (PresAllInfo) capabilityApi.getPres().get(onlyUri);
			BO_Pres pres = PresAllInfo.transferToPres(presInfo);
			int status = getStatus(capability, pres);
			if (info.domains == null) {
				info.domains = new HashMap<String, Integer>();
			}
			info.domains.put(phone.getNumber(), status);
			if (!info.isRcsUser || status < info.status) {
				info.isRcsUser = true;
				info.status = status;
				info.note = pres == null ? null : pres.getSelfNote();
			}
		}
		return info;
	}

	public BuddyInfo getInvalidBuddyInfo() {
		return new BuddyInfo();
	}

	/**
	 * The capability's active status, or 255 without a capability.
	 */
	public int getStatus(BO_Capability capability, BO_Pres pres) {
		if (capability == null) {
			return 255;
		}
		return capability.getActiveStatus();
	}

	public static class BuddyInfo {
		HashMap<String, Integer> domains = null;
		boolean isRcsUser = false;
		String note = null;
		int status = 255;

		public HashMap getDomains() {
			return this.domains;
		}

		public String getNote() {
			return this.note;
		}

		public int getStatus() {
			return this.status;
		}

		public boolean isRcsUser() {
			return this.isRcsUser;
		}
	}
}
