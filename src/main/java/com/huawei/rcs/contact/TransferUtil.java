/*
 * Converts internal contact records (BO_Phone, BO_Capability, BO_Pres, _ContactSummary,
 * BO_Recommend) into public Phone, Capability, Presence, ContactSummary and Recommend objects.
 * Most converters return null for null input and copy fields one by one. When no capability record
 * exists, the status fields are set to 0xff. The overload that takes ContactInfo reads
 * capabilities and presence from CapabilityApi through the static context, so init must be called
 * before it is used.
 */
package com.huawei.rcs.contact;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.rcs.system.SysApi;

public final class TransferUtil {
	
	/**
	 * Set by init and read only by transfer2Phone(ContactInfo, Contact) when it fetches
	 * CapabilityApi.
	 */
	private static Context ctx;
	
	
	/**
	 * Returns null when ContactsManager finds no phone record for the number.
	 */
	protected static Phone getPhone(String number){
		return transfer2Phone(ContactsManager.getInstance().getPhoneInfoByNumber(number, true));
	}
	
	protected static void init(Context context){
		ctx = context;
	}
	
	
	protected static Capability transfer2Capability(BO_Capability capabilityInfo) {
		if (capabilityInfo == null) {
			return null;
		}
		Capability capability = new Capability();
		capability.setIsSuptAc(capabilityInfo.getIsSuptAc());
		capability.setIsSuptCs(capabilityInfo.getIsSuptCs());
		capability.setIsSuptDp(capabilityInfo.getIsSuptDp());
		capability.setIsSuptFt(capabilityInfo.getIsSuptFt());
		capability.setIsSuptIm(capabilityInfo.getIsSuptIm());
		capability.setIsSuptIs(capabilityInfo.getIsSuptIs());
		capability.setIsSuptLs(capabilityInfo.getIsSuptLs());
		capability.setIsSuptMt(capabilityInfo.getIsSuptMt());
		capability.setIsSuptNab(capabilityInfo.getIsSuptNab());
		capability.setIsSuptPs(capabilityInfo.getIsSuptPs());
		capability.setIsSuptSms(capabilityInfo.getIsSuptSms());
		capability.setIsSuptSp(capabilityInfo.getIsSuptSp());
		capability.setIsSuptVc(capabilityInfo.getIsSuptVc());
		capability.setVsSuptVs(capabilityInfo.getIsSuptVs());
		capability.setIsSuptFtViaHttp(capabilityInfo.getIsSuptFtViaHttp());
		capability.setLastCheckTime(capabilityInfo.getLastCheckTime());
		capability.setIsSuptBarCycle(capabilityInfo.getIsSuptBarCycle());
		return capability;
	}

	protected static ContactSummary transfer2ContactSummary(_ContactSummary _cs) {
		if (_cs == null) {
			return null;
		}
		ContactSummary cs = new ContactSummary();
		cs.setContactId(_cs.getContactId());
		cs.setPhotoId(_cs.getPhotoId());
		// Empty or null names and sort keys become "", so callers never receive null for them.
		cs.setDisplayName(TextUtils.isEmpty(_cs.getDisplayName()) ? "" : _cs.getDisplayName());
		cs.setSortkey(TextUtils.isEmpty(_cs.getSortkey()) ? "" : _cs.getSortkey());
		cs.setRcsUser(_cs.isRcsUser());
		cs.setNote(_cs.getNote());
		// Status values up to 4 are copied; anything larger is replaced by 0xff.
		if (_cs.getStatus() <= 4) {
			cs.setStatus(_cs.getStatus());
		}
		else {
			cs.setStatus(0xff);
		}

		cs.setSearchMatchInfo(_cs.getSearchMatchInfo());

		return cs;
	}

