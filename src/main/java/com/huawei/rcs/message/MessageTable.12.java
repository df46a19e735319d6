package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.SmsTable.Sms;
import com.huawei.rcs.system.SysApi.PhoneUtils;
import com.huawei.rcs.utils.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instance wrappers over the RCS table helpers. They all share one static resolver, and most turn
 * the helper's affected-row count into a boolean that is true only when at least one row changed.
 */
public class MessageTable {
	private static final String TAG = "IM_" + MessageTable.class.getSimpleName();

	private static Logger logger = Logger.getLogger(TAG);

	/**
	 * Every method hands this to a table helper or calls it directly, so it must be assigned
	 * before any method here is used.
	 */
	static ContentResolver mContentResolver;

	/**
	 * Returns the thread_id of the first row for this message id in the SMS extension table.
	 * Returns -1 when there is no row or the query throws; the exception is logged and not
	 * rethrown.
	 */
	public long querySingleChatMsgThreadId(long messageId) {
		Cursor cursor = null;
		try {
			cursor = SmsExtTable.queryByMsgId(mContentResolver, messageId);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(cursor
						.getColumnIndex("thread_id"));
			}
		} catch (Exception e) {
			logger.error("queryGlobalDateTime", e);
		} finally {
			// Runs on every path, including the early return with a thread id, so the cursor is
			// always released.
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	public boolean removeGroupChatMember(long threadId, long memberRecordId) {
		int count = ChatMemberTable.deleteMemberByRecordId(mContentResolver,
				threadId, memberRecordId);
		logger.debug("removeGroupChatMember count = " + count + " recordId = "
				+ memberRecordId);
		return (count > 0) ? true : false;
	}

	boolean resetCustomThreadId(long customRecordId, long newCustomThreadId) {
		int count = GroupChatTable.udpateThreadId(mContentResolver,
				newCustomThreadId, newCustomThreadId);
		return (count > 0) ? true : false;
	}

	public boolean resetGroupThreadId(long groupRecordId, long newGroupThreadId) {
		int count = GroupChatTable.udpateThreadId(mContentResolver,
				newGroupThreadId, newGroupThreadId);
		return (count > 0) ? true : false;
	}

	boolean resetMassThreadId(long massRecordId, long newMassThreadId) {
		int count = GroupChatTable.udpateThreadId(mContentResolver,
				newMassThreadId, newMassThreadId);
		return (count > 0) ? true : false;
	}

	/**
	 * Writes the global id to the file transfer row and then to the message row. Only the
	 * message-table count is returned; the file-table count is just logged.
	 */
	public int saveFileGlobalMsgId(long fileRecordId, String globalMsgId,
			int chatType, long msgId) {
		int ftCount = FileTransferTable.updateGlobalMsgIdByRecordId(
				mContentResolver, fileRecordId, globalMsgId, chatType);
		logger.debug("saveFileGlobalMsgId file table count =" + ftCount
				+ " msgId = " + msgId + " chatType = " + chatType);
		int ru_count = 0;
		// chat type 1 is a one-to-one chat
		if (1 == chatType) {
			// Any chat type other than 1 goes to the group message table, not only 2.
			ru_count = SmsExtTable.updateGlobalMsgId(mContentResolver, msgId,
					globalMsgId);
		} else {
			ru_count = GroupMessageTable.updateGlobalMsgId(mContentResolver,
					msgId, globalMsgId);
		}
		logger.debug("saveFileGlobalMsgId count =" + ru_count);
		return ru_count;
	}

	public boolean saveFileStatusByFileId(String fileId, int fileStatus) {
		int count = SmsExtTable.updateFileStatusByFileId(mContentResolver,
				fileId, fileStatus);
		logger.debug("saveFileStatusByFileId count = " + count + " fileId = "
				+ fileId + " fileStatus = " + fileStatus);
		return (count > 0) ? true : false;
	}

	public boolean saveFileStatusByMsgId(long messageId, int fileStatus) {
		int count = SmsExtTable.updateFileStatusByMsgId(mContentResolver,
				messageId, fileStatus);
		logger.debug("saveFileStatusByMsgId count = " + count + " msgId = "
				+ messageId + " fileStatus = " + fileStatus);
		return (count > 0) ? true : false;
	}

	public boolean saveFileTransferId(long fileRecordId, long convoThreadId) {
		int count = FileTransferTable.updateTransferId(mContentResolver,
				fileRecordId, convoThreadId);
		logger.debug("saveFileTransferId count = " + count);
		return (count > 0) ? true : false;
	}

	public boolean saveGlobalMsgId(long messageId, String globalMsgId) {
		int count = SmsExtTable.updateGlobalMsgId(mContentResolver, messageId,
				globalMsgId);
		return (count > 0) ? true : false;
	}

	public boolean saveGroupChatUri(long threadId, String chatUri) {
		int count = GroupChatTable.udpateGroupChatUri(mContentResolver,
				threadId, chatUri);
		logger.error("saveGroupChatUri count = " + count + " chatUri = "
				+ chatUri);
		return (count > 0) ? true : false;
	}

	public boolean saveGroupContributionId(long threadId, String contributionId){
			int count = GroupChatTable.udpateContributionId(mContentResolver,
					threadId, contributionId);
			LogApi.d(TAG,
					"saveGroupContributionId threadId = " + threadId
							+ " contributionId = " + contributionId + "count ="
							+ count);
			return (count > 0) ? true : false;
	}

	public boolean saveGroupConversationId(long threadId, String conversationId){
			int count = GroupChatTable.udpateConversationId(mContentResolver,
					threadId, conversationId);
			LogApi.d(TAG, "saveGroupConversationId threadId = " + threadId
					+ " conversationId = " + conversationId + " count =" + count);
			return (count > 0) ? true : false;
	}

	public boolean saveGroupGlobalGroupId(long threadId, String groupId,
			String groupUri) {

		int count = GroupChatTable.udpateGlobalGroupId(mContentResolver,
				threadId, groupId, groupUri);
		return (count > 0) ? true : false;
	}

	public boolean saveGroupGlobalMsgId(long massRecordId, String globalMsgId) {
		int count = GroupMessageTable.updateGlobalMsgId(mContentResolver,
				massRecordId, globalMsgId);

		return (count > 0) ? true : false;
	}

	public boolean saveGroupName(long threadId, String groupName) {
		int count = GroupChatTable.udpateGroupName(mContentResolver, threadId,
				groupName);
		logger.error("saveGroupName count = " + count + " groupName = "
				+ groupName);
		return (count > 0) ? true : false;
	}

	public boolean saveGroupReplyToContributionId(long threadId, String replyToContributionId){
			int count = GroupChatTable.udpateReplyToContributionId(
					mContentResolver, threadId, replyToContributionId);
			LogApi.d(TAG,
					"saveGroupReplyToContributionId threadId = " + threadId
							+ " replyToContributionId = "
							+ replyToContributionId + "count =" + count);
			return (count > 0) ? true : false;
	}

	public boolean saveInstanceIdByGlobalMsgId(String globalMsgId,
			String instanceId) {
		int count = SmsExtTable.updateInstanceIdByGlobalMsgId(mContentResolver,
				globalMsgId, instanceId);
		logger.debug("saveInstanceIdByGlobalMsgId count = " + count
				+ " msgId = " + globalMsgId + " instanceId = " + instanceId);
		return (count > 0) ? true : false;
	}

	public boolean saveInstanceIdByMsgId(long messageId, String instanceId) {
		int count = SmsExtTable.updateInstanceIdByMsgId(mContentResolver,
				messageId, instanceId);
		logger.debug("saveInstanceIdByMsgId count = " + count + " msgId = "
				+ messageId + " instanceId = " + instanceId);
		return (count > 0) ? true : false;
	}

	/**
	 * Only chat types 1 and 2 touch a table. Any other value writes nothing and returns false.
	 */
	public boolean saveIsHiddenByMsgId(long messageId, boolean isHidden,
			int chatType) {
		int count = 0;
		if (1 == chatType) {
			count = SmsExtTable.updateIsHiddenByMsgId(mContentResolver,
					messageId, isHidden);
		} else if (2 == chatType) {
			count = GroupMessageTable.updateIsHiddenByMsgId(mContentResolver,
					messageId, isHidden);
		}
		return (count > 0) ? true : false;
	}

	public boolean saveMassBody(long massRecordId, String metaBody) {
		int count = GroupMessageTable.updateMassBody(mContentResolver,
				massRecordId, metaBody);
		return (count > 0) ? true : false;
	}

	public boolean saveScGroupId(long threadId, long scGroupId) {
		int count = GroupChatTable.udpateScGroupId(mContentResolver, threadId,
				scGroupId);
		return (count > 0) ? true : false;
	}

	public boolean udpateChatGroupMyDispName(long threadId, String MyDispName) {
		int count = GroupChatTable.udpateChatGroupMyDispName(mContentResolver,
				threadId, MyDispName);
		logger.debug("udpateChatGroupMyDispName threadId = " + threadId
				+ " MyDispName = " + MyDispName);
		return (count > 0) ? true : false;
	}

	public boolean udpateChatMemberDisplayName(long memberRecordId,
			String displayName) {
		int count = ChatMemberTable.udpateChatMemberDisplayName(
				mContentResolver, memberRecordId, displayName);
		logger.debug("udpateChatMemberDisplayName count = " + count
				+ " displayname = " + displayName);
		return (count > 0) ? true : false;
	}

	/**
	 * Picks the table by a flag instead of the numeric chat type the other methods here use.
	 */
	public boolean updateBackupId(long msgId, int backupId, boolean isSingleChat) {
		int count = 0;
		if (isSingleChat) {
			count = SmsExtTable.updateBackupId(mContentResolver, msgId, backupId);
		} else {
			count = GroupMessageTable.updateBackupId(mContentResolver, msgId,
					backupId);
		}
		return (count > 0) ? true : false;
	}

	public boolean updateChatGroupChairMan(long threadId, String chairMan) {
		int count = GroupChatTable.udpateChatGroupChairMan(mContentResolver,
				threadId, chairMan);
		logger.debug("updateChatGroupChairMan chairMan = " + chairMan
				+ " threadId = " + threadId + " count = " + count);
		return (count > 0) ? true : false;
	}

	public boolean updateChatGroupIsDispInChatList(long threadId,
			int isDispInChatList) {
		int count = GroupChatTable.udpateChatGroupIsDispInChatList(
				mContentResolver, threadId, isDispInChatList);
		logger.debug("updateChatGroupIsDispInChatList threadId = " + threadId
				+ " isDispInChatList = " + isDispInChatList);
		return (count > 0) ? true : false;
	}

	public boolean updateChatGroupIsSavedToContact(long threadId,
			int isSavedToContact) {
		int count = GroupChatTable.udpateChatGroupIsSavedToContact(
				mContentResolver, threadId, isSavedToContact);
		logger.debug("updateChatGroupIsSavedToContact threadId = " + threadId
				+ " isSavedToContact = " + isSavedToContact);
		// Broadcasts only when a row actually changed, so listeners are not notified for a no-op
		// update.
		if (count > 0) {
			Messaging.getInstance()
					.broadCastMessageGroupConversationContactChangedEvent();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Returns the raw row count instead of a boolean, so callers can see how many rows matched the
	 * chat URI.
	 */
	public int updateChatGroupOwnerByChatUri(String chatUri, String Owner) {
		int count = GroupChatTable.UpdateOwnerByChatUri(mContentResolver,
				chatUri, Owner);
		logger.debug("updateChatGroupOwnerByChatUri chatUri = " + chatUri
				+ " Owner = " + Owner);
		return count;
	}

	public boolean updateChatGroupStatus(long threadId, int status) {
		int count = GroupChatTable.udpateChatGroupStatus(mContentResolver,
				threadId, status);
		logger.debug("updateChatGroupStatus status = " + status
				+ " threadId = " + threadId + " count = " + count);
		return (count > 0) ? true : false;
	}

	/**
	 * The helper takes the group URI before the record id, which is a different order from this
	 * method's parameters. The trailing 0 and 1 are fixed for every custom entry.
	 */
	boolean updateCustomEntry(long customRecordId, String groupUri,
			String groupId, long newCustomThreadId) {
		int count = GroupChatTable.updateCustomEntry(mContentResolver,
				groupUri, customRecordId, newCustomThreadId,
				groupId, 0, 1);
		return (count > 0) ? true : false;
	}

	public boolean updateFileMsgIdAndFileContent(long messageId,
			long fileRecordId, String contentUri, int state) {

		int count = FileTransferTable.updateFileMsgIdAndFileContent(
				mContentResolver, messageId, fileRecordId, contentUri, state);
		return (count > 0) ? true : false;
	}

	public boolean updateFileTransferFullFileName(long fileRecordId,
			String fullFilename) {
		int count = FileTransferTable.updateTransferFullFilename(
				mContentResolver, fileRecordId, fullFilename);
		return (count > 0) ? true : false;
	}

	public boolean updateFileTransferProgress(long fileRecordId, int state,
			long totalSize, long transferredSize) {
		// progress is only stored while the transfer is running (state 2)
		if (state != 2) {
			// False here means the write was skipped. Callers cannot tell this apart from "no row
			// matched".
			return false;
		}
		int count = FileTransferTable.updateTransferStatusAndProgress(
				mContentResolver, fileRecordId, state, totalSize,
				transferredSize);
		return (count > 0) ? true : false;
	}

	public boolean updateFileTransferStatus(long fileRecordId, int status) {
		// Passes 0 for both the total and transferred sizes alongside the new status.
		int count = FileTransferTable.updateTransferStatusAndProgress(mContentResolver, fileRecordId, status, 0, 0);
		return (count > 0) ? true : false;
	}

	public boolean updateFileTransferStatusBymsgId(String msgId, int status) {

		// The string is a global message id. The 1 is the one-to-one chat type used elsewhere in
		// this class.
		long fileRecordId = queryFileRecordIdByGlobalMsgId(msgId, 1);
		int count = FileTransferTable.updateTransferStatusAndProgress(mContentResolver, fileRecordId, status, 0, 0);
		return (count > 0) ? true : false;
	}

	public boolean updateGroupChatMemberRole(long memberRecordId, int memberRole) {
		int count = ChatMemberTable.udpateChatMemberRole(mContentResolver,
				memberRecordId, memberRole);
		return (count > 0) ? true : false;
	}

	public boolean updateGroupChatMemberStatus(long memberId, int status) {
		int count = ChatMemberTable.udpateChatMemberStatus(mContentResolver,
				memberId, status);
		logger.debug("updateGroupChatMemberStatus count = " + count
				+ " status = " + status);
		return (count > 0) ? true : false;
	}

	public boolean updateGroupMessageBodyWithLocationInfo(long massId,
			String MetaBody) {
		// Same write as saveMassBody. The location info is expected to be already encoded in the
		// body.
		return saveMassBody(massId, MetaBody);
	}

	public boolean updateGroupSubject(long threadId, String subject) {
		int count = GroupChatTable.udpateChatGroupSubject(mContentResolver,
				threadId, subject);
		logger.error("updateGroupSubject threadId = " + threadId
				+ " subject = " + subject);
		return (count > 0) ? true : false;
	}

	public boolean updateServerGroupSubject(long threadId, String subject) {
		int count = GroupChatTable.udpateServerChatGroupSubject(
				mContentResolver, threadId, subject);
		logger.error("updateServerGroupSubject threadId = " + threadId
				+ " subject = " + subject);
		return (count > 0) ? true : false;
	}

	public boolean updateSingleChatConversationId(long threadId,
			String conversationId) {

		int ret = SingleChatTable.updateConversationIdByThreadId(
				mContentResolver, threadId, conversationId);

		LogApi.d(TAG, "updateSingleChatConversationId threadId = " + threadId
				+ " conversationId = " + conversationId);

		// True only when at least one single-chat row for this thread was updated.
		return (ret > 0);

	}

	public boolean updateSingleChatMsgContributionId(long messageId,
			String contributionId) {
		int count = SmsExtTable.updateContributionId(mContentResolver,
				messageId, contributionId);
		return (count > 0) ? true : false;
	}

	/**
	 * Update single group member nick name. {@hide}
	 * 
	 * @param groupId
	 * @param address
	 * @param nickName
	 * @return the update peer infor list
	 */
	public List<PeerInfo> updateSingleGroupMemberNickName(long groupId,
			String address, String nickName) {
		// The member map is keyed by the URI form that PhoneUtils.getOnlyUri produces. Every
		// no-change case returns null rather than an empty list.
		HashMap<String, ChatMemberEntry> memberHash = MessageTable
				.getInstance().getGroupMemberHashByThreadId(groupId);

		List<PeerInfo> updateAddressList = new ArrayList<PeerInfo>();

		// Normalised so that different spellings of the same address match the map key.
		String onlyUri = PhoneUtils.getOnlyUri(address);
		if (!memberHash.containsKey(onlyUri)) {
			logger.debug("updateSingleGroupMemberNickName memberHash is not contain key = "
					+ onlyUri + ".");
			return null;
		}

		ChatMemberEntry member = memberHash.remove(onlyUri);
		if (member == null) {
			logger.debug("updateSingleGroupMemberNickName member is null with key = "
					+ onlyUri + ".");
			return null;
		}

		// A null or empty nickname never overwrites the stored one.
		if (TextUtils.isEmpty(nickName)) {
			return null;
		}

		// An unchanged nickname is not written, and null tells the caller there is nothing to
		// report.
		if (TextUtils.equals(nickName, member.getNickName())) {
			return null;
		}

		logger.debug("updateSingleGroupMemberNickName nickName = " + nickName
				+ " oldDispName = " + member.getNickName() + " address = "
				+ address);

		// The peer info carries the address as passed in, not the normalised URI used for the
		// lookup.
		updateAddressList.add(new PeerInfo(nickName, address));

		// The update's result is not checked, so the one-entry list is returned even if no row
		// changed.
		MessageTable.getInstance().udpateChatMemberDisplayName(
				member.getRecordId(), nickName);
		return updateAddressList;
	}

	protected int updateSmsBody(long messageId, String body) {
		// A non-null result from getFileType marks the body as a file message.
		String subject = getFileType(body);

		// messageId is a long, so the quoted value in this clause can only contain digits.
		String where = "_id='" + messageId + "'";
		ContentValues values = new ContentValues(1);
		if (subject == null) {
			values.put("body", body);
		} else {
			// For file messages the type goes into body and the original text moves to subject.
			// Otherwise only body is written.
			values.put("body", subject);
			values.put("subject", body);
		}
		int count = mContentResolver.update(Sms.CONTENT_URI, values, where,
				null);
		logger.debug("updateSmsBody count = " + count);
		return count;
	}

	protected int updateSmsDate(long messageId, long timeInMillis) {
		// Addresses the row through its id URI, so no selection clause is needed.
		Uri uri = Uri.withAppendedPath(Sms.CONTENT_URI,
				String.valueOf(messageId));
		ContentValues values = new ContentValues(1);
		// Stored as epoch milliseconds, for example 1000 for one second past the epoch.
		values.put("date", timeInMillis);
		int count = mContentResolver.update(uri, values, null, null);
		logger.debug("updateSmsDate count = " + count);
		return count;

	}

	public int updateTransferCompressedFilename( long recordId,
			String fileCompressedfileName) {
		// Returns the raw count. Zero means no transfer row has this record id.
		int count = FileTransferTable.updateTransferCompressedFilename(
				mContentResolver, recordId, fileCompressedfileName);
		logger.debug("updateTransferCompressedFilename() recordId:" + recordId
				+ ",fileName:" + fileCompressedfileName + " count = " + count);
		return count;
	}
}
