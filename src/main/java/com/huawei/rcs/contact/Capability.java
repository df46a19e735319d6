package com.huawei.rcs.contact;

import java.io.Serializable;

/**
 * RCS capabilities of a phone number, as handed to callers on Phone.
 */
public class Capability implements Serializable {
	private static final long serialVersionUID = 1L;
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

	public Capability() {
	}

	protected void setIsSuptAc(boolean b) {
		this.isSuptAc = b;
	}

	protected void setIsSuptBarCycle(boolean b) {
		this.isSuptBarCycle = b;
	}

	protected void setIsSuptCs(boolean b) {
		this.isSuptCs = b;
	}

	protected void setIsSuptDp(boolean b) {
		this.isSuptDp = b;
	}

	protected void setIsSuptFt(boolean b) {
		this.isSuptFt = b;
	}

	protected void setIsSuptFtViaHttp(boolean b) {
		this.isSuptFtViaHttp = b;
	}

	protected void setIsSuptIm(boolean b) {
		this.isSuptIm = b;
	}

	protected void setIsSuptIs(boolean b) {
		this.isSuptIs = b;
	}

	protected void setIsSuptLs(boolean b) {
		this.isSuptLs = b;
	}

	protected void setIsSuptMt(boolean b) {
		this.isSuptMt = b;
	}

	protected void setIsSuptNab(boolean b) {
		this.isSuptNab = b;
	}

	protected void setIsSuptPs(boolean b) {
		this.isSuptPs = b;
	}

	protected void setIsSuptSms(boolean b) {
		this.isSuptSms = b;
	}

	protected void setIsSuptSp(boolean b) {
		this.isSuptSp = b;
	}

	protected void setIsSuptVc(boolean b) {
		this.isSuptVc = b;
	}

	protected void setLastCheckTime(long lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	protected void setVsSuptVs(boolean b) {
		this.isSuptVs = b;
	}
}
