// Stand-in for the native calling/messaging engine: capability and presence queries. The server knows every number asked as an online RCS user; answers reach SciCapqCb later on the main looper.
package com.huawei.sci;

import com.huawei.usp.UspSys;

public class SciCapq {
	private static final SciCapqCb.MY_PRES_DB_INFO myInfo = new SciCapqCb.MY_PRES_DB_INFO();

	private abstract static class Answer implements Runnable {
		public void run() {
			if (SciCapqCb.callback != null) {
				deliver(SciCapqCb.callback);
			}
		}

		abstract void deliver(SciCapqCb.Callback cb);
	}

	/** The server's answer for a number: an online RCS user with every service. */
	private static void answerCap(final long cookie, final String number) {
		if (number == null || number.length() == 0) {
			return;
		}
		UspSys.post(new Answer() {
			void deliver(SciCapqCb.Callback cb) {
				String uri = SciCfg.adjustNumberToUriX(number);
				cb.sciCapqDbWriteCapInfo(cookie, uri, capInfo(uri));
				cb.sciCapqCbNtyPeerCapInfo(cookie, uri, capInfo(uri));
			}
		});
	}

	private static SciCapqCb.CAP_INFO capInfo(String uri) {
		SciCapqCb.CAP cap = new SciCapqCb.CAP();
		cap.bIsSuptIm = true;
		cap.bIsSuptFt = true;
		cap.bIsSuptIs = true;
		cap.bIsSuptVs = true;
		cap.bIsSuptSp = true;
		cap.bIsSuptDp = true;
		cap.bIsSuptMt = true;
		cap.bIsSuptCs = true;
		cap.bIsSuptAc = true;
		cap.bIsSuptVc = true;
		cap.bIsSuptSms = true;
		cap.bIsSuptLs = true;
		cap.bIsSuptNab = true;
		cap.bIsSuptPs = true;
		cap.bIsSuptFTvHTTP = true;
		cap.bIsSuptBarCycle = true;
		SciCapqCb.CAP_INFO info = new SciCapqCb.CAP_INFO();
		info.pcUri = uri;
		info.pcOnlyUri = SciCfg.getOnlyUri(uri);
		info.iRCSType = 1;
		info.iActiveStatus = 0;
		info.uPeerUserType = 1;
		info.iLastCheckTime = System.currentTimeMillis() / 1000L;
		info.stCap = cap;
		return info;
	}

	/** Result of an operation, with the operation type as SciCapqCb.Callback.sciCapqCbPresOperRst reports it. */
	private static int operResult(final long cookie, final long type, final String uri, final String grpName) {
		UspSys.post(new Answer() {
			void deliver(SciCapqCb.Callback cb) {
				cb.sciCapqCbPresOperRst(cookie, type, uri, grpName, 0);
			}
		});
		return 0;
	}

	private static int rulesResult(final long cookie, final int type) {
		UspSys.post(new Answer() {
			void deliver(SciCapqCb.Callback cb) {
				cb.sciCapqCbPresenceRulesOperRst(cookie, type, 0, 0);
			}
		});
		return 0;
	}

	public static int capqInital() {
		return 0;
	}

	public static boolean supportCabDiscovery() {
		return true;
	}

	/** Asks the Java layer for the numbers of the address book; batchSetContactInfo answers them. */
	public static void startBatRcsUserDiscovery() {
		UspSys.post(new Answer() {
			void deliver(SciCapqCb.Callback cb) {
				cb.sciCapqDbReadAllContactInfo();
			}
		});
	}

	public static int getServicesNumber(String[] number) {
		return 1;
	}

	public static int addBuddy(long cookie, String grpName, String uri, String nickName) {
		return operResult(cookie, 4, uri, grpName);
	}

	public static int setBuddyNickName(long cookie, String grpName, String uri, String nickName) {
		return 0;
	}

	public static int addBlkBuddy(long cookie, String uri, String nickName) {
		return operResult(cookie, 7, uri, null);
	}

	public static int addGrp(long cookie, String grpName, String dispName) {
		return 0;
	}

	public static int rmvBuddy(long cookie, String grpName, String uri) {
		return operResult(cookie, 6, uri, grpName);
	}

