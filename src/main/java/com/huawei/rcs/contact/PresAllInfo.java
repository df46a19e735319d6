package com.huawei.rcs.contact;

import com.huawei.sci.SciCapqCb;

import java.util.HashMap;

/**
 * Full presence record of a buddy, cached in CapabilityApi.pres and written to the presence table.
 */
public class PresAllInfo {
	public boolean bReadFlag;
	public int iActiveStatus;
	public int iAutoDiscoveryFlag;
	public int iDeviceType;
	public int iFriendRelation;
	public long iUserType;
	public String only_number;
	public String sip_number;
	public String strGrpName = "";
	public String strHDIconEtag;
	public String strHDIconPath;
	public String strHomepage;
	public String strIconEtag;
	public String strIconMD5;
	public String strIconPath;
	public String strNickName;
	public String strNoteName;
	public String strSelfNote;
	public String strSocialNetwork;
	public HashMap<String, Object> userDataMap = new HashMap<String, Object>();

	public PresAllInfo() {
	}

	/**
	 * Returns null for a null record.
	 */
	public static BO_Pres transferToPres(PresAllInfo presInfo) {
		if (presInfo == null) {
			return null;
		}
		return new BO_Pres(presInfo.iFriendRelation, presInfo.strNickName, presInfo.strNoteName, presInfo.strSelfNote, presInfo.strHomepage, presInfo.strSocialNetwork);
	}

	public void updataPresByDb(String onlyUri, SciCapqCb.BUDDY_PRES_DB_INFO dbInfo) {
		this.only_number = onlyUri;
		this.sip_number = dbInfo.pcBuddyURI;
		this.iFriendRelation = dbInfo.iFriendRelation;
		this.iAutoDiscoveryFlag = dbInfo.iAutoDiscoveryFlag;
		this.iActiveStatus = dbInfo.iActiveStatus;
		this.iDeviceType = dbInfo.iDeviceType;
		this.strGrpName = dbInfo.pcGrpName == null ? "" : dbInfo.pcGrpName;
		this.strNickName = dbInfo.pcNickName;
		this.strNoteName = dbInfo.pcLocalNickName;
		this.strHomepage = dbInfo.pcHomePage;
		this.strSocialNetwork = dbInfo.pcSocialNetwork;
		this.strSelfNote = dbInfo.pcSelfNote;
		this.strIconPath = dbInfo.pcIconPath;
		this.strIconEtag = dbInfo.pcEtag;
		this.strIconMD5 = dbInfo.pcMD5;
		this.strHDIconPath = dbInfo.pcHDIconPath;
		this.strHDIconEtag = dbInfo.pcHDEtag;
	}

	public void updataPresByNty(String onlyUri, SciCapqCb.BUDDY_PRES_NTY_INFO ntyInfo) {
		this.only_number = onlyUri;
		this.sip_number = ntyInfo.pcBuddyURI;
		this.iFriendRelation = ntyInfo.iFriendRelation;
		this.iActiveStatus = ntyInfo.iActiveStatus;
		this.iDeviceType = ntyInfo.iDeviceType;
		this.strGrpName = ntyInfo.pcGrpName == null ? "" : ntyInfo.pcGrpName;
		this.strNickName = ntyInfo.pcNickName;
		this.strNoteName = ntyInfo.pcLocalNickName;
		this.strHomepage = ntyInfo.pcHomePage;
		this.strSocialNetwork = ntyInfo.pcSocialNetwork;
		this.strSelfNote = ntyInfo.pcSelfNote;
		this.strIconPath = ntyInfo.pcIconPath;
		this.strIconEtag = ntyInfo.pcEtag;
		this.strIconMD5 = ntyInfo.pcMD5;
	}
}
