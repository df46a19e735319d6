package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.imb.ImbChatMemberTable;
import com.huawei.rcs.imb.ImbFavoriteMessageTable;
import com.huawei.rcs.imb.ImbFileTransferTable;
import com.huawei.rcs.imb.ImbGroupChatTable;
import com.huawei.rcs.imb.ImbGroupMessageTable;
import com.huawei.rcs.imb.ImbSingleChatTable;
import com.huawei.rcs.imb.ImbSmsExtTable;
import com.huawei.rcs.imb.ImbSmsTable;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class provides the functions to create, read, update and delete
 * the sms and im messages.
 */
public class MessageTable {
	public static final String GROUP_NAME_PREFIX = "Group_";
	public static final String MASS_NAME_PREFIX = "Mass_";
	private static final String TAG = "IM_"
			+ MessageTable.class.getSimpleName();
	static Context mContext;
	static ContentResolver mContentResolver;
	private static String MESSAGE_CONTENT_TYPE_IMAGE = null;
	private static String MESSAGE_CONTENT_TYPE_VIDEO = null;
	private static String MESSAGE_CONTENT_TYPE_PTT = null;// Ptt is
															// Push-To-Talk
	private static String MESSAGE_CONTENT_TYPE_FILE = null;
	private static String MESSAGE_CONTENT_TYPE_VCARD = null;
	private static Logger logger = Logger.getLogger(TAG);
	private static MessageTable instance = null;
	static boolean isCopingSms = false;

	private MessageTable(Context context) {
		MessageTable.mContext = context;
		mContentResolver = MessageTable.mContext.getContentResolver();
		// Runs once per process, since createInstance builds the instance only once.
		markFileReadyStatusAsFailed();
	}

	protected static boolean addDraftMessage(Context context, String strMsg,
			String number) {
		// The thread is looked up or created for the number before the draft is added.
		long thrId = getInstance().getOrCreateThreadId(number);
		return addDraftMessage(context, strMsg, number, thrId);
	}

	public static boolean addDraftMessage(Context context, String strMsg,
			String number, long threadId) {
		Uri uri = SmsTable.Sms.Draft.addMessage(mContentResolver, number,
				strMsg, null, System.currentTimeMillis(), threadId);
		// A null URI from the insert means the draft was not stored.
		if (null == uri) {
			return false;
		}
		return true;
	}

	public static int addFavoriteMessage(int chatType, long currentTmie,
			long sentTime, long threadId, String subject, String groupName,
			String groupURI, String favoritesId, String uriList,
			boolean msgDirection, String cpmMessageId, String cpmContributionId,
			int msgType, String fileName, String fileType, String fileThumbnail,
			long fileSize, String fileTransferId, int serviceKind) {
		ContentResolver cr = mContentResolver;
		ContentValues values = new ContentValues(1);

		PeerInfo peer = new PeerInfo(favoritesId);

		FavoriteMessage message = new FavoriteMessage(0, true, peer, "", "",
				msgType, chatType);
		message.setPeer(peer);
		message.setthreadId(threadId);
		message.setBody(uriList);
		message.setFavoriteConversationId(cpmMessageId);
		message.setContributionId(cpmContributionId);
		message.setDateTime(sentTime);
		message.setChatType(chatType);
		message.setType(msgType);
		message.setServiceKind(serviceKind);

		message.setCollectDateTime(currentTmie);
		message.setGroupName(groupName);
		message.setGroupChatUri(groupURI);
		message.setSubject(subject);
		message.setSender(msgDirection);

		message.setFileName(fileName);
		message.setFileType(fileType);
		message.setpreviewImage(fileThumbnail);
		message.setFileSize(fileSize);
		message.setFileTransId(fileTransferId);

		FavoriteMessageTable.addFavoriteMessage(cr, mContext, values, message);

		// Always returns 0, whatever the insert did.
		return 0;
	}

	public static long addFavoriteMessage(long messageId, int chatType,
			long currentTime) {
		ContentResolver cr = mContentResolver;

		// An id of zero or less returns 0 without touching the table.
		if (messageId <= 0)
			return 0;

		return FavoriteMessageTable.addFavoriteMessage(cr, mContext, messageId,
				chatType, currentTime);
	}

