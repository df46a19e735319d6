package com.huawei.rcs.contact;

import com.huawei.sci.SciCapqCb;

/**
 * A buddy's RCS capabilities as kept in CapabilityApi.capabilities, keyed by only-number.
 */
public class BO_Capability {
	private int activeStatus = 255;
	private String grpName = "";
	private boolean isSuptAc;
	private boolean isSuptBarCycle;
	private boolean isSuptCs;
	private boolean isSuptDp;
	private boolean isSuptFt;
	private boolean isSuptFtViaHttp;
	private boolean isSuptIm;
	private boolean isSuptIs;
	private boolean isSuptLs;
	private boolean isSuptMt;
	private boolean isSuptNab;
	private boolean isSuptPs;
	private boolean isSuptSms;
	private boolean isSuptSp;
	private boolean isSuptVc;
	private boolean isSuptVs;
	private long lastCheckTime;
	private String onlyNumber;
	private int rcsType = 255;
	private int realStatus = 255;
	private String sipNumber;

	public BO_Capability() {
	}

	public int getActiveStatus() {
		return this.activeStatus;
	}

	public String getGrpName() {
		return this.grpName;
	}

	public boolean getIsSuptAc() {
		return this.isSuptAc;
	}

	public boolean getIsSuptBarCycle() {
		return this.isSuptBarCycle;
	}

	public boolean getIsSuptCs() {
		return this.isSuptCs;
	}

	public boolean getIsSuptDp() {
		return this.isSuptDp;
	}

	public boolean getIsSuptFt() {
		return this.isSuptFt;
	}

	public boolean getIsSuptFtViaHttp() {
		return this.isSuptFtViaHttp;
	}

	public boolean getIsSuptIm() {
		return this.isSuptIm;
	}

	public boolean getIsSuptIs() {
		return this.isSuptIs;
	}

	public boolean getIsSuptLs() {
		return this.isSuptLs;
	}

	public boolean getIsSuptMt() {
		return this.isSuptMt;
	}

	public boolean getIsSuptNab() {
		return this.isSuptNab;
	}

	public boolean getIsSuptPs() {
		return this.isSuptPs;
	}

	public boolean getIsSuptSms() {
		return this.isSuptSms;
	}

	public boolean getIsSuptSp() {
		return this.isSuptSp;
	}

	public boolean getIsSuptVc() {
		return this.isSuptVc;
	}

	public boolean getIsSuptVs() {
		return this.isSuptVs;
	}

	public long getLastCheckTime() {
		return this.lastCheckTime;
	}

	/**
	 * The only-number the capability is stored under.
	 */
	public String getOwn() {
		return this.onlyNumber;
	}

	/**
	 * The user part of the SIP number, or the only-number when there is none.
	 */
	public String getOwnNumber() {
		String number = this.sipNumber == null ? this.onlyNumber : this.sipNumber;
		if (number == null) {
			return null;
		}
		if (number.startsWith("sip:") || number.startsWith("tel:")) {
			number = number.substring(4);
		}
		int at = number.indexOf("@");
		return at > 0 ? number.substring(0, at) : number;
	}

	public int getRCSType() {
		return this.rcsType;
	}

	public int getRealStatus() {
		return this.realStatus;
	}

	public String getSipNumber() {
		return this.sipNumber;
	}

