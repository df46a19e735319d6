// Stand-in for the native calling/messaging engine: capability and presence queries. The network's subscribers (the logged-in user and the numbers the network side registers) are online RCS users, any other number is not an RCS user; answers reach SciCapqCb later on the main looper.
package com.huawei.sci;

import com.huawei.usp.UspSys;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SciCapq {
	private static final SciCapqCb.MY_PRES_DB_INFO myInfo = new SciCapqCb.MY_PRES_DB_INFO();
	private static final Set<String> subscribers = Collections.synchronizedSet(new HashSet<String>());

	private abstract static class Answer implements Runnable {
		public void run() {
			if (SciCapqCb.callback != null) {
				deliver(SciCapqCb.callback);
			}
		}

		abstract void deliver(SciCapqCb.Callback cb);
	}

	/** The network side of the stand-in: the number (national "07…", "+44…" or a sip/tel URI) becomes a subscriber, an RCS user, of the network. */
	public static void simulateSubscriber(String number) {
		subscribers.add(networkNumber(number));
	}

	/** The form the (UK) network knows a number by: "07700 900111", "tel:+447700900111" and "sip:+447700900111@host" give "+447700900111". */
	private static String networkNumber(String number) {
		String only = SciCfg.getOnlyUri(number);
		return only != null && only.startsWith("0") ? "+44" + only.substring(1) : only;
	}

	/** The server's answer for a number: a subscriber is an online RCS user with every service, any other number is not an RCS user. */
	private static void answerCap(final long cookie, final String number) {
		if (number == null || number.length() == 0) {
			return;
		}
		String key = networkNumber(number);
		SciLoginUserInfo me = SciLogin.curUser;
		final boolean rcs = subscribers.contains(key) || me != null && key.equals(networkNumber(me.userName));
		UspSys.post(new Answer() {
			void deliver(SciCapqCb.Callback cb) {
				String uri = SciCfg.adjustNumberToUriX(number);
				cb.sciCapqDbWriteCapInfo(cookie, uri, capInfo(uri, rcs));
				cb.sciCapqCbNtyPeerCapInfo(cookie, uri, capInfo(uri, rcs));
			}
		});
	}

	private static SciCapqCb.CAP_INFO capInfo(String uri, boolean rcs) {
		SciCapqCb.CAP cap = new SciCapqCb.CAP();
		cap.bIsSuptIm = rcs;
		cap.bIsSuptFt = rcs;
		cap.bIsSuptIs = rcs;
		cap.bIsSuptVs = rcs;
		cap.bIsSuptSp = rcs;
		cap.bIsSuptDp = rcs;
		cap.bIsSuptMt = rcs;
		cap.bIsSuptCs = rcs;
		cap.bIsSuptAc = rcs;
		cap.bIsSuptVc = rcs;
		cap.bIsSuptSms = rcs;
		cap.bIsSuptLs = rcs;
		cap.bIsSuptNab = rcs;
		cap.bIsSuptPs = rcs;
		cap.bIsSuptFTvHTTP = rcs;
		cap.bIsSuptBarCycle = rcs;
		SciCapqCb.CAP_INFO info = new SciCapqCb.CAP_INFO();
		info.pcUri = uri;
		info.pcOnlyUri = SciCfg.getOnlyUri(uri);
		info.iRCSType = rcs ? 1 : 255;
		info.iActiveStatus = rcs ? 0 : 255;
		info.uPeerUserType = rcs ? 1 : 0;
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

	/** No discovery through a network address book: the Java layer asks about the numbers itself. */
	public static boolean supportCabDiscovery() {
		return false;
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