	protected static Phone transfer2Phone(BO_Phone phoneInfo) {
		if (phoneInfo == null) {
			return null;
		}
		Phone phone = new Phone(phoneInfo.getNumber());
		phone.setDisplayname(phoneInfo.getDisplayname());
 		BO_Capability capabilityInfo = phoneInfo.getCapability();
		BO_Pres presInfo = phoneInfo.getPres();
		phone.setContactId(phoneInfo.getContact_id());
		phone.setCapability(transfer2Capability(capabilityInfo));
		phone.setPres(transfer2Presence(presInfo, phoneInfo.getNumber()));
		phone.setId(phoneInfo.getId());
		phone.setRCSType(capabilityInfo == null ? 0xff : capabilityInfo.getRCSType());
		// The combined status comes from CapqUtil and uses both the capability and the presence
		// records.
		phone.setStatus(capabilityInfo == null ? 0xff : CapqUtil.getInstance().getStatus(capabilityInfo, presInfo));
		phone.setRealStatus(capabilityInfo == null ? 0xff : capabilityInfo.getRealStatus());
		phone.setServiceStatus(capabilityInfo == null ? 0xff : capabilityInfo.getActiveStatus());
		phone.setPhotoid(phoneInfo.getPhotoId());
		phone.setSortkey(phoneInfo.getSortkey());
		phone.setType(phoneInfo.getType());
		phone.setSearchMatchInfo(phoneInfo.getSearchMatchInfo());

		return phone;
	}

	/**
	 * Requires contact to be non-null whenever info is. Capability and presence are looked up
	 * under the normalized URI of the contact string, not the raw number.
	 */
	protected static Phone transfer2Phone(ContactInfo info, Contact contact) {
		if (info != null) {
			Phone phone = new Phone(info.getContact());
			String only_uri = SysApi.PhoneUtils.getOnlyUri(info.getContact());
			BO_Capability capabilityInfo = (BO_Capability) CapabilityApi.getInstance(ctx).getCapabilities().get(
				only_uri);
			BO_Pres presInfo = PresAllInfo.transferToPres((PresAllInfo) CapabilityApi.getInstance(ctx).getPres()
				.get(only_uri));
			phone.setCapability(transfer2Capability(capabilityInfo));
			phone.setPres(transfer2Presence(presInfo, info.getContact()));
			phone.setRCSType(capabilityInfo == null ? 0xff : capabilityInfo.getRCSType());
			phone.setStatus(capabilityInfo == null ? 0xff : CapqUtil.getInstance().getStatus(capabilityInfo, presInfo));
			phone.setServiceStatus(capabilityInfo == null ? 0xff : capabilityInfo.getActiveStatus());
			phone.setRealStatus(capabilityInfo == null ? 0xff : capabilityInfo.getRealStatus());
			phone.setDisplayname(contact.getDisplayName());
			phone.setContactId(info.getContactId());
			phone.setId(info.getId());
			phone.setPhotoid(contact.getPhotoId());
			phone.setSortkey(contact.getSortkey());
			phone.setType(info.getContactType());
			return phone;
		}
		return null;
	}

	protected static Presence transfer2Presence(BO_Pres basePresence, String number) {
		if (basePresence == null) {
			return null;
		}
		Presence presence = new Presence();
		// Each presence field is stored under its own integer key, and the photo entry is keyed by
		// the number.
		presence.setPresToHashMap(2, basePresence.getHomepage());
		presence.setPresToHashMap(1, basePresence.getNickName());
		presence.setPresToHashMap(7, basePresence.getNoteName());
		presence.setPresToHashMap(0, basePresence.getSelfNote());
		presence.setPresToHashMap(3, basePresence.getSocialNetwork());
		presence.setFriendRelation(basePresence.getFriendRelation());
		presence.setPresPhotoToHashMap(5, number);
		return presence;
	}

	/**
	 * Expects a non-null argument; there is no null guard here.
	 */
	protected static Recommend transfer2Recommend(BO_Recommend recommendInfo) {
		Recommend recommend = new Recommend(recommendInfo.getId(), recommendInfo.getSipNumber(), recommendInfo
				.getDisplayName(), recommendInfo.getReadFlag());

		recommend.setCapability(recommendInfo.getCapability());
		recommend.setPresence(recommendInfo.getPres());
		return recommend;
	}
}