	public static int rmvBlkBuddy(long cookie, String uri) {
		return 0;
	}

	public static int rmvGrp(long cookie, String grpName) {
		return 0;
	}

	public static int refuseBuddy(long cookie, String uri) {
		return 0;
	}

	public static int putPresenceRules(long cookie, String contacts, int relation) {
		return rulesResult(cookie, 18);
	}

	public static int delPresenceRules(long cookie, String contacts) {
		return rulesResult(cookie, 19);
	}

	public static int getPresenceRules(long cookie, String contacts) {
		return rulesResult(cookie, 20);
	}

	/**
	 * Stores one item of my presence (0 note, 1 nick name, 2 home page, 3 social network, 4
	 * status, 5 icon file) and reports my whole presence and the result.
	 */
	public static int uploadMyInfo(long type, String value) {
		final long operType;
		switch ((int) type) {
		case 0:
			myInfo.pcSelfNote = value;
			operType = 14;
			break;
		case 1:
			myInfo.pcNickName = value;
			operType = 11;
			break;
		case 2:
			myInfo.pcHomePage = value;
			operType = 12;
			break;
		case 3:
			myInfo.pcSocialNetwork = value;
			operType = 13;
			break;
		case 4:
			try {
				myInfo.iActiveStatus = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return 1;
			}
			operType = 15;
			break;
		case 5:
			myInfo.pcIconPath = value;
			operType = 16;
			break;
		default:
			return 1;
		}
		final SciLoginUserInfo me = SciLogin.curUser;
		myInfo.pcMyURI = me == null ? null : SciCfg.adjustNumberToUriX(me.userName);
		final SciCapqCb.MY_PRES_DB_INFO db = new SciCapqCb.MY_PRES_DB_INFO();
		db.pcMyURI = myInfo.pcMyURI;
		db.pcNickName = myInfo.pcNickName;
		db.pcHomePage = myInfo.pcHomePage;
		db.pcSocialNetwork = myInfo.pcSocialNetwork;
		db.pcSelfNote = myInfo.pcSelfNote;
		db.pcIconPath = myInfo.pcIconPath;
		db.iActiveStatus = myInfo.iActiveStatus;
		final SciCapqCb.MY_PRES_NTY_INFO nty = new SciCapqCb.MY_PRES_NTY_INFO();
		nty.pcNickName = db.pcNickName;
		nty.pcHomePage = db.pcHomePage;
		nty.pcSocialNetwork = db.pcSocialNetwork;
		nty.pcSelfNote = db.pcSelfNote;
		nty.pcIconPath = db.pcIconPath;
		nty.iActiveStatus = db.iActiveStatus;
		UspSys.post(new Answer() {
			void deliver(SciCapqCb.Callback cb) {
				cb.sciCapqDbWriteMyInfo(db.pcMyURI, db);
				cb.sciCapqCbNtyMyInfo(nty);
				cb.sciCapqCbPresOperRst(0, operType, db.pcMyURI, null, 0);
			}
		});
		return 0;
	}

	public static int getPhotoFromServer(long cookie, String uri) {
		return 0;
	}

	public static boolean getDispControl(long control) {
		return true;
	}

	public static void query(long cookie, String number, boolean presence) {
		answerCap(cookie, number);
	}

	public static void optionQuery(long cookie, String number) {
		answerCap(cookie, number);
	}

	public static void batchSetBuddyInfo(SciCapqCb.BUDDY_PRES_DB_INFO[] infos, boolean last) {
	}

	/** Answers every number of the batch; after the last batch the discovery is finished. */
	public static void batchSetContactInfo(SciCapqCb.CAP_READ_NUMBERS_INFO[] infos, boolean last) {
		if (infos != null) {
			for (SciCapqCb.CAP_READ_NUMBERS_INFO info : infos) {
				if (info != null) {
					answerCap(info.dwCookie, info.acNumbers);
				}
			}
		}
		if (last) {
			UspSys.post(new Answer() {
				void deliver(SciCapqCb.Callback cb) {
					cb.sciCapqCbBatFinishNty();
				}
			});
		}
	}
}
