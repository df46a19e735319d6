// Stand-in for the native calling/messaging engine: public-group callbacks (the stand-in raises none).
package com.huawei.sci;

public class SciGroupCb {
	public static void setGroupCallBack(GroupCallBack cb) {
	}

	public interface GroupCallBack {
		int sciGroupCbCommonOptRsp(long evntId);

		int sciGroupCbCreateGrpWithMemberRsp(long evntId);

		int sciGroupCbGrpDismissed(long evntId);

		int sciGroupCbGrpInvitationIncoming(long evntId);

		int sciGroupCbInviteMemberRsp(long evntId);

		int sciGroupCbJoinGrpRequestIncoming(long evntId);

		int sciGroupCbJoinGrpRsp(long evntId);

		int sciGroupCbMbNameChangeRsp(long evntId);

		int sciGroupCbMemberEntered(long evntId);

		int sciGroupCbMemberLeft(long evntId);

		int sciGroupCbMemberStateChanged(long evntId);

		int sciGroupCbModifyGroupInfoRsp(long evntId);

		int sciGroupCbOwnerTransfered(long evntId);

		int sciGroupCbQueryGrpRsp(long evntId);

		int sciGroupCbSearchGrpRsp(long evntId);

		int sciGroupCbSelfDeleted(long evntId);
	}
}
