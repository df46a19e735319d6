// Stand-in for the native calling/messaging engine: enterprise address-book callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciEabCb {
	public static void setRequestCallback(RequestCallback cb) {
	}

	public static void setNotifyCallback(NotifyCallback cb) {
	}

	public interface NotifyCallback {
		int sciEabCbBuddyInviteNty(long msgId);

		int sciEabCbSyncCusContactNty(long msgId);

		int sciEabCbSyncGroupNty(long msgId);
	}

	public interface RequestCallback {
		int sciEabCbAddGroupRsp(long bufferId);

		int sciEabCbAddGroupErrRsp(long bufferId);

		int sciEabCbDelGroupRsp(long bufferId);

		int sciEabCbDelGroupErrRsp(long bufferId);

		int sciEabCbModGroupRsp(long bufferId);

		int sciEabCbModGroupErrRsp(long bufferId);

		int sciEabCbGroupAddContactRsp(long bufferId);

		int sciEabCbGroupAddContactErrRsp(long bufferId);

		int sciEabCbGroupDelContactRsp(long bufferId);

		int sciEabCbGroupDelContactErrRsp(long bufferId);

		int sciEabCbGroupDelContactRelationRsp(long bufferId);

		int sciEabCbGroupDelContactRelationErrRsp(long bufferId);

		int sciEabCbMoveContactRsp(long bufferId);

		int sciEabCbMoveContactErrRsp(long bufferId);

		int sciEabCbModCusContactRsp(long bufferId);

		int sciEabCbModCusContactErrRsp(long bufferId);

		int sciEabCbModifyPrvEabRsp(long bufferId);

		int sciEabCbModifyPrvEabErrRsp(long bufferId);

		int sciEabCbQueryEabRsp(long bufferId);

		int sciEabCbQueryEabErrRsp(long bufferId);

		int sciEabCbQueryPrvEabRsp(long bufferId);

		int sciEabCbQueryPrvEabErrRsp(long bufferId);

		int sciEabCbSearchEabRsp(long bufferId);

		int sciEabCbSearchEabErrRsp(long bufferId);

		int sciEabCbSearchStructureRsp(long bufferId);

		int sciEabCbSearchStructureErrRsp(long bufferId);
	}
}