	public void setActiveStatus(int activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setBuddyCapability(int activeStatus, int rcsType, long lastCheckTime, boolean im, boolean ft, boolean is, boolean vs, boolean sp, boolean dp, boolean mt, boolean cs, boolean ac, boolean vc, boolean sms, boolean ls, boolean nab, boolean ps, boolean ftViaHttp, boolean barCycle) {
		this.activeStatus = activeStatus;
		this.realStatus = activeStatus;
		this.rcsType = rcsType;
		this.lastCheckTime = lastCheckTime;
		this.isSuptIm = im;
		this.isSuptFt = ft;
		this.isSuptIs = is;
		this.isSuptVs = vs;
		this.isSuptSp = sp;
		this.isSuptDp = dp;
		this.isSuptMt = mt;
		this.isSuptCs = cs;
		this.isSuptAc = ac;
		this.isSuptVc = vc;
		this.isSuptSms = sms;
		this.isSuptLs = ls;
		this.isSuptNab = nab;
		this.isSuptPs = ps;
		this.isSuptFtViaHttp = ftViaHttp;
		this.isSuptBarCycle = barCycle;
	}

	public void setCapRCSType(int rcsType) {
		this.rcsType = rcsType;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public void setIsSuptAc(boolean b) {
		this.isSuptAc = b;
	}

	public void setIsSuptBarCycle(boolean b) {
		this.isSuptBarCycle = b;
	}

	public void setIsSuptCs(boolean b) {
		this.isSuptCs = b;
	}

	public void setIsSuptDp(boolean b) {
		this.isSuptDp = b;
	}

	public void setIsSuptFt(boolean b) {
		this.isSuptFt = b;
	}

	public void setIsSuptFtViaHttp(boolean b) {
		this.isSuptFtViaHttp = b;
	}

	public void setIsSuptIm(boolean b) {
		this.isSuptIm = b;
	}

	public void setIsSuptIs(boolean b) {
		this.isSuptIs = b;
	}

	public void setIsSuptLs(boolean b) {
		this.isSuptLs = b;
	}

	public void setIsSuptMt(boolean b) {
		this.isSuptMt = b;
	}

	public void setIsSuptNab(boolean b) {
		this.isSuptNab = b;
	}

	public void setIsSuptPs(boolean b) {
		this.isSuptPs = b;
	}

	public void setIsSuptSms(boolean b) {
		this.isSuptSms = b;
	}

	public void setIsSuptSp(boolean b) {
		this.isSuptSp = b;
	}

	public void setIsSuptVc(boolean b) {
		this.isSuptVc = b;
	}

	public void setLastCheckTime(long lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	public void setOnlyNumber(String onlyNumber) {
		this.onlyNumber = onlyNumber;
	}

	public void setRealStatus(int realStatus) {
		this.realStatus = realStatus;
	}

	public void setSipNumber(String sipNumber) {
		this.sipNumber = sipNumber;
	}

	public void setVsSuptVs(boolean b) {
		this.isSuptVs = b;
	}

	/**
	 * Takes status, RCS type, check time and flags from a capability query result.
	 */
	public void updataCapabilityByCapInfo(String onlyUri, String uri, SciCapqCb.CAP_INFO capInfo) {
		this.onlyNumber = onlyUri;
		this.sipNumber = uri;
		if (capInfo == null) {
			return;
		}
		if (capInfo.pcGrpName != null) {
			this.grpName = capInfo.pcGrpName;
		}
		setCap(capInfo.iActiveStatus, capInfo.iRCSType, capInfo.iLastCheckTime, capInfo.stCap);
	}

	/**
	 * Takes status, RCS type, check time and flags from a presence notification.
	 */
	public void updataCapabilityByPresInfo(String onlyUri, SciCapqCb.BUDDY_PRES_NTY_INFO presInfo) {
		this.onlyNumber = onlyUri;
		if (presInfo == null) {
			return;
		}
		this.sipNumber = presInfo.pcBuddyURI;
		if (presInfo.pcGrpName != null) {
			this.grpName = presInfo.pcGrpName;
		}
		setCap(presInfo.iActiveStatus, presInfo.iRCSType, presInfo.iLastCheckTime, presInfo.stCap);
	}

	private void setCap(int activeStatus, int rcsType, long lastCheckTime, SciCapqCb.CAP cap) {
		if (cap == null) {
			cap = new SciCapqCb.CAP();
		}
		setBuddyCapability(activeStatus, rcsType, lastCheckTime, cap.bIsSuptIm, cap.bIsSuptFt, cap.bIsSuptIs, cap.bIsSuptVs, cap.bIsSuptSp, cap.bIsSuptDp, cap.bIsSuptMt, cap.bIsSuptCs, cap.bIsSuptAc, cap.bIsSuptVc, cap.bIsSuptSms, cap.bIsSuptLs, cap.bIsSuptNab, cap.bIsSuptPs, cap.bIsSuptFTvHTTP, cap.bIsSuptBarCycle);
	}
}