	/**
	 * Add message entry to URI Format with ext
	 * 
	 * @param cr
	 * @param uri
	 * @param address
	 * @param serviceCenter
	 * @param createdTime
	 * @param read
	 * @param threadId
	 * @param body
	 * @param msgId
	 */
	private static Uri addFileMsgExtEntryToUri(ContentResolver cr, Uri uri,
			String address, String serviceCenter, Long createdTime,
			boolean read, long threadId, String body, long msgId) {
		ContentValues values = new ContentValues(7);

		// adjust a valid number
		String adjustedAddress = adjustNumber(address);
		values.put("address", adjustedAddress);

		// The date column is only set when a time is given.
		if (createdTime != null) {
			values.put("date", createdTime);
		}

		values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));
		values.put("body", body);
		values.put("service_center", serviceCenter);

		// A thread id of zero or less is left out of the row instead of being stored.
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}
		logger.debug("addMessageEntryToUri threadId = " + threadId
				+ ", address = " + adjustedAddress + ", serviceType = "
				+ serviceCenter);

		return cr.insert(uri, values);
	}

	private static Uri addMessageEntryToUri(ContentResolver cr, Uri uri,
			String attachment, String filename, String fileTransferId,
			String serviceCenter, Long createdTime, boolean read, long threadId,
			String body) {

		// The attachment argument is stored as the address, filename as the subject and
		// fileTransferId as the content.
		ContentValues values = addTextMessageEntryToValues(attachment,
				filename, fileTransferId, serviceCenter, createdTime, read,
				threadId, body);
		logger.debug("addMessageEntryToUri threadId = " + threadId
				+ ", serviceType = " + serviceCenter);

		return cr.insert(uri, values);
	}
	
    public static void addTempFileShare(FileTransferEntry fileAttr) {
        if (fileAttr != null) {
            ImbFileTransferTable.addFileTransferEntry(mContentResolver, fileAttr);
        }
    }

	/**
	 * add group chat temp table
	 * 
	 * @param chatGroupAttr
	 */
	public static long addTempGroupChat(ChatGroupEntry chatGroupAttr) {
		long threadId = -1;
		Cursor cursor = null;
		if (chatGroupAttr != null) {
			try {
				cursor = ImbGroupChatTable.queryGroupChatByGlobalGroupId(
						mContentResolver, chatGroupAttr.getGlobalGroupId());

				// An existing group with this global id returns its thread id without inserting. A
				// failed lookup is logged and falls through to the insert.
				if (cursor != null && cursor.moveToFirst()) {
					int existThreadId = cursor.getInt(cursor
							.getColumnIndex("thread_id"));
					SciLog.d(TAG, "addTempGroupChat exist threadId:" + existThreadId);
					return existThreadId;
				}
			} catch (Exception e) {
				logger.error("getFileTransferIddMessageId", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			Uri newUri = ImbGroupChatTable.addExtChatGroupEntry(
					mContentResolver, chatGroupAttr);
			if (newUri != null) {
				// The new thread id is the last path segment of the inserted URI; -1 is returned
				// when the entry is null or the insert gives no URI.
				threadId = Long.parseLong(newUri.getLastPathSegment());
				SciLog.d(TAG, "addTempGroupChat new threadId:" + threadId);
			}
		}

		return threadId;
	}

	/**
	 * add chat temp table
	 * 
	 * @param chatEntry
	 */
	public static void addTempSingleChat(SingleChatEntry chatEntry) {
		Cursor cursor = null;
		if (chatEntry != null) {
			String conversationId = chatEntry.getConversationId();
			logger.info("addTempSingleChat convId:" + conversationId);
			try {
				cursor = ImbSingleChatTable.querySingleChatByConvId(
						mContentResolver, conversationId);

				// A chat with this conversation id is left as it is; only a missing one is
				// inserted.
				if (cursor != null && cursor.moveToFirst()) {
					int threadId = cursor.getInt(cursor
							.getColumnIndex("thread_id"));
					SciLog.d(TAG, "addTempGroupChat exist threadId:" + threadId);
					return;
				}
			} catch (Exception e) {
				logger.error("getFileTransferIddMessageId", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			ImbSingleChatTable.addExtSingleChat(mContentResolver, chatEntry);
		}
	}

	/**
	 * add single chat message to temp table
	 * 
	 * @param entry
	 */
	public static long addTempSingleIM(MessageEntry entry) {
		long msgId = -1;
		if (entry != null) {
			Uri uri = ImbSmsTable.addSingleSms(mContentResolver, entry);
			if (uri == null) {
				logger.error("addTempSingleIM failed");
			} else {
				// -1 is returned when the entry is null or the insert gives no URI.
				msgId = Long.parseLong(uri.getLastPathSegment());
			}
		}
		return msgId;
	}
	
	/**
	 * add message extent
	 * 
	 * @param entry
	 */
	public static void addTempSingleMsgExt(MessageEntry entry) {
		if (entry != null) {
			ImbSmsExtTable.addExtMessage(mContentResolver, entry);
		}
	}

	private static ContentValues addTextMessageEntryToValues(String address,
			String subject, String content, String serviceCenter,
			Long createdTime, boolean read, long threadId, String body) {

		// adjust a valid number
		String adjustedAddress = adjustNumber(address);
		ContentValues values = new ContentValues(1);

		values.put("address", adjustedAddress);

		if (createdTime != null) {
			values.put("date", createdTime);
		}
		values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));

		// With no body, the content argument is stored as the subject and the subject argument as
		// the body.
		if (body == null) {
			values.put("subject", content);
			values.put("body", subject);
		} else {
			values.put("subject", subject);
			values.put("body", body);
		}
		values.put("service_center", serviceCenter);

		// A thread id of zero or less is left out of the row instead of being stored.
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}

		return values;
	}
	
	public static void addTmpChatMember(ChatMemberEntry chatMemberEntry) {
		if (chatMemberEntry != null) {
			Cursor cursor = null;
			try {
				cursor = ImbChatMemberTable.queryByAddress(mContentResolver,
						chatMemberEntry.getThreadId(),
						chatMemberEntry.getRcsUri());
				// A member is added only when no row has the same thread id and RCS URI.
				if (cursor != null && cursor.moveToFirst()) {
					int threadId = cursor.getInt(cursor
							.getColumnIndex("thread_id"));
					SciLog.d(TAG, "addTmpChatMember exist threadId:" + threadId);
					return;
				}
			} catch (Exception e) {
				logger.error("addTmpChatMember", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			ImbChatMemberTable.addChatMember(mContentResolver, chatMemberEntry);
		}
	}
	
	/**
	 * *****add Favorite into temp table*****
	 * 
	 * @param chatType
	 * @param currentTmie
	 * @param sentTime
	 * @param threadId
	 * @param subject
	 * @param groupName
	 * @param groupURI
	 * @param favoritesId
	 * @param uriList
	 * @param msgDirection
	 * @param cpmMessageId
	 * @param cpmContributionId
	 * @param msgType
	 * @param fileName
	 * @param fileType
	 * @param fileThumbnail
	 * @param fileSize
	 * @param fileTransferId
	 * @param serviceKind
	 */
	public static int addTmpFavoriteMessage(int chatType, long currentTmie,
			long sentTime, long threadId, String subject, String groupName,
			String groupURI, String favoritesId, String uriList,
			boolean msgDirection, String cpmMessageId, String cpmContributionId,
			int msgType, String fileName, String fileType, String fileThumbnail,
			long fileSize, String fileTransferId, int serviceKind) {
		ContentResolver cr = mContentResolver;
		ContentValues values = new ContentValues(1);

		PeerInfo peer = new PeerInfo(favoritesId);

		FavoriteMessage message = new FavoriteMessage(0, true, peer, "", "",
				msgType, chatType);
		message.setPeer(peer);
		message.setthreadId(threadId);
		message.setBody(uriList);
		message.setFavoriteConversationId(cpmMessageId);
		message.setContributionId(cpmContributionId);
		message.setDateTime(sentTime);
		message.setChatType(chatType);
		message.setType(msgType);
		message.setServiceKind(serviceKind);

		message.setCollectDateTime(currentTmie);
		message.setGroupName(groupName);
		message.setGroupChatUri(groupURI);
		message.setSubject(subject);
		message.setSender(msgDirection);

		message.setFileName(fileName);
		message.setFileType(fileType);
		message.setpreviewImage(fileThumbnail);
		message.setFileSize(fileSize);
		message.setFileTransId(fileTransferId);

		ImbFavoriteMessageTable.addFavoriteMessage(cr, mContext, values, message);

		// Always returns 0, whatever the insert did.
		return 0;
	}

	/**
	 * add group chat message to temp table
	 * 
	 * @param groupEntry
	 */
	public static long addTmpGroupChatMessage(GroupMessageEntry groupEntry) {
		long msgId = -1;
		if (groupEntry != null) {
			Uri uri = ImbGroupMessageTable.addGroupMessageEntry(
					mContentResolver, groupEntry);
			if (uri == null) {
				logger.error("addTmpGroupChatMessage failed");
			} else {
				// -1 is returned when the entry is null or the insert gives no URI.
				msgId = Long.parseLong(uri.getLastPathSegment());
			}
		}
		return msgId;
	}

	public static String adjustNumber(String src) {

		if (src == null) {
			return null;
		}

		String dst = null;
		if (Messaging.getInstance().getIsNeedToAdjustUri()) {
			// With the flag set, spaces and dashes are removed: "138 1234-5678" becomes
			// "13812345678".
			dst = src.replace(" ", "");
			dst = dst.replace("-", "");
		} else {

			dst = src;
		}

		return dst;
	}

	/**
	 * Put the group chat search string into the StringBuilder. The string result
	 * is placed in the specfied WHERE statement.
	 * 
	 * @param sb
	 *            The StringBuilder that the result string is placed in.
	 * @param keyword
	 *            The search key words.
	 * @param remoteUriList
	 *            The search phone numer.
	 * @param addressColumnName
	 *            The column expression holding the length of the address.
	 * @param whereArgs
	 *            The list the selection arguments are added to.
	 */
	private static void buildGroupSearchWhere(StringBuilder sb,
			String keyword, ArrayList remoteUriList, String addressColumnName,
			List whereArgs) {
		/*
		 * sql like: ( body like ? or substr(address,len-matchlen) in
		 * (?,?...) or address in (?,?...))
		 */
		boolean whereAppended = false;
		int len = 0;
		int matchlen = 6;

		int minLen = matchlen + 1;

		List<String> includesList = new ArrayList<String>();
		List<String> placeHoldersList = new ArrayList<String>();
		List<String> smallIncludesList = new ArrayList<String>();
		List<String> smallPlaceHoldersList = new ArrayList<String>();

		if (remoteUriList != null) {
			for (String add : (ArrayList<String>) remoteUriList) {
				if (!TextUtils.isEmpty(add)) {
					len = add.length();
					if (len >= minLen) {
						// Numbers of 7 or more characters are matched on their last 7 characters
						// only; shorter ones go to the exact-match list.
						includesList.add(add.substring(len - minLen));
						placeHoldersList.add("?");
					} else {
						smallIncludesList.add(add);
						smallPlaceHoldersList.add("?");
					}
				}
			}
		}

		if (!TextUtils.isEmpty(keyword) || !includesList.isEmpty()
				|| !smallIncludesList.isEmpty()) {
			// Nothing is appended when the keyword and both number lists are empty, so the
			// caller's WHERE stays unchanged. Arguments are added in the same order as their
			// placeholders: body first, then long numbers, then short ones.
			sb.append(" AND (");
			if (!TextUtils.isEmpty(keyword)) {
				sb.append("body").append(" LIKE ?");
				// The keyword is matched anywhere inside the body.
				whereArgs.add("%" + keyword + "%");
				whereAppended = true;
			}
			if (!includesList.isEmpty()) {
				if (whereAppended) {
					sb.append(" OR ");
				}
				// SQLite substr is 1-based, so substr(address, len-6) yields the last 7
				// characters, the same suffix the Java substring above keeps. For "13812345678"
				// (length 11) both give "2345678".
				sb.append(addressColumnName).append(">=").append(minLen)
						.append(" AND ").append("substr(")
						.append("address").append(",")
						.append(addressColumnName).append("-")
						.append(matchlen).append(") in(")
						.append(TextUtils.join(",", placeHoldersList))
						.append(")");
				whereAppended = true;
				whereArgs.addAll(includesList);
			}
			if (!smallIncludesList.isEmpty()) {
				if (whereAppended) {
					sb.append(" OR ");
				}
				sb.append(addressColumnName).append("<").append(minLen)
						.append(" AND ").append("address").append(" in(")
						.append(TextUtils.join(",", smallPlaceHoldersList))
						.append(")");
				whereArgs.addAll(smallIncludesList);
			}
			sb.append(")");
		}
	}

	/**
	 * Judge if the temp group is exist
	 * 
	 * @param threadId
	 */
	public static boolean chatMemberIsExistInTmpTable(long threadId) {
		Cursor cursor = null;

		try {
			cursor = ImbChatMemberTable.queryByThreadId(mContentResolver,
					threadId);

			if (cursor == null) {
				return false;
			}
			SciLog.d(TAG, "chatMemberIsExistInTmpTable:the group is exist threadId:"
					+ threadId);
		} catch (Exception e) {
			logger.error("chatMemberIsExistInTmpTable", e);
			return false;

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * copy sms items to rcs
	 * 
	 * @param cursor
	 *            sms query cursor
	 * @param threadIdMap
	 */
	private static void copySmsItems(Cursor cursor,
			HashMap<Long, Long> threadIdMap) {
		Uri uri = SmsTable.Sms.CONTENT_URI;
		long newTId = -1;
		long oldTId = -1;
		ContentValues values;
		int addrIndex = cursor.getColumnIndex("address");
		int dateIndex = cursor.getColumnIndex("date");
		int scIndex = cursor
				.getColumnIndex("service_center");
		int readIndex = cursor.getColumnIndex("read");
		int subIndex = cursor.getColumnIndex("subject");
		int bodyIndex = cursor.getColumnIndex("body");
		int idIndex = cursor.getColumnIndex("_id");
		int typeIndex = cursor.getColumnIndex("type");
		int statusIndex = cursor.getColumnIndex("status");
		int threadIdIndex = cursor
				.getColumnIndex("thread_id");

		String address;
		int id;
		int totalNum = cursor.getCount();

		int i = 0;
		// The cursor must already be on its first row, because the body runs before moveToNext.
		do {
			address = adjustNumber(cursor.getString(addrIndex));
			oldTId = cursor.getLong(threadIdIndex);

			// Each old thread id is resolved only once; later rows of the same thread reuse the
			// mapped id.
			Long newId = threadIdMap.get(oldTId);
			if (newId == null) {
				newTId = getInstance().getOrCreateThreadId(address);
				threadIdMap.put(oldTId, newTId);
			} else {
				newTId = newId.longValue();
			}

			values = new ContentValues(10);
			values.put("address", address);
			values.put("date", cursor.getLong(dateIndex));
			values.put("service_center",
					cursor.getString(scIndex));
			values.put("read", cursor.getInt(readIndex));
			values.put("subject", cursor.getString(subIndex));
			values.put("body", cursor.getString(bodyIndex));
			values.put("thread_id", newTId);
			values.put("type", cursor.getInt(typeIndex));
			values.put("status", cursor.getInt(statusIndex));
			id = cursor.getInt(idIndex);
			// The source _id is kept, so COPY_SMS_ID holds an id from the system store that the
			// resume query can compare against.
			values.put("_id", cursor.getInt(idIndex));
			try {
				mContentResolver.insert(uri, values);
				// save the last copied id so that copying can resume from it
				HwRCSPreference.commitInt("COPY_SMS_ID", id);
			} catch (Exception e) {
				// A failed insert is logged and skipped, and the resume id is not advanced for
				// that row.
				LogApi.e(TAG, "copySmsItems error", e);
			}

			// Progress is logged for rows 0, 40, 80 and so on.
			if (i % 40 == 0) {
				LogApi.d(TAG, "copySmsItems " + i + "/" + totalNum);
			}
			i++;
		} while (cursor.moveToNext());
	}

	/**
	 * copy sys sms to rcs
	 * 
	 * @return the number of sms, -1 for system sms, -2 while copying, -3 on
	 *         error
	 */
	static int copySmsToRcs() {
		int count = -1;
		Cursor cursor = null;
		// While a copy is running, a second call returns -2 instead of starting another.
		if (isCopingSms) {
			LogApi.d(TAG, "copySmsToRcs isCopingSms");
			return -2;
		}

		if (SmsTable.isSystemSms()) {
			LogApi.d(TAG, "copySmsToRcs need rcs im,no sys im");
			return count;
		}

		// record copy sms start time
		long startTime = System.currentTimeMillis();
		isCopingSms = true;

		// get last copy smsId
		int haveCopyMsgId = HwRCSPreference.getInt(
				"COPY_SMS_ID", -1);

		LogApi.d(TAG, "copySmsToRcs haveCopyMsgId:" + haveCopyMsgId);

		String whereClause = null;
		HashMap<Long, Long> threadIdMap = new HashMap<Long, Long>();
		// A saved id means an earlier run stopped part way. Rows are read in descending _id order,
		// so a resumed run takes only ids below the last one copied, and its count comes from the
		// value saved on the first run.
		if (haveCopyMsgId >= 0) {
			// bigger copy id is newer
			whereClause = "_id < " + haveCopyMsgId;
			count = HwRCSPreference.getInt("COPY_SMS_COUNT", 0);
		} else {
			// rcs sms ext table
			updateOldThreadId(threadIdMap, SmsExtTable.CONTENT_URI, null);

			// file transfer table
			String whereClause2 = "chat_type=1";
			updateOldThreadId(threadIdMap, FileTransferTable.CONTENT_URI,
					whereClause2);
			count = 0;
		}

		try {
			cursor = mContentResolver.query(Uri.parse("content://sms"), null,
					whereClause, null, "_id desc");
			// A null cursor throws here, and the method then returns -3.
			if (cursor.moveToFirst()) {
				// The total is saved only on the first run, so a resumed run returns that original
				// total rather than the rows it copied.
				if (haveCopyMsgId < 0) {
					count = cursor.getCount();
					HwRCSPreference.commitInt("COPY_SMS_COUNT",
							count);
				}
				copySmsItems(cursor, threadIdMap);
			}
		} catch (Exception e) {
			LogApi.e(TAG, "copySmsToRcs error :" + e.getMessage());
			return -3;
		} finally {
			// Cleared on every exit, errors included, so a later call is not refused with -2.
			isCopingSms = false;
			if (cursor != null) {
				cursor.close();
			}
		}
		// copy sms finish
		LogApi.d(TAG,
				"copySmsToRcs end ,sms count:" + count + ",use time:"
						+ (System.currentTimeMillis() - startTime));
		return count;
	}

	/**
	 * Only the first context passed is kept; later calls do nothing. The static context and
	 * resolver used by every other method are set by this call, so it must run first.
	 */
	public static synchronized void createInstance(Context context) {
		if (null == instance) {
			instance = new MessageTable(context);
		}
	}

	protected static Message createMessage(int chatType, long msgId,
			boolean direction, PeerInfo peer, int msgType, String body,
			long threadId) {
		Message message;

		// Types 0, 1, 2, 17 to 20 and 26 become text messages; unknown types fall back to a plain
		// Message and are logged.
		switch (msgType) {
		case 0:
		case 1:
		case 2:
		case 17:
		case 18:
		case 19:
		case 20:
		case 26:

			message = new TextMessage(msgId, direction, peer, body, "", msgType,
					chatType);
			break;
		case 3:
			message = new LocationMessage(msgId, direction, peer, body, "",
					msgType, chatType);
			break;
		case 4:
			message = new FileMessage(msgId, direction, peer, body, null,
					msgType, chatType);
			break;
		case 5:
			message = new ImageMessage(msgId, direction, peer, body, "", "",
					chatType);
			break;
		case 6:
			message = new VoiceMessage(msgId, direction, peer, body, "",
					chatType);
			break;
		case 7:
			message = new VideoMessage(msgId, direction, peer, body, "", "",
					chatType);
			break;
		case 8:
			message = new VcardMessage(msgId, direction, peer, body, "",
					chatType);
			break;
		case 25:// file
			message = MessageConversation.getFileMsgExt(msgId, direction, peer,
					body, null, msgType, chatType);
			break;
		default:

			message = new Message(msgId, direction, peer, body, "", msgType,
					chatType);
			LogApi.d(TAG, "fillMessageList() msgType:" + msgType);
			break;
		}
		// Every message type gets threadId as its conversation id.
		message.setConversationId(threadId);
		return message;
	}

	public static boolean delDraftByAddressById(long messageId) {
		int count = SmsTable.Sms.Draft.deleteMessageById(mContentResolver,
				messageId);
		return count > 0 ? true : false;
	}

	private static void deleteExtensionMessage(long msgId) {
		int count = SmsExtTable.deleteByMsgId(mContentResolver, msgId);
		logger.debug("Delete message extension information: message Id = "
				+ msgId + ", number of rows = " + count);
	}

	public static int deleteFavoriteMessage(long messageId) {
		ContentResolver cr = mContentResolver;

		// An id of zero or less returns 0 without touching the table.
		if (messageId <= 0)
			return 0;

		return FavoriteMessageTable.deleteByMessageId(cr, messageId);
	}

	static void deleteFileTransferEntry(long msgId, int msgType) {
		int count = FileTransferTable.deleteFileByMsgId(mContentResolver,
				msgId, msgType);
		logger.debug("Delete file transfer entry: message Id = " + msgId
				+ ", number of rows = " + count);
	}

	public static int deleteMessage(final long msgId, final int chatType) {
		int kkkk_rows = -1;

		// An id of zero or less returns 0 before any lookup or delete.
		if (msgId <= 0)
			return 0;

		FileTransferEntry entry = FileTransferTable
				.getFileTransferInfoByAttachedMessageId(mContext, msgId,
						chatType);
		// cancel a file transfer that is still in progress
		if (entry != null
				&& entry.getStatus() == 2) {
			Messaging.getInstance(mContext).cancelFileTransferSession(msgId,
					chatType);
		}

		ContentResolver cr = mContentResolver;

		// Chat type 1 deletes the SMS row and its extension, and types 2 and 3 delete from the
		// group table. Any other type deletes no message and returns -1.
		if (1 == chatType) {
			Uri delUri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + msgId);
			try {
				kkkk_rows = cr.delete(delUri, null, null);
			} catch (Exception e) {
				LogApi.e(TAG, "deleteMessage error" + e.getMessage());
			}

			deleteExtensionMessage(msgId);
		} else if (2 == chatType
				|| 3 == chatType) {
			kkkk_rows = GroupMessageTable.deleteByMsgId(cr, msgId);
		}

		logger.debug("deleteMessage() msgId:" + msgId + ",chatType:"
				+ chatType + ",kkkk_rows:" + kkkk_rows);

		Runnable task = new Runnable() {
			@Override
			public void run() {
				deleteFileTransferEntry(msgId, chatType);
			}
		};
		// The file-transfer entry is removed on another thread, so this method returns before that
		// delete has run.
		ExecutorService exec = Executors.newSingleThreadExecutor();

		exec.submit(task);

		return kkkk_rows;
	}

	/**
	 * Delete a message when resume message.
	 * 
	 * @param recordId
	 *            file record Id
	 * @param msgId
	 *            message Id
	 * @param msgType
	 */
	protected static int deleteMessageForResume(long recordId, long msgId,
			int msgType) {
		int count = 0;
		ContentResolver cr = mContentResolver;

		if (msgId > 0) {
			if (1 == msgType) {
				Uri delUri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + msgId);
				try {
					count = cr.delete(delUri, null, null);
				} catch (Exception e) {
					LogApi.d(TAG, "deleteMessageForResume delete sms exception messageId = "
							+ msgId);
				}

				deleteExtensionMessage(msgId);
			} else if (2 == msgType) {
				count = GroupMessageTable.deleteByMsgId(cr,msgId);
			}
			
			LogApi.d(TAG, "deleteMessageForResume() delete message, msgId:"
					+ msgId + ", chatType:" + msgType + ", count:" + count);
		}

		// When a record id is given, the returned count is the number of file records deleted,
		// replacing the message count.
		if (recordId > 0) {
			count = FileTransferTable.deleteFileByRecordId(mContentResolver,
					recordId);
			LogApi.d(TAG, "deleteMessageForResume() delete file info, recordId:"
					+ recordId + ", chatType:" + msgType + ", count:" + count);
		}
		
		return count;
	}

}
