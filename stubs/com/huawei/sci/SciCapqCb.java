// Stand-in for the native calling/messaging engine: capability and presence events and their records, raised by SciCapq later on the main looper.
package com.huawei.sci;

public class SciCapqCb {
	static Callback callback;

	public static void setCallback(Callback cb) {
		callback = cb;
	}

	public interface Callback {
		int sciCapqCbNtyPeerCapInfo(long dwCookie, String pcUri, CAP_INFO capInfo);

		int sciCapqCbNtyPeerUserInfo(long dwCookie, String pcUri, USER_INFO stUserInfo, CAP_INFO capInfo);

		int sciCapqCbNtyMyInfo(MY_PRES_NTY_INFO stMyInfo);

		int sciCapqCbNtyRefreshOffline();

		int sciCapqCbNtyBuddyInfo(BUDDY_PRES_NTY_INFO[] pstBDInfo);

		int sciCapqCbNtyGetPhotoResult(long dwCookie, long dwStateCode, String pcPeerUri, String pcFilePath);

		int sciCapqDbWriteBuddyInfo(BUDDY_PRES_DB_INFO[] pstBDInfo);

		int sciCapqDbWriteMyInfo(String pcMyUri, MY_PRES_DB_INFO stMyInfo);

		int sciCapqDbWriteCapInfo(long dwCookie, String pcUri, CAP_INFO capInfo);

		int sciCapqDbWriteUserInfo(long dwCookie, String pcUri, USER_INFO stUserInfo, CAP_INFO capInfo);

		int sciCapqDbReadCapInfo(long dwCookie, String pcUri, CAP_INFO[] pstCapInfo);

		int sciCapqDbReadBuddyInfo(BUDDY_PRES_DB_INFO[] pstBDInfo);

		int sciCapqDbReadAllBuddyInfo();

		int sciCapqDbReadAllContactInfo();

		int sciCapqDbClear();

		int sciCapqDbReadMyInfo(String pcMyUri, MY_PRES_DB_INFO[] pstMyInfo);

		int sciCapqDbRefreshOffline();

		int sciCapqCbRcvLoutTimestamp(String pcTime);

		int sciCapqCbBatFinishNty();

		int sciCapqCbNtyClear();

		int sciCapqCbPresOperRst(long dwCookie, long dwType, String pcUri, String pcGrpName, long dwStatCode);

		int sciCapqCbRcvAddBuddyReq(String pcUri, String pcNickName);

		boolean sciCapqCbFindIfInContact(String pcUri, String[] pcNumber);

		int sciCapqCbPresenceRulesOperRst(long dwCookie, int iNtyType, long dwStatCode, long aBufId);
	}

	public static class CAP {
		public boolean bIsSuptIm;
		public boolean bIsSuptFt;
		public boolean bIsSuptIs;
		public boolean bIsSuptVs;
		public boolean bIsSuptSp;
		public boolean bIsSuptDp;
		public boolean bIsSuptMt;
		public boolean bIsSuptCs;
		public boolean bIsSuptAc;
		public boolean bIsSuptVc;
		public boolean bIsSuptSms;
		public boolean bIsSuptLs;
		public boolean bIsSuptNab;
		public boolean bIsSuptPs;
		public boolean bIsSuptFTvHTTP;
		public boolean bIsSuptBarCycle;
	}

	public static class CAP_INFO {
		public int iActiveStatus;
		public int iAutoDiscoveryFlag;
		public int iDeviceType;
		public int iFriendRelation;
		public int iRCSType;
		public long iLastCheckTime;
		public int uPeerUserType;
		public String pcEtag;
		public String pcGrpName;
		public String pcHomePage;
		public String pcIconPath;
		public String pcLocalNickName;
		public String pcMD5;
		public String pcNickName;
		public String pcOnlyUri;
		public String pcSelfNote;
		public String pcSocialNetwork;
		public String pcUri;
		public CAP stCap;
	}

	public static class BUDDY_PRES_DB_INFO {
		public int iRCSType;
		public int iFriendRelation;
		public int iAutoDiscoveryFlag;
		public int iActiveStatus;
		public int iDeviceType;
		public long iLastCheckTime;
		public String pcBuddyURI;
		public String pcGrpName;
		public String pcNickName;
		public String pcLocalNickName;
		public String pcHomePage;
		public String pcSocialNetwork;
		public String pcSelfNote;
		public String pcIconPath;
		public String pcEtag;
		public String pcMD5;
		public String pcHDIconPath;
		public String pcHDEtag;
		public CAP stCap;
	}

	public static class BUDDY_PRES_NTY_INFO {
		public int iRCSType;
		public int iFriendRelation;
		public int iActiveStatus;
		public int iDeviceType;
		public long iLastCheckTime;
		public String pcBuddyURI;
		public String pcGrpName;
		public String pcNickName;
		public String pcLocalNickName;
		public String pcHomePage;
		public String pcSocialNetwork;
		public String pcSelfNote;
		public String pcIconPath;
		public String pcEtag;
		public String pcMD5;
		public CAP stCap;
	}

	public static class MY_PRES_DB_INFO {
		public String pcMyURI;
		public String pcNickName;
		public String pcHomePage;
		public String pcSocialNetwork;
		public String pcSelfNote;
		public String pcIconPath;
		public String pcEtag;
		public String pcHDIconPath;
		public String pcHDEtag;
		public int iActiveStatus;
	}

	public static class MY_PRES_NTY_INFO {
		public String pcNickName;
		public String pcHomePage;
		public String pcSocialNetwork;
		public String pcSelfNote;
		public String pcIconPath;
		public int iActiveStatus;
	}

	public static class USER_INFO {
		public int iUserType;
		public String pcNickName;
		public String pcRelNumber1;
		public String pcRelNumber2;
	}

	public static class CAP_READ_NUMBERS_INFO {
		public long dwCookie;
		public String acNumbers;
		public int iRCSType;
		public long iLastCheckTime;
	}

	public static class PRS_INFO {
		public String pcUri;
		public String pcOnlyUri;
		public String pcNickName;
		public String pcHomePage;
		public String pcSocialNetwork;
		public String pcSelfNote;
		public String pcIconPath;
		public String pcMd5;
		public int iFriendRelation;
		public int iActiveStatus;
	}

	public static class CAP_RELY {
	}

	public static class SA_GETPHOTO_INFO {
		public long uCookie;
		public long lStatCode;
		public String pcUri;
		public String pcReason;
		public String pcUrl;
		public String pcLocalFile;
	}

	public static class SA_SUBMITCAPQ_INFO {
		public String phoneNumber;
	}

	public static class CAPQ_BLACKLIST_INFO {
		public String pcBuddyUri;
		public long lOpFlag;
	}

	public enum FIND_RST {
		EN_FIND_RST_OK
	}

	public enum RELIABLE_REQ_RST {
		EN_RELIABLE_REQ_RST_SUCCESS, EN_RELIABLE_REQ_RST_INT_ERR, EN_RELIABLE_REQ_RST_NOTIME
	}

	public enum CAPQ_RST {
		EN_CAPQ_SUCCESS, EN_CAPQ_FAIL, EN_CAPQ_IMSLINK_ERR, EN_CAPQ_TIMEOUT, EN_CAPQ_PRIVEVAL_VALERR
	}

	public enum CAPQ_ERROR {
		EN_RESULT_SUCCESS_QUERY
	}

	public enum CAPQ_DOWNLOAD_RST {
	}
}
