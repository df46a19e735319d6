// Stand-in for the native calling/messaging engine: network address-book sync callbacks and contact record.
package com.huawei.sci;

public class SciNabCb {
	public interface Callback {
		int sciNabGetContactData(int iServiceType, long iLuId, CONTACT_DATA[] stContactData);

		long[] sciNabGetContactIdList(int iServiceType);

		int sciNabSyncFailed(int iServiceType, int iRet, int iErrorCode);

		int sciNabSyncOk(int iServiceType);

		int sciNabSyncProgress(int iServiceType, int iProgress, int iAlreadyNum, int iTotalNum);

		int sciNabSyncServiceChange(int iServiceType, int iChangeValue);

		int sciNabUpdateContactData(int iServiceType, CONTACT_DATA stContactData, String[] pcLuId);
	}

	public static class CONTACT_DATA {
		public String pcLuId;
		public String pcMobile;
		public String pcName;
		public int iOperType;
	}
}
