/*
 * Handles SciGroup events through the SciGroupCb.GroupCallBack methods; each method gets the ID of
 * a SciXBuffer holding the event's fields. A zero ID returns SCI_ERROR. Otherwise the method reads
 * fields by the EN_CGS_PARAM_* numbers, updates PubGroupTable and PubGroupMappingTable where the
 * event changes group or member data, and broadcasts an EVENT_PUBGROUP_* Intent through
 * LocalBroadcastManager with PubGroupApi.mContext. Replies to ordinary requests are routed by
 * command type to PubGroupApi.procCreatGroupEvent or procCommonOperateEvent. In every method,
 * table changes are made before the broadcast, so receivers see the updated local state.
 */
package com.huawei.rcs.pubgroup;

import static com.huawei.rcs.pubgroup.PubGroupApi.*;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciGroupCb;
import com.huawei.sci.SciXBuffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instantiated once by PubGroupApi and registered with SciGroupCb in init. The statically imported
 * PubGroupApi names supply the EVENT_* and PARAM_* strings.
 */
final class PubGroupCallBack implements SciGroupCb.GroupCallBack {
    /**
     * Replies to ordinary requests are routed by the command type in field 101. Commands about a
     * specific member go to procCommonOperateEvent with needMember true, so the broadcast carries
     * the member URI. Example: type 16 deletes that member's row and sends
     * EVENT_PUBGROUP_DELETE_MEMBER_RSP with the URI; type 17 removes the group and sends no member
     * URI.
     */
    public int sciGroupCbCommonOptRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbCommonOptRsp evntId is null");
            return SCI_ERROR;
        }

        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbCommonOptRsp"
                + " groupId:"
                + SciXBuffer.XBufGetFiledStrX(evntId,
                        EN_CGS_PARAM_GROUP_ID, 0, null) + " memberUri:"
                + SciXBuffer.XBufGetFiledStrX(evntId,
                        EN_CGS_PARAM_MEMBER_URI, 0, null));

        // A missing command type reads as 0, which matches no case, so the method returns
        // SCI_ERROR without broadcasting.
        int cmdType = SciXBuffer.XBufGetFiledIntX(evntId, EN_CGS_PARAM_CMDTYPE, 0, 0);
        int result = SCI_ERROR;
        switch (cmdType) {
            case EN_GROUP_CMD_CREATE_GROUP:
                result = procCreatGroupEvent(evntId);
                break;

            case EN_GROUP_CMD_MODIFY_GROUP_NAME:
            case EN_GROUP_CMD_MODIFY_GROUP_DESCRIPTION:
            case EN_GROUP_CMD_MODIFY_GROUP_BULLETIN:
            case EN_CGS_CMD_MODIFY_GROUP_PERMIT:
            case EN_GROUP_CMD_DISMISS_GROUP:
            case EN_GROUP_CMD_TRANSFER_OWNER:
            case EN_GROUP_CMD_ACPT_ADMIN_INVITE:
            case EN_GROUP_CMD_REJECT_ADMIN_INVITE:
            case EN_GROUP_CMD_JOIN_GROUP:
            case EN_GROUP_CMD_EXIT_GROUP:
                result = procCommonOperateEvent(evntId, false);
                break;

            case EN_GROUP_CMD_INVITE_MEMBER:
            case EN_GROUP_CMD_ACCEPT_JOIN_REQUEST:
            case EN_GROUP_CMD_REJECT_JOIN_REQUEST:
            case EN_GROUP_CMD_DELETE_MEMBER:
            case EN_GROUP_CMD_MODIFY_MY_DISPLAY_NAME:
                result = procCommonOperateEvent(evntId, true);
                break;

            default:
                LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbCommonOptRsp unknow event type!");
                break;
        }

        return result;
    }

    /**
     * Handles the reply to PubGroupApi.create with a member list. No table is updated here.
     */
    public int sciGroupCbCreateGrpWithMemberRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbCreateGrpWithMemberRsp EvntId is null");
            return SCI_ERROR;
        }

        long result = SciXBuffer.XBufGetFiledLongX(evntId, EN_CGS_PARAM_RESULT, 0, 0);
        String groupUrl = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_URL, 0, null);
        long cookies = SciXBuffer.XBufGetFiledLongX(evntId, EN_CGS_PARAM_COOKIES, 0, 0);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbCreateGrpWithMemberRsp resultCode:"
                + result);

        List array = null;
        if (result == 0) {
            array = new ArrayList();
            // Entries are read by index 0..count-1, pairing the URI and fail info at the same
            // index. A count of 0 still gives an empty list, which is broadcast; only a non-zero
            // result leaves the list out.
            int count = SciXBuffer.XBufGetFiledIntX(evntId, EN_CGS_PARAM_MEMBER_COUNT, 0, 0);
            LogApi.i(PUBGROUP_LOG, "sciGroupCbCreateGrpWithMemberRsp memberCount" + count);
            for (int i = 0; i < count; i++) {
                String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                        EN_CGS_PARAM_MEMBER_URI, i, null);
                String failInfo = SciXBuffer.XBufGetFiledStrX(evntId,
                        EN_CGS_PARAM_FAILED_INFO, i, null);
                LogApi.i(PUBGROUP_LOG, "memberUri:" + memberUri
                        + " failInfo:" + failInfo);
                MemberAddFailResult member = new MemberAddFailResult();
                member.setUri(memberUri);
                member.setFailInfo(failInfo);
                array.add(member);
            }
        }

        Intent intent = new Intent(EVENT_PUBGROUP_CREATE_GROUP_WITH_MEMBER_RSP);
        intent.putExtra(PARAM_PUBGROUP_RESULT_CODE, result);
        intent.putExtra(PARAM_PUBGROUP_GROUP_URL, groupUrl);
        intent.putExtra(PARAM_PUBGROUP_COOKIE, cookies);
        if(null != array)
        {
            // Cast so the Serializable overload of putExtra is chosen; ArrayList implements
            // Serializable.
            intent.putExtra(PARAM_PUBGROUP_ADD_MEMBER_FAIL_ARRAY, (Serializable)array);
        }

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbCreateGrpWithMemberRsp");
        return SCI_SUCCESS;
    }

    /**
     * Only the group row is deleted here, while sciGroupCbSelfDeleted and command 7 also clear
     * member rows. The Intent is built before the delete but sent after it, so receivers find the
     * row already gone.
     */
    public int sciGroupCbGrpDismissed(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbGrpDismissed evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_NAME, 0,
                null);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbGrpDismissed"
                + " groupId:" + groupId + " groupName" + groupName);

        Intent intent = new Intent(EVENT_PUBGROUP_GROUP_DISMISSED);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        PubGroupTable.getInstance().deleteGroup(groupId);
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbGrpDismissed");
        return SCI_SUCCESS;
    }

    /**
     * Forwards an incoming invitation without touching the tables. The detail text comes from
     * field 214 and the owner URI from field 211.
     */
    public int sciGroupCbGrpInvitationIncoming(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbGrpInvitationIncoming evntId is null");
            return SCI_ERROR;
        }

        String groupUrl = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_URL, 0, null);
        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        String detailInfo = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_FAILED_INFO, 0, null);
        String groupOwner = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NUM_URI, 0, null);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbGrpInvitationIncoming"
                + " groupUrl:" + groupUrl + " groupId:" + groupId
                + " groupName:" + groupName + " detailInfo:" + detailInfo
                + " groupOwner:" + groupOwner);

        Intent intent = new Intent(EVENT_PUBGROUP_INVITE_INCOMING);
        intent.putExtra(PARAM_PUBGROUP_GROUP_URL, groupUrl);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        intent.putExtra(PARAM_PUBGROUP_DETAIL_INFO, detailInfo);
        intent.putExtra(PARAM_PUBGROUP_OWNER_URI, groupOwner);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbGrpInvitationIncoming");
        return SCI_SUCCESS;
    }

    public int sciGroupCbInviteMemberRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbInviteMemberRsp evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_NAME, 0,
                null);
        String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_MEMBER_URI, 0, null);
        int opinion = SciXBuffer.XBufGetFiledIntX(evntId, EN_CGS_PARAM_OPINION, 0, 0);

        // Opinion 1 (PUBGROUP_OPINION_AGREE) inserts or updates the member as an active non-owner.
        // Any other value, including 0 for not found, deletes the row if one exists. Example:
        // opinion 2 for member m in group g removes m's row from g, and the result is still
        // broadcast.
        if (PUBGROUP_OPINION_AGREE == opinion) {
            MemberInfo member = new MemberInfo();
            member.setUri(memberUri);
            // MEMBER_ACTIVE is 0, the same value as PUBGROUP_MEMBER_STATUS_ACTIVE.
            member.setStatus(MEMBER_ACTIVE);
            member.setIsOwner(false);

            if (true == PubGroupMappingTable.getInstance()
                    .isMemberExist(groupId, memberUri)) {
                LogApi.i(PUBGROUP_LOG,
                    "PubGroupApi sciGroupCbInviteMemberRsp Agree exist update member");
                PubGroupMappingTable.getInstance()
                        .updateMmember(groupId, member);
            }
            else {
                LogApi.i(PUBGROUP_LOG,
                        "PubGroupApi sciGroupCbInviteMemberRsp Agree no exist insert member");
                PubGroupMappingTable.getInstance()
                        .insertMmember(groupId, member);
            }
        }
        else {
            // The refusal branch never inserts; it only removes a row that is already there.
            if (true == PubGroupMappingTable.getInstance()
                    .isMemberExist(groupId, memberUri)) {
                LogApi.i(PUBGROUP_LOG,
                        "PubGroupApi sciGroupCbInviteMemberRsp reject update member");
                PubGroupMappingTable.getInstance()
                        .deleteMmember(groupId, memberUri);
            }
        }

        LogApi.i(PUBGROUP_LOG,
                "PubGroupApi sciGroupCbInviteMemberRsp groupId:"
                        + groupId
                        + " groupName:"
                        + groupName
                        + " memberUri:" + memberUri + " opinion:" + opinion);

        Intent intent = new Intent(EVENT_PUBGROUP_INVITE_RESULT);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, memberUri);
        intent.putExtra(PARAM_PUBGROUP_OPINION, opinion);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbInviteMemberRsp");
        return SCI_SUCCESS;
    }

    /**
     * Forwards a join request without storing it. The requester's URI is read from the member URI
     * field into a variable named number and sent as PARAM_PUBGROUP_MEMBER_URI.
     */
    public int sciGroupCbJoinGrpRequestIncoming(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG,
                    "PubGroupApi sciGroupCbJoinGrpRequestIncoming evntId is null");
            return SCI_ERROR;
        }

        String groupUrl = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_URL, 0, null);
        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        String number = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_MEMBER_URI,
                0, null);
        String detailInfo = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_FAILED_INFO, 0, null);
        LogApi.i(PUBGROUP_LOG,
                "groupUrl:" + groupUrl + " groupId:" + groupId + " memberUri:"
                        + number + " groupName:" + groupName + " detailInfo"
                        + detailInfo);

        Intent intent = new Intent(EVENT_PUBGROUP_JOIN_INCOMING);
        intent.putExtra(PARAM_PUBGROUP_GROUP_URL, groupUrl);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, number);
        intent.putExtra(PARAM_PUBGROUP_DETAIL_INFO, detailInfo);
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbJoinGrpRequestIncoming");
        return SCI_SUCCESS;
    }

    /**
     * Forwards the outcome of a join request from the opinion field as PARAM_PUBGROUP_OPINION. No
     * table is changed here.
     */
    public int sciGroupCbJoinGrpRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbJoinGrpRsp evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        int optResult = SciXBuffer.XBufGetFiledIntX(evntId,
                EN_CGS_PARAM_OPINION, 0, 0);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbJoinGrpRsp"
                + " groupName:" + groupName + " groupId:" + groupId
                + " opinion:" + optResult);

        Intent intent = new Intent(EVENT_PUBGROUP_JOIN_RESULT);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        intent.putExtra(PARAM_PUBGROUP_OPINION, optResult);
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbJoinGrpRsp");
        return SCI_SUCCESS;
    }

    /**
     * The table key is groupUri, read from the group ID field. The variable groupId holds field
     * 204 (GROUP_NUMBER) and is only logged.
     */
    public int sciGroupCbMbNameChangeRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbMbNameChangeRsp evntId is null");
            return SCI_ERROR;
        }

        String groupUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        String groupUrl = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_URL, 0, null);
        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_NUMBER, 0, null);
        String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_MEMBER_URI, 0, null);
        String memberName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_MEMBER_NAME, 0, null);

        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbMbNameChangeRsp"
                + " groupUri" + groupUri
                + " groupName:" + groupName
                + " groupUrl:" + groupUrl
                + " groupId:" + groupId
                + " memberUri:" + memberUri
                + " memberName:" + memberName);

        // The member's stored row is loaded by group and member URI, its display name is replaced
        // with field 220, and it is written back before the broadcast.
        MemberInfo member = PubGroupMappingTable.getInstance()
                .getMemberInfoByGroupUriAndContactUri(groupUri, memberUri);
        member.setMyDisplayName(memberName);
        PubGroupMappingTable.getInstance().updateMmember(groupUri, member);

        Intent intent = new Intent(EVENT_PUBGROUP_DISPLAY_NAME_CHANGE);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupUri);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, memberUri);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_DISPLAY_NAME, memberName);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbMbNameChangeRsp");
        return SCI_SUCCESS;
    }

    /**
     * Inserts or updates the entering member with the status from field 230 and the owner flag
     * from field 231. A missing owner flag reads as false, and a missing status as 0, the active
     * value.
     */
    public int sciGroupCbMemberEntered(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbMemberEntered evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_MEMBER_URI, 0, null);
        int state = SciXBuffer.XBufGetFiledIntX(evntId,
                EN_CGS_PARAM_MEMBER_STATUS, 0, 0);
        boolean isOwner = SciXBuffer.XBufGetFiledBoolX(evntId,
                EN_CGS_PARAM_ISOWNER, 0, false);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbMemberEntered"
                + " groupId:" + groupId + " memberUri:" + memberUri
                + " groupName:" + groupName);

        MemberInfo member = new MemberInfo();
        member.setUri(memberUri);
        member.setStatus(state);
        member.setIsOwner(isOwner);
        if (true == PubGroupMappingTable.getInstance().isMemberExist(groupId, memberUri)) {
            LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbMemberEntered update member");
            PubGroupMappingTable.getInstance().updateMmember(groupId,
                    member);
        }
        else {
            LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbMemberEntered insert member");
            PubGroupMappingTable.getInstance().insertMmember(groupId,
                    member);
        }

        Intent intent = new Intent(EVENT_PUBGROUP_MEMBER_ENTER);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, memberUri);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbMemberEntered");
        return SCI_SUCCESS;
    }

    public int sciGroupCbMemberLeft(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbMemberLeft evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);

        String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_MEMBER_URI, 0, null);
        LogApi.i(PUBGROUP_LOG,
                "PubGroupApi sciGroupCbMemberLeft groupUri:" + groupId
                        + " memberUri:" + memberUri + " groupName:"
                        + groupName);
        // Deletes by group ID and member URI. The group row is kept even when this was the last
        // member.
        PubGroupMappingTable.getInstance().deleteMmember(groupId,
                memberUri);

        Intent intent = new Intent(EVENT_PUBGROUP_MEMBER_LEAVE);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, memberUri);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbMemberLeft");
        return SCI_SUCCESS;
    }

    /**
     * The state from field 232 is only forwarded and is not stored in the member table. Other
     * events store status field 230 instead.
     */
    public int sciGroupCbMemberStateChanged(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbMemberStateChanged evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_MEMBER_URI, 0, null);
        int state = SciXBuffer.XBufGetFiledIntX(evntId,
                EN_CGS_PARAM_MEMBER_STATE, 0, 0);
        LogApi.i(PUBGROUP_LOG, "memberUri:" + memberUri + " groupId:"
                + groupId + " state:" + state);

        Intent intent = new Intent(EVENT_PUBGROUP_MEMBER_STATE_CHANGED);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, memberUri);
        intent.putExtra(PARAM_PUBGROUP_MEMBER_STATE, state);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbMemberStateChanged");
        return SCI_SUCCESS;
    }

    public int sciGroupCbModifyGroupInfoRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG,
                    "PubGroupApi sciGroupCbModifyGroupInfoRsp EvntId is null");
            return SCI_ERROR;
        }

        long result = SciXBuffer.XBufGetFiledLongX(evntId, EN_CGS_PARAM_RESULT, 0, 0);
        String groupUrl = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_URL, 0, null);
		// The reply carries only the group URL, so the local group ID is looked up first. All
		// updates and the broadcast use that ID.
		String groupId = PubGroupTable.getInstance().getGroupUriByGroupUrl(groupUrl);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbSearchGrpRsp resultCode:"
                + result);

        if (result == 0) {
			String groupName = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_NAME,0, null);
			String description = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_DESCRIPTION,0, null);
			String bulletin = SciXBuffer.XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_BULLETIN, 0,null);
			int permit = SciXBuffer.XBufGetFiledIntX(evntId, EN_CGS_PARAM_AUTHMODE, 0, 0);
			// Each field is written only when present, so a reply that changes only the bulletin
			// leaves the name and description untouched. The permit type is written only within
			// 0..2, the PUBGROUP_PERMIT_TYPE_* range.
			if(null!= groupName)
			{
				PubGroupTable.getInstance().updateGroupName(groupId, groupName);
			}
			if(null!= description)
			{
				PubGroupTable.getInstance().updateDescription(groupId, description);
			}
			if(null!= bulletin)
			{
				PubGroupTable.getInstance().updateBulletin(groupId, bulletin);
			}
			if(permit >=0 && permit<=2)
			{
				PubGroupTable.getInstance().updatePermitType(groupId, permit);
			}
        }

        // Sent for failures too, with the result code and the mapped group ID.
        Intent intent = new Intent(EVENT_PUBGROUP_MODIFY_GROUP_INFO_RSP);
        intent.putExtra(PARAM_PUBGROUP_RESULT_CODE, result);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbModifyGroupInfoRsp");
        return SCI_SUCCESS;
    }

    /**
     * Only broadcasts the new owner from field 211. The administrator column is not changed here;
     * command 9 in procCommonOperateEvent is where updateAdministrator is called.
     */
    public int sciGroupCbOwnerTransfered(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbOwnerTransfered evntId is null");
            return SCI_ERROR;
        }

        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String ownerUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NUM_URI, 0, null);

        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbOwnerTransfered groupId:"
                + groupId + " ownerUri:" + ownerUri);

        Intent intent = new Intent(EVENT_PUBGROUP_OWNER_TRANSFERED);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_OWNER_URI, ownerUri);
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbOwnerTransfered");
        return SCI_SUCCESS;
    }

    public int sciGroupCbQueryGrpRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbQueryGrpRsp evntId is null");
            return SCI_ERROR;
        }

        long resultCode = SciXBuffer.XBufGetFiledLongX(evntId, EN_CGS_PARAM_RESULT, 0, 0);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sciGroupCbQueryGrpRsp resultCode:"
                + resultCode);

        // A non-zero result returns SCI_ERROR before any table change or broadcast, so receivers
        // hear nothing about a failed query.
        if (0L != resultCode) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbQueryGrpRsp query group failed, failed code is: "
                           + resultCode);
            return SCI_ERROR;
        }

        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        String groupId = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupUrl = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_URL, 0, null);
        String groupNumber = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_NUMBER, 0, null);
        String creator = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_CREATOR, 0, null);
        String description = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_DESCRIPTION, 0, null);
        String creatTime = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_CREATOR_TIME, 0, null);
        String bulletin = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_BULLETIN, 0, null);
        String eTag = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ETAG, 0, null);
        int permit = SciXBuffer.XBufGetFiledIntX(evntId,
                EN_CGS_PARAM_AUTHMODE, 0, 0);
        // State field 105 selects the local action below; its values match PUBGROUP_GROUP_STATE_*.
        int state = SciXBuffer.XBufGetFiledIntX(evntId,
               EN_CGS_PARAM_RESULT_STATE, 0, 0);
        String myDisplayName = SciXBuffer.XBufGetFiledStrX(evntId, 
               EN_CGS_PARAM_MEMBER_NAME, 0, null);
        
        LogApi.i(PUBGROUP_LOG,
                "--------------------sciGroupCbQueryGrpRsp group info----------------------------------------");
        LogApi.i(PUBGROUP_LOG, "groupName:" + groupName);
        LogApi.i(PUBGROUP_LOG, "groupNumber:" + groupNumber);
        LogApi.i(PUBGROUP_LOG, "groupUrl:" + groupUrl);
        LogApi.i(PUBGROUP_LOG, "groupId:" + groupId);
        LogApi.i(PUBGROUP_LOG, "description:" + description);
        LogApi.i(PUBGROUP_LOG, "creator:" + creator);
        LogApi.i(PUBGROUP_LOG, "creatTime:" + creatTime);
        LogApi.i(PUBGROUP_LOG, "bulletin:" + bulletin);
        LogApi.i(PUBGROUP_LOG, "eTag:" + eTag);
        LogApi.i(PUBGROUP_LOG, "permit:" + permit);
        LogApi.i(PUBGROUP_LOG, "state:" + state);
        LogApi.i(PUBGROUP_LOG,
                "--------------------sciGroupCbQueryGrpRsp group info end----------------------------------------");

        // Add and update are handled alike: the group row and each listed member row are inserted
        // or updated. Delete removes the group and all its member rows. Any other state changes
        // nothing but is still broadcast. Example: state 1 with member count 2 rewrites the group
        // row and writes the members at indexes 0 and 1.
        switch (state) {
            case EN_GROUP_STATE_ADD:
            case EN_GROUP_STATE_UPDATE: {
                PubGroup pubGroup = new PubGroup();
                pubGroup.setName(groupName);
                pubGroup.setNumber(groupNumber);
                pubGroup.setGroupId(groupId);
                pubGroup.setCreator(creator);
                pubGroup.setDescription(description);
                pubGroup.setCreateTime(creatTime);
                pubGroup.setBulletin(bulletin);
                pubGroup.setPermitType(permit);
                pubGroup.seteTag(eTag);
                pubGroup.setGroupUrl(groupUrl);
                // isGroupExist decides between updateGroupInfo and insertPubGroupInfo; both also
                // receive the URL as a separate argument.
                if (PubGroupTable.getInstance().isGroupExist(groupId)) {
                    LogApi.i(PUBGROUP_LOG,
                            "sciGroupCbQueryGrpRsp update pubGroup");
                    PubGroupTable.getInstance().updateGroupInfo(pubGroup, groupUrl);
                }
                else {
                    LogApi.i(PUBGROUP_LOG,
                            "sciGroupCbQueryGrpRsp insert pubGroup");
                    PubGroupTable.getInstance().insertPubGroupInfo(pubGroup, groupUrl);
                }
                // Members are read by index 0..count-1. Members missing from the reply are not
                // removed from the mapping table by this loop.
                int count = SciXBuffer.XBufGetFiledIntX(evntId,
                        EN_CGS_PARAM_MEMBER_COUNT, 0, 0);
                LogApi.i(PUBGROUP_LOG, "sciGroupCbQueryGrpRsp memberCount" + count);
                for (int i = 0; i < count; i++) {
                    String memberUri = SciXBuffer.XBufGetFiledStrX(evntId,
                            EN_CGS_PARAM_MEMBER_URI, i, null);
                    boolean isOwner = SciXBuffer.XBufGetFiledBoolX(evntId,
                            EN_CGS_PARAM_ISOWNER, i, false);
                    int memberState = SciXBuffer.XBufGetFiledIntX(evntId,
                            EN_CGS_PARAM_MEMBER_STATUS, i, 0);
                    LogApi.i(PUBGROUP_LOG, "memberUri:" + memberUri
                            + " isOwner:" + isOwner + " status:"
                            + memberState);
                    MemberInfo member = new MemberInfo();
                    member.setUri(memberUri);
                    member.setIsOwner(isOwner);
                    member.setStatus(memberState);
                    // myDisplayName is read once, at index 0. When setConfig has turned on
                    // isSupportHaige, it is set on every member row written in this loop;
                    // otherwise the MemberInfo is written without a display name.
                    if(PubGroupDatabaseHelper.isSupportHaige)
                    {
                       member.setMyDisplayName(myDisplayName);
                    }
                    if (true == PubGroupMappingTable.getInstance()
                            .isMemberExist(groupId, memberUri)) {
                        LogApi.i(PUBGROUP_LOG,
                                "sciGroupCbQueryGrpRsp update memberInfo");
                        PubGroupMappingTable.getInstance()
                                .updateMmember(groupId, member);
                    }
                    else {
                        LogApi.i(PUBGROUP_LOG,
                                "sciGroupCbQueryGrpRsp insert memberInfo");
                        PubGroupMappingTable.getInstance()
                                .insertMmember(groupId, member);
                    }
                }
                break;
            }

            case EN_GROUP_STATE_DELETE: {
                LogApi.i(PUBGROUP_LOG,
                        "sciGroupCbQueryGrpRsp EN_GROUP_STATE_DELETE");
                PubGroupTable.getInstance().deleteGroup(groupId);
                PubGroupMappingTable.getInstance()
                        .deleteAllMmemberByGroupUri(groupId);
            }
                break;

            default:
                break;
        }

        // Sent for each successful reply, including unknown states, so receivers can use the state
        // to tell add, update and delete apart.
        Intent intent = new Intent(EVENT_PUBGROUP_GROUP_INFO_CHANGED);
        intent.putExtra(PARAM_PUBGROUP_GROUP_STATE, state);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
        intent.putExtra(PARAM_PUBGROUP_GROUP_URL, groupUrl);
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG,
                "PubGroupApi sent sciGroupCbQueryGrpFinish");
        return SCI_SUCCESS;
    }

    /**
     * Search results are only broadcast, never stored in the tables.
     */
    public int sciGroupCbSearchGrpRsp(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbSearchGrpRsp evntId is null");
            return SCI_ERROR;
        }

        long result = SciXBuffer.XBufGetFiledLongX(evntId, EN_CGS_PARAM_RESULT, 0, 0);
        int count = SciXBuffer.XBufGetFiledIntX(evntId, EN_CGS_PARAM_GROUP_COUNT, 0, 0);
        long cookies = SciXBuffer.XBufGetFiledLongX(evntId, EN_CGS_PARAM_COOKIES, 0, 0);
        LogApi.i(PUBGROUP_LOG,
                "PubGroupApi sciGroupCbSearchGrpRsp resultCode:" + result
                        + " groupCount:" + count);

        // Stays null on failure, so the list extra is left out.
        List pubGroups = null;
        if (0L == result) {
            pubGroups = new ArrayList();
            for (int i = 0; i < count; i++) {
                String groupName = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_NAME, i, null);
                String groupNumber = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_NUMBER, i,
                        null);
                String groupId = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_ID, i, null);
                String groupUrl = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_URL, i,
                        null);
                String creator = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_CREATOR, i, null);
                String memberUri = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_NUM_URI, i, null);
                String description = SciXBuffer.
                        XBufGetFiledStrX(evntId, EN_CGS_PARAM_GROUP_DESCRIPTION,
                        i, null);
                int needPermit = SciXBuffer.
                        XBufGetFiledIntX(evntId, EN_CGS_PARAM_AUTHMODE, i, 0);
                LogApi.i(PUBGROUP_LOG, "pubGroup index:" + i
                        + " groupName:" + groupName + " groupId:" + groupId
                        + " groupNumber:" + groupNumber + " creator:" + creator
                        + " groupUrl:" + groupUrl + " description:"
                        + description + " needPermit:" + needPermit);

                PubGroup pubGroup = new PubGroup();
                pubGroup.setName(groupName);
                // The ID is the group ID and URL joined by "&", so ID a and URL b give "a&b". This
                // differs from the plain group ID that the other callbacks pass to the tables.
                pubGroup.setGroupId(groupId + "&" + groupUrl);
                pubGroup.setGroupUrl(groupUrl);
                pubGroup.setNumber(groupNumber);
                pubGroup.setCreator(creator);
                pubGroup.setDescription(description);
                pubGroup.setPermitType(needPermit);

                // The only member listed is the URI from field 211, marked as owner and active.
                // sciGroupCbOwnerTransfered reads the owner URI from the same field.
                MemberInfo member = new MemberInfo();
                member.setUri(memberUri);
                member.setIsOwner(true);
                member.setStatus(MEMBER_ACTIVE);
                // Creates the list when the new PubGroup has none, so the add below has a list to
                // add to.
                if (pubGroup.getMemberList() == null) {
                    pubGroup.setMemberList(new ArrayList());
                }

                pubGroup.getMemberList().add(member);
                pubGroups.add(pubGroup);
            }
        }
        Intent intent = new Intent(EVENT_PUBGROUP_SEARCH_GROUP_RSP);
        intent.putExtra(PARAM_PUBGROUP_RESULT_CODE, result);
        intent.putExtra(PARAM_PUBGROUP_COOKIE, cookies);
        if (pubGroups != null) {
            intent.putExtra(PARAM_PUBGROUP_GROUP_INFO_LIST,
                    (Serializable)pubGroups);
        }
        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbSearchGrpRsp");

        return SCI_SUCCESS;
    }

    /**
     * Removes the group row and all its member rows, then sends EVENT_PUBGROUP_SELF_DELETED, whose
     * action string is "EVENT_PUBGROUP_MEMBER_DELETED".
     */
    public int sciGroupCbSelfDeleted(long evntId) {
        if (0 == evntId) {
            LogApi.e(PUBGROUP_LOG, "PubGroupApi sciGroupCbSelfDeleted evntId is null");
            return SCI_ERROR;
        }

        String groupUri = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_GROUP_ID, 0, null);
        String groupName = SciXBuffer.XBufGetFiledStrX(evntId,
                EN_CGS_PARAM_NAME, 0, null);
        LogApi.i(PUBGROUP_LOG,
                "PubGroupApi sciGroupCbSelfDeleted groupUri" + groupUri
                        + " groupName:" + groupName);
        PubGroupTable.getInstance().deleteGroup(groupUri);
        PubGroupMappingTable.getInstance().deleteAllMmemberByGroupUri(
                groupUri);

        Intent intent = new Intent(EVENT_PUBGROUP_SELF_DELETED);
        intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupUri);
        intent.putExtra(PARAM_PUBGROUP_GROUP_NAME, groupName);

        LocalBroadcastManager.getInstance(PubGroupApi.mContext).sendBroadcast(intent);
        LogApi.i(PUBGROUP_LOG, "PubGroupApi sent sciGroupCbSelfDeleted");
        return SCI_SUCCESS;
    }

    private static final String PUBGROUP_LOG = "SA_PUBGROUP";

    /**
     * Returned by every callback: 0 after handling an event, 1 for a zero event ID, an unknown
     * common command type or a failed query reply.
     */
    private static final int SCI_SUCCESS = 0;
    private static final int SCI_ERROR = 1;

    // SciXBuffer 字段编号
    private static final int EN_CGS_PARAM_COOKIES = 100;
    /**
     * Field numbers read from event buffers. PubGroupApi writes and reads the same numbers as
     * literals, for example 205 for the group ID and 201 for the group count in getGroupList.
     */
    private static final int EN_CGS_PARAM_CMDTYPE = 101;
    private static final int EN_CGS_PARAM_RESULT = 103;
    private static final int EN_CGS_PARAM_RESULT_STATE = 105;
    private static final int EN_CGS_PARAM_GROUP_COUNT = 201;
    private static final int EN_CGS_PARAM_GROUP_URL = 202;
    private static final int EN_CGS_PARAM_GROUP_ETAG = 203;
    private static final int EN_CGS_PARAM_GROUP_NUMBER = 204;
    private static final int EN_CGS_PARAM_GROUP_ID = 205;
    private static final int EN_CGS_PARAM_NAME = 206;
    private static final int EN_CGS_PARAM_CREATOR_TIME = 207;
    private static final int EN_CGS_PARAM_GROUP_DESCRIPTION = 209;
    private static final int EN_CGS_PARAM_GROUP_BULLETIN = 210;
    private static final int EN_CGS_PARAM_NUM_URI = 211;
    private static final int EN_CGS_PARAM_CREATOR = 212;
    private static final int EN_CGS_PARAM_AUTHMODE = 213;
    private static final int EN_CGS_PARAM_FAILED_INFO = 214;
    private static final int EN_CGS_PARAM_OPINION = 217;
    private static final int EN_CGS_PARAM_MEMBER_COUNT = 219;
    private static final int EN_CGS_PARAM_MEMBER_NAME = 220;
    private static final int EN_CGS_PARAM_MEMBER_URI = 221;
    private static final int EN_CGS_PARAM_MEMBER_STATUS = 230;
    private static final int EN_CGS_PARAM_ISOWNER = 231;
    private static final int EN_CGS_PARAM_MEMBER_STATE = 232;

    /**
     * Same value as command type 5 in procCommonOperateEvent and getEventName.
     */
    private static final int EN_CGS_CMD_MODIFY_GROUP_PERMIT = 5;

    /**
     * Command types from field 101. Types 6 and 8 have no constant here and fall to the unknown
     * branch of sciGroupCbCommonOptRsp.
     */
    private static final int EN_GROUP_CMD_CREATE_GROUP = 1;
    private static final int EN_GROUP_CMD_MODIFY_GROUP_NAME = 2;
    private static final int EN_GROUP_CMD_MODIFY_GROUP_DESCRIPTION = 3;
    private static final int EN_GROUP_CMD_MODIFY_GROUP_BULLETIN = 4;
    private static final int EN_GROUP_CMD_DISMISS_GROUP = 7;
    private static final int EN_GROUP_CMD_TRANSFER_OWNER = 9;
    private static final int EN_GROUP_CMD_INVITE_MEMBER = 10;
    private static final int EN_GROUP_CMD_ACPT_ADMIN_INVITE = 11;
    private static final int EN_GROUP_CMD_REJECT_ADMIN_INVITE = 12;
    private static final int EN_GROUP_CMD_JOIN_GROUP = 13;
    private static final int EN_GROUP_CMD_ACCEPT_JOIN_REQUEST = 14;
    private static final int EN_GROUP_CMD_REJECT_JOIN_REQUEST = 15;
    private static final int EN_GROUP_CMD_DELETE_MEMBER = 16;
    private static final int EN_GROUP_CMD_EXIT_GROUP = 17;
    private static final int EN_GROUP_CMD_MODIFY_MY_DISPLAY_NAME = 18;

    /**
     * Group states from field 105, with the same values as PUBGROUP_GROUP_STATE_*.
     */
    private static final int EN_GROUP_STATE_ADD = 0;
    private static final int EN_GROUP_STATE_UPDATE = 1;
    private static final int EN_GROUP_STATE_DELETE = 2;

    /**
     * Status written for members added by an accepted invite or listed in a search result; it
     * equals PUBGROUP_MEMBER_STATUS_ACTIVE.
     */
    private static final int MEMBER_ACTIVE = 0;
}
