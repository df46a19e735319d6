/*
 * Stores and reads one-to-one and group chat messages, drafts, favorites, file transfers, group
 * records and their backup copies through ContentResolver queries on the SMS table, its extension
 * table, the group tables and the Imb backup tables, and turns the rows into Message and entry
 * objects. createInstance must run first, because its constructor fills the static mContext and
 * mContentResolver that the static database methods read, and getInstance returns null until then.
 * Writes usually insert a main row, parse the new row id from the returned URI's last path segment
 * and key an extension row on it; when SciIm's backup flag is set, incoming messages are also
 * copied into the Imb tables. Reads go through the fill* helpers, which translate stored type and
 * status codes with the map* methods, and copySmsToRcs copies system SMS into this store, resuming
 * from a saved id.
 */
package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.message.SmsTable.Sms;
import com.huawei.rcs.message.provider.MessageProvider;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.system.SysApi.PhoneUtils;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLoginUserInfo;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class provides the functions to create, read, update and delete
 * the sms and im messages.
 */
public class MessageTable {
	/**
	 * Same text that generateGroupName puts in front of a random number below 1000000, for example
	 * "Group_48213", before checking that no group already uses the name.
	 */
	public static final String GROUP_NAME_PREFIX = "Group_";
	/**
	 * Same text that generateMassName puts in front of a random number below 1000000; the name is
	 * checked against the same group-name lookup as generateGroupName.
	 */
	public static final String MASS_NAME_PREFIX = "Mass_";
	/**
	 * Tag passed to LogApi and SciLog, and the name under which the shared logger is created.
	 */
	private static final String TAG = "IM_"
			+ MessageTable.class.getSimpleName();
	/**
	 * Static context set only by the private constructor; static methods such as
	 * addFavoriteMessage and getConversationIdByMessageId read it, so it is null until
	 * createInstance has run.
	 */
	static Context mContext;
	/**
	 * Static resolver set only by the private constructor and used by most static queries; any
	 * static read or write made before createInstance works on a null resolver.
	 */
	static ContentResolver mContentResolver;
	/**
	 * Content type written into the body column for image messages; stays null until
	 * setMessageContentTypeImage is called, and getFileType returns it when a body contains
	 * "[Image]".
	 */
	private static String MESSAGE_CONTENT_TYPE_IMAGE = null;
	/**
	 * Content type returned by getFileType for bodies containing "[Video]"; null until
	 * setMessageContentTypeVideo runs.
	 */
	private static String MESSAGE_CONTENT_TYPE_VIDEO = null;
	/**
	 * Content type returned by getFileType for bodies containing "[Voice message]"; null until
	 * setMessageContentTypePtt runs.
	 */
	private static String MESSAGE_CONTENT_TYPE_PTT = null;// Ptt is
															// Push-To-Talk
	private static String MESSAGE_CONTENT_TYPE_FILE = null;
	/**
	 * Content type returned by getFileType for bodies containing "[vCard]"; null until
	 * setMessageContentTypeVcard runs.
	 */
	private static String MESSAGE_CONTENT_TYPE_VCARD = null;
	/**
	 * Shared logger for debug and error output of every method here, both static and instance
	 * ones.
	 */
	private static Logger logger = Logger.getLogger(TAG);
	/**
	 * Single instance created by createInstance and returned by getInstance; static code such as
	 * addDraftMessage and copySmsItems calls instance methods through it.
	 */
	private static MessageTable instance = null;
	/**
	 * Guard read and set by copySmsToRcs so a second call made while a copy is running returns -2
	 * instead of starting another copy; it is cleared in that method's finally block.
	 */
	static boolean isCopingSms = false;

	/**
	 * Assigns the static context and resolver before doing anything else, because
	 * markFileReadyStatusAsFailed below reads mContentResolver; that call runs once per created
	 * instance and turns file transfer rows still in a ready state into failed ones.
	 */
	private MessageTable(Context context) {
		MessageTable.mContext = context;
		mContentResolver = MessageTable.mContext.getContentResolver();
		markFileReadyStatusAsFailed();
	}

	/**
	 * Resolves the thread for the number through getOrCreateThreadId, which looks up an existing
	 * conversation by address and creates one when none is found, then stores the draft in that
	 * thread; it needs getInstance to be non-null.
	 */
	protected static boolean addDraftMessage(Context context, String strMsg,
			String number) {
		long thrId = getInstance().getOrCreateThreadId(number);
		return addDraftMessage(context, strMsg, number, thrId);
	}

	/**
	 * Inserts a draft row stamped with the current time through SmsTable.Sms.Draft.addMessage and
	 * reports success only by whether the provider returned a URI; no row id is returned to the
	 * caller.
	 */
	public static boolean addDraftMessage(Context context, String strMsg,
			String number, long threadId) {
		Uri uri = SmsTable.Sms.Draft.addMessage(mContentResolver, number,
				strMsg, null, System.currentTimeMillis(), threadId);
		if (null == uri) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a FavoriteMessage from the raw fields and lets
	 * FavoriteMessageTable.addFavoriteMessage turn it into a row, handing it an empty
	 * ContentValues to fill. The sent time becomes the message time and currentTmie the collect
	 * time; uriList is stored as the body. The method returns 0 whatever the insert does.
	 */
	public static int addFavoriteMessage(int chatType, long currentTmie,
			long sentTime, long threadId, String subject, String groupName,
			String groupURI, String favoritesId, String uriList,
			boolean msgDirection, String cpmMessageId, String cpmContributionId,
			int msgType, String fileName, String fileType, String fileThumbnail,
			long fileSize, String fileTransferId, int serviceKind) {
		ContentResolver cr = mContentResolver;
		ContentValues values = new ContentValues(1);

		// The favorites id becomes the peer URI of the stored message, so the peer is not taken
		// from the message sender.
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

		// Two times are kept: the collect time is when the user marked the favorite, while
		// setDateTime above holds the original send time.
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

		return 0;
	}

	/**
	 * Favorites an existing message by id; ids of zero or below return 0 without touching the
	 * database, otherwise the value from FavoriteMessageTable is passed back unchanged.
	 */
	public static long addFavoriteMessage(long messageId, int chatType,
			long currentTime) {
		ContentResolver cr = mContentResolver;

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
		// Builds the row inline rather than through addTextMessageEntryToValues. The date is
		// written only when createdTime is non-null and thread_id only when threadId is positive;
		// without them the provider fills those columns on its own.
		ContentValues values = new ContentValues(7);

		// adjust a valid number
		String adjustedAddress = adjustNumber(address);
		// The number is normalized with adjustNumber first, so the stored address has no spaces or
		// dashes when Messaging asks for adjusted URIs.
		values.put("address", adjustedAddress);

		if (createdTime != null) {
			values.put("date", createdTime);
		}

		// The boolean is stored as 1 or 0 because the read column is compared against those
		// integers elsewhere, for example "read=0" in the unread counts.
		values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));
		values.put("body", body);
		values.put("service_center", serviceCenter);

		// A thread id of zero or below is left out rather than stored, which keeps rows from being
		// grouped under an invalid thread.
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}
		logger.debug("addMessageEntryToUri threadId = " + threadId
				+ ", address = " + adjustedAddress + ", serviceType = "
				+ serviceCenter);

		// Returns the provider's URI for the new row, or null on failure; callers parse the row id
		// from its last path segment.
		return cr.insert(uri, values);
	}

	/**
	 * Thin wrapper that renames its arguments for addTextMessageEntryToValues: attachment goes in
	 * as address, filename as subject, fileTransferId as content and body as body. addNewMessage
	 * passes the address, message text, an empty string and its file path in those positions.
	 */
	private static Uri addMessageEntryToUri(ContentResolver cr, Uri uri,
			String attachment, String filename, String fileTransferId,
			String serviceCenter, Long createdTime, boolean read, long threadId,
			String body) {

		ContentValues values = addTextMessageEntryToValues(attachment,
				filename, fileTransferId, serviceCenter, createdTime, read,
				threadId, body);
		logger.debug("addMessageEntryToUri threadId = " + threadId
				+ ", serviceType = " + serviceCenter);

		return cr.insert(uri, values);
	}
	
    /**
     * Copies a file transfer record into the Imb backup table; a null record is ignored without
     * logging.
     */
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
		// Returns -1 for a null entry or a failed insert. When a backup group with the same global
		// group id already exists its thread_id is returned and nothing is inserted, so repeated
		// calls do not duplicate the group; a query exception is logged and the method falls
		// through to the insert.
		long threadId = -1;
		Cursor cursor = null;
		if (chatGroupAttr != null) {
			try {
				cursor = ImbGroupChatTable.queryGroupChatByGlobalGroupId(
						mContentResolver, chatGroupAttr.getGlobalGroupId());

				// Only the first matching row is read; its thread_id is fetched as an int and
				// widened to the long return value.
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
			// The insert happens only after the finally block has closed the lookup cursor, and
			// only when no existing row was returned.
			Uri newUri = ImbGroupChatTable.addExtChatGroupEntry(
					mContentResolver, chatGroupAttr);
			if (newUri != null) {
				// The new thread id is the last path segment of the inserted row's URI; a URI
				// ending in "/42" gives 42.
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
		// Adds a single-chat backup row only when none exists for the entry's conversation id; an
		// existing row ends the method early, and a lookup exception is logged and still leads to
		// the insert.
		Cursor cursor = null;
		if (chatEntry != null) {
			String conversationId = chatEntry.getConversationId();
			logger.info("addTempSingleChat convId:" + conversationId);
			try {
				cursor = ImbSingleChatTable.querySingleChatByConvId(
						mContentResolver, conversationId);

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
		// Inserts the message into the Imb backup SMS table and returns its new row id, or -1 for
		// a null entry or a failed insert; addNewMessage stores the returned id on the entry
		// before adding its extension row.
		long msgId = -1;
		if (entry != null) {
			Uri uri = ImbSmsTable.addSingleSms(mContentResolver, entry);
			if (uri == null) {
				logger.error("addTempSingleIM failed");
			} else {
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
		// Adds the extension row for a backup single-chat message; the entry must already carry
		// the backup row id set by addTempSingleIM, because the extension row is keyed on it.
		if (entry != null) {
			ImbSmsExtTable.addExtMessage(mContentResolver, entry);
		}
	}

	/**
	 * Builds the column values for an SMS row. With a null body, the subject argument lands in the
	 * body column and content in the subject column; otherwise subject and body go to their own
	 * columns. From addNewMessage with text "hi" and a null file path this gives body "hi" and
	 * subject "", while a non-null file path gives subject "hi" and body set to that path.
	 */
	private static ContentValues addTextMessageEntryToValues(String address,
			String subject, String content, String serviceCenter,
			Long createdTime, boolean read, long threadId, String body) {

		// adjust a valid number
		String adjustedAddress = adjustNumber(address);
		// ContentValues grows as needed, so the initial capacity of 1 only sets the starting size
		// of the map.
		ContentValues values = new ContentValues(1);

		values.put("address", adjustedAddress);

		if (createdTime != null) {
			values.put("date", createdTime);
		}
		values.put("read", read ? Integer.valueOf(1) : Integer.valueOf(0));

		// The null-body case is the plain text layout; a non-null body is used by file messages,
		// whose body column then holds the content type returned by getFileType.
		if (body == null) {
			values.put("subject", content);
			values.put("body", subject);
		} else {
			values.put("subject", subject);
			values.put("body", body);
		}
		values.put("service_center", serviceCenter);

		// As in addFileMsgExtEntryToUri, a non-positive thread id is left out of the row.
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}

		return values;
	}
	
	/**
	 * Adds a member to the backup member table unless a row with the same thread id and RCS URI
	 * already exists; a lookup exception is logged and the insert still runs.
	 */
	public static void addTmpChatMember(ChatMemberEntry chatMemberEntry) {
		if (chatMemberEntry != null) {
			Cursor cursor = null;
			try {
				cursor = ImbChatMemberTable.queryByAddress(mContentResolver,
						chatMemberEntry.getThreadId(),
						chatMemberEntry.getRcsUri());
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
		// Same construction as addFavoriteMessage but written through ImbFavoriteMessageTable into
		// the backup tables; it also returns 0 regardless of the outcome.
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

		return 0;
	}

	/**
	 * add group chat message to temp table
	 * 
	 * @param groupEntry
	 */
	public static long addTmpGroupChatMessage(GroupMessageEntry groupEntry) {
		// Inserts a group message into the backup table and returns its row id from the URI, or -1
		// when the entry is null or the insert returns no URI.
		long msgId = -1;
		if (groupEntry != null) {
			Uri uri = ImbGroupMessageTable.addGroupMessageEntry(
					mContentResolver, groupEntry);
			if (uri == null) {
				logger.error("addTmpGroupChatMessage failed");
			} else {
				msgId = Long.parseLong(uri.getLastPathSegment());
			}
		}
		return msgId;
	}

	/**
	 * Returns null for null input. When Messaging requests adjusted URIs every space and dash is
	 * removed, so "138 0013-8000" becomes "13800138000"; otherwise the string is returned
	 * unchanged.
	 */
	public static String adjustNumber(String src) {

		if (src == null) {
			return null;
		}

		String dst = null;
		// The choice is made on every call, so a change of the Messaging setting takes effect for
		// the next number handled.
		if (Messaging.getInstance().getIsNeedToAdjustUri()) {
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
		// Holds the length of the address currently being sorted into the long or short list.
		int len = 0;
		// Number of characters taken off the column length to get the start position for SQLite's
		// 1-based substr, so the SQL side compares the last matchlen plus one characters.
		int matchlen = 6;

		// Addresses of at least seven characters are matched by their last seven characters,
		// shorter ones by exact value.
		int minLen = matchlen + 1;

		// The long and short address lists each keep their own "?" list so the IN clauses get one
		// placeholder per value and the bound arguments stay in the same order.
		List<String> includesList = new ArrayList<String>();
		List<String> placeHoldersList = new ArrayList<String>();
		List<String> smallIncludesList = new ArrayList<String>();
		List<String> smallPlaceHoldersList = new ArrayList<String>();

		// For "13800138000" (length 11) the Java side keeps substring(4) = "0138000"; in SQL, a
		// stored address of length 11 gives substr(address, 11-6) = substr(address, 5), the same
		// seven characters, so numbers match by their tail. An address "12345" goes to the short
		// list and must match exactly.
		if (remoteUriList != null) {
			for (String add : (ArrayList<String>) remoteUriList) {
				if (!TextUtils.isEmpty(add)) {
					len = add.length();
					if (len >= minLen) {
						includesList.add(add.substring(len - minLen));
						placeHoldersList.add("?");
					} else {
						smallIncludesList.add(add);
						smallPlaceHoldersList.add("?");
					}
				}
			}
		}

		// Nothing is appended when there is no keyword and no usable address, so the caller's
		// WHERE stays unchanged and its argument list gets no extra entries.
		if (!TextUtils.isEmpty(keyword) || !includesList.isEmpty()
				|| !smallIncludesList.isEmpty()) {
			// All conditions are OR-ed inside one parenthesized group so they are AND-ed as a
			// whole with the caller's thread and type conditions.
			sb.append(" AND (");
			if (!TextUtils.isEmpty(keyword)) {
				// The keyword is bound as an argument wrapped in percent signs, so it matches
				// anywhere in the body without being pasted into the SQL text.
				sb.append("body").append(" LIKE ?");
				whereArgs.add("%" + keyword + "%");
				whereAppended = true;
			}
			if (!includesList.isEmpty()) {
				if (whereAppended) {
					sb.append(" OR ");
				}
				// addressColumnName is a projected alias for length(address), supplied by
				// searchGroupMessages as "strLeng"; the length test makes the substr branch apply
				// only to addresses long enough to have a seven-character tail.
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
				// Short addresses are compared whole, and only against stored addresses shorter
				// than seven characters.
				sb.append(addressColumnName).append("<").append(minLen)
						.append(" AND ").append("address").append(" in(")
						.append(TextUtils.join(",", smallPlaceHoldersList))
						.append(")");
				whereArgs.addAll(smallIncludesList);
			}
			// Closes the group opened by " AND (", which is only written when at least one
			// condition was added.
			sb.append(")");
		}
	}

	/**
	 * Judge if the temp group is exist
	 * 
	 * @param threadId
	 */
	public static boolean chatMemberIsExistInTmpTable(long threadId) {
		// Returns true only when the backup member table holds at least one row for the thread; a
		// null cursor, an empty result or a query exception gives false.
		Cursor cursor = null;

		try {
			cursor = ImbChatMemberTable.queryByThreadId(mContentResolver,
					threadId);

			if (cursor == null || !cursor.moveToFirst()) {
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
		// Copies every row from the cursor's current position to its end into the RCS SMS table;
		// the caller must have moved the cursor onto a row, because the do-while handles the
		// current row before advancing. Old thread ids are mapped to RCS thread ids through
		// threadIdMap, which copySmsToRcs may have filled already.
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
		do {
			address = adjustNumber(cursor.getString(addrIndex));
			// The system thread id is the key for the mapping, so all rows of one system thread
			// land in one RCS thread.
			oldTId = cursor.getLong(threadIdIndex);

			// The first row of each system thread creates or finds the RCS thread by that row's
			// address; later rows of the thread reuse the cached id without another lookup.
			Long newId = threadIdMap.get(oldTId);
			if (newId == null) {
				newTId = getInstance().getOrCreateThreadId(address);
				threadIdMap.put(oldTId, newTId);
			} else {
				newTId = newId.longValue();
			}

			// The row is rebuilt column by column from the system message, with only thread_id
			// replaced by the mapped RCS thread.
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
			// The system _id is copied as well, so the RCS row keeps the same id and the saved
			// COPY_SMS_ID refers to both tables.
			values.put("_id", cursor.getInt(idIndex));
			// A failed insert is logged and skipped; COPY_SMS_ID is committed only after a
			// successful insert, so a failed row is not recorded as copied.
			try {
				mContentResolver.insert(uri, values);
				// save the last copied id so that copying can resume from it
				HwRCSPreference.commitInt("COPY_SMS_ID", id);
			} catch (Exception e) {
				LogApi.e(TAG, "copySmsItems error", e);
			}

			// Progress is logged at rows 0, 40, 80 and so on, out of the cursor's total count.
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
		// Return value: the number of system messages to copy, -1 when the system SMS store is in
		// use, -2 while another copy runs, -3 on a query or copy exception.
		int count = -1;
		Cursor cursor = null;
		// A call made while another copy is running returns at once instead of copying the same
		// rows twice.
		if (isCopingSms) {
			LogApi.d(TAG, "copySmsToRcs isCopingSms");
			return -2;
		}

		// When SmsTable reports the system store is in use there is nothing to copy, and the
		// initial -1 is returned.
		if (SmsTable.isSystemSms()) {
			LogApi.d(TAG, "copySmsToRcs need rcs im,no sys im");
			return count;
		}

		// record copy sms start time
		long startTime = System.currentTimeMillis();
		// The flag is set before the saved id is read and is cleared in the finally block below,
		// including on error.
		isCopingSms = true;

		// get last copy smsId
		int haveCopyMsgId = HwRCSPreference.getInt(
				"COPY_SMS_ID", -1);

		LogApi.d(TAG, "copySmsToRcs haveCopyMsgId:" + haveCopyMsgId);

		String whereClause = null;
		HashMap<Long, Long> threadIdMap = new HashMap<Long, Long>();
		// The system query sorts by "_id desc", so rows are copied newest first and the saved id
		// is the smallest id copied so far. If the last run saved 500, this run asks for "_id <
		// 500" and continues with older rows.
		if (haveCopyMsgId >= 0) {
			// bigger copy id is newer
			whereClause = "_id < " + haveCopyMsgId;
			// On a resumed run the count reported is the total saved by the first run, not the
			// number of rows left.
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
			// All system SMS rows, or only the ones older than the saved id, ordered newest first
			// so the saved id can move downward.
			cursor = mContentResolver.query(Uri.parse("content://sms"), null,
					whereClause, null, "_id desc");
			if (cursor.moveToFirst()) {
				// The total is recorded only on the first run, so later resumed runs report the
				// same figure.
				if (haveCopyMsgId < 0) {
					count = cursor.getCount();
					HwRCSPreference.commitInt("COPY_SMS_COUNT",
							count);
				}
				copySmsItems(cursor, threadIdMap);
			}
		} catch (Exception e) {
			LogApi.e(TAG, "copySmsToRcs error :" + e.getMessage());
			// On an exception the method returns -3 at once; the finally block still clears the
			// flag and closes the cursor.
			return -3;
		} finally {
			isCopingSms = false;
			if (cursor != null) {
				cursor.close();
			}
		}
		// copy sms finish
		LogApi.d(TAG,
				"copySmsToRcs end ,sms count:" + count + ",use time:"
						+ (System.currentTimeMillis() - startTime));
		// Returns the total count from the first run, or 0 when that first run found no rows.
		return count;
	}

	/**
	 * Synchronized so two threads cannot build two instances; the first context passed wins and
	 * later calls do nothing.
	 */
	public static synchronized void createInstance(Context context) {
		if (null == instance) {
			instance = new MessageTable(context);
		}
	}

	/**
	 * Chooses the Message subclass from the message type: 0, 1, 2, 17 to 20 and 26 give
	 * TextMessage, 3 LocationMessage, 4 FileMessage, 5 ImageMessage, 6 VoiceMessage, 7
	 * VideoMessage, 8 VcardMessage and 25 the object from MessageConversation.getFileMsgExt; any
	 * other type gets a plain Message and a log line. The body argument fills the constructor slot
	 * that the list readers use for the global message id.
	 */
	protected static Message createMessage(int chatType, long msgId,
			boolean direction, PeerInfo peer, int msgType, String body,
			long threadId) {
		Message message;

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
		// Type 25 is what mapServiceToMessageType returns for "rcs.file_ext".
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
		// The thread id becomes the conversation id, so every message built here knows its thread
		// without another query.
		message.setConversationId(threadId);
		return message;
	}

	/**
	 * Deletes a draft by its row id and reports whether at least one row was removed.
	 */
	public static boolean delDraftByAddressById(long messageId) {
		int count = SmsTable.Sms.Draft.deleteMessageById(mContentResolver,
				messageId);
		return count > 0 ? true : false;
	}

	/**
	 * Removes the extension row that shares the message id; the row count is only logged.
	 */
	private static void deleteExtensionMessage(long msgId) {
		int count = SmsExtTable.deleteByMsgId(mContentResolver, msgId);
		logger.debug("Delete message extension information: message Id = "
				+ msgId + ", number of rows = " + count);
	}

	/**
	 * Ids of zero or below return 0 without a query; otherwise the number of favorite rows removed
	 * is returned.
	 */
	public static int deleteFavoriteMessage(long messageId) {
		ContentResolver cr = mContentResolver;

		if (messageId <= 0)
			return 0;

		return FavoriteMessageTable.deleteByMessageId(cr, messageId);
	}

	/**
	 * Deletes file transfer rows attached to a message; deleteMessage calls it on a background
	 * thread after the message row is gone.
	 */
	static void deleteFileTransferEntry(long msgId, int msgType) {
		int count = FileTransferTable.deleteFileByMsgId(mContentResolver,
				msgId, msgType);
		logger.debug("Delete file transfer entry: message Id = " + msgId
				+ ", number of rows = " + count);
	}

	/**
	 * Deletes one message and its attachments: an attached file transfer in status 2 is cancelled
	 * first, then the single-chat row and its extension row, or the group row, are deleted, and
	 * the file transfer rows are removed on a separate thread. Returns the provider's row count, 0
	 * for a non-positive id and -1 when chatType is not 1, 2 or 3 or the single-chat delete threw.
	 */
	public static int deleteMessage(final long msgId, final int chatType) {
		// Starts at -1 so a chat type that matches no branch, or an exception in the SMS delete,
		// is visible in the result.
		int kkkk_rows = -1;

		// Ids of zero or below are rejected before any lookup or transfer cancellation.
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

		// Single-chat messages live in the SMS table and are deleted by their id URI; the
		// extension row is removed afterwards even when the SMS delete threw.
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
			// Chat types 2 and 3 share the group message table.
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
		// A fresh single-thread executor runs the file transfer delete so the caller does not wait
		// for it; shutdown after submit still lets the queued task run and then lets the thread
		// end.
		ExecutorService exec = Executors.newSingleThreadExecutor();

		exec.submit(task);
		exec.shutdown();

		// The count reflects only the message row delete; the file transfer delete may still be
		// running when this returns.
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
		// Deletes the message row (SMS and extension row for msgType 1, group row for msgType 2)
		// and then the file transfer record. When recordId is positive, the returned count is the
		// file record count, replacing the message count.
		int count = 0;
		ContentResolver cr = mContentResolver;

		// A non-positive message id skips the message delete, so only the file record can be
		// removed.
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

		// Runs independently of the message branch, so a call with msgId 0 and a positive recordId
		// still removes the file record.
		if (recordId > 0) {
			count = FileTransferTable.deleteFileByRecordId(mContentResolver,
					recordId);
			LogApi.d(TAG, "deleteMessageForResume() delete file info, recordId:"
					+ recordId + ", chatType:" + msgType + ", count:" + count);
		}
		
		return count;
	}


    /**
     * Copies the arguments into a new ChatGroupEntry; the owner address goes through adjustNumber,
     * and the subject fills both the subject and the server subject fields.
     */
    public static ChatGroupEntry fillChatGroupEntry(String ownerAddr, long threadId,
                long scGroupId, String globalGroupId, String chatUri, long date, String name,
                String subject, int type, int status, int isSavedToContact,
                int isDispInChatList, String conversationId,
                String contributionId, String replyToContributionId) {
        ChatGroupEntry chatGroupEntry = new ChatGroupEntry();
        chatGroupEntry.setOwnerAddr(adjustNumber(ownerAddr));
        chatGroupEntry.setThreadId(threadId);
        chatGroupEntry.setScGroupId(scGroupId);
        chatGroupEntry.setGlobalGroupId(globalGroupId);
        chatGroupEntry.setChatUri(chatUri);
        chatGroupEntry.setDate(date);
        chatGroupEntry.setName(name);
        chatGroupEntry.setSubject(subject);
        chatGroupEntry.setServerSubject(subject);
        chatGroupEntry.setType(type);
        chatGroupEntry.setStatus(status);
        chatGroupEntry.setIsSavedToContact(isSavedToContact);
        chatGroupEntry.setIsDispInChatList(isDispInChatList);
        chatGroupEntry.setConversationId(conversationId);
        chatGroupEntry.setContributionId(contributionId);
        chatGroupEntry.setReplyToContributionId(replyToContributionId);
        return chatGroupEntry;
    }

    /**
     * Builds a member entry in which the group id becomes the thread id and the uri argument is
     * stored as the nick name; record id and group server id are not set.
     */
    public static ChatMemberEntry fillChatMemberEntry(long groupId, long scGroupId,
            String uri, String rcsUri, int role, int status) {
        ChatMemberEntry chatMemberEntry = new ChatMemberEntry();
        chatMemberEntry.setThreadId(groupId);
        chatMemberEntry.setRcsUri(rcsUri);
        chatMemberEntry.setRole(role);
        chatMemberEntry.setStatus(status);
        chatMemberEntry.setNickName(uri);
        return chatMemberEntry;
    }

    /**
     * Appends one file message built from the cursor's current row without moving the cursor. Rows
     * of type 1 are treated as received, any other type as sent; the global id is looked up in the
     * extension table by msg_id through getInstance. Message type is fixed at 4 and chat type at
     * 1.
     */
    private static void fillFileMessageList(List<Message> messageList, Cursor cursor) {
        long msgId = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "msg_id"));
        long type = cursor.getLong(cursor.getColumnIndexOrThrow(
                "type"));
        boolean isSend = (type != 1);
        PeerInfo peerInfo = new PeerInfo(cursor.getString(cursor.getColumnIndexOrThrow(
                "peer_uri")));
        Message fileMsg = new FileMessage(msgId, isSend, peerInfo,
                getInstance().queryGlobalMsgId(msgId), cursor.getString(cursor
                    .getColumnIndexOrThrow("global_date")),
                4, 1);
        fileMsg.setConversationId(cursor.getLong(cursor.getColumnIndexOrThrow(
                "thread_id")));
        messageList.add(fileMsg);
    }

    /**
     * Reads the file transfer row under the cursor into an ImageMessage, VoiceMessage,
     * VideoMessage, VcardMessage or FileMessage, chosen by mapping the file_type string. Each
     * column is read with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException; the callers catch it and return no message. The cursor is not
     * moved.
     */
    private static Message fillFileMessageListByCursor(Cursor cursor) {
        String fileType, compressPath, peerName;
        long msgId;
        long threadId, fileValidity;
        int msgStatus, fileSize, fileProgress, fileDuration;
        long fileDirection;
        FileMessage fileMessage;
        PeerInfo peerInfo;
        boolean isSend;
        int chatType;

        String contributionId, replyToContributionId, replyTo;

        fileType = cursor.getString(cursor.getColumnIndexOrThrow(
                            "file_type"));
        // The file_type string picks the class: "rcs.image" maps to 5, "rcs.ptt" to 6, "rcs.video"
        // to 7, "rcs.vcard" to 8, anything else reaches the default branch.
        int msgType = mapServiceToMessageType(fileType);
        msgId = cursor.getLong(cursor.getColumnIndexOrThrow(
                            "msg_id"));
        /* type 1 is an incoming file, any other value an outgoing one. */
        fileDirection = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "type"));
        msgStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "transfer_status"));
        fileSize = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "file_size"));
        fileProgress = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "transfer_progress"));
        fileValidity = cursor.getLong(cursor.getColumnIndexOrThrow(
                    "file_validity"));
        String gmsgId = cursor.getString(cursor.getColumnIndexOrThrow(
                    "global_msg_id"));
        String gmsgTime = cursor.getString(cursor.getColumnIndexOrThrow(
                    "global_date"));
        chatType = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "chat_type"));
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(
                "file_name"));
        compressPath = cursor.getString(cursor.getColumnIndexOrThrow(
                "compress_path"));
        fileDuration = cursor.getInt(cursor.getColumnIndexOrThrow(
                "file_duration"));

        // Same direction rule as fillFileMessageList: type 1 is a received file, anything else a
        // sent one.
        isSend = (fileDirection != 1);
        threadId = cursor.getLong(cursor.getColumnIndexOrThrow(
                "thread_id"));
        // The transfer status is replaced by the message status from mapTransferStatusToMsgStatus;
        // for example transfer status 3 becomes 16 for a sent file and 4 for a received one.
        msgStatus = mapTransferStatusToMsgStatus(msgStatus, isSend);
        peerName = cursor.getString(cursor.getColumnIndexOrThrow("peer_name"));
        String peerUri = cursor.getString(cursor.getColumnIndexOrThrow(
                "peer_uri"));
        peerInfo = new PeerInfo(peerUri);
        peerInfo.setName(peerName);

        String fileId = cursor.getString(cursor.getColumnIndexOrThrow("file_id"));
        int serviceKind = cursor.getInt(cursor.getColumnIndexOrThrow("service_kind"));

        // prefer the contact uri when one is known for the peer
        String uri = ChatManager.getContactUri(peerUri);
        // With no contact URI for the peer, the stored peer_uri is kept as the URI.
        if (uri == null) {
            peerInfo.setUri(peerUri);
        } else {
            peerInfo.setUri(uri);
        }

        contributionId = cursor.getString(cursor.getColumnIndexOrThrow("contribution_id"));
        replyToContributionId = cursor.getString(cursor.getColumnIndexOrThrow("reply_to_contribution_id"));
        replyTo = cursor.getString(cursor.getColumnIndexOrThrow("reply_to"));

        // The global id and global date fill the constructor slots that createMessage uses for
        // body and time.
        switch (msgType) {
            case 5:
                fileMessage = new ImageMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, fileName, chatType);
                break;
            case 6:
                fileMessage = new VoiceMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, chatType);
                break;
            case 7:
                fileMessage = new VideoMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, fileName, chatType);
                break;
            case 8:
                fileMessage = new VcardMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime, chatType);
                // The vCard path is read with getColumnIndex, not the throwing variant, and stored
                // as the message's vCard JSON data.
                String fPath = cursor.getString(cursor.getColumnIndex("file_path"));
                ((VcardMessage) fileMessage).setvCardJsonData(fPath);
                break;
            default :
                logger.debug("fillFileMessageListByCursor in case : " + msgType);
                // When Messaging supports the private IM extension, the file id from the row is
                // passed to the constructor as well; otherwise the shorter constructor is used.
                if (Messaging.getInstance().getIsSuptPrvImExt()) {
                    fileMessage = new FileMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime,
                            4, chatType, fileId);
                } else {
                    fileMessage = new FileMessage(msgId, isSend, peerInfo, gmsgId, gmsgTime,
                            4, chatType);
                }
                break;
        }

        fileMessage.setConversationId(threadId);
        fileMessage.setFileName(fileName);
        fileMessage.setDuration(fileDuration);
        fileMessage.setPreViewfile(compressPath);
        fileMessage.setFileTotalSize(fileSize);
        fileMessage.setFileValidity(fileValidity);
        fileMessage.setFileCurSize(fileProgress);
        fileMessage.setFileStatus(msgStatus);
        // The same mapped status is stored both as the file status and as the general message
        // status.
        fileMessage.setStatus(msgStatus);
        fileMessage.setServiceKind(serviceKind);

        fileMessage.setContributionId(contributionId);
        fileMessage.setReplyToContributionId(replyToContributionId);
        fileMessage.setReplyTo(replyTo);

        return fileMessage;
    }

    /**
     * Copies the arguments into a new FileTransferEntry; thumbId is stored as the file content and
     * uploadUrl as the download URL. No record id is set, so the entry carries no database row id.
     */
    public static FileTransferEntry fillFileTransferEntryValues(long msgId,
            long threadId, int type, String fileName, String compressPath,
            String fileType, long fileSize, String thumbId,
            int duration, long transferId, int transferStatus, String peerName,
            String peerUri, String globalMsgId, String globalDate,
            String globalTransId, int chatType, String uploadUrl, long fileValidity,
            int globalTransType, String contributionId,
            String replyToContributionId, String replyTo,
            String filehash, boolean needDisplay, String fileId, int serviceKind) {
        FileTransferEntry fileTransferEntry = new FileTransferEntry();
        fileTransferEntry.setPeerUri(peerUri);

        fileTransferEntry.setMessageID(msgId);
        fileTransferEntry.setThreadId(threadId);
        fileTransferEntry.setType(type);
        fileTransferEntry.setFileName(fileName);
        fileTransferEntry.setCompressPath(compressPath);
        fileTransferEntry.setFiletype(fileType);
        fileTransferEntry.setFilesize(fileSize);
        fileTransferEntry.setFileContent(thumbId);
        fileTransferEntry.setDuration(duration);
        fileTransferEntry.setTransferId(transferId);
        fileTransferEntry.setStatus(transferStatus);
        fileTransferEntry.setPeerName(peerName);
        fileTransferEntry.setGlobalMsgId(globalMsgId);
        fileTransferEntry.setGlobalTransId(globalTransId);
        fileTransferEntry.setGlobalDate(globalDate);
        fileTransferEntry.setChatType(chatType);
        fileTransferEntry.setFileDownloadUrl(uploadUrl);
        fileTransferEntry.setFileValidity(fileValidity);
        fileTransferEntry.setTransferType(globalTransType);
        fileTransferEntry.setContributionId(contributionId);
        fileTransferEntry.setReplyToContId(replyToContributionId);
        fileTransferEntry.setReplyTo(replyTo);
        fileTransferEntry.setFilehash(filehash);
        fileTransferEntry.setNeedDisplay(needDisplay);
        fileTransferEntry.setFileId(fileId);
        fileTransferEntry.setServiceKind(serviceKind);

        return fileTransferEntry;
    }

    /**
     * Copies the arguments into a new GroupMessageEntry; conversationId becomes the thread id and
     * timeScale the global date.
     */
    public static GroupMessageEntry fillGroupMessageEntry(int chatType, long conversationId,
            int type, String address, long date, boolean isRead, int status, String body,
            String globalMsgId, int errorCode, String metaData, String timeScale, int fileMode,
            String contributionId, String replyToContriId, String replyTo,
            String refferedByUri, int serviceKind) {
        GroupMessageEntry entity = new GroupMessageEntry();
        entity.setAddress(address);
        entity.setChatType(chatType);
        entity.setThreadId(conversationId);
        entity.setType(type);
        entity.setDate(date);
        entity.setIsRead(isRead);
        entity.setStatus(status);
        // File mode 0 keeps the body as given; any other mode stores it with a file prefix, so
        // "a.jpg" becomes "[File] file:/a.jpg".
        if (0 == fileMode) {
            entity.setBody(body);
        } else {
            entity.setBody("[File] file:/" + body);
        }
        entity.setGlobalMsgId(globalMsgId);
        entity.setErrorCode(errorCode);
        entity.setMetaData(metaData);
        entity.setGlobalDate(timeScale);
        entity.setFileMode(fileMode);
        entity.setContributionId(contributionId);
        entity.setReplyToContributionId(replyToContriId);
        entity.setReplyTo(replyTo);
        entity.setRefferedByUri(refferedByUri);
        entity.setServiceKind(serviceKind);
        return entity;
    }

    /**
     * Default order walks the cursor from its last row to its first, the same as calling the
     * three-argument form with isUp false.
     */
    protected static void fillGroupMessageList(List<Message> messageList, Cursor cursor) {
        fillGroupMessageList(messageList, cursor, false);
    }

    /**
     * Replaces the list's contents with group messages built from the cursor. With isUp the rows
     * are read first to last, otherwise last to first. Each row costs one extra query for hidden
     * flag and backup id, and invitations received on another device are skipped.
     */
    protected static void fillGroupMessageList(List<Message> messageList, Cursor cursor, boolean isUp) {
        // A null list or cursor leaves the list as it was.
        if (messageList == null || cursor == null) {
            return;
        }
        // The caller's list is reused, so any earlier contents are dropped before filling.
        if (!messageList.isEmpty()) {
            messageList.clear();
        }
        Message message;
        long msgId;
        long threadId;
        int msgType, sysMsgType, msgStatus, chatType, uid;
        String body, globalMsgId, globalMsgTime, contributionId, replyToContributionId, replyTo, refferedByUri;
        String peerUri;
        PeerInfo peerInfo;
        long msgDateTime;
        boolean isSend, isMsgRead, isHidden;

        boolean hasData = false;
        // An empty cursor makes both moves return false and leaves the list empty.
        if (isUp) {
            hasData = cursor.moveToFirst();
        } else {
            hasData = cursor.moveToLast();
        }
        if (hasData) {
            // Column indexes are looked up once for the whole cursor rather than for every row.
            int colIdxId = cursor.getColumnIndex("_id");
            int colIdxType = cursor.getColumnIndex("type");
            int colIdxResv1 = cursor.getColumnIndex("address");
            int colIdxResv2 = cursor.getColumnIndex("status");
            int colIdxBody = cursor.getColumnIndex("body");
            int colIdxDate = cursor.getColumnIndex("date");
            int colIdxGlobalDate = cursor.getColumnIndex("global_date");
            int colIdxGlobalMsgId = cursor.getColumnIndex("global_id");
            int colIdxOperateCode = cursor.getColumnIndex("operate_code");
            int colIdxThreadId = cursor.getColumnIndex("thread_id");
            int colIdxContributionId = cursor.getColumnIndex("contribution_id");
            int colIdxReplyToContributionId = cursor.getColumnIndex("reply_to_contribution_id");
            int colIdxReplyTo = cursor.getColumnIndex("reply_to");
            int colIdxChatType = cursor.getColumnIndex("chat_type");
            int colIdxReffereByUri = cursor.getColumnIndex("reffered_by_uri");
            do {
                msgId = cursor.getLong(colIdxId);
                sysMsgType = cursor.getInt(colIdxType);
                msgStatus = cursor.getInt(colIdxResv2);
                // [0] is the message type, [1] == 1 marks a sent message
                int[] types = mapGroupMsgTypeToMessageType(sysMsgType);
                // The group row type gives both the message type and the direction, for example
                // type 102 gives {5, 1}: an image that was sent.
                isSend = types[1] == 1;
                msgType = types[0];
                // group invitations received on another device are not listed
                if (27 == msgType) {
                    LogApi.i(TAG, "fillGroupMessageList msgType is MESSAGE_TYPE_RECV_GROUP_INVITE_IN_MULTI_DEV");
                    // Inside a do-while, continue still evaluates the loop condition, so the
                    // cursor advances past the skipped row.
                    continue;
                }
                // Per-row lookup by message id; without a row the message is shown and its uid
                // stays -1.
                MessageExtInfo extInfo = MessageTable.getInstance().queryGroupExtInfo(msgId);
                uid = -1;
                isHidden = false;
                if (null != extInfo) {
                    isHidden = extInfo.isHidden;
                    uid = extInfo.uid;
                }
                peerUri = cursor.getString(colIdxResv1);
                peerInfo = new PeerInfo(peerUri);
                // The raw row type is passed as well, because mapMsgEntryStatusToMsgStatus gives
                // row type 3 status 2 when the stored status matches none of its listed values.
                msgStatus = mapMsgEntryStatusToMsgStatus(msgStatus, isSend, sysMsgType);
                body = cursor.getString(colIdxBody);
                msgDateTime = cursor.getLong(colIdxDate);

                threadId = cursor.getLong(colIdxThreadId);
                globalMsgId = cursor.getString(colIdxGlobalMsgId);
                contributionId = cursor.getString(colIdxContributionId);
                replyToContributionId = cursor.getString(colIdxReplyToContributionId);
                replyTo = cursor.getString(colIdxReplyTo);
                chatType = cursor.getInt(colIdxChatType);
                refferedByUri = cursor.getString(colIdxReffereByUri);

                // The global id travels in createMessage's body slot, and the real body from the
                // row is set further down with setBody.
                message = createMessage(chatType, msgId, isSend, peerInfo,
                            msgType, globalMsgId, threadId);
                // createMessage always returns an object, so this check does not change which rows
                // are added.
                if (null == message) {
                    continue;
                }
                message.setDateTime(msgDateTime);
                message.setLocalDateTime(msgDateTime);
                // An empty global date falls back to the local date, so every message gets a
                // global time.
                globalMsgTime = cursor.getString(colIdxGlobalDate);
                if (!TextUtils.isEmpty(globalMsgTime)) {
                    message.setGlobalMsgTime(globalMsgTime);
                } else {
                    message.setGlobalMsgTime(msgDateTime);
                }
                message.setIsNeedHidden(isHidden);
                message.setBody(body);
                message.setStatus(msgStatus);
                // operate_code 1 marks the row as read; setMessageRead applies it only to voice
                // and video messages.
                isMsgRead = cursor.getInt(colIdxOperateCode) == 1;
                setMessageRead(message, isMsgRead);

                message.setContributionId(contributionId);
                message.setReplyToContributionId(replyToContributionId);
                message.setReplyTo(replyTo);
                message.setrefferedByUri(refferedByUri);

                message.setUid(uid);
                messageList.add(message);
            } while (isUp ? cursor.moveToNext() : cursor.moveToPrevious());
        }
    }

    /**
     * Same walk as fillGroupMessageList for mass messages, without the contribution, reply and uid
     * fields; it does not skip invitation rows, and byBackward plays the role of isUp.
     */
    protected static void fillMassMessageList(List<Message> MessageList, Cursor cursor, boolean byBackward) {
        if (MessageList == null || cursor == null) {
            return;
        }
        if (!MessageList.isEmpty()) {
            MessageList.clear();
        }
        Message message;
        long msgId;
        long threadId;
        int msgType, msgStatus, type, chatType;
        String body, peerUri, globalMsgId, globalMsgTime;
        PeerInfo peerInfo;
        long msgDateTime;
        boolean isSend, isMsgRead, isHidden;
        boolean hasData = false;
        // byBackward reads first to last, otherwise the cursor is read last to first.
        if (byBackward) {
            hasData = cursor.moveToFirst();
        } else {
            hasData = cursor.moveToLast();
        }
        if (hasData) {
            int colIdxId = cursor.getColumnIndex("_id");
            int colIdxType = cursor.getColumnIndex("type");
            int colIdxResv1 = cursor.getColumnIndex("address");
            int colIdxResv2 = cursor.getColumnIndex("status");
            int colIdxBody = cursor.getColumnIndex("body");
            int colIdxDate = cursor.getColumnIndex("date");
            int colIdxGlobalDate = cursor.getColumnIndex("global_date");
            int colIdxGlobalMsgId = cursor.getColumnIndex("global_id");
            int colIdxOperateCode = cursor.getColumnIndex("operate_code");
            int colIdxThreadId = cursor.getColumnIndex("thread_id");
            int colIdxChatType = cursor.getColumnIndex("chat_type");
            do {
                msgId = cursor.getLong(colIdxId);
                type = cursor.getInt(colIdxType);
                msgStatus = cursor.getInt(colIdxResv2);
                int[] types = mapGroupMsgTypeToMessageType(type);
                isSend = types[1] == 1;
                msgType = types[0];
                peerUri = cursor.getString(colIdxResv1);
                peerInfo = new PeerInfo(peerUri);
                msgStatus = mapMsgEntryStatusToMsgStatus(msgStatus, isSend, type);
                body = cursor.getString(colIdxBody);
                msgDateTime = cursor.getLong(colIdxDate);

                threadId = cursor.getLong(colIdxThreadId);
                globalMsgId = cursor.getString(colIdxGlobalMsgId);
                chatType = cursor.getInt(colIdxChatType);
                MessageExtInfo extInfo = MessageTable.getInstance().queryGroupExtInfo(msgId);
                isHidden = false;
                if (null != extInfo) {
                    // Only the hidden flag is taken from the extension info here; the backup id is
                    // not copied to the message.
                    isHidden = extInfo.isHidden;
                }

                message = createMessage(chatType, msgId, isSend, peerInfo, msgType, globalMsgId, threadId);
                if (null == message) {
                    continue;
                }
                message.setDateTime(msgDateTime);
                message.setLocalDateTime(msgDateTime);
                globalMsgTime = cursor.getString(colIdxGlobalDate);
                if (!TextUtils.isEmpty(globalMsgTime)) {
                    message.setGlobalMsgTime(globalMsgTime);
                } else {
                    message.setGlobalMsgTime(msgDateTime);
                }
                message.setIsNeedHidden(isHidden);
                message.setBody(body);
                message.setStatus(msgStatus);
                isMsgRead = cursor.getInt(colIdxOperateCode) == 1;
                setMessageRead(message, isMsgRead);
                MessageList.add(message);
            } while (byBackward ? cursor.moveToNext() : cursor.moveToPrevious());
        }
    }

    /**
     * Builds a single-chat MessageEntry. An empty file path marks a text message with service
     * "rcs.im"; a non-empty path prefixes the body and sets "rcs.file", so body "a.jpg" becomes
     * "[File] file:/a.jpg".
     */
    public static MessageEntry fillMessageEntry(long msgId, long threadId, String address, long date,
            int status, int type, String body, String globalMsgId, String contributionId, boolean isRead,
            String fPath, String replyToContributionId, String replyTo, boolean needDisplay, int serviceKind) {
        MessageEntry message = new MessageEntry();
        message.setId(msgId);
        message.setThreadId(threadId);
        message.setAddress(address);
        message.setDate(date);
        message.setIsRead(isRead);
        message.setStatus(status);
        message.setType(type);
        message.setReplyTo(replyTo);
        message.setGlobalMsgId(globalMsgId);
        message.setContributionId(contributionId);
        if (TextUtils.isEmpty(fPath)) {
            message.setBody(body);
            message.setServiceType("rcs.im");
        } else {
            message.setBody("[File] file:/" + body);
            message.setServiceType("rcs.file");
        }
        message.setReplyToContributionId(replyToContributionId);
        message.setReplyTo(replyTo);
        message.setNeedDisplay(needDisplay);
        message.setServiceKind(serviceKind);

        return message;
    }

    /**
     * Replaces the list's contents with single-chat messages read from an SMS cursor, first to
     * last when isUp is set, otherwise last to first. Each row triggers one extension query whose
     * address, hidden flag and backup id override the defaults.
     */
    protected static void fillMessageList(List<Message> messageList, Cursor cursor, boolean isUp) {
        if (messageList == null || cursor == null) {
            return;
        }
        if (!messageList.isEmpty()) {
            messageList.clear();
        }
        Message message;
        long msgId;
        String address;
        int msgType, chatType, uid;
        PeerInfo peerInfo;
        String body, msgService;
        int msgStatus;
        boolean isSend, isNeedHidden;
        long msgDateTime, conversationId;
        boolean hasData = false;
        if (isUp) {
            hasData = cursor.moveToFirst();
        } else {
            hasData = cursor.moveToLast();
        }
        if (hasData) {
            int colIdxId = cursor.getColumnIndex("_id");
            int colIdxServiceCenter = cursor
                    .getColumnIndex("service_center");
            int colIdxType = cursor.getColumnIndex("type");
            int colIdxAddress = cursor.getColumnIndex("address");
            int colIdxStatus = cursor.getColumnIndex("status");
            int colIdxBody = cursor.getColumnIndex("body");
            int colIdxDate = cursor.getColumnIndex("date");
            int colIdxThreadId = cursor.getColumnIndex("thread_id");
            do {
                msgId = cursor.getLong(colIdxId);
                msgType = cursor.getInt(colIdxType);
                // Row type 1 is treated as received; every other type, including drafts and failed
                // sends, counts as sent.
                isSend = (msgType != 1);
                address = cursor.getString(colIdxAddress);
                peerInfo = new PeerInfo(address);
                // When an extension row exists, its address replaces the SMS address as the peer
                // URI.
                MessageExtInfo extInfo = MessageTable.getInstance().queryExtInfo(msgId);
                uid = -1;
                isNeedHidden = false;
                if (null != extInfo) {
                    peerInfo.setUri(extInfo.address);
                    isNeedHidden = extInfo.isHidden;
                    uid = extInfo.uid;
                }

                msgStatus = cursor.getInt(colIdxStatus);
                // Draft rows (type 3) report status 2 and rows of type 4 report 32; other types
                // keep the stored status.
                msgStatus = mapMsgStatusBySmsType(msgType, msgStatus);
                body = cursor.getString(colIdxBody);
                msgService = cursor.getString(colIdxServiceCenter);
                // The value computed here is a message type taken from service_center; it is
                // passed to createMessage as the message type, the chat type is fixed at 1 and the
                // body slot is null.
                chatType = mapServiceToMessageType(msgService);
                msgDateTime = cursor.getLong(colIdxDate);
                conversationId = cursor.getLong(colIdxThreadId);
                message = createMessage(1, msgId, isSend, peerInfo, chatType, null, conversationId);
                if (null == message) {
                    continue;
                }
                message.setDateTime(msgDateTime);
                message.setGlobalMsgTime(cursor);
                message.setBody(body);
                message.setStatus(msgStatus);
                message.setLocalDateTime(msgDateTime);
                message.setIsNeedHidden(isNeedHidden);
                message.setUid(uid);
                // The raw service_center text is also kept as the custom type, so callers can tell
                // apart services that map to the same message type.
                message.setCustomType(cursor.getString(colIdxServiceCenter));
                messageList.add(message);
            } while (isUp ? cursor.moveToNext() : cursor.moveToPrevious());
        }
    }

    /**
     * Adds at most one message from the cursor's current row and reports whether it did. svcType
     * "" accepts only rows whose service_center does not start with "rcs.", as text messages;
     * "rcs.im" and "rcs.location" accept only rows with exactly that service. Any other svcType
     * adds nothing.
     */
    private static boolean fillMessageListByCursor(List<Message> messageList,
                                            Cursor cursor, String svcType) {
        long msgId;
        String peerUri;

        String msgService;
        boolean bIsSmsService;

        boolean bPutCursor = false;
        msgId = cursor.getLong(cursor.getColumnIndex("_id"));
        msgService = cursor.getString(cursor.getColumnIndex("service_center"));
        // Rows with a service_center outside the "rcs." family count as plain SMS.
        bIsSmsService = !msgService.startsWith("rcs.");
        LogApi.i("RCS", "bIsSmsService = " + bIsSmsService + " msgService = " + msgService);
        Message message = null;
        // An empty svcType is what mapMessageTypeToService returns for message type 0, so
        // getAllMessage with type 0 collects the plain SMS rows.
        if ("".equals(svcType)) {
            // if sms service
            if (bIsSmsService) {
                long type = cursor.getLong(cursor.getColumnIndex("type"));
                boolean isSend = type != 1 ? true : false;
                peerUri = cursor.getString(cursor.getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(peerUri);
                // The global id comes from the extension table, costing one query per accepted
                // row, and the global time is read from the cursor by setGlobalMsgTime.
                String gId = MessageTable.getInstance().queryGlobalMsgId(msgId);
                String gTime = "";
                int msgType = mapServiceToMessageType(msgService);
                int chat_type = 1;
                message = new TextMessage(msgId, isSend, peerInfo, gId, gTime, msgType, chat_type);
                message.setStatus(cursor.getInt(cursor
                        .getColumnIndex("status")));
                ((TextMessage) message).setContent(cursor.getString(cursor
                        .getColumnIndex("body")));
                ((TextMessage) message).setBody(cursor.getString(cursor
                        .getColumnIndex("body")));
                message.setGlobalMsgTime(cursor);
                messageList.add(message);
                bPutCursor = true;
                LogApi.i("RCS", " SMS BODY = " + cursor.getString(cursor.getColumnIndex("body")));
            }
        } else if ("rcs.im".equals(svcType)) {
            if (svcType.equals(msgService)) {
                long type = cursor.getLong(cursor.getColumnIndex("type"));
                boolean isSend = type != 1 ? true : false;
                peerUri = cursor.getString(cursor.getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(peerUri);
                String gId = MessageTable.getInstance().queryGlobalMsgId(msgId);
                String gTime = "";
                int msgType = mapServiceToMessageType(msgService);
                int chat_type = 1;
                message = new TextMessage(msgId, isSend, peerInfo, gId, gTime, msgType, chat_type);
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ((TextMessage) message).setContent(cursor.getString(cursor.getColumnIndex("body")));
                ((TextMessage) message).setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setGlobalMsgTime(cursor);
                messageList.add(message);
                bPutCursor = true;
                LogApi.i("RCS", " IM BODY = " + cursor.getString(cursor.getColumnIndex("body")));
            }
        } else if (svcType.equals("rcs.location")) {
            if (svcType.equals(msgService)) {
                long type = cursor.getLong(cursor.getColumnIndex("type"));
                boolean isSend = type != 1 ? true : false;
                peerUri = cursor.getString(cursor.getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(peerUri);
                String gId = MessageTable.getInstance().queryGlobalMsgId(msgId);
                String gTime = "";
                int msgType = mapServiceToMessageType(msgService);
                int chat_type = 1;
                message = new LocationMessage(msgId, isSend, peerInfo, gId, gTime, msgType, chat_type);
                ((LocationMessage) message).setBody(cursor.getString(cursor.getColumnIndex("body")));
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                message.setGlobalMsgTime(cursor);
                messageList.add(message);
                bPutCursor = true;
           }
        }
        return bPutCursor;
    }

    /**
     * Copies the arguments into a new SingleChatEntry, which addTempSingleChat then writes to the
     * backup table.
     */
    public static SingleChatEntry fillSingleChatEntryValues(long threadId,
            String conversationId, String peerUri, long date, String subject, int status) {
        SingleChatEntry singleChatEntry = new SingleChatEntry();
        singleChatEntry.setThreadId(threadId);
        singleChatEntry.setConversationId(conversationId);
        singleChatEntry.setPeerUri(peerUri);
        singleChatEntry.setDate(date);
        singleChatEntry.setSubject(subject);
        singleChatEntry.setStatus(status);
        return singleChatEntry;
    }

    /**
     * Fills a group entry from the cursor's current row; each column is fetched with
     * getColumnIndexOrThrow, so a missing column throws and the calling getChatGroupEntry* method
     * returns null after logging.
     */
    private void fillSingleChatGroupEntry(Cursor cursor, ChatGroupEntry chatGroup) {
        chatGroup.setRecordId(cursor.getLong(cursor
                .getColumnIndexOrThrow("_id")));
        chatGroup.setThreadId(cursor.getLong(cursor
                .getColumnIndexOrThrow("thread_id")));
        chatGroup.setScGroupId(cursor.getLong(cursor
                .getColumnIndexOrThrow("sc_group_id")));
        chatGroup.setName(cursor.getString(cursor
                .getColumnIndexOrThrow("name")));
        chatGroup.setOwnerAddr(cursor.getString(cursor
                .getColumnIndexOrThrow("owner_addr")));
        chatGroup.setMyDispName(cursor.getString(cursor
                .getColumnIndexOrThrow("my_display_name")));
        chatGroup.setChairMan(cursor.getString(cursor
                .getColumnIndexOrThrow("chair_man")));
        chatGroup.setType(cursor.getInt(cursor
                .getColumnIndexOrThrow("type")));
        chatGroup.setStatus(cursor.getInt(cursor
                .getColumnIndexOrThrow("status")));
        chatGroup.setGlobalGroupId(cursor.getString(cursor
                .getColumnIndexOrThrow("global_group_id")));
        chatGroup.setChatUri(cursor.getString(cursor
                .getColumnIndexOrThrow("chat_uri")));
        chatGroup.setSubject(cursor.getString(cursor
                .getColumnIndexOrThrow("subject")));
        chatGroup.setServerSubject(cursor.getString(cursor
                .getColumnIndexOrThrow("server_subject")));
        chatGroup.setIsSavedToContact(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_saved_to_contact")));
        chatGroup.setIsDispInChatList(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_disp_in_chat_list")));
        chatGroup.setConversationId(cursor.getString(cursor
                .getColumnIndexOrThrow("conversation_id")));
        chatGroup.setContributionId(cursor.getString(cursor
                .getColumnIndexOrThrow("contribution_id")));
        chatGroup.setReplyToContributionId(cursor.getString(cursor
                .getColumnIndexOrThrow("reply_to_contribution_id")));
    }

    /**
     * Fills a file transfer entry from the cursor's current row; a missing column throws
     * IllegalArgumentException, which the getFileTransferEntry* callers catch and turn into a null
     * result.
     */
    private void fillSingleFileTransferEntry(Cursor cursor,
            FileTransferEntry fileTransfer) {
        fileTransfer.setRecordId(cursor.getLong(cursor
                .getColumnIndexOrThrow("_id")));
        fileTransfer.setMessageID(cursor.getLong(cursor
                .getColumnIndexOrThrow("msg_id")));
        fileTransfer.setThreadId(cursor.getLong(cursor
                .getColumnIndexOrThrow("thread_id")));
        fileTransfer.setType(cursor.getInt(cursor
                .getColumnIndexOrThrow("type")));
        fileTransfer.setFileName(cursor.getString(cursor
                .getColumnIndexOrThrow("file_name")));
        fileTransfer.setFilesize(cursor.getLong(cursor
                .getColumnIndexOrThrow("file_size")));
        fileTransfer.setFiletype(cursor.getString(cursor
                .getColumnIndexOrThrow("file_type")));
        fileTransfer.setFileContent(cursor.getString(cursor
                .getColumnIndexOrThrow("file_path")));
        fileTransfer.setCompressPath(cursor.getString(cursor
                .getColumnIndexOrThrow("compress_path")));
        fileTransfer.setDuration(cursor.getInt(cursor
                .getColumnIndexOrThrow("file_duration")));
        fileTransfer.setTransferId(cursor.getLong(cursor
                .getColumnIndexOrThrow("transfer_id")));
        fileTransfer.setGlobalMsgId(cursor.getString(cursor
                .getColumnIndexOrThrow("global_msg_id")));
        fileTransfer.setGlobalDate(cursor.getString(cursor
                .getColumnIndexOrThrow("global_date")));
        fileTransfer.setGlobalTransId(cursor.getString(cursor
                .getColumnIndexOrThrow("global_trans_id")));
        fileTransfer.setStatus(cursor.getInt(cursor
                .getColumnIndexOrThrow("transfer_status")));
        fileTransfer.setProgress(cursor.getLong(cursor
                .getColumnIndexOrThrow("transfer_progress")));
        fileTransfer.setPeerName(cursor.getString(cursor
                .getColumnIndexOrThrow("peer_name")));
        fileTransfer.setPeerUri(cursor.getString(cursor
                .getColumnIndexOrThrow("peer_uri")));
        fileTransfer.setChatType(cursor.getInt(cursor
                .getColumnIndexOrThrow("chat_type")));
        fileTransfer
                .setFileDownloadUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("file_download_url")));
        fileTransfer.setFileValidity(cursor.getLong(cursor
                .getColumnIndexOrThrow("file_validity")));
        fileTransfer.setTransferType(cursor.getInt(cursor
                .getColumnIndexOrThrow("transfer_type")));
        fileTransfer.setContributionId(cursor.getString(cursor
                .getColumnIndexOrThrow("contribution_id")));
        fileTransfer.setReplyToContId(cursor.getString(cursor
                .getColumnIndexOrThrow("reply_to_contribution_id")));
        fileTransfer.setReplyTo(cursor.getString(cursor
                .getColumnIndexOrThrow("reply_to")));
        fileTransfer.setFilehash(cursor.getString(cursor
                .getColumnIndexOrThrow("file_hash")));
        // need_display is true only for the stored value 1; 0 or any other value counts as false.
        fileTransfer.setNeedDisplay(1 == cursor.getInt(cursor
                .getColumnIndexOrThrow("need_display")));
        fileTransfer.setServiceKind(cursor.getInt(cursor
                .getColumnIndexOrThrow("service_kind")));
    }

    /**
     * Copies an SMS row into a MessageEntry and translates the row type into an entry type and
     * status. Row type 4 gives type 2 with status 0, type 5 gives type 2 with status 4, and type 2
     * takes its status from the status column below. Null arguments leave the entry unchanged.
     */
    protected static void fillSingleMessageByCursor(Context context,
            MessageEntry message, Cursor c) {
        if (null == c || null == message) {
            return;
        }
        
        message.setId(c.getLong(c.getColumnIndex("_id")));
        message.setConversationId(c.getLong(c
                .getColumnIndex("thread_id")));
        message.setAddress(c.getString(c.getColumnIndex("address")));
        message.setDate(c.getLong(c.getColumnIndex("date")));

        int type = c.getInt(c.getColumnIndex("type"));
        int status = c.getInt(c.getColumnIndex("status"));
        // set type and status
        switch (type) {
        // Types 1 and 3 keep their number with status -1; an unknown type becomes type 0 with
        // status -1.
        case 1:
            message.setType(1);
            message.setStatus(-1);
            break;
        case 2:
            message.setType(2);
            break;
        case 3:
            message.setType(3);
            message.setStatus(-1);
            break;
        case 4:
            message.setType(2);
            message.setStatus(0);
            break;
        case 5:
            message.setType(2);
            message.setStatus(4);
            break;
        case 6:
            message.setType(2);
            message.setStatus(-1);
            break;
        default:
            message.setType(0);
            message.setStatus(-1);
            break;
        }

        // sent messages take their status from the status column
        if (2 == type) {
            // Sent rows translate the status column: 0 gives 3, 8 gives 2, 16 gives 1, 64 gives 4,
            // anything else -1. A row with type 2 and status 64 ends with entry status 4.
            switch (status) {
            case 0:
                message.setStatus(3);
                break;
            case 8:
                message.setStatus(2);
                break;
            case 16:
                message.setStatus(1);
                break;
            case 64:
                message.setStatus(4);
                break;
            default:
                message.setStatus(-1);
                break;
            }
        }

        // The subject and body columns are copied as stored, so file messages keep the content
        // type in body and the text in subject.
        message.setSubject(c.getString(c.getColumnIndex("subject")));
        message.setBody(c.getString(c.getColumnIndex("body")));

        message.setServiceType(c.getString(c
                .getColumnIndex("service_center")));

        message.setIsRead(c.getInt(c
                .getColumnIndex("read")) == 1);

        message.setHasLocked(c.getInt(c
                .getColumnIndex("locked")) == 1);
    }

    /**
     * A limit below 1 returns the whole thread oldest first; otherwise only the newest limit rows,
     * newest first, because the LIMIT is attached to a descending date order. Drafts (type 3) are
     * left out. The caller must close the cursor.
     */
    public static Cursor gatherAllMessagesInCursor(Context context,
            long conversationId, int limit) {
        String order = "date"
                + (limit < 1 ? " ASC" : " DESC LIMIT " + limit);

        return gatherMessagesInCursor(context, conversationId, "type!='3'", order);
    }

    /**
     * Returns the whole thread for a number, oldest first; getConversationIdByAddress yields 0 for
     * an empty number and -1 when none matches, and those ids are queried like any other.
     */
    public static Cursor gatherAllMessagesInCursorByPhoneNumber(
            Context context, String phoneNumber) {
        String order = "date ASC";

        long conversationId = getConversationIdByAddress(phoneNumber);

        return gatherMessagesInCursor(context, conversationId, "type!='3'", order);
    }

    /**
     * Queries the conversations URI with the thread id appended and every column; the cursor, or
     * null, goes to the caller, which must close it.
     */
    private static Cursor gatherMessagesInCursor(Context context,
            long conversationId, String selection, String order) {
        Cursor cursor = null;

        cursor = mContentResolver.query(Uri.withAppendedPath(
                SmsTable.Sms.Conversations.CONTENT_URI,
                String.valueOf(conversationId)), new String[] { "*" },
                selection, null, order);

        return cursor;
    }

    /**
     * Method will gather all unread message in smsExt database
     * 
     * @param conversationId
     *            :thread id
     * @return List<MessageEntry> the list has all unread message
     */
    public static List<MessageEntry> gatherUnreadFromSmsExtByThreadId(long conversationId) {
        // Collects every unread extension row of the thread, oldest first, as MessageEntry
        // objects; the global date comes from the date column and the service type from the type
        // column. An exception stops the walk, and the rows read so far are returned.
        List<MessageEntry> messageList = new ArrayList<MessageEntry>();
        Cursor cs = null;
        String selection = "read=0 and thread_id=" + conversationId;
        
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            cs = contentResolver.query(SmsExtTable.CONTENT_URI, SmsExtTable.DEFAULT_PROJECTION,
                    selection, null, "date ASC");
            logger.debug("gatherUnreadFromSmsExtByThreadId conversationId = " + conversationId);
            if (null != cs && cs.moveToFirst()) {
                do {
                    MessageEntry message = new MessageEntry(mContext);
                    long id = cs.getLong(cs.getColumnIndex("msg_id"));
                    long tId = cs.getLong(cs.getColumnIndex("thread_id"));
                    String address = cs.getString(cs.getColumnIndex("address"));
                    String globalId = cs.getString(cs.getColumnIndex("global_id"));
                    String date = cs.getString(cs.getColumnIndex("date"));
                    String serviceType = cs.getString(cs.getColumnIndex("type"));
                    int reading = cs.getInt(cs.getColumnIndex("read"));
                    int status = cs.getInt(cs.getColumnIndex("status"));
                    int iNeedDis = cs.getInt(cs.getColumnIndexOrThrow("need_display"));
                    logger.debug("gatherUnreadFromSmsExtByThreadId id = " + id + " threadid = "
                            + tId + " address = " + address + " read = " + reading + " status = "
                            + status + " iNeedDis = " + iNeedDis);
                    message.setIsRead(reading == 1);
                    message.setStatus(status);
                    message.setConversationId(tId);
                    message.setAddress(address);
                    message.setId(id);
                  
                    message.setGlobalMsgId(globalId);
                    message.setGlobalDate(date);
                    message.setServiceType(serviceType);
                    
                    message.setNeedDisplay(1 == iNeedDis ? true : false);
                    messageList.add(message);
                } while (cs.moveToNext());
            }
        } catch (Exception e) {
            logger.error("gatherUnreadFromSmsExtByThreadId", e);
        } finally {
            if (null != cs) {
                cs.close();
            }
        }

        return messageList;
    }

    /**
     * Counts rows of the favorites table with one COUNT(1) query; an empty result, null cursor or
     * exception gives 0.
     */
    public static int getAllFavoriteMessagesCount() {
        int cnt = 0;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(
                    FavoriteMessageTable.CONTENT_URI,
                    new String[] {
                        "COUNT(1)"
                    },
                    null,
                    null,
                    null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessagesCount", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Returns messages of one type for a number. Types 4 and 5 are read from the file transfer
     * table and type 3 from location rows; other types come from the thread's non-draft SMS rows.
     * A count of 0 or below reads everything oldest first; a positive count walks back from the
     * newest row until that many messages have been added.
     */
    protected static List<Message> getAllMessage(Context context,
            String address, int msgType, int count) {
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = null;
        int total = 0;

        // get file messages from filetransferTable.
        if (5 == msgType || 4 == msgType) {
            // File and image requests bypass the SMS table completely and take the file transfer
            // path, where count acts as the ordering mode.
            list = getFileMessage(context, address, msgType, count);
            return list;
        }

        if (3 == msgType) {
            // Location requests go to getLocationMessage, which attaches the count as an SQL
            // LIMIT.
            list = getLocationMessage(context, address, msgType, count);

            return list;
        }

        // No LIMIT is used here because rows of other services are skipped while filling, so the
        // count is applied while walking the cursor.
        String order = "date" + (count < 1 ? " ASC" : " DESC");
        long conversationId = getConversationIdByAddress(address);
        try {
            cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(
                            SmsTable.Sms.Conversations.CONTENT_URI,
                            String.valueOf(conversationId)), new String[] {
                        "*"
                    }, "type!='3'",
                    null, order);

            // A null cursor returns null instead of an empty list.
            if (null == cursor) {
                return null;
            }

            total = cursor.getCount();
            if (total > 0) {
                // Each row is offered to fillMessageListByCursor with the service for msgType;
                // rows of other services are skipped silently.
                if (count <= 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < total; i++) {

                        // Types 0, 1, 2 and 3 call the same filler; any other type adds nothing
                        // and the loop only moves the cursor.
                        switch (msgType) {
                        case 0: {
                            fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 1:
                        case 2: {
                            fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 3: {
                            fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        default:
                        }
                        cursor.moveToNext();
                    }
                } else {
                    // Counts only rows actually added, so skipped rows of other services do not
                    // count toward the limit.
                    int cnt = 0;
                    boolean filled;

                    // walk backwards from the newest message until enough are filled
                    cursor.moveToLast();
                    // With count 2 and newest rows SMS, IM, SMS, a request for type 1 adds the IM
                    // row and keeps walking back until a second IM row is found or the rows run
                    // out.
                    for (int i = 0; i < total; i++) {
                        filled = false;

                        switch (msgType) {
                        case 0: {
                            filled = fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 1:
                        case 2: {
                            filled = fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        case 3: {
                            filled = fillMessageListByCursor(list, cursor, mapMessageTypeToService(msgType));
                            break;
                        }
                        default:
                        }

                        // The loop stops as soon as the requested number has been reached, leaving
                        // older rows unread.
                        if (filled) {
                            if (++cnt >= count) {
                                break;
                            }
                        }

                        cursor.moveToPrevious();
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("getAllMessage", ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        logger.debug("getAllMessage  size = " + list.size());
        return list;
    }

    /**
     * Counts all group message rows for type 2 and all SMS rows for any other type; a null URI
     * constant, a null cursor or an exception gives 0.
     */
    public static int getAllMessagesCount(int type) {
        int cnt = 0;
        Cursor cursor = null;

        if (null == SmsTable.Sms.CONTENT_URI || null == GroupMessageTable.CONTENT_URI) {
            return 0;
        }

        try {
            if (type == 2) {
                cursor = mContentResolver.query(
                        GroupMessageTable.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        null,
                        null,
                        null);
            }
            else {
                cursor = mContentResolver.query(
                        SmsTable.Sms.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        null,
                        null,
                        null);
            }

            if (null != cursor) {
                // A COUNT query returns one row, so moving to the last row reaches the same row as
                // moving to the first.
                if (cursor.moveToLast()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getCustomMessagesCount exception.");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Counts the SMS rows of one thread with a COUNT(1) query; the sort order does not change a
     * single-row result.
     */
    protected static int getAllMessagesCount(Context context, long conversationId) {
        int cnt = 0;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(
                    SmsTable.Sms.CONTENT_URI,
                    new String[] {
                        "COUNT(1)"
                    },
                    " thread_id = " + conversationId,
                    null,
                    " date desc ");

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessagesCount", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Counts messages eligible for backup: for type 1 the extension rows with service_kind 0 or 2,
     * otherwise the group rows of the listed types.
     */
    public static int getBackupMessagesCount(int type) {
        int cnt = 0;
        Cursor cursor = null;

        if (null == SmsExtTable.CONTENT_URI || null == GroupMessageTable.CONTENT_URI) {
            return 0;
        }

        try {
            // Type 1 counts single-chat extension rows; any other value counts group rows.
            if (type == 1) {
                cursor = mContentResolver.query(
                        SmsExtTable.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        "service_kind = 0 OR service_kind = 2",
                        null,
                        null);
            }
            else {
                cursor = mContentResolver.query(
                        GroupMessageTable.CONTENT_URI,
                        new String[] {
                            "COUNT(1)"
                        },
                        "type = 0 OR type = 1 OR type = 2 OR type = 3 OR type = 4 OR type = 5 OR type = 6 OR type = 7 OR type = 8 OR type = 10 OR type = 17 OR type = 18 OR type = 19 OR type = 20 OR type = 25",
                                null,
                                null);
            }

            if (null != cursor) {
                if (cursor.moveToLast()) {
                    cnt = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            logger.error("getBackupMessagesCount exception.");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cnt;
    }

    /**
     * Reads the body column of the SMS row with that id; the id string is appended to the URI as
     * it is. Returns null when no row exists or on error.
     */
    public static String getBodyByMessageId(Context context, String messageId) {
        Cursor cursor = null;
        ContentResolver resolver;
        Uri uri;
        String body = null;

        resolver = context.getContentResolver();
        uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + messageId);
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                	logger.debug(Arrays.toString(cursor.getColumnNames()));
                    body = cursor.getString(cursor.getColumnIndex("body"));
                }
            }
        } catch (Exception e) {
            logger.error("getBodyByMessageId", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return body;
    }

    /**
     * 从扩展表中取压缩路径
     */
    public static String getCompressFilePathByMessageIdFromExtDB(Context context,
            long messageID, int chatType)
    {
        // Returns the compressed file path stored for a message's file transfer row, or null when
        // there is none; the cursor is closed after the catch block, so it is also closed after an
        // exception.
        String compressPath = null;
        ContentResolver resolver = mContentResolver;
        Cursor compressPathCursor = null;
        try
        {
            compressPathCursor = FileTransferTable.queryByMessageId(resolver, messageID,
                    chatType);
            if (compressPathCursor != null && compressPathCursor.moveToFirst())
            {
                compressPath = compressPathCursor
                        .getString(compressPathCursor
                                .getColumnIndex("compress_path"));
            }
        }
        catch (Exception e)
        {
            logger.error("getCompressFilePathByMessageIdFromExtDB", e);
        }
        if (compressPathCursor != null)
        {
            compressPathCursor.close();
        }

        return compressPath;
    }

    /**
     * 根据手机号查询线程id
     */
    protected static long getConversationIdByAddress(String phoneNumber)
    {
        // Returns the thread id of the first SMS row whose address matches the number, outside
        // threads of type 1. The result is 0 for a null or empty number and -1 when nothing
        // matches, when a fuzzy match is rejected or on error.
        long theadId = -1;
        ContentResolver resolver = mContentResolver;

        // The empty check returns 0, not -1, so callers can tell an empty number from an unknown
        // one.
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber))
        {
            return 0;
        }
        String number = adjustNumber(phoneNumber);
        boolean fuzzy = false;
        final StringBuilder whereBuilder = new StringBuilder();
        String[] selectionArgs;
        // Numbers at least as long as the comparison length from PhoneUtils are matched with LIKE
        // on their URI part, shorter ones by exact equality of the adjusted number.
        if (number.length() >= SysApi.PhoneUtils.getMaxUriLenForCmp())
        {
            fuzzy = true;
            // 号码较长时按URI部分做模糊匹配
            whereBuilder.append("address").append(" LIKE ?").append(" and ").append("thread_id")
                    .append(" not in (select _id from threads where type = ")
                    .append(1 + ")");
            // The URI part is wrapped in percent signs, so it may appear anywhere in the stored
            // address.
            selectionArgs = new String[] { "%" + SysApi.PhoneUtils.getOnlyUri(number) + "%" };
        }
        else
        {
            // Short numbers must equal the stored address exactly after adjustNumber, so no
            // partial match is possible.
            whereBuilder.append("address").append(" = ?")
                    .append(" and ").append("thread_id")
                    .append(" not in (select _id from threads where type = ")
                    .append(1 + ")");
            selectionArgs = new String[] { number };
        }
        Cursor threadCursor = null;
        try
        {
            threadCursor = resolver.query(SmsTable.Sms.CONTENT_URI, null, whereBuilder.toString(),
                    selectionArgs, null);
            // Only the first matching row is used; the query has no sort order.
            if (threadCursor != null && threadCursor.moveToFirst())
            {
                theadId = threadCursor.getLong(threadCursor
                        .getColumnIndex("thread_id"));
                String tmpNumber = threadCursor.getString(threadCursor
                        .getColumnIndex("address"));
                logger.debug("MessageTable getConversationIdByAddress address ="
                      +  tmpNumber + " theadId = " + theadId);
                // 模糊匹配到的号码须以原号码结尾，否则视为匹配错误
                if (fuzzy && null != tmpNumber && !tmpNumber.contains("@") && !tmpNumber.endsWith(phoneNumber)) {
                	// The original, unadjusted phoneNumber is used for the endsWith test, and
                	// addresses containing "@" are accepted without it.
                	logger.debug("MessageTable getConversationIdByAddress fuzzy matching error");
                    theadId = -1;
                }
            }
            else
            {
                // An empty or null cursor gives -1.
                theadId = -1;
            }
        }
        catch (Exception e)
        {
            logger.error("getConversationIdByAddress exception.");
        }
        if (threadCursor != null)
        {
            threadCursor.close();
        }
        return theadId;
    }

    /**
     * 根据消息id查询线程id.
     */
    public static long getConversationIdByMessageId(long messageId)
    {
        // Returns the thread id of one SMS row by its id, or 0 when the row is missing or the
        // query fails.
        long theadId = 0;
        ContentResolver resolver = mContext.getContentResolver();
        Uri uriSms = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + messageId);
        Cursor threadCursor = null;
        try
        {
            threadCursor = resolver.query(uriSms, null, null, null, null);
            if (threadCursor != null && threadCursor.moveToFirst())
            {
                theadId = threadCursor.getLong(threadCursor
                        .getColumnIndex("thread_id"));
            }
        }
        catch (Exception e)
        {
            logger.error("getConversationIdByMessageId", e);
        }
        finally
        {
            if (threadCursor != null)
            {
                threadCursor.close();
            }
        }
        return theadId;
    }

    /**
     * 获取自定义分类消息机器人文件夹未读信息数量.
     */
    protected static int getCustomMessagesUnreadCount(long theadId, String collector_id)
    {
        // Counts unread SMS rows of a thread whose service_center equals collector_id, all three
        // values bound as arguments; 0 on error.
        Cursor threadCursor = null;
        int size = 0;
        try
        {
            ContentResolver resolver = mContentResolver;
            String[] projection = new String[] { "COUNT(1)"};
            String[] selectionArgs = new String[] { String.valueOf(0),
                    String.valueOf(theadId), collector_id};
            threadCursor = resolver.query(SmsTable.Sms.CONTENT_URI, projection,
                    "read = ? AND thread_id = ? AND service_center = ?", selectionArgs, null);
            if (threadCursor != null && threadCursor.moveToFirst())
            {
                size = threadCursor.getInt(0);
            }
        }
        catch (Exception ex)
        {
            logger.error("getCustomMessagesUnreadCount exception.");
        }
        finally
        {
            if (threadCursor != null)
            {
                threadCursor.close();
            }
        }
        return size;
    }

    /**
     * 获取消息时间.
     */
    public static Long getDateTimeByMessageId(Context context, long messageId, int chatType)
    {
        // Chat type 1 reads the date of the SMS row, chat type 2 asks GroupMessageTable; any other
        // chat type returns 0 without a query.
        Long dateTime = (long) 0;
        Cursor threadCursor = null;
        ContentResolver resolver = context.getContentResolver();
        try
        {
            // 1: 单聊, 2: 群聊
            if (1 == chatType)
            {
                Uri uriSms = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + messageId);
                threadCursor = resolver.query(uriSms, null, null, null, null);
                if (threadCursor != null && threadCursor.moveToFirst())
                {
                    dateTime = threadCursor.getLong(threadCursor
                            .getColumnIndex("date"));
                }
            }
            else if (2 == chatType)
            {
                dateTime = GroupMessageTable.getGroupDateTimeMessageByMsgId(context, messageId);
            }

        }
        catch (Exception e)
        {
            logger.error("getDateTimeByMessageId", e);
        }
        finally
        {
            if (threadCursor != null)
            {
                threadCursor.close();
            }
        }
        logger.debug("getDateTimeByMessageId dateTime = " + dateTime + " chatType = " + chatType);
        return dateTime;
    }

    protected static TextMessage getDraftByConversationId(long conversationId)
    {
        // Returns the thread's first draft row (type 3) as an outgoing TextMessage, or null when
        // the thread has no draft or the query fails.
        TextMessage tMsg = null;
        Cursor draftsCursor = null;
        try
        {
            ContentResolver resolver = mContentResolver;
            String[] projection = new String[] { "*"};
            Uri uriSms = Uri.withAppendedPath(SmsTable.Sms.Conversations.CONTENT_URI, ""
                    + conversationId);
            // type 3 为草稿
            draftsCursor = resolver.query(uriSms, projection, "type='3'", null, null);
            if (draftsCursor != null && draftsCursor.moveToFirst())
            {
                long id = draftsCursor.getLong(draftsCursor.getColumnIndex("_id"));
                String body = draftsCursor.getString(draftsCursor
                        .getColumnIndex("body"));
                String address = draftsCursor.getString(draftsCursor
                        .getColumnIndex("address"));
                PeerInfo peerInfo = new PeerInfo(address);
                // The draft is marked as sent, with empty global id and time; the body goes into
                // the constructor slot that follows them.
                tMsg = new TextMessage(id, true, peerInfo, "", "", body, 1);
                // Status 2 is fixed for every draft read here.
                tMsg.setStatus(2);
                tMsg.setConversationId(conversationId);
                logger.debug(" getDraftByConversationId body = " + body);
            }
        }
        catch (Exception e)
        {
            logger.error("getDraftByConversationId", e);
        }
        finally
        {
            if (draftsCursor != null)
            {
                draftsCursor.close();
            }
        }
        return tMsg;
    }

    protected static TextMessage getDraftByNumber(String number)
    {
        // Resolves the number to a thread and reads its draft; an unknown number gives thread -1
        // or 0, and that id is queried as it is.
        return getDraftByConversationId(getConversationIdByAddress(number));
    }

    /**
     * 扩展表中获取文件类时长.
     */
    public static int getDurationByMessageIdFromExtendedDB(Context context, long messageID,
            int chatType)
    {
        // Returns the duration stored on the message's file transfer row, or 0 when no row exists
        // or the query fails.
        ContentResolver resolver = context.getContentResolver();

        Cursor durationCursor = null;
        int fileDuration = 0;
        try
        {
            durationCursor = FileTransferTable.queryByMessageId(resolver, messageID, chatType);
            if (durationCursor != null && durationCursor.moveToFirst())
            {
                fileDuration = durationCursor.getInt(durationCursor
                        .getColumnIndex("file_duration"));
            }
        }
        catch (Exception e)
        {
            logger.error("getDurationByMessageIdFromExtendedDB", e);
        }
        finally
        {
            if (durationCursor != null)
            {
                durationCursor.close();
            }
        }
        return fileDuration;
    }

    // 重要消息标记
    public static List getFavoritMessageList(int favoriteMode){
    	// Lets FavoriteMessageTable build the list for the given mode.
    	return FavoriteMessageTable.getMessageList(mContext,favoriteMode);
    }
	/**
	 * Non-positive ids return null without a query.
	 */
	public static FavoriteMessage getFavoriteMessageEntryByMessageId(long favoriteId) {	
         if (favoriteId <= 0) {
            return null;
        }
        return FavoriteMessageTable.getFavoriteMessageEntryByMessageId(mContext,favoriteId);
	}


    private static List getFileMessage(Context context, String phoneNumber, int messageType, int mode) 
    {
    	// Returns file messages of one service type from a number's thread, ordered by global
    	// date. A mode below 1 reads oldest first; otherwise the query is still ascending and the
    	// cursor is walked from its last row, so the list starts with the newest file. Every row
    	// is read, since no limit applies.
    	int rows_count = 0;
        Cursor cursor = null;
        List<Message> list = new ArrayList<Message>();
        String mimeType = mapMessageTypeToService(messageType);
	
	    	long threadId = getConversationIdByAddress(phoneNumber);
	        // The thread id and mime type are written into the WHERE text inside quotes.
	        StringBuffer where = new StringBuffer();
	        where.append("thread_id").append("=").append(
	                "'" + threadId + "'").append(" and ").append("file_type").append(
	                "=").append("'" + mimeType + "'");
	        
	        String orderby =  "global_date";
	        if (mode < 1)
	        {
	            //从最旧开始
	            orderby = orderby + " ASC";
	        }
	        else
	        {
	            //以最新开始
	            orderby = orderby + " DESC";
	        }
	        logger.debug("getFileMessage orderby = "  + orderby);
	        try
	        {
	            ContentResolver cr = context.getContentResolver();	
	        	cursor = cr.query(FileTransferTable.CONTENT_URI, 
	        			new String[] { "*"}, 
	        			where.toString(), null, orderby);
	            
	            // A null cursor returns null instead of an empty list.
	            if (cursor == null)
	            {
	                return null;
	            }
	            
	            rows_count = cursor.getCount();
	            logger.debug("getFileMessage rows_count = "  + rows_count + " limited = " + mode);

                if (rows_count > 0)
                {
                    if (mode <= 0)
                    {
                        // 顺序取结果
                        if (cursor.moveToFirst())
                        {
                            // The loop stops early if the cursor cannot advance, so it never reads
                            // past the last row even when the count and the rows differ.
                            for (int i = 0; i < rows_count; i++)
                            {
                                Message tmpMsg = fillFileMessageListByCursor(cursor);
                                list.add(tmpMsg);
                                if (!cursor.moveToNext())
                                {
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // 逆序取结果
                        if (cursor.moveToLast())
                        {
                            for (int i = 0; i < rows_count; i++)
                            {
                                Message tmpMsg = fillFileMessageListByCursor(cursor);
                                list.add(tmpMsg);
                                if (!cursor.moveToPrevious())
                                {
                                    break;
                                }
                            }
                        }
                    }
                }
	        }
	        catch (Exception e)
	        {
	            logger.error("getAllMessage", e);
	        }
	        finally
	        {
	            if (cursor != null)
	            {
	        		cursor.close();
	            }
	        }
	        return list;
    }

    // 根据消息ID取文件路径
    public static String getFilePathByMessageIdFromExtendedDB(Context context, long messageID,
            int chatType)
    {
        // Returns the file_name column of the message's file transfer row, used as a path by
        // getImageFromDb; null when no row exists.
        String filePath = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor pathCursor = null;
        try
        {
            pathCursor = FileTransferTable.queryByMessageId(resolver, messageID, chatType);
            if (pathCursor != null && pathCursor.moveToFirst())
            {
                filePath = pathCursor.getString(pathCursor
                        .getColumnIndex("file_name"));
            }
        }
        catch (Exception e)
        {
            logger.error("getFilePathByMessageIdFromExtendedDB", e);
        }
        finally
        {
            if (pathCursor != null)
            {
                pathCursor.close();
            }
        }
        return filePath;
    }

    
    /**
     * 获取文件传输记录数.
     */
    public static int getFileTransferEntryCount()
    {
        // Asks FileTransferTable for its count query and reads the first column of the first row;
        // 0 when empty or on error.
        Cursor fileTransferCursor = null;
        int count = 0;
        try
        {
            fileTransferCursor = FileTransferTable.queryFileRecordCount(mContentResolver);
            if (fileTransferCursor != null && fileTransferCursor.moveToFirst())
            {
                count = fileTransferCursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferEntryCount", e);
        }
        finally
        {
            if (fileTransferCursor != null)
            {
                fileTransferCursor.close();
            }
        }
        logger.debug("getFileTransferEntryCount count = " + count);
        return count;
    }

    public static String getFileTransferIddMessageId(long message_id, int chatType)
    {
        // Returns the global transfer id of a message's file row, or null when there is none; a
        // missing column throws and is logged, leaving null.
        String fileTransId = null;
        Cursor fileTransferCursor = null;
        try
        {
            fileTransferCursor = FileTransferTable.queryByMessageId(mContentResolver, message_id,
                    chatType);
            if (fileTransferCursor != null && fileTransferCursor.moveToFirst())
            {
                fileTransId = fileTransferCursor
                        .getString(fileTransferCursor
                                .getColumnIndexOrThrow("global_trans_id"));
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferIddMessageId", e);
        }
        finally
        {
            if (fileTransferCursor != null)
            {
                fileTransferCursor.close();
            }
        }
        logger.info("getFileTransferIddMessageId fileTransId = " + fileTransId);
        return fileTransId;
    }

    public static long getFileTransferMsgIdByRecordId(long recordId)
    {
        // Returns the msg_id of a file record; the value is read as text and parsed, so a null or
        // non-numeric value throws inside the try and leaves -1.
        long messageId = -1;
        ContentResolver cr = mContentResolver;
        Cursor cursor = null;
        try
        {
            cursor = FileTransferTable.queryByRecordId(cr, recordId);
            if (cursor != null && cursor.moveToFirst())
            {
                messageId = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("msg_id")));
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferMsgIdByRecordId", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return messageId;
    }

    public static long getFileTransferMsgIdByRecordId(Context context, long recordId)
    {
        // Same lookup as the one-argument form but through the given context's resolver instead of
        // the static one.
        long messageId = -1;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try
        {
            cursor = FileTransferTable.queryByRecordId(cr, recordId);
            if (cursor != null && cursor.moveToFirst())
            {
                messageId = Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("msg_id")));
            }
        }
        catch (Exception e)
        {
            logger.error("getFileTransferMsgIdByRecordId", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return messageId;
    }

    protected static int getFileTransferStatusByGlobalTransId(String global_id,
            boolean isCompressPath)
    {
        // Passes the lookup on unchanged; the meaning of the returned status is set by
        // FileTransferTable.
        return FileTransferTable.getFileTransferStatusByGlobalTransId(mContentResolver, global_id,
                isCompressPath);
    }

    public static int getFileTransferStatusByMsgId(long messageId, boolean isCompressPath)
    {
        return FileTransferTable
                .getFileTransferStatusByMsgId(mContentResolver, messageId, isCompressPath);
    }

    /**
     * 根据消息内容获取消息类型
     */
    private String getFileType(String body)
    {
        // Returns the content type for the first marker found in the body, checked in the order
        // [File], [Image], [Voice message], [vCard], [Video]; a body containing both "[File]" and
        // "[Image]" gets the file type. With no marker, a null body or an unset content type the
        // result is null, and callers then store the body as plain text.
        String type = null;
        if (body == null)
        {
            return type;
        }
        if (body.contains("[File]"))
        {
            type = MESSAGE_CONTENT_TYPE_FILE;
        }
        else if (body.contains("[Image]"))
        {
            type = MESSAGE_CONTENT_TYPE_IMAGE;
        }
        else if (body.contains("[Voice message]"))
        {
            type = MESSAGE_CONTENT_TYPE_PTT;
        }
        else if (body.contains("[vCard]"))
        {
            type = MESSAGE_CONTENT_TYPE_VCARD;
        }
        else if (body.contains("[Video]"))
        {
            type = MESSAGE_CONTENT_TYPE_VIDEO;
        }
        return type;
    }

    protected static List getGroupMessageListExt(String refferedbyUri, long fromTime, int limit,
            boolean isGroupStatistics)
    {
        // Reads group messages that refer to one URI; isGroupStatistics controls both the id
        // filter and sort in the query and the direction of the cursor walk. An exception leaves
        // whatever was filled.
        List messages = new ArrayList(limit <= 0 ? 100 : limit);
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        try
        {
            cursor = getGroupMessagesCursorByRefUri(refferedbyUri, fromTime, limit,
                    isGroupStatistics);
            fillGroupMessageList(messages, cursor, isGroupStatistics);
            LogApi.d(TAG, "getGroupMessageListExt() group result size:" + messages.size()
                    + ",useTime:" + (System.currentTimeMillis() - start));
        }
        catch (Exception e)
        {
            logger.error("getGroupMessageListExt() ,fromTime:" + fromTime + ",limit:" + limit, e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        logger.debug("getGroupMessageListExt() referredbyUri" + refferedbyUri + ",fromTime:"
                + fromTime + ",limit:" + limit + ",size:" + messages.size() + ",useTime:"
                + (System.currentTimeMillis() - start));
        return messages;
    }

    /**
	 * 按线程id查询群消息
	 */
	private static Cursor getGroupMessagesCursor(long theadId,
			long lastConversationMessageId, int limit, boolean isGroupStatistics) {
		// Selects the thread's group rows except types 3 and 30, keeping rows whose file_mode is
		// 0, 1, 3 or 2, or whose status is 6, and then adds the _id bound and the order.
		StringBuilder where = new StringBuilder();
		    where.append("thread_id").append("= ?  AND ")
            .append("type")
            .append(" not in(?,?) AND (").append("file_mode")
            .append(" in(?,?,?,?) OR ").append("status")
            .append(" = ?)");

		// The arguments line up with the placeholders: thread id, the two excluded types, the four
		// file modes, then the status.
		String[] selectionArgs = new String[] {
				"" + theadId,
				"3",
				"30",
				"0",
				"1",
				"3",
				"2",
				"6" };

		// Appends the _id condition to the WHERE text and returns the ORDER BY with an optional
		// LIMIT; the bound values above do not change.
		String sortOrder = getOrderAndSetWhereOfMessages(where, lastConversationMessageId, limit,
				isGroupStatistics);
		

		Cursor cursor = null;
		cursor =  mContentResolver.query(GroupMessageTable.CONTENT_URI,
				GroupMessageTable.DEFAULT_PROJECTION, where.toString(),
				selectionArgs, sortOrder);

		return cursor;
	}
	
	private static Cursor getGroupMessagesCursorByRefUri(String refferedbyUri,
            long lastConversationMessageId, int limit, boolean isGroupStatistics)
    {
        // Same filter as getGroupMessagesCursor, keyed on reffered_by_uri instead of thread_id.
        StringBuilder where = new StringBuilder();
        where.append("reffered_by_uri").append("= ?  AND ")
                .append("type").append(" not in(?,?) AND (")
                .append("file_mode").append(" in(?,?,?,?) OR ")
                .append("status").append(" = ?)");

        String[] selectionArgs = new String[] {
                "" + refferedbyUri,
                "3",
                "30",
                "0",
                "1",
                "3",
                "2",
                "6" };

        String sortOrder = getOrderAndSetWhereOfMessages(where, lastConversationMessageId, limit,
                isGroupStatistics);

        Cursor cursor = null;
        cursor = mContentResolver.query(GroupMessageTable.CONTENT_URI,
                GroupMessageTable.DEFAULT_PROJECTION, where.toString(), selectionArgs, sortOrder);

        return cursor;
    }
    public static Bitmap getImageFromDb(long messageId, int direction) {
        // Loads a message's image as a Bitmap, preferring the compressed copy and falling back to
        // the original path; null when neither file exists.
        Bitmap bitmap = null;
        boolean bExist = false;
        //first try the compressed image
        String imageFilePath = getCompressFilePathByMessageIdFromExtDB(MessageTable.mContext, messageId, direction);
        //check image is exist 
        bExist = SysApi.FileUtils.isFileExist(imageFilePath);
        logger.debug("getImageFromDb() compressFilePath = " + imageFilePath + " messageId = " + messageId + "　bExist = " + bExist);
        //if compressPath not exist  , load from originalPath 
        if(!bExist ){
            //use original file path to load image 
            imageFilePath = getFilePathByMessageIdFromExtendedDB(mContext, messageId, direction);
            bExist = SysApi.FileUtils.isFileExist(imageFilePath);
            logger.debug("getImageFromDb() imageFilePath = " + imageFilePath + "　bExist = " + bExist);

        }
        // createBitMap is called only after an existence check passed on the chosen path.
        if(true == bExist){
            bitmap= SysApi.BitmapUtils.createBitMap(MessageTable.mContext, imageFilePath);
        }
        return bitmap;
    }
    public static MessageTable getInstance() {
        // Returns null until createInstance has been called.
        return instance;
    }
    private static List getLocationMessage(Context context, String address, int msgBox, int limit) {
        // Reads location messages of a number's thread. A limit below 1 reads every row oldest
        // first; with a limit the query takes the newest rows and the cursor is walked from its
        // last row, so the list still runs from oldest to newest among those rows.
        Cursor cursor = null;
        List locationMessageList = new ArrayList();

        String serviceType = mapMessageTypeToService(msgBox);
        String selection = "thread_id='" + getConversationIdByAddress(address) + "' and service_center='"
                        + serviceType + "'";
        String sortOrder = "date";
        // The LIMIT is appended to the sort order text, so the provider applies it after sorting
        // by date descending.
        sortOrder += (limit < 1) ? " ASC" : " DESC LIMIT " + limit;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[] {"*"};
            cursor = resolver.query(SmsTable.Sms.CONTENT_URI, projection, selection, null, sortOrder);
            if (cursor == null) {
                return null;
            }
            
            int count = cursor.getCount();
            if (count > 0) {
                if (limit <= 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        fillMessageListByCursor(locationMessageList, cursor, mapMessageTypeToService(msgBox));
                        cursor.moveToNext();
                    }
                } else {
                    // The cursor holds the newest rows, newest first; starting at the last row
                    // adds them oldest first.
                    cursor.moveToLast();
                    for (int j = 0; j < count; j++) {
                        fillMessageListByCursor(locationMessageList, cursor, mapMessageTypeToService(msgBox));
                        cursor.moveToPrevious();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationMessageList;
    }
    
    public static MessageEntry getMessageEntryByMessageId(Context context, long messageId) {
        // Always returns an entry object; when no row has the id, the entry stays as its
        // constructor left it, so callers cannot tell a missing row by null.
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        MessageEntry messageEntry = new MessageEntry(context);
        logger.debug("getMessageEntryByMessageId message ID: " + messageId);
        String selection = "_id='" + messageId + "'";
        String[] projection = new String[] {"*"};
        try {
            cursor = contentResolver.query(SmsTable.Sms.CONTENT_URI, projection, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    fillSingleMessageByCursor(context, messageEntry, cursor);
                }
            }
        } catch (Exception e) {
            logger.error("getMessageEntryByMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageEntry;
    }
    protected static List getMessageList(long threadId, int contactType, long messageId, int limit,
                    boolean isDesc) {
        // Loads one page of a conversation. Contact type 1 reads the SMS table and any other value
        // the group table; messageId and limit set the id bound and page size, and isDesc picks
        // both the sort and the cursor walk direction.
        List messageList = new ArrayList(limit > 0 ? limit : 100);
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // contact type 1 is a single chat, anything else a group chat
            if (contactType == 1) {
                cursor = getMessagesCursor(threadId, messageId, limit, isDesc);
                fillMessageList(messageList, cursor, isDesc);
            } else {
                cursor = getGroupMessagesCursor(threadId, messageId, limit, isDesc);
                fillGroupMessageList(messageList, cursor, isDesc);
                LogApi.d(TAG, "getMessageList() group result size:" + messageList.size() + ",threadId:" + threadId + ",useTime:" + (System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            logger.error("getMessageList() conversationId:" + threadId + ",chatType:" + contactType + ",fromTime:" + messageId + ",limit:" + limit, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("getMessageList() conversationId:" + threadId + ",chatType:" + contactType + ",fromTime:" + messageId + ",limit:" + limit + ",size:" + messageList.size() + ",useTime:" + (System.currentTimeMillis() - startTime));
        return messageList;
    }
    
    private static Cursor getMessagesCursor(long threadId, long messageId, int limit, boolean isDesc) {
        // Starts with "type!='3'" to leave drafts out, then lets getOrderAndSetWhereOfMessages add
        // the id bound and order.
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("type").append("!='").append(3).append("'");
        String order = getOrderAndSetWhereOfMessages(selectionBuilder, messageId, limit, isDesc);
        return gatherMessagesInCursor(null, threadId, selectionBuilder.toString(), order);
    }
    
    private static Long getNewThreadIdByOldId(HashMap map, Long oldThreadId) {
        // Looks up the RCS thread for a system thread id, caching it in the map; on a miss it
        // reads one address of that system thread and creates or finds the RCS thread for it.
        // Returns null when the thread has no usable address.
        Long newThreadId = (Long)map.get(oldThreadId);
        if (newThreadId == null) {
            Cursor query = MessageTable.mContentResolver.query(Uri.parse("content://sms"),
                            new String[] {"DISTINCT address"}, "thread_id=" + oldThreadId, null, null);
            if (query.moveToFirst()) {
                String address = query.getString(0);
                // Empty addresses are not cached, so a later call for the same old thread repeats
                // the query.
                if (!TextUtils.isEmpty((CharSequence)address)) {
                    newThreadId = MessageTable.getInstance().getOrCreateThreadId(address);
                    map.put(oldThreadId, newThreadId);
                }
            }
            query.close();
        }
        return newThreadId;
    }
    
    public static MessageEntry getNoRecipientDraft(Context context) {
        // Returns the newest draft that has no address, or null; the entry carries only id, thread
        // id and body.
        Cursor cursor = null;
        MessageEntry messageEntry = null;
        try {
            String[] projection = new String[] {"*"};
            cursor = context.getContentResolver().query(SmsTable.Sms.Draft.CONTENT_URI, projection,
                            "(address is null or address = '') and type='3'", null, "date desc");
            logger.debug(" getNoRecipientDraft where = (address is null or address = '') and type='3'");
            if (cursor != null && cursor.moveToFirst()) {
                messageEntry = new MessageEntry(context);
                long index = cursor.getLong(cursor.getColumnIndex("_id"));
                long conversationId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                messageEntry.setId(index);
                messageEntry.setConversationId(conversationId);
                messageEntry.setBody(body);
                logger.debug("getNoRecipientDraft body = " + body);
            }
        } catch (Exception e) {
            logger.error("getNoRecipientDraft exception error.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageEntry;
    }
    
    private static String getOrderAndSetWhereOfMessages(StringBuilder selectionBuilder,
                    long messageId, int limit, boolean isDesc) {
        // With messageId 100, limit 20 and isDesc false this adds "_id<100" and returns "_id DESC
        // LIMIT 20", the 20 rows just older than 100. With isDesc true it adds "_id>=100" and
        // returns "_id ASC LIMIT 20". A negative messageId adds no bound.
        if (messageId >= 0L) {
            // Without a limit the bound is always ">=", whatever isDesc says.
            boolean isAscRead = limit > 0 ? isDesc : true;
            selectionBuilder.append(" AND ").append("_id");
            selectionBuilder.append(isAscRead ? ">=" : "<");
            selectionBuilder.append(messageId);
        }
        StringBuilder orderBuilder = new StringBuilder(20);
        // isDesc true sorts ascending; the fill methods walk from first to last in that case and
        // from last to first otherwise, so both branches give a list in ascending _id order.
        orderBuilder.append("_id").append(isDesc ? " ASC" : " DESC");
        if (limit > 0) {
            orderBuilder.append(" LIMIT ").append(limit);
        }
        return orderBuilder.toString();
    }
    
    public static int getPTTDurationByMessageIdFromExtendedDB(Context context, long messageId, int direction) {
        // Returns the voice message duration from the file transfer row, or 0 when there is none.
        ContentResolver contentResolver = MessageTable.mContentResolver;
        Cursor cursor = null;
        int ptt_duration = 0;
        try {
            cursor = FileTransferTable.queryByMessageId(contentResolver, messageId, direction);
            if (cursor != null && cursor.moveToFirst()) {
                ptt_duration = cursor.getInt(cursor.getColumnIndex("file_duration"));
            }
        } catch (Exception e) {
            logger.error("getPTTDurationByMessageIdFromExtendedDB", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ptt_duration;
    }
    
    public static FileTransferEntry getPictureByMessageIdFromExtDB(Context context, long messageId, int direction) {
        // Returns an entry holding only name, size, path and duration of the message's file row;
        // when no row exists the entry is still returned, with null strings and zero numbers.
        Cursor cursor = null;
        String fileName = null;
        long fileSize = 0L;
        String filePath = null;
        int fileDuration = 0;
        ContentResolver contentResolver = context.getContentResolver();
        FileTransferEntry item = new FileTransferEntry();
        try {
            cursor = FileTransferTable.queryByMessageId(contentResolver, messageId, direction);
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                fileDuration = cursor.getInt(cursor.getColumnIndex("file_duration"));
            }
        } catch (Exception e) {
            logger.error("getPictureByMessageIdFromExtDB exception: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        item.setFileName(fileName);
        item.setFilesize(fileSize);
        item.setFileContent(filePath);
        item.setDuration(fileDuration);
        return item;
    }
    
    public static int getReadStatusByMsgId(long msgId) {
        Cursor cursor = null;
        // Starts at 1, so a message without an extension row, or a failed query, reports read.
        int isRead = 1;
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                isRead = cursor.getInt(cursor.getColumnIndex("read"));
            }
        } catch (Exception e) {
            logger.error("getReadStatusByMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("getReadStatusByMsgId isRead = " + isRead);
        return isRead;
    }

    public static List getSendNoticeFailedFromSmsExtByThreadId(long conversationId) {
        // Collects extension rows of the thread whose status is 1, oldest first; the instance id
        // is read from the body column and the global date from the date column.
        Cursor cursor = null;
        List entryList = new ArrayList();
        String where = "status=1 and thread_id=" + conversationId;
        try {
            cursor = mContentResolver.query(
                            SmsExtTable.CONTENT_URI,
                            SmsExtTable.DEFAULT_PROJECTION,
                            where,
                            null,
                            "date ASC");
            logger.debug("getSendNoticeFailedFromSmsExtByThreadId conversationId = " + conversationId);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long messageId, threadId;
                    String address, global_id, global_date, instance_id, contributionId;
                    int isRead, needDisplay, status;
                    MessageEntry messageEntry = new MessageEntry(mContext);
                    messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
                    threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    address = cursor.getString(cursor.getColumnIndex("address"));
                    global_id = cursor.getString(cursor.getColumnIndex("global_id"));
                    global_date = cursor.getString(cursor.getColumnIndex("date"));
                    isRead = cursor.getInt(cursor.getColumnIndex("read"));
                    // The extension row's body column holds the instance id, the same column
                    // queryInstaneId reads.
                    instance_id = cursor.getString(cursor.getColumnIndex("body"));
                    status = cursor.getInt(cursor.getColumnIndex("status"));
                    contributionId = cursor.getString(cursor.getColumnIndex("contribution_id"));
                    needDisplay = cursor.getInt(cursor.getColumnIndexOrThrow("need_display"));
                    
                    logger.debug("gatherUnreadFromSmsExtByThreadId id = " + messageId + " threadid = "
                                    + threadId + " address = " + address + " read = " + isRead
                                    + " status = " + status + " contId = " + contributionId+" iNeedDis = "+needDisplay);
                    messageEntry.setIsRead((isRead == 1));
                    messageEntry.setStatus(status);
                    messageEntry.setConversationId(threadId);
                    messageEntry.setAddress(address);
                    messageEntry.setId(messageId);
                    messageEntry.setGlobalMsgId(global_id);
                    messageEntry.setGlobalDate(global_date);
                    messageEntry.setInstanceId(instance_id);
                    messageEntry.setContributionId(contributionId);
                    messageEntry.setNeedDisplay((1 == needDisplay));

                    //add to result
                    entryList.add(messageEntry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.error("getSendNoticeFailedFromSmsExtByThreadId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entryList;
    }

    public static String getServiceTypeMessageId(Context context, String id) {
        // Returns the service_center of the SMS row with that id, or null; the id string is
        // appended to the URI as given.
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        String serviceCenter = null;
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, "" + id);
        try {
            cursor = contentResolver.query(uri, new String[] {"service_center"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                serviceCenter = cursor.getString(cursor
                                .getColumnIndex("service_center"));
            }
        } catch (Exception e) {
            logger.error("getServiceTypeMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return serviceCenter;
    }
    
    public static int getSmsTableEntryCount() {
        // Reads the first column of the count cursor from SmsTable.Sms.queryEntryCount; 0 when
        // empty or on error.
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = SmsTable.Sms.queryEntryCount(mContentResolver);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            logger.error("getSmsTableEntryCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("getFileTransferEntryCount count = " + count);
        return count;
    }
    
    public static List getUnreadFileMessage(Context context, String address) {
        // Collects the thread's received file rows (type 1) whose transfer status is 3, the same
        // rows markAllFileMessageStatusAsRead later changes to status 9. A null cursor returns
        // null.
        Cursor cursor = null;
        List result = new ArrayList();
        
        String selection = "thread_id='" + getConversationIdByAddress(address) + "' and type='"
                        + 1 + "' and transfer_status='" + 3 + "'";
        try {
            ContentResolver contentResolver = MessageTable.mContentResolver;
            String[] projection = new String[] {"*"};
            cursor = contentResolver.query(FileTransferTable.CONTENT_URI,
                            projection, selection, null, null);
            if (cursor == null) {
                return null;
            }
            
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    // fillFileMessageList reads the current row without moving the cursor, so the
                    // loop advances it after every call.
                    fillFileMessageList(result, cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            logger.error("getAllMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    protected static int getUnreadMessagesCount(long conversationId) {
        // Counts unread SMS rows of the thread; the value is returned from inside the try, and the
        // finally block still closes the cursor.
        Cursor cursor = null;
        int nUnReadCount = 0;
        try {
            cursor = mContentResolver.query(SmsTable.Sms.CONTENT_URI, new String[]{"COUNT(1)"}, "read=0 and thread_id =" + conversationId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                nUnReadCount = cursor.getInt(0);
            } else {
                nUnReadCount = 0;
            }
            return nUnReadCount;
        } catch (Exception e) {
            logger.error("getUnreadMessagesCount exception.");
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static VCardEntry getVcardByMessageIdFromExtendedDB(Context context, long messageId, int direction) {
        // Parses the vCard file stored for the message; an empty or missing path returns null
        // without parsing.
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        String strPath = null;
        try {
            cursor = FileTransferTable.queryByMessageId(contentResolver, messageId, direction);
            if (cursor != null && cursor.moveToFirst()) {
                strPath = cursor.getString(cursor.getColumnIndex("file_path"));
            }
        } catch (Exception e) {
            logger.error("getFilePathByMessageIdFromExtendedDB", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(strPath)) {
            return null;
        }
        return VCardEntry.parse(strPath);
    }

    private static void loadMassLocationTextMessage(Message msg, long messageId, boolean bla) {
        // Copies body and date of the group row with that id into msg and uses the date both as
        // message time and as local time; a null msg makes the query happen without any effect.
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(GroupMessageTable.CONTENT_URI, new String[]{"*"}, "_id=" + messageId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int bodyIdx = cursor.getColumnIndex("body");
                int dateIdx = cursor.getColumnIndex("date");
                String textMessage = cursor.getString(bodyIdx);
                long time = cursor.getLong(dateIdx);
                if (msg != null) {
                    msg.setBody(textMessage);
                    msg.setDateTime(time);
                    msg.setLocalDateTime(time);
                }
            }
        } catch (Exception e) {
            logger.error("loadMassLocationTextMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void loadSingleLocationTextMessage(Message msg, long messageId, boolean bla) {
        // Copies body and date of the SMS row into msg; bla selects the outbox for sent messages
        // and the inbox otherwise, so the direction must match where the row is stored.
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(bla ? SmsTable.Sms.Outbox.CONTENT_URI : SmsTable.Sms.Inbox.CONTENT_URI, new String[]{"*"}, "_id=" + messageId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int bodyIdx = cursor.getColumnIndex("body");
                int dateIdx = cursor.getColumnIndex("date");
                String textMessage = cursor.getString(bodyIdx);
                long time = cursor.getLong(dateIdx);
                if (msg != null) {
                    msg.setBody(textMessage);
                    logger.debug(" loadSingleLocationTextMessage message body:" + textMessage);
                    msg.setDateTime(time);
                    msg.setLocalDateTime(time);
                }
            }
        } catch (Exception e) {
            logger.error("loadSingleLocationTextMessage", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Returns {messageType, direction}.
    protected static int[] mapGroupMsgTypeToMessageType(int groupMsgType) {
        // Unlisted group types give message type 10 and direction 0, which createMessage turns
        // into a plain Message.
        int messageType = 10;
        int direction = 0;
        // For example 100 gives {4, 1}, 109 gives {3, 0}, 65 gives {27, 0}, and
        // fillGroupMessageList skips message type 27.
        switch (groupMsgType) {
            case 1:
                messageType = 1;
                break;
            case 3:
                messageType = -1;
                direction = 1;
                break;
            case 4:
                messageType = 1;
                direction = 1;
                break;
            case 30:
                messageType = 16;
                break;
            case 50:
                messageType = 11;
                break;
            case 51:
                messageType = 12;
                break;
            case 52:
                messageType = 13;
                break;
            case 53:
                messageType = 21;
                break;
            case 60:
                messageType = 14;
                break;
            case 61:
                messageType = 15;
                break;
            case 63:
                messageType = 23;
                break;
            case 64:
                messageType = 24;
                break;
            case 65:
                messageType = 27;
                break;
            case 100:
                messageType = 4;
                direction = 1;
                break;
            case 101:
                messageType = 4;
                break;
            case 102:
                messageType = 5;
                direction = 1;
                break;
            case 103:
                messageType = 5;
                break;
            case 104:
                messageType = 6;
                direction = 1;
                break;
            case 105:
                messageType = 6;
                break;
            case 106:
                messageType = 8;
                direction = 1;
                break;
            case 107:
                messageType = 8;
                break;
            case 108:
                messageType = 3;
                direction = 1;
                break;
            case 109:
                messageType = 3;
                break;
            case 110:
                messageType = 7;
                direction = 1;
                break;
            case 111:
                messageType = 7;
                break;
        }
        return new int[]{messageType, direction};
    }

    /**
     * Inverse of mapServiceToMessageType for the listed types; any other type, including 0, gives
     * "", which fillMessageListByCursor treats as plain SMS.
     */
    protected static String mapMessageTypeToService(int messageType) {
        switch (messageType) {
            case 1:
                return "rcs.im";
            case 2:
                return "rcs.sysim";
            case 3:
                return "rcs.location";
            case 4:
                return "rcs.file";
            case 5:
                return "rcs.image";
            case 6:
                return "rcs.ptt";
            case 7:
                return "rcs.video";
            case 8:
                return "rcs.vcard";
            case 17:
                return "rcs.ipsms";
            case 18:
                return "rcs.im.offline_store";
            case 19:
                return "rcs.im.offline_sms";
            case 20:
                return "rcs.im.force_sms";
            case 26:
                return "rcs.enterprise_bulletin";
            default:
                return "";
        }
    }

    /**
     * Translates a stored group status into a message status: 0 and 5 give 32, 1 gives 16, 2 gives
     * 8, 3 gives 0, 4 gives 64, 6 gives 4. Other values depend on the row: transferType 3 gives 2,
     * else 16 when sent and 4 when received.
     */
    protected static int mapMsgEntryStatusToMsgStatus(int status, boolean isSent, int transferType) {
        switch (status) {
            case 0:
                return 32;
            case 1:
                return 16;
            case 2:
                return 8;
            case 3:
                return 0;
            case 4:
                return 64;
            case 5:
                return 32;
            case 6:
                return 4;
            default:
                // The third argument is the raw group row type, as passed by fillGroupMessageList
                // and fillMassMessageList.
                if (transferType == 3) {
                    return 2;
                }
                int msgStatus = 16;
                if (!isSent) {
                    msgStatus = 4;
                }
                return msgStatus;
        }
    }

    /**
     * Only draft rows (type 3) and type 4 rows get a fixed status; every other SMS type keeps the
     * stored value.
     */
    protected static int mapMsgStatusBySmsType(int smsType, int msgStatus) {
        switch (smsType) {
            case 3:
                return 2;
            case 4:
                return 32;
            default:
                return msgStatus;
        }
    }

    /**
     * Null, empty and unknown service strings all give 0; "rcs.enterprise_bulletin" returns 26
     * directly, every other match leaves through the final return.
     */
    protected static int mapServiceToMessageType(String service) {
        int messageType = 0;
        if (service == null) {
            return 0;
        }
        if (service.equals("rcs.im")) {
            messageType = 1;
        } else if (service.equals("rcs.im.force_sms")) {
            messageType = 20;
        } else if (service.equals("rcs.im.offline_sms")) {
            messageType = 19;
        } else if (service.equals("rcs.im.offline_store")) {
            messageType = 18;
        } else if (!service.equals("")) {
            if (service.equals("rcs.file")) {
                messageType = 4;
            } else if (service.equals("rcs.image")) {
                messageType = 5;
            } else if (service.equals("rcs.ipsms")) {
                messageType = 17;
            } else if (service.equals("rcs.sysim")) {
                messageType = 2;
            } else if (service.equals("rcs.location")) {
                messageType = 3;
            } else if (service.equals("rcs.ptt")) {
                messageType = 6;
            } else if (service.equals("rcs.video")) {
                messageType = 7;
            } else if (service.equals("rcs.vcard")) {
                messageType = 8;
            } else if (service.equals("rcs.file_ext")) {
                messageType = 25;
            } else if (service.equals("rcs.enterprise_bulletin")) {
                return 26;
            }
        }
        return messageType;
    }

    /**
     * Maps a file transfer status to a message status, using direction for two values: 0 gives 32
     * when sent and 2 when received, 3 gives 16 when sent and 4 when received. Unknown values give
     * 2.
     */
    private static int mapTransferStatusToMsgStatus(int transferStatus, boolean isSent) {
        switch (transferStatus) {
            case 0:
                return !isSent ? 2 : 32;
            case 1:
            case 2:
            case 10:
                return 32;
            case 3:
                return isSent ? 16 : 4;
            case 4:
            case 5:
            case 6:
            case 7:
                return 64;
            case 8:
                return 8;
            case 9:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Sets transfer status 9 on every received file row of the peer still in status 3, the rows
     * getUnreadFileMessage returns; the peer URI is bound as an argument. True when any row
     * changed.
     */
    protected static boolean markAllFileMessageStatusAsRead(Context context, String peerUri) {
        ContentValues values = new ContentValues(1);
        values.put("transfer_status", Integer.valueOf(9));
        int nUnReadCount = context.getContentResolver().update(FileTransferTable.CONTENT_URI, values, "peer_uri=? AND transfer_status='3' AND type='1'", new String[]{String.valueOf(peerUri)});
        logger.debug("markAllFileMessageStatusAsRead count = " + nUnReadCount);
        return nUnReadCount > 0;
    }

    /**
     * Rewrites every RCS service center except location to "rcs.im", so media rows are read
     * afterwards as IM text; returns false on exception or when no row changed.
     */
    public static boolean markAllMediaMessageTypeAsIm() {
        int bRet;
        ContentValues values = new ContentValues(1);
        values.put("service_center", "rcs.im");
        try {
            bRet = mContentResolver.update(SmsTable.Sms.CONTENT_URI, values, "service_center LIKE 'rcs.%' AND service_center!='rcs.location'", null);
        } catch (Exception e) {
            LogApi.e(TAG, "markAllMediaMessageTypeAsIm has exception" + e.getMessage());
            return false;
        }
        logger.debug("markAllMediaMessageTypeAsIm count = " + bRet);
        return bRet > 0;
    }

    /**
     * Returns false when createInstance has not run yet, instead of passing a null resolver on.
     */
    public static boolean markAllSendingGroupMessageStatusAsFailed() {
        if (mContentResolver == null) {
            return false;
        }
        return GroupMessageTable.markAllSendingMessageStatusAsFailed(mContentResolver);
    }

    /**
     * Moves every SMS row of type 4 to type 5 with status 64; type 4 rows are the ones
     * mapMsgStatusBySmsType reports as 32.
     */
    public static boolean markAllSendingMessageStatusAsFailed() {
        ContentValues values = new ContentValues(2);
        values.put("type", Integer.valueOf(5));
        values.put("status", Integer.valueOf(64));
        int bRet = mContentResolver.update(SmsTable.Sms.CONTENT_URI, values, "type=4", null);
        logger.debug("markAllSendingMessageStatusAsFailed count = " + bRet);
        return bRet > 0;
    }

    /**
     * Marks every unread row of the thread as read with status 0, except voice messages whose
     * service is "rcs.ptt", so those stay unread until played. The first attempt also sets seen.
     */
    public static boolean markAllSysMessageStatusAsRead(Context context, long conversationId) {
        int nUnReadCount = 0;
        Uri uri = SmsTable.Sms.CONTENT_URI;
        // Rows with a null service_center are matched explicitly, since a != test alone would not
        // select them in SQL.
        String where = "thread_id='" + conversationId + "' AND read='0' AND (service_center IS NULL OR service_center!='rcs.ptt')";
        try {
            ContentValues values1 = new ContentValues(1);
            values1.put("seen", Integer.valueOf(1));
            values1.put("read", Integer.valueOf(1));
            values1.put("status", Integer.valueOf(0));
            nUnReadCount = context.getContentResolver().update(uri, values1, where, null);
        } catch (Exception e) {
            // Retry without the "seen" column
            ContentValues values2 = new ContentValues(1);
            values2.put("read", Integer.valueOf(1));
            values2.put("status", Integer.valueOf(0));
            nUnReadCount = mContentResolver.update(uri, values2, where, null);
            logger.debug("markAllSysMessageStatusAsRead seen exception count = " + nUnReadCount);
        }
        logger.debug("markAllSysMessageStatusAsRead count = " + nUnReadCount);
        return nUnReadCount > 0;
    }

    /**
     * Marks unread inbox rows of the number's thread as read and seen, retrying with read only on
     * exception; the thread id comes from getConversationIdByAddress.
     */
    protected static boolean markAllSysMessageStatusAsRead(Context context, String address) {
        int nUnReadCount = 0;
        Uri uri = SmsTable.Sms.Inbox.CONTENT_URI;
        String where = "thread_id='" + getConversationIdByAddress(address) + "' AND read='0'";
        try {
            ContentValues values = new ContentValues(1);
            values.put("read", Integer.valueOf(1));
            values.put("seen", Integer.valueOf(1));
            nUnReadCount = mContentResolver.update(uri, values, where, null);
            logger.debug("markAllSysMessageStatusAsRead count = " + nUnReadCount);
        } catch (Exception e) {
            // Retry without the "seen" column
            ContentValues values1 = new ContentValues(1);
            values1.put("read", Integer.valueOf(1));
            nUnReadCount = mContentResolver.update(uri, values1, where, null);
            logger.debug("markAllSysMessageStatusAsRead seen exception count = " + nUnReadCount);
        }
        return nUnReadCount > 0;
    }

    /**
     * Called from the constructor; true when at least one file transfer row was updated.
     */
    public static boolean markFileReadyStatusAsFailed() {
        int nUnReadCount = FileTransferTable.updateFileReadyStatusAsFailed(mContentResolver);
        logger.debug("markFileReadyStatusAsFailed count = " + nUnReadCount);
        return nUnReadCount > 0;
    }

    /**
     * Sets type 1 and status 32 on the row with that id, whatever its current values.
     */
    public static boolean markIncomingTextMessageStatusAsRecving(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(1));
        values.put("status", Integer.valueOf(32));
        int bRet = mContentResolver.update(uri, values, null, null);
        logger.debug("markIncomingTextMessageStatusAsRecving count = " + bRet);
        return bRet > 0;
    }

    /**
     * Marks a sent row delivered (type 2, status 8); the WHERE clause leaves rows already in
     * status 64 or 0 untouched, so the method returns false for them.
     */
    public static boolean markOutgoingTextMessageStatusAsDelivered(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues cv = new ContentValues(2);
        cv.put("type", Integer.valueOf(2));
        cv.put("status", Integer.valueOf(8));
        int bRet = mContentResolver.update(uri, cv, "status not in (64,0)", null);
        logger.debug("markOutgoingTextMessageStatusAsDelivered() msgId:" + messageId + ",count:" + bRet);
        return bRet > 0;
    }

    /**
     * Sets type 4 and status 32 with no condition, so a row can be put back into sending from any
     * state.
     */
    public static boolean markOutgoingTextMessageStatusAsSending(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues values = new ContentValues(1);
        values.put("type", Integer.valueOf(4));
        values.put("status", Integer.valueOf(32));
        int bRet = mContentResolver.update(uri, values, null, null);
        logger.debug("markOutgoingTextMessageStatusAsSending count = " + bRet);
        return bRet > 0;
    }

    /**
     * Only status 0 blocks this update, so a row in status 64 can still be marked sent with type 2
     * and status 16.
     */
    public static boolean markOutgoingTextMessageStatusAsSent(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues cv = new ContentValues(2);
        cv.put("type", Integer.valueOf(2));
        cv.put("status", Integer.valueOf(16));
        int bRet = mContentResolver.update(uri, cv, "status not in (0)", null);
        logger.debug("markOutgoingTextMessageStatusAsSent() msgId:" + messageId + ",count:" + bRet);
        return bRet > 0;
    }

    /**
     * Sets type 2 and status 9 unless the row is already in status 64 or 0.
     */
    public static boolean markOutgoingTextMessageStatusAsUndelivered(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues cv = new ContentValues();
        cv.put("type", Integer.valueOf(2));
        cv.put("status", Integer.valueOf(9));
        int bRet = mContentResolver.update(uri, cv, "status not in (64,0)", null);
        logger.debug("markOutgoingTextMessageStatusAsUndelivered() msgId:" + messageId + ",count:" + bRet);
        return bRet > 0;
    }

    /**
     * Sets only the read flag of one SMS row through the given context's resolver.
     */
    public static boolean markSingleSystemSmsStatusAsRead(Context context, long smsId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(smsId));
        ContentValues values = new ContentValues(1);
        values.put("read", Integer.valueOf(1));
        int bRet = context.getContentResolver().update(uri, values, null, null);
        logger.debug("markSystemSmsStatusAsRead count = " + bRet);
        return bRet > 0;
    }

    /**
     * Sets the extension status of the message to "2"; the message id is written into the WHERE
     * text in quotes.
     */
    public static boolean markSmsExtImdnStatusAsRefused(long messageId) {
        String where = "msg_id='" + messageId + "'";
        ContentValues values = new ContentValues(1);
        values.put("status", String.valueOf(2));
        int bRet = mContentResolver.update(SmsExtTable.CONTENT_URI, values, where, null);
        logger.debug("markSmsExtImdnStatusAsRefused count = " + bRet);
        return bRet > 0;
    }

    /**
     * Overwrites the status of one SMS row with no condition on its current value.
     */
    public static boolean markTextMessageStatus(long messageId, int status) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));
        ContentValues values = new ContentValues(1);
        values.put("status", Integer.valueOf(status));
        int bRet = mContentResolver.update(uri, values, null, null);
        logger.debug("markTextMessageStatus msgId = " + messageId + " status = " + status + " count = " + bRet);
        return bRet > 0;
    }

    /**
     * Returns the address stored in the message's extension row, or "" when there is none.
     */
    public static String queryAddress(long messageId) {
        Cursor cursor = null;
        String strAddress = "";
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, messageId);
            if (cursor != null && cursor.moveToFirst()) {
                strAddress = cursor.getString(cursor.getColumnIndex("address"));
            }
        } catch (Exception e) {
            logger.error("queryAddress", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strAddress;
    }

    /**
     * Runs a grouped count on the SMS table but keeps only the first returned row, so the list
     * always holds exactly one entry: a thread id with its message count, or -1 and 0 when nothing
     * was found or the query failed.
     */
    public static List queryAllMessagesCount(Context context) {
        long conversationId = -1;
        int messageCounts = 0;
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        List resultList = new ArrayList();
        ConversationEntry conversationEntry = new ConversationEntry(context);
        try {
            // The selection carries a GROUP BY clause
            cursor = cr.query(SmsTable.Sms.CONTENT_URI, new String[]{"thread_id", "COUNT(*)"}, " group by thread_id ", null, " date desc ");
            // Column 0 is the thread id and column 1 its row count, as ordered in the projection.
            if (cursor != null && cursor.moveToFirst()) {
                messageCounts = cursor.getInt(1);
                conversationId = cursor.getLong(0);
            }
        } catch (Exception e) {
            logger.error("queryAllMessagesCount", e);
            conversationId = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug(" conversationId = " + conversationId + " messageCounts = " + messageCounts);
        conversationEntry.setThreadId(conversationId);
        conversationEntry.setMessageCount(messageCounts);
        resultList.add(conversationEntry);
        return resultList;
    }

    /**
     * Returns the global message id of a file record, or "" when the record is missing.
     */
    public static String queryFileGlobalMsgId(long recordId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("global_msg_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileGlobalMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the global transfer id of a file record, or "" when the record is missing.
     */
    public static String queryFileGlobalTransferId(long recordId) {
        Cursor cursor = null;
        String globalTransId = "";
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null && cursor.moveToFirst()) {
                globalTransId = cursor.getString(cursor.getColumnIndex("global_trans_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileGlobalTransferId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return globalTransId;
    }

    /**
     * Returns the file record id for a global message id within a chat type, or -1.
     */
    public static long queryFileRecordIdByGlobalMsgId(String globalMsgId, int chatType) {
        Cursor cursor = null;
        long result = -1;
        try {
            cursor = FileTransferTable.queryByGlobalMsgId(mContentResolver, globalMsgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileRecordIdByMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the file record id for a message id within a chat type, or -1; the result is logged
     * with its inputs.
     */
    public static long queryFileRecordIdByMsgId(String msgId, int chatType) {
        Cursor cursor = null;
        long result = -1;
        try {
            cursor = FileTransferTable.queryByMsgId(mContentResolver, msgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileRecordIdByMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryFileRecordIdByMsgId msgId = "+ msgId + " recordId = " + result + " chatType = " + chatType);
        return result;
    }

    /**
     * Returns the global transfer id for a global message id within a chat type, or null.
     */
    public static String queryFileTransIdByGlobalMsgId(String globalMsgId, int chatType) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = FileTransferTable.queryByGlobalMsgId(mContentResolver, globalMsgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("global_trans_id"));
            }
        } catch(Exception e) {
            logger.error("queryFileTransIdByGlobalMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the global date of the message's extension row, or "" when there is none.
     */
    public static String queryGlobalDateTime(long msgId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("global_date"));
            }
        } catch(Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Always returns a Message; without a group row it is an empty object whose contribution and
     * reply fields stay unset.
     */
    public static Message queryGroupMessageExtParambyMsgId(long msgId) {
        Cursor cursor = null;
        Message message = new Message();
        try {
            cursor = GroupMessageTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                message.setContributionId(cursor.getString(cursor
                        .getColumnIndex("contribution_id")));
                message.setReplyToContributionId(cursor.getString(cursor
                        .getColumnIndex("reply_to_contribution_id")));
                message.setReplyTo(cursor.getString(cursor
                        .getColumnIndex("reply_to")));
                message.setServiceKind(cursor.getInt(cursor
                        .getColumnIndex("service_kind")));
            }
        } catch (Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Returns the group row id for a global message id, or -1.
     */
    public static long queryGroupMsgId(String globalMsgId) {
        Cursor cursor = null;
        long result = -1L;
        try {
            cursor = GroupMessageTable.queryByGlobalMsgId(mContentResolver,
                    globalMsgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("queryGroupMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryGroupMsgId result = " + result);
        return result;
    }

    /**
     * Returns the body column of the message's extension row, where the instance id is stored, or
     * "".
     */
    public static String queryInstaneId(long msgId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch(Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same read as queryInstaneId, keyed on file id.
     */
    public static String queryInstaneIdByFileId(String fileId) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = SmsExtTable.queryByFileId(mContentResolver, fileId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch(Exception e) {
            logger.error("queryInstaneIdByFileId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the SMS message id stored in the extension row with that global id, or -1.
     */
    public static long queryMsgId(String globalMsgId) {
        Cursor cursor = null;
        long result = -1L;
        try {
            cursor = SmsExtTable.queryByGlobalMsgId(mContentResolver, globalMsgId);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("msg_id"));
            }
        } catch(Exception e) {
            logger.error("queryMsgId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryMsgId result = " + result);
        return result;
    }

    /**
     * A missing msg_id column leaves -1 instead of letting getLong throw.
     */
    public static long queryMsgIdByFileId(String fileId) {
        Cursor cursor = null;
        long result = -1L;
        try {
            cursor = SmsExtTable.queryByFileId(mContentResolver, fileId);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex("msg_id");
                if (index >= 0) {
                    result = cursor.getLong(cursor.getColumnIndex("msg_id"));
                }
            }
        } catch(Exception e) {
            logger.error("queryMsgIdByFileId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.debug("queryMsgIdByFielId result = " + result);
        return result;
    }

    /**
     * Returns "" for an empty URI without a query, and "" when no extension row has that URI.
     */
    public static String queryPeerNameByUri(String uri) {
        String result = "";
        if (!TextUtils.isEmpty(uri)) {
            Cursor cursor = null;
            try {
                cursor = SmsExtTable.queryByUri(mContentResolver, uri);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("peer_name"));
                }
            } catch(Exception e) {
                logger.error("queryPeerNameByUri", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Always returns a Message; without an extension row its contribution, reply and service kind
     * fields stay unset.
     */
    public static Message querySingleMessageExtParambyMsgId(long msgId) {
        Cursor cursor = null;
        Message message = new Message();
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (cursor != null && cursor.moveToFirst()) {
                message.setContributionId(cursor.getString(cursor.getColumnIndex("contribution_id")));
                message.setReplyToContributionId(cursor.getString(cursor.getColumnIndex("reply_to_contribution_id")));
                message.setReplyTo(cursor.getString(cursor.getColumnIndex("reply_to")));
                message.setServiceKind(cursor.getInt(cursor.getColumnIndex("service_kind")));
            }
        } catch(Exception e) {
            logger.error("queryGlobalDateTime", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Counts unread rows of one conversation through the conversations URI; 0 when none or on
     * error.
     */
    public static int queryUnreadMessagesCount(Context context, long numberId) {
        int unreadCount = 0;
        Cursor unreadSms = null;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{"COUNT(*)"};
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.Conversations.CONTENT_URI, String.valueOf(numberId));
        String selection = "read=0";
        try {
            unreadSms = resolver.query(uri, projection, selection, null, null);
            if (unreadSms != null && unreadSms.moveToFirst()) {
                unreadCount = unreadSms.getInt(0);
            }
        } catch (Exception e) {
            logger.error("queryUnreadMessagesCount", e);
        } finally {
            if (unreadSms != null) {
                unreadSms.close();
            }
        }
        return unreadCount;
    }

    /**
     * Returns a map from thread id to its number of unread SMS rows; threads without unread rows
     * are absent, and an exception leaves whatever entries were read.
     */
    public static HashMap queryUnreadMessagesCount(Context context) {
        Cursor unreadSms = null;
        ContentResolver resolver = context.getContentResolver();
        HashMap<Long, Integer> fillMap = new HashMap<Long, Integer>();
        String[] projection = new String[]{"thread_id", "COUNT(*)"};
        // closes the WHERE clause early so that the rows are grouped per thread
        String selection = "read=0) group by(thread_id ";
        try {
            unreadSms = resolver.query(SmsTable.Sms.CONTENT_URI, projection, selection, null, " date desc ");
            if (unreadSms != null && unreadSms.moveToFirst()) {
                do {
                    // Column 0 is the thread id and column 1 the count, matching the projection.
                    long threadId = unreadSms.getLong(0);
                    int count = unreadSms.getInt(1);
                    fillMap.put(threadId, count);
                } while (unreadSms.moveToNext());
            }
        } catch (Exception e) {
            logger.error("queryUnreadMessagesCount exception.");
        } finally {
            if (unreadSms != null) {
                unreadSms.close();
            }
        }
        return fillMap;
    }

    /**
     * True when the backup group table changed at least one row.
     */
    public static boolean resetImbGroupThreadId(long oldThreadId, long newThreadId) {
        SciLog.d(TAG, "resetImbGroupThreadId recordId:" + oldThreadId + " newThreadId:" + newThreadId);
        int cnt = ImbGroupChatTable.udpateImbThreadId(mContentResolver, oldThreadId, newThreadId);
        return cnt > 0;
    }

    /**
     * Always returns 0, whatever MessageProvider.resumeDB does.
     */
    public static int resumeDB() {
        MessageProvider.resumeDB(mContentResolver);
        return 0;
    }

    /**
     * Searches one page of a group thread's type 1 and 4 messages for a keyword or any of the
     * given numbers, newest first, pageSize rows at most. When firstMessage is given only rows
     * with a smaller _id are read, so passing the last message of one page gives the next page.
     */
    protected static List searchGroupMessages(long conversationId,
            String condition, ArrayList consistentNums, Message firstMessage,
            int pageSize) {
        long preTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder(100);
        List<String> argList = new ArrayList<String>();
        builder.append("thread_id").append("= ? AND ");
        argList.add("" + conversationId);
        builder.append("type").append(" in(?,?)");
        argList.add("1");
        argList.add("4");

        if (firstMessage != null) {
           builder.append(" AND ").append("_id").append("< ?");
            argList.add("" + firstMessage.getKeyId());
        }

        // Alias under which length(address) is projected; buildGroupSearchWhere refers to it in
        // its length tests.
        String nubmerlength = "strLeng";
        buildGroupSearchWhere(builder, condition, consistentNums,
                nubmerlength, argList);

        // The projection is the default group projection plus one computed column, copied into a
        // new array so the shared default array stays as it is.
        String[] projection = new String[GroupMessageTable.DEFAULT_PROJECTION.length + 1];
        System.arraycopy(GroupMessageTable.DEFAULT_PROJECTION, 0,
                projection, 0, GroupMessageTable.DEFAULT_PROJECTION.length);
        projection[projection.length - 1] = "length(address)"
                + " as " + nubmerlength;

        // Rows come back newest first, and fillGroupMessageList with isUp true keeps that order in
        // the list.
        Cursor cursor = mContentResolver.query(
                GroupMessageTable.CONTENT_URI,
                projection,
                builder.toString(),
                argList.toArray(new String[argList.size()]),
                "_id DESC" + " limit " + pageSize);
        List<Message> listGroupMsg = new ArrayList<Message>(pageSize);
        fillGroupMessageList(listGroupMsg, cursor, true);
        cursor.close();
        LogApi.d(TAG, "searchGroupMessages result size:" + listGroupMsg.size() + ",useTime:" + (System.currentTimeMillis() - preTime));
        return listGroupMsg;
    }

    /**
     * Escapes the pattern so it is matched literally: '/' becomes "//", then '[', '%', '_' and '^'
     * get a '/' in front, and a single quote is doubled. "50%_off" becomes "50/%/_off". Only group
     * rows of type 1, 3 or 4 are searched, newest first; a null pattern returns null.
     */
    private static Cursor searchTextGroupMessagesInCursor(Context context, String pattern) {
        Cursor cursor = null;
        if (pattern != null) {
            String newPattern = pattern.replace("/", "//");
            newPattern = newPattern.replace("[", "/[");
            newPattern = newPattern.replace("%", "/%");
            newPattern = newPattern.replace("_", "/_");
            newPattern = newPattern.replace("^", "/^");
            newPattern = newPattern.replace("'", "''");
            pattern = "body LIKE '%" + newPattern + "%' ESCAPE '/' AND (type= '1' or type= '3' or type= '4')";
            cursor = mContentResolver.query(GroupMessageTable.CONTENT_URI, null, pattern, null,
                    "date DESC");
        }
        return cursor;
    }

    /**
     * Returns the conversations matching a search text. Single chats match by number or contact
     * name, group chats by topic; remaining conversations are matched by message bodies, single
     * chats first and then groups. The result is sorted with drafts that have a name last.
     */
    public static List searchTextMessagesByCondition(List conversations, HashMap numbers, String condition) {
        List<Conversation> findConversations = new ArrayList<Conversation>();
        // An empty condition or an empty conversation list returns an empty list without any
        // query.
        if (TextUtils.isEmpty(condition) || conversations == null || conversations.isEmpty()) {
            return findConversations;
        }

        Map<Long, Conversation> groupConversations = new HashMap<Long, Conversation>();
        Map<Long, Conversation> topicConversations = new HashMap<Long, Conversation>();
        // The lower-cased text is used for names and topics, while number matching below uses the
        // condition as typed.
        String searchCondition = condition.toLowerCase(Locale.getDefault());
        StringBuffer allSearchId = new StringBuffer();
        Set<Map.Entry> entries = numbers.entrySet();
        // Rebuilds the number-to-name map keyed by URI part, so stored numbers can be compared
        // after the same normalization.
        Map convertNumbers = new HashMap(entries.size() + 1);
        for (Map.Entry entry : entries) {
            convertNumbers.put(SysApi.PhoneUtils
                                .getOnlyUri((String) entry.getKey()),
                                entry.getValue());
        }

        for (Object object : conversations) {
            Conversation temp = (Conversation)object;
            // A group whose topic contains the text is recorded in topicConversations, so the body
            // search later does not add it again.
            if (temp.isGroup()) {
                GroupConversation groupConversation = (GroupConversation)temp;
                groupConversations.put(((Conversation)temp).getThreadId(),
                        (Conversation)temp);
                if (!TextUtils.isEmpty(groupConversation.getTopic())) {
                    if (groupConversation.getTopic().toLowerCase(Locale.getDefault()).contains(
                            searchCondition)) {
                        topicConversations.put(((Conversation)temp).getThreadId(),
                                (Conversation)temp);
                        findConversations.add((Conversation)temp);
                    }
                }
            } else {
                String number = ((Conversation)temp).getNumber();
                if (number != null && !"".equals(number.trim())) {
                    // A single chat whose number contains the text is added and its thread id
                    // recorded in allSearchId.
                    if (number.contains(condition)) {
                        findConversations.add((Conversation)temp);
                        allSearchId.append(((Conversation)temp).getThreadId()).append("|");
                    } else {
                        // Otherwise the number without spaces and dashes is reduced to its URI
                        // part and looked up in the contact names.
                        final String tempNumber = number.replaceAll(" ", "").replaceAll("-", "");
                        String tempName = (String) convertNumbers.get(SysApi.PhoneUtils.getOnlyUri(tempNumber));

                        if (!TextUtils.isEmpty(tempName)) {
                            tempName = tempName.toLowerCase(Locale.getDefault());
                            if (tempName.contains(searchCondition)) {
                                findConversations.add((Conversation)temp);
                                allSearchId.append(((Conversation)temp).getThreadId()).append("|");
                            }
                        }
                    }
                }
            }
        }

        Cursor items;

        // The body searches run only while some conversations are still unmatched.
        if (conversations.size() > findConversations.size()) {
            items = null;
            try {
                items = searchTextMessagesInCursor(null, condition);
                if (items != null && items.moveToFirst()) {
                    int idxKeyId = items.getColumnIndex("_id");
                    int idxBody = items.getColumnIndex("body");
                    int idxThreadId = items.getColumnIndex("thread_id");
                    do {
                        // Each matching SMS row is checked against the already-found thread ids,
                        // so a thread is added once, from its newest matching row.
                        final long threadId = items.getLong(idxThreadId);
                        // thread ids are stored as "id|" entries; match whole entries only
                        if (("|" + allSearchId.toString()).indexOf("|" + threadId + "|") < 0) {
                            // Only a single chat with that thread id is accepted; its last message
                            // is replaced by the matching row's id and body so the result shows
                            // the hit.
                            for (Object object : conversations) {
                                Conversation temp = (Conversation)object;
                                if (!temp.isGroup() && temp.getThreadId() == threadId) {
                                    temp.lastMsg.setKeyId(items.getLong(idxKeyId));
                                    temp.lastMsg.setBody(items.getString(idxBody));
                                    findConversations.add(temp);
                                    allSearchId.append(temp.getThreadId()).append("|");
                                    break;
                                }
                            }
                        }
                    } while (items.moveToNext());
                }
            } finally {
                if (items != null) {
                    items.close();
                }
            }
        }

        // Re-checked after the single-chat pass, because that pass may have matched every
        // remaining conversation.
        if (conversations.size() > findConversations.size()) {
            items = null;
            try {
                items = searchTextGroupMessagesInCursor(null, condition);

                if (items != null && items.moveToFirst()) {
                    final int idxThreadId = items.getColumnIndex("thread_id");
                    final int idxBody = items.getColumnIndex("body");
                    final int idIdx = items.getColumnIndex("_id");
                    do {
                        final long id = items.getLong(idIdx);
                        final long threadId = items.getLong(idxThreadId);

                        // A group is added from its newest matching row only, since
                        // topicConversations then marks it as found.
                        if (!topicConversations.containsKey(threadId)) {
                            Conversation temp = groupConversations.get(threadId);
                            if (temp != null) {
                                temp.getLastMsg().setKeyId(id);
                                temp.getLastMsg().setBody(items.getString(idxBody));
                                topicConversations.put(threadId, (Conversation)temp);
                                findConversations.add((Conversation)temp);
                            }
                        }
                    } while (items.moveToNext());
                }
            } finally {
                if (items != null) {
                    items.close();
                }
            }
        }

        // Both helper maps are emptied before sorting; they are local, so this frees their entries
        // early.
        groupConversations.clear();
        topicConversations.clear();

        if (findConversations.size() > 0) {
            // Orders by comparing last-message ids. When either side has a draft, drafts with a
            // name go last, two of them on the same number by id, two on different numbers by
            // number text; otherwise the larger id comes first.
            Collections.sort(findConversations, new Comparator<Object>() {
                @Override
                public int compare(final Object lhs, final Object rhs) {
                    Conversation l = (Conversation)lhs;
                    Conversation r = (Conversation)rhs;

                    // Without drafts the larger last-message id sorts first, so a message with id
                    // 9 comes before one with id 5.
                    if (l.hasDraft() || r.hasDraft()) {
                        if (l.isDraftWithName()) {
                            if (r.isDraftWithName()) {
                                if (l.getNumber().equals(r.getNumber())) {
                                    return r.getLastMsg().getId() - l.getLastMsg().getId();
                                }
                                return l.getLastMsg().getNumber().compareTo(r.getLastMsg().getNumber());
                            }
                            return 1;
                        }
                        if (r.isDraftWithName()) {
                            return -1;
                        }
                        return r.getLastMsg().getId() - l.getLastMsg().getId();
                    } else {
                        return r.getLastMsg().getId() - l.getLastMsg().getId();
                    }
                }
            });
        }

        return findConversations;
    }

    /**
     * Updates the row with the given id using the same column layout as a new message; the
     * arguments are handed to addTextMessageEntryToValues in the order written, so globalMsgId
     * fills its body position and contentType its service center position.
     */
    private static int updateCloudTextMessageEntryToUri(ContentResolver contentResolver, Uri baseUri, final String address,
            final String body, final String serviceCenter, String contentType, final Long date, boolean readStatus, long id,
            long threadId, final String globalMsgId) {
        String where = "_id='" + id + "'";
        ContentValues values = addTextMessageEntryToValues(address, body, serviceCenter, contentType, date, readStatus, threadId,
                globalMsgId);
        logger.debug("updateCloudTextMessageEntryToUri serviceType = " + contentType);
        return contentResolver.update(baseUri, values, where, null);
    }

    /**
     * Searches SMS bodies for the word, escaped as in searchTextGroupMessagesInCursor, leaving out
     * image, voice, file, location and vCard rows but keeping rows with no service center; newest
     * first, or null for a null word.
     */
    private static Cursor searchTextMessagesInCursor(Context context, String searchWord) {
        Cursor cursor = null;

        if (searchWord != null) {
            // Escape LIKE wildcards with '/' and double single quotes for the SQL literal
            searchWord = searchWord.replace("/", "//");
            searchWord = searchWord.replace("[", "/[");
            searchWord = searchWord.replace("%", "/%");
            searchWord = searchWord.replace("_", "/_");
            searchWord = searchWord.replace("^", "/^");
            searchWord = searchWord.replace("'", "''");
            String where = "body LIKE '%" + searchWord + "%' ESCAPE '/' "
                    + "AND ((service_center != 'rcs.image' and service_center != 'rcs.ptt' and "
                    + "service_center != 'rcs.file' and service_center != 'rcs.location' and "
                    + "service_center != 'rcs.vcard') or service_center is null)";
            cursor = mContentResolver.query(SmsTable.Sms.CONTENT_URI, null, where, null, "date DESC");
        }

        return cursor;
    }

    /**
     * Sets the value getFileType returns for bodies containing "[File]"; until called, such bodies
     * are stored as plain text.
     */
    protected static void setMessageContentTypeFile(String type) {
        MESSAGE_CONTENT_TYPE_FILE = type;
    }

    /**
     * Sets the value getFileType returns for bodies containing "[Image]".
     */
    protected static void setMessageContentTypeImage(String type) {
        MESSAGE_CONTENT_TYPE_IMAGE = type;
    }

    /**
     * Sets the value getFileType returns for bodies containing "[Voice message]".
     */
    protected static void setMessageContentTypePtt(String contentType) {
        MESSAGE_CONTENT_TYPE_PTT = contentType;
    }

    /**
     * Sets the value getFileType returns for bodies containing "[vCard]".
     */
    protected static void setMessageContentTypeVcard(String type) {
        MESSAGE_CONTENT_TYPE_VCARD = type;
    }

    /**
     * Sets the value getFileType returns for bodies containing "[Video]".
     */
    protected static void setMessageContentTypeVideo(String type) {
        MESSAGE_CONTENT_TYPE_VIDEO = type;
    }

    /**
     * Only types 6 and 7 carry a read flag; createMessage builds VoiceMessage and VideoMessage for
     * exactly those types, so the casts match, and other types are left unchanged.
     */
    protected static void setMessageRead(Message message, boolean isRead) {
        switch (message.getType()) {
            case 6:
                ((VoiceMessage) message).setIsRead(isRead);
                break;
            case 7:
                ((VideoMessage) message).setIsRead(isRead);
                break;
        }
    }

    /**
     * Rewrites thread_id in every row of the given table to the RCS thread found through
     * getNewThreadIdByOldId, one update per row; rows whose old thread has no usable address keep
     * their value. The map collects the mapping for later use by copySmsItems.
     */
    static void updateOldThreadId(HashMap map, Uri uri, String where) {
        Cursor cursor = mContentResolver.query(uri, new String[] {
            "_id", "thread_id"
        }, where, null, null);
        int updateThreadCount = 0;
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                Long oldThreadId = cursor.getLong(1);
                Long newThreadId = getNewThreadIdByOldId(map, oldThreadId);
                Log.w(TAG, "updateOldThreadId new:" + newThreadId + ", old:" + oldThreadId + ",id:" + id);
                // A null new id means the old thread's address was empty or missing, and the row
                // is left unchanged.
                if (newThreadId != null) {
                    ContentValues values = new ContentValues(1);
                    values.put("thread_id", newThreadId);
                    updateThreadCount += mContentResolver.update(uri, values, "_id=" + id, null);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        LogApi.d(TAG, "updateOldThreadId uri:" + uri + ",updateThreadCount:" + updateThreadCount);
    }

    /**
     * Inserts an outgoing mass message with the current time and returns the new row id, or -1
     * when the insert fails.
     */
    public long addAttachMassMessage(long threadId, int type, String content, String filename, String path, String globalMsgId) {
        Uri uri = GroupMessageTable.addMassMessageEntry(mContentResolver, threadId, type, "", System.currentTimeMillis(), 1, 0,
                content, "", 0, "", "", 1, filename, path, globalMsgId, 0);

        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addAttachMassMessage type = " + type + " msgId = " + messageId + ",text:" + content);
        }
        return messageId;
    }

    /**
     * Inserts a new row (message id -1) for a restored file message; getFileType(body) fills
     * addNewMessage's file path slot, so a body with a marker is stored in the file layout and
     * skips the backup copy.
     */
    public long addBackUpFileMessage(long threadId, String address, String body, String serviceType, String globalMsgId,
            boolean isSend, String globalDate, String contId, boolean bNeedDisp, String dbName, int serviceKind) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, isSend, false,
                getFileType(body), contId, null, null, bNeedDisp, -1L, 0, dbName, serviceKind);
    }

    /**
     * Inserts a new row for a restored text message through addNewMessage with a null file path.
     */
    public long addBackUpTextMessage(long threadId, String address, String body, String globalMsgId, String globalDate,
            String contId, boolean isSend, boolean bNeedDisp, String dbName, int serviceKind, String serviceType) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, isSend, false, null,
                contId, null, null, bNeedDisp, -1L, 0, dbName, serviceKind);

    }

    /**
     * Inserts a custom chat entry and returns its row id, or -1.
     */
    public long addChatCustomEntry(long threadId, String myURI, String URI, long subjId) {
        Uri uri = GroupChatTable.addExtChatCustomEntry(mContentResolver, myURI, threadId, subjId, URI, 0, 1);

        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * Inserts a mass chat entry owned by the current user's address and returns its row id, or -1.
     */
    public long addChatMassEntry(long threadId, long subjId, String name, String directoryId, String directoryUri, String content) {
        Uri uri = GroupChatTable.addExtChatGroupEntry(mContentResolver, getMyAddress(), threadId, 0L, null, null, subjId, content,
                "", 2, 0, 0, 1, name, directoryId, directoryUri, 0);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * Adds a type 30 marker row; getGroupMessagesCursor excludes type 30, so the marker never
     * appears in message lists. The subject id is passed as the timestamp of the six-argument
     * overload.
     */
    long addClearMarkTextGroupMessage(long threadId, long subjId) {
        long msgId = addSimpleGroupMessage(threadId, "", true, 30, "", subjId);
        LogApi.d(TAG, "addClearMarkTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Inserts a file message row into the outbox or inbox and, when that succeeds, an extension
     * row keyed on the new id. Returns the new id, or -1 when the insert fails, in which case no
     * extension row is written.
     */
    protected long addFileMsgExt(long threadId, String address, String body, String filePath, String fileSize, boolean isSend,
            boolean bNeedDisp, String globalMsgId, long pcMsgDateTime, String referenceID, int serviceKind) {
        Uri baseUri = isSend ? SmsTable.Sms.Outbox.CONTENT_URI : SmsTable.Sms.Inbox.CONTENT_URI;
        Uri uri = addFileMsgExtEntryToUri(mContentResolver, baseUri, address, body, Long.valueOf(System.currentTimeMillis()),
                isSend, threadId, globalMsgId, pcMsgDateTime);
        int readStatus;
        long msgId = -1L;
        if (uri != null) {
            msgId = Long.parseLong(uri.getLastPathSegment());
            // Received files are stored unread (1) and sent ones read (0) in the extension row.
            readStatus = isSend ? 0 : 1;
            SmsExtTable.addFileMsgExt(mContentResolver, msgId, threadId, isSend, readStatus, filePath, fileSize, body,
                    address, bNeedDisp, globalMsgId, pcMsgDateTime, serviceKind, referenceID);
        }

        return msgId;

    }

    /**
     * Inserts a file transfer record and returns its row id, or -1.
     */
    public long addFileTransferEntry(long pcThreadId, long pcMsgId, String body, String remoteUri, int direction, String filename,
            String mimeType, String thumbPath, long fileSize, String thumbUrl, int status, long starttime, String contentUri,
            String serviceId, String filePath, int state, String progress, long endtime, int notify, String cTime, String ser_data,
            String outputpathname, String transferID, boolean isGroup, int maxSize) {
        Uri uri = FileTransferTable.addFileTransferEntry(mContentResolver, pcMsgId, pcThreadId, direction, filename, mimeType,
                thumbPath, fileSize, thumbUrl, status, starttime, 0, remoteUri, body, contentUri, serviceId, filePath, state,
                progress, endtime, notify, cTime, ser_data, outputpathname, transferID, isGroup, null, maxSize);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * Same insert as addFileTransferEntry, passing msgSize and 0 where that method passes null and
     * maxSize.
     */
    public long addFileTransferEntryExt(long pcThreadId, long pcMsgId, String body, String remoteUri, int direction, String filename,
            String mimeType, String thumbPath, long fileSize, String thumbUrl, int status, long starttime, String contentUri,
            String serviceId, String filePath, int state, String progress, long endtime, int notify, String cTime, String ser_data,
            String outputpathname, String transferID, boolean isGroup, String msgSize) {
        Uri uri = FileTransferTable.addFileTransferEntry(mContentResolver, pcMsgId, pcThreadId, direction, filename, mimeType,
                thumbPath, fileSize, thumbUrl, status, starttime, 0, remoteUri, body, contentUri, serviceId, filePath, state,
                progress, endtime, notify, cTime, ser_data, outputpathname, transferID, isGroup, msgSize, 0);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * Inserts a group member and returns its row id, or -1.
     */
    public long addGroupChatMember(long grpThreadId, String identity, String name, int isMe, int status) {

        Uri uri = ChatMemberTable.addChatMember(mContentResolver, grpThreadId, 0L, identity, name, status, isMe);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * Adds a type 61 notice row; mapGroupMsgTypeToMessageType turns it into message type 15 when
     * read.
     */
    long addGroupEndTextGroupMessage(long threadId, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, "", isFromMe, 61, "This group is end");
        LogApi.d(TAG, "addGroupEndTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Adds a type 60 notice row, read as message type 14.
     */
    long addGroupInviteTextGroupMessage(long threadId, String pcNumber, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, pcNumber, isFromMe, 60, "You are invited to this group chat");
        LogApi.d(TAG, "addGroupInviteTextGroupMessage address = " + pcNumber + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Uses the same row type 61 as addGroupEndTextGroupMessage; only the stored text differs.
     */
    long addGroupRemovedTextGroupMessage(long threadId, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, "", isFromMe, 61, "You are kicked in the group chat");
        LogApi.d(TAG, "addGroupRemovedTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Adds a type 63 notice row, read as message type 23.
     */
    long addGroupTransferRightGroupMessage(long threadId, String pcNumber) {
        long msgId = addSimpleGroupMessage(threadId, pcNumber, true, 63, "The chairman of this group is changed");
        LogApi.d(TAG, "addGroupTransferRightGroupMessage threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Inserts a received attachment into the group table; returns -1 when groupEntry is null or
     * the insert fails. Voice attachments choose different content values through isPtt, and type
     * 1 rows get imdnRequired 6.
     */
    public long addIncomingAttachGroupMessage(ChatGroupEntry groupEntry, int type, String contact, String remoteUri, String body,
            long pcMsgDateTime, boolean isRead, boolean isPtt, String thumbUrl, String thumbPath, String serviceId,
            String fileServerId, int serviceKind) {
        long messageId = -1L;
        if (groupEntry == null) {
            LogApi.e(TAG, "addIncomingAttachGroupMessage globalEntry is empty");
            return messageId;
        }
        long threadId = groupEntry.getThreadId();
        int cType = isPtt ? 6 : 2;
        int contType = isPtt ? 3 : 2;
        String xmlUrl = groupEntry.getChatUri();
        int imdnRequired = type == 1 ? 6 : 0;
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, type, contact, pcMsgDateTime, 0, cType,
                remoteUri, body, 0, "", thumbUrl, contType, thumbPath, serviceId, fileServerId, xmlUrl, imdnRequired, serviceKind);

        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            LogApi.d(TAG, "addIncomingAttachGroupMessage() type = " + type + " threadId = " + threadId + " msgId = " + messageId);
        }
        return messageId;
    }

    /**
     * Inserts an incoming group chat entry for the current user and returns its row id, or -1.
     */
    public long addIncomingChatGroupEntry(long groupId, long groupSubject, String pcNumber, String groupName, String body,
            String groubXMLUri, long amount, String pcThreadId, String custom_info, String ownerId, int burn_duration) {
        Uri uri = GroupChatTable.addExtChatGroupEntry(mContentResolver, getMyAddress(), groupId, groupSubject, groupName, body,
                amount, pcNumber, groubXMLUri, 1, 1, 0, 1, pcThreadId, custom_info, ownerId, burn_duration);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
            LogApi.i(TAG, "addIncomingChatGroupEntry entryId =" + entryId);
        }
        return entryId;

    }

    /**
     * Same as addFileMsgExt with isSend fixed at false, so the row goes to the inbox and is stored
     * unread.
     */
    protected long addIncomingFileMsgExt(long threadId, String address, String filePath, String fileSize, String body,
            boolean bNeedDisp, String globalMsgId, long pcMsgDateTime, String referenceID, int serviceKind) {
        return addFileMsgExt(threadId, address, body, filePath, fileSize, false, bNeedDisp, globalMsgId, pcMsgDateTime, referenceID,
                serviceKind);
    }

    /**
     * Inserts a received text that accompanies a file transfer; getFileType(body) decides whether
     * it is stored in file layout.
     */
    protected long addIncomingFileTransferAttachedTextMessage(long threadId, String address, String body, String serviceType,
            String globalMsgId, String globalDate, String contId, String replyToContId, String replyTo, boolean bNeedDisp,
            int serviceKind) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, false, false, getFileType(body),
                contId, replyToContId, replyTo, bNeedDisp, -1L, serviceKind, null, 0);
    }

    /**
     * Inserts a received location as group type 109, which reads back as message type 3 received;
     * status is 1 when bReadable is set.
     */
    public long addIncomingLocationGroupMessage(long threadId, String address, String msgData, String GlobalMsgId, long dateSeconds,
            boolean bReadable, String pcMsgDateTime, int serviceKind) {
        int status = bReadable ? 1 : 0;
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, 109, address, dateSeconds, status, 2, msgData,
                GlobalMsgId, 0, "", pcMsgDateTime, 0, null, null, null, null, 0, serviceKind);

        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addIncomingLocationGroupMessage text = " + msgData + " threadId = " + threadId + " msgId = " + messageId
                    + "pcMsgDateTime = " + pcMsgDateTime);
        }
        return messageId;
    }

    /**
     * Inserts a received location with service "rcs.location" as a new row.
     */
    public long addIncomingLocationMessage(long threadId, String address, String body, String globalMsgId, String globalDate,
            boolean bNeedDisp) {
        return addNewMessage(threadId, address, body, "rcs.location", globalMsgId, globalDate, false, false, null, null, null,
                null, bNeedDisp, -1L, 0, null, 0);

    }

    /**
     * Inserts a received system message; bIsSysTextMsg makes its extension row read from the
     * start.
     */
    public long addIncomingSYSMessage(long threadId, String address, String body, String globalMsgId, String globalDate) {
        return addNewMessage(threadId, address, body, "rcs.sysim", globalMsgId, globalDate, false, true, null, null, null, null, true,
                -1L, 0, null, 0);
    }

    /**
     * Inserts a received group text and returns its row id, or -1. When the backup flag is set it
     * also copies the group, the message and, once per backup group, the member list into the Imb
     * tables.
     */
    public long addIncomingTextGroupMessage(long threadId, String address, String text, String globalMsgId, long pcMsgDateTime,
            boolean bIsRead, String pcMsgDateTimeStr, String xmlUrl, int serviceKind, int imdnRequire) {
        int status;
        int cType = 1;
        // Service kind 27 is stored as group type 65, which mapGroupMsgTypeToMessageType turns
        // into message type 27, a type fillGroupMessageList skips.
        if (27 == serviceKind) {
            cType = 65;
        }
        status = bIsRead ? 1 : 0;
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, cType, address, pcMsgDateTime, status, 2,
                text, globalMsgId, 0, "", pcMsgDateTimeStr, 0, null, null, null, xmlUrl, serviceKind, imdnRequire);
        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addIncomingTextGroupMessage text = " + text + ", threadId = " + threadId + ", msgId = " + messageId
                    + ", address = " + address + ", globalMsgId = " + globalMsgId + ", iServiceKind = " + serviceKind);
            // Copy the group, the message and its members into the backup tables
            if (true == SciIm.getIMBackUpFlag()) {
                // The early exits in this branch also return messageId, because the main row is
                // already inserted.
                ChatGroupEntry chatGroupEntry = MessageTable.getInstance().getGroupChatEntryByThreadId(threadId);
                if (null == chatGroupEntry) {
                    return messageId;
                }
                // The backup group is looked up or created by global group id; the group's
                // contribution id fills that slot as well as the contribution id slot.
                long imbGroupThreadId = addTempGroupChat(fillChatGroupEntry(getMyAddress(), 0L, 0L,
                        chatGroupEntry.getContributionId(), chatGroupEntry.getChatUri(), pcMsgDateTime,
                        chatGroupEntry.getName(), chatGroupEntry.getServerSubject(), chatGroupEntry.getType(),
                        chatGroupEntry.getStatus(), chatGroupEntry.getIsSavedToContact(), chatGroupEntry.getIsDispInChatList(),
                        chatGroupEntry.getConversationId(), chatGroupEntry.getContributionId(), null));
                SciLog.d(TAG, "Receive backup message report group threadId:" + imbGroupThreadId);
                if (0 >= imbGroupThreadId) {
                    return messageId;
                } else {
                    resetImbGroupThreadId(imbGroupThreadId, imbGroupThreadId);
                    // The backup copy is stored with chat type 2, unread and status 4 under the
                    // backup thread id.
                    GroupMessageEntry item = fillGroupMessageEntry(2, imbGroupThreadId,
                            cType, address, pcMsgDateTime, false, 4, text, globalMsgId, 0, null,
                            pcMsgDateTimeStr, 0, chatGroupEntry.getContributionId(), null, null, null, serviceKind);
                    long msgIdTmp = addTmpGroupChatMessage(item);
                    SciLog.d(TAG, "backup message msgId:" + msgIdTmp);
                    List<ChatMemberEntry> ChatMemberList =
                            MessageTable.getInstance().getGroupMemberListByThreadId(threadId, -1);
                    if (null == ChatMemberList) {
                        SciLog.d(TAG, "addIncomingTextGroupMessage to get members");
                        return messageId;
                    } else {
                        Iterator<ChatMemberEntry> entrys = ChatMemberList.iterator();
                        if (null == entrys) {
                            return messageId;
                        }
                        ChatMemberEntry tempMenber = null;
                        // Members are copied only while the backup group has no member rows, so
                        // later messages of the same group do not copy them again.
                        if (!chatMemberIsExistInTmpTable(imbGroupThreadId)) {
                            while (entrys.hasNext()) {
                                tempMenber = entrys.next();
                                // A null member stops the copy and returns messageId. Members
                                // already copied stay in place.
                                if (null == tempMenber) {
                                    return messageId;
                                }

                                // Only the RCS URI is taken from each member; role and status are
                                // stored as 0.
                                addTmpChatMember(fillChatMemberEntry(imbGroupThreadId, 0L, null, tempMenber.getRcsUri(), 0, 0));
                            }
                        }
                    }
                }
            }
        }
        return messageId;
    }

    /**
     * Inserts a received text as a new row and returns its id, or -1.
     */
    protected long addIncomingTextMessage(long threadId, String address, String body, String globalMsgId, String globalDate,
            String serviceType, String contId, String replyToContId, String replyTo, boolean bNeedDisp, int serviceKind,
            String dbName) {
        return addNewMessage(threadId, address, body, serviceType, globalMsgId, globalDate, false, false, null, contId,
                replyToContId, replyTo, bNeedDisp, -1L, serviceKind, dbName, 0);
    }

    /**
     * Inserts a mass chat member with the group name and status 1, returning its row id or -1.
     */
    public long addMassChatMember(long grpThreadId, String groupName, int isMe) {

        Uri uri = ChatMemberTable.addChatMember(mContentResolver, grpThreadId, 0L, null, groupName, 1, isMe);
        long entryId = -1L;
        if (uri != null) {
            entryId = Long.parseLong(uri.getLastPathSegment());
        }
        return entryId;
    }

    /**
     * Adds a type 50 notice row, read as message type 11.
     */
    public long addMemberEnterTextGroupMessage(long threadId, String msgData, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, msgData, isFromMe, 50, msgData + " join this group chat");
        LogApi.d(TAG, "addMemberEnterTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Adds a type 52 notice row, read as message type 13.
     */
    long addMemberInviteTextGroupMessage(long threadId, String msgData) {
        long msgId = addSimpleGroupMessage(threadId, msgData, true, 52, msgData + " is invited to this group chat");
        LogApi.d(TAG, "addMemberInviteTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Adds a type 51 notice row, read as message type 12.
     */
    long addMemberLeaveTextGroupMessage(long threadId, String msgData, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, msgData, isFromMe, 51, msgData + " left this group chat");
        LogApi.d(TAG, "addMemberLeaveTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Adds a type 53 notice row, read as message type 21.
     */
    long addMemberRejectTextGroupMessage(long threadId, String msgData, boolean isFromMe) {
        long msgId = addSimpleGroupMessage(threadId, msgData, isFromMe, 53, msgData + " reject to join this group chat");
        LogApi.d(TAG, "addMemberRejectTextGroupMessage address = " + msgData + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * Stores a single-chat message and its extension row. msgId -1 inserts a new outbox or inbox
     * row; any other id updates that row in the outbox, using the thread id from its extension
     * row. Returns the message id, or -1 when the insert fails or the update changes nothing.
     */
    protected long addNewMessage(long threadId, String address, String body, String serviceType, String globalMsgId,
            String globalDate, boolean isSend, boolean bIsSysTextMsg, String filePath, String contId, String replyToContId,
            String replyTo, boolean bNeedDisp, long msgId, int serviceKind, String dbName, int filesize) {
        long messageId = msgId;

        if (-1 == messageId) {
            // Sent messages go to the outbox and received ones to the inbox; isSend is also passed
            // as the read flag, so sent rows are stored read.
            Uri baseUri = isSend ? SmsTable.Sms.Outbox.CONTENT_URI : SmsTable.Sms.Inbox.CONTENT_URI;
            Uri uri = addMessageEntryToUri(mContentResolver, baseUri, address, body, "", serviceType, Long.valueOf(
                    System.currentTimeMillis()), isSend, threadId, filePath);

            if (uri != null) {
                messageId = Long.parseLong(uri.getLastPathSegment());

                logger.debug("addMessageEntryToUri threadId:" + threadId + ",smsType:" + serviceType + ",isSend:" + isSend
                        + ", msgId:" + messageId + ", contId:" + contId + ",replyToContId:" + replyToContId + ", replyTo:"
                        + replyTo + ",bNeedDisp = " + bNeedDisp + ",serviceKind = " + serviceKind);
            } else {
                messageId = -1;
                return messageId;
            }
        } else {
            // If messageId != -1 means Send case
            long pcThread = getInstance().querySingleChatMsgThreadId(messageId);
            // The thread comes from the existing extension row; querySingleChatMsgThreadId returns
            // -1 when there is none, and then no thread_id is written.
            int count = updateCloudTextMessageEntryToUri(mContentResolver, SmsTable.Sms.Outbox.CONTENT_URI, address, body, "",
                    serviceType, System.currentTimeMillis(), isSend, messageId, pcThread, filePath);
            logger.debug("updateCloudTextMessageEntryToUri " + SmsTable.Sms.Outbox.CONTENT_URI + ", threadId:" + pcThread
                    + ",smsType:" + serviceType + ",isSend:" + isSend + ", msgId:" + messageId + ", count:" + count);
            if (count == 0) {
                // Update failed
                messageId = -1;
                return messageId;
            }
        }

        // Sent and system messages are stored read in the extension row; other received messages
        // are unread.
        boolean bFlagIsRead = (isSend || bIsSysTextMsg) ? true : false;
        // The extension row is written on both paths, after the insert or after the update.
        SmsExtTable.addExtMessage(mContentResolver, messageId, threadId, bFlagIsRead, bFlagIsRead ? 0 : 1, globalMsgId,
                globalDate, serviceType, address, contId, replyToContId, replyTo, bNeedDisp, serviceKind, dbName, filesize);
        // Backup copies are made only for received text; file rows and sent rows return right
        // after the extension row.
        if (true == SciIm.getIMBackUpFlag()) {
            if (TextUtils.isEmpty(filePath)) {
                if (isSend) {
                    return messageId;
                }

                long currentTimeMillis = System.currentTimeMillis();
                // The backup copy uses the RCS thread for the address, found or created by
                // getOrCreateThreadId.
                long myImbThreadId = MessageTable.getInstance().getOrCreateThreadId(address);
                // Id 0 is a placeholder replaced after the backup insert; the type is 1 here
                // because sent rows have already returned.
                MessageEntry messageEntry = fillMessageEntry(0, myImbThreadId, address, currentTimeMillis, 0,
                        isSend ? 2 : 1, body, globalMsgId, contId, false, filePath, replyToContId, replyTo,
                        bNeedDisp, serviceKind);
                messageEntry.setGlobalDate(globalDate);
                long msgIdTmp = addTempSingleIM(messageEntry);
                SciLog.d(TAG, "insert backup db:" + msgIdTmp + " threadId:" + myImbThreadId);
                messageEntry.setId(msgIdTmp);
                addTempSingleMsgExt(messageEntry);
                // The backup single-chat row needs a conversation id, so a thread without one gets
                // the message but no chat row.
                if (!TextUtils.isEmpty(getChatConversationIdByThreadId(myImbThreadId))) {
                    addTempSingleChat(fillSingleChatEntryValues(myImbThreadId,
                            getChatConversationIdByThreadId(myImbThreadId), address, currentTimeMillis, null, 0));
                }
            } else {
                return messageId;
            }
        }

        return messageId;
    }

    /**
     * Type 4 rows request notification 6; all other types 0.
     */
    public long addOutgoingAttachGroupMessage(long threadId, int type, String vcardData, String fileTransferId, int serviceKind) {
        int imdnRequired = 0;
        if (type == 4) {
            imdnRequired = 6;
        }

        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, type, "", System.currentTimeMillis(), 1, 0,
                vcardData, "", 0, "", "", 1, null, null, null, fileTransferId, imdnRequired, serviceKind);

        long messageId = -1L;
        if (uri != null) {
            messageId = Long.parseLong(uri.getLastPathSegment());
            logger.debug("addOutgoingAttachGroupMessage type = " + type + " msgId = " + messageId);
        }
        return messageId;
    }

    /**
     * Inserts the group entry and returns its row id, or -1 when the provider returns no URI.
     */
    public long addOutgoingChatGroupEntry(long threadId, String subject, String strGlobalGroupId, long scGroupId, String ownPhoneNumber, String timeStamp, String gcAdminId, int state) {
        Uri msgUri = GroupChatTable.addExtChatGroupEntry(mContentResolver, getMyAddress(), threadId, 0L, null, null, scGroupId, subject, strGlobalGroupId, 2, 0, 0, 1, ownPhoneNumber, timeStamp, gcAdminId, state);
        return msgUri == null ? -1 : Long.parseLong(msgUri.getLastPathSegment());
    }

    /**
     * Passes the arguments to addNewMessage in the order written, with isSend true and message id
     * -1, so a new outbox row is inserted.
     */
    protected long addOutgoingFileTransferAttachedTextMessage(long threadId, String accountUri, String remoteUri, String localUri, String strGlobalMsgId, String text, String date, int serviceKind) {
        return addNewMessage(threadId, accountUri, remoteUri, localUri, null, null, true, false, null, strGlobalMsgId, text, date, false, -1, serviceKind, null, 0);
    }

    /**
     * Passes its arguments to addFileMsgExt in the order written, with the current time as text in
     * one position and service kind 0.
     */
    protected long addOutgoingFileMsgExt(long refferedMsgid, String userUri, String strGlobalGroupId, String strGlobalMsgId, boolean isGroup, boolean isReadMsg, String strReferredFileUri, long strFileSize, String strOwnMsisdn) {
        return addFileMsgExt(refferedMsgid, userUri, strGlobalGroupId, strGlobalMsgId, "" + System.currentTimeMillis(), isGroup, isReadMsg, strReferredFileUri, strFileSize, strOwnMsisdn, 0);
    }

    /**
     * msgId -1 inserts a new outgoing group row of type 4 and returns its id; any other id updates
     * that row and returns the same id. Either path returns -1 when nothing was written.
     */
    public long addOutgoingTextGroupMessage(long threadId, String msgContent, String strGlobalMsgId, int serviceKind, long msgId, int notshownInMessageList, int isAtachmentFail) {
        if (-1 == msgId) {
            Uri messageUri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, null, notshownInMessageList, isAtachmentFail);
            if (messageUri == null) {
                return -1;
            }
            msgId = Long.parseLong(messageUri.getLastPathSegment());
        } else {
            // The update is addressed by the thread id read for the message through the context.
            long id = GroupMessageTable.getGroupThreadIdByMsgId(mContext, msgId);
            logger.debug("updateOutgoingTextGroupMessage threadId = " + threadId + " msgId = " + msgId);
            int count = GroupMessageTable.updateCloudGroupMessageEntry(mContentResolver, id, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, null, msgId, notshownInMessageList);
            if (count == 0) {
                return -1;
            }
            logger.debug("updateOutgoingTextGroupMessage msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + " count = " + count + " serviceKind=" + notshownInMessageList);
        }
        logger.debug("addOutgoingTextGroupMessage msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + " serviceKind=" + notshownInMessageList + " date = " + System.currentTimeMillis());
        return msgId;
    }

    /**
     * Inserts an outgoing location as group type 108, which reads back as message type 3 sent;
     * returns the row id or -1.
     */
    public long addOutgoingLocationGroupMessage(long threadId, String msgContent, int serviceKind, String strGlobalMsgId, int mispurRequest) {
        Uri uri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, 108, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, null, 0, mispurRequest);
        long ret = -1;
        if (uri != null) {
            long rowId = Long.parseLong(uri.getLastPathSegment());
            ret = rowId;
            logger.debug("addOutgoingLocationGroupMessage text = " + msgContent + " msgId = " + ret);
        }
        return ret;
    }

    /**
     * Passes the arguments to addNewMessage in the order written with service "rcs.location",
     * isSend true and message id -1.
     */
    public long addOutgoingLocationMessage(long threadId, String accountUri, String mLocalPhoneNumber, String strRemoteNumber, String msgContent, String strGlobalMsgId, String date, int serviceKind) {
        return addNewMessage(threadId, accountUri, mLocalPhoneNumber, "rcs.location", strRemoteNumber, null, true, false, null, msgContent, strGlobalMsgId, date, false, -1, serviceKind, null, 0);
    }

    /**
     * Same insert-or-update rule as addOutgoingTextGroupMessage, applied to mass messages.
     */
    public long addTextMassMessage(long threadId, String msgContent, String strGlobalMsgId, int serviceKind, String strMsisdn, String strConversationUri, String strContributionID, long msgId, int isParamFail) {
        if (-1 == msgId) {
            Uri messageUri = GroupMessageTable.addMassMessageEntry(mContentResolver, threadId, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, strMsisdn, strConversationUri, strContributionID, isParamFail);
            if (messageUri == null) {
                return -1;
            }
            msgId = Long.parseLong(messageUri.getLastPathSegment());
            logger.debug("addTextMassMessage text = " + msgContent + " msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + " serviceKind = " + isParamFail);
        } else {
            long id = GroupMessageTable.getGroupThreadIdByMsgId(mContext, msgId);
            logger.debug("updateCloudTextMassMessage threadId = " + threadId + " msgId = " + msgId);
            int count = GroupMessageTable.updateCloudMassMessageEntry(mContentResolver, id, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, strMsisdn, strConversationUri, strContributionID, msgId, isParamFail);
            if (count == 0) {
                return -1;
            }
            logger.debug("updateCloudTextMassMessage text = " + msgContent + " msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId);
        }
        return msgId;
    }

    /**
     * The msgId argument goes into the thread id position of the insert, and the returned value is
     * the new row's id.
     */
    public long addOutgoingTextGroupMessageExt(long msgId, String msgContent, String strGlobalMsgId, int serviceKind, String refferedbyUri, int notshownInMessageList) {
        Uri messageUri = GroupMessageTable.addGroupMessageEntry(mContentResolver, msgId, 4, "", System.currentTimeMillis(), 1, serviceKind, msgContent, strGlobalMsgId, 0, "", "", 0, null, null, null, refferedbyUri, notshownInMessageList, 0);
        if (messageUri == null) {
            return -1;
        }
        msgId = Long.parseLong(messageUri.getLastPathSegment());
        logger.debug("addOutgoingTextGroupMessage text = " + msgContent + " msgId = " + msgId + " strGlobalMsgId=" + strGlobalMsgId + "refferedbyUri=" + refferedbyUri);
        return msgId;
    }

    /**
     * Inserts a single chat conversation and returns its row id, or -1 after logging.
     */
    public long addSingleChatConversation(long threadId, String accountUri, String phone, String remoteUri, long datetime, int serviceKind, String rcsGroupId, String name) {
        Uri msgUri = SingleChatTable.addExtSingleChat(mContentResolver, threadId, accountUri, phone, datetime, remoteUri, serviceKind, rcsGroupId, name);
        if (msgUri == null) {
            logger.error("addSingleChatConversation failed");
            return -1;
        }
        long msgId = Long.parseLong(msgUri.getLastPathSegment());
        logger.debug("addSingleChatConversation threadId =" + threadId + " conversationId = " + accountUri + " entryId = " + msgId);
        return msgId;
    }

    /**
     * retryCount takes addNewMessage's message id position, so -1 inserts a new outbox row and any
     * other value updates the row with that id.
     */
    protected long addOutgoingTextMessage(long threadId, String accountUri, String remoteUri, String localUri, String contentType, String strGlobalMsgId, String text, String date, long retryCount, int serviceKind) {
        return addNewMessage(threadId, accountUri, remoteUri, contentType, localUri, null, true, false, null, strGlobalMsgId, text, date, false, retryCount, serviceKind, null, 0);
    }

    /**
     * Uses the current time as the timestamp.
     */
    long addSimpleGroupMessage(long threadId, String msgContent, boolean isIncoming, int msgType, String strGlobalMsgId) {
        return addSimpleGroupMessage(threadId, msgContent, isIncoming, msgType, strGlobalMsgId, System.currentTimeMillis());
    }

    /**
     * Adds a type 64 notice row, read as message type 24; the subject text goes in the global id
     * position.
     */
    long addSubjectChangeTextGroupMessage(long threadId, String userPrivateUri, String subject) {
        long msgId = addSimpleGroupMessage(threadId, userPrivateUri, true, 64, subject);
        LogApi.d(TAG, "addSubjectChangeTextGroupMessage new subject = " + subject + " who change the subject = " + userPrivateUri + " threadId = " + threadId + " msgId = " + msgId);
        return msgId;
    }

    /**
     * isIncoming is stored as status 1 or 0; returns the new row id or -1.
     */
    long addSimpleGroupMessage(long threadId, String msgContent, boolean isIncoming, int msgType, String strGlobalMsgId, long timeStamp) {
        Uri messageUri = GroupMessageTable.addGroupMessageEntry(mContentResolver, threadId, msgType, msgContent, timeStamp, isIncoming ? 1 : 0, -1, strGlobalMsgId, "", 0, "", "", 0, null, null, null, null, 0, 0);
        if (messageUri == null) {
            return -1;
        }
        return Long.parseLong(messageUri.getLastPathSegment());
    }

    /**
     * Deletes the thread's group file transfers and then its messages; the result reports only
     * whether messages were deleted.
     */
    public boolean clearGroupChatHistory(long threadId) {
        FileTransferTable.deleteByThreadId(mContentResolver, threadId, 2);
        return GroupMessageTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Deletes members, the group entry, group file transfers and messages of the thread in that
     * order; only the message delete decides the result.
     */
    public boolean deleteGroupChatAllByThreadId(long threadId) {
        ChatMemberTable.deleteByThreadId(mContentResolver, threadId);
        GroupChatTable.deleteByThreadId(mContentResolver, threadId);
        FileTransferTable.deleteByThreadId(mContentResolver, threadId, 2);
        return GroupMessageTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Same deletions as deleteGroupChatAllByThreadId.
     */
    public boolean deleteMassChatAllByThreadId(long threadId) {
        ChatMemberTable.deleteByThreadId(mContentResolver, threadId);
        GroupChatTable.deleteByThreadId(mContentResolver, threadId);
        FileTransferTable.deleteByThreadId(mContentResolver, threadId, 2);
        return GroupMessageTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Deletes only the custom chat entry; messages and members stay.
     */
    public boolean deleteCustomChatAllByThreadId(long threadId) {
        return GroupChatTable.deleteByThreadId(mContentResolver, threadId) > 0;
    }

    /**
     * Group threads always give false; single chats are checked in SingleChatTable.
     */
    public boolean checkChatConversationByThreadId(long threadId, boolean isGroup) {
        if (isGroup) {
            return false;
        }
        return SingleChatTable.checkConversationByThreadId(mContentResolver, threadId);
    }

    public String getChatConversationIdByThreadId(long threadId) {
        return SingleChatTable.getChatConversationIdByThreadId(mContentResolver, threadId);
    }

    /**
     * True when at least one single chat row was deleted.
     */
    public boolean deleteSingleChatConversationByThreadId(long threadId) {
        int count = SingleChatTable.deleteByThreadId(mContentResolver, threadId);
        logger.debug("deleteSingleChatConversationByThreadId threadId = " + threadId + " count = " + count);
        return count > 0;
    }

    /**
     * Draws random names until one is not used by any group; each attempt costs one query.
     */
    public String generateGroupName() {
        SecureRandom random = new SecureRandom();
        while (true) {
            String groupName = "Group_" + random.nextInt(1000000);
            if (!isGroupNameExist(groupName)) {
                return groupName;
            }
        }
    }

    /**
     * Same loop as generateGroupName with the mass prefix.
     */
    public String generateMassName() {
        SecureRandom random = new SecureRandom();
        while (true) {
            String groupName = "Mass_" + random.nextInt(1000000);
            if (!isGroupNameExist(groupName)) {
                return groupName;
            }
        }
    }

    /**
     * Returns the first group entry with that name, or null when none exists or reading fails.
     */
    public ChatGroupEntry getChatGroupEntryByGroupName(String groupName) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByGroupName(mContentResolver, groupName);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryByGroupName", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    /**
     * Returns the group entry for a thread, or null.
     */
    public ChatGroupEntry getChatGroupEntryByThreadId(long threadId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByThreadId(mContentResolver, threadId);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryByThreadId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    /**
     * Returns the group entry for a chat URI, or null.
     */
    public ChatGroupEntry getChatGroupEntryChatUri(String chatUri) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByChatUri(mContentResolver, chatUri);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    /**
     * Looks the group up by global id for the current user's address from getMyAddress; null when
     * none.
     */
    public ChatGroupEntry getChatGroupEntryGlobalGroupId(String GlobalGroupId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByGlobalGroupId(mContentResolver, GlobalGroupId, getMyAddress());
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("getChatGroupEntryGlobalGroupId info = " + groupEntry);
        return groupEntry;
    }

    /**
     * Looks the group up by conversation id for the current user's address; null when none.
     */
    public ChatGroupEntry getChatGroupEntryConversationId(String conversationId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByConversationId(mContentResolver, conversationId, getMyAddress());
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryGlobalGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("getChatGroupEntryConversationId info = " + groupEntry);
        return groupEntry;
    }

    /**
     * Returns the group entry for a server group id, or null.
     */
    public ChatGroupEntry getChatGroupEntryByScGroupId(long scGroupId) {
        ChatGroupEntry groupEntry = null;
        Cursor cursor = null;
        try {
            cursor = GroupChatTable.queryByScGroupId(mContentResolver, scGroupId);
            if (cursor != null && cursor.moveToFirst()) {
                groupEntry = new ChatGroupEntry();
                fillSingleChatGroupEntry(cursor, groupEntry);
            }
        } catch (Exception e) {
            logger.error("getChatGroupEntryByScGroupId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupEntry;
    }

    /**
     * Returns the number of file records deleted.
     */
    public int deleteFileByRecordId(long id) {
        int count = FileTransferTable.deleteFileByRecordId(mContentResolver, id);
        logger.debug("deleteFileByRecordId file table count = " + count);
        return count;
    }

    // The record id is the 1-based position of the row in the favorites table.
    public long getFavoriteMsgIdByRecordId(long id) {
        // Steps to the id-th row of the favorites table and returns its _id. For id 3, moveToFirst
        // and two moveToNext calls reach the third row. An id above the row count, an empty table
        // or an error gives 0.
        long msgId = 0;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"*"};
            cursor = mContentResolver.query(FavoriteMessageTable.CONTENT_URI, projection, null, null, null);
            if (cursor == null) {
                return msgId;
            }
            int recordCount = cursor.getCount();
            if (recordCount <= 0 || id > recordCount) {
                msgId = 0;
            } else {
                cursor.moveToFirst();
                for (int i = 1; i < id; i++) {
                    cursor.moveToNext();
                }
                msgId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
        } catch (Exception e) {
            logger.error("getFavoriteMsgIdByRecordId", e);
            msgId = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogApi.d(TAG, "getFavoriteMsgIdByRecordId  msgid = " + msgId);
        return msgId;
    }

    /**
     * Returns the file transfer entry for a global transfer id, or null.
     */
    public FileTransferEntry getFileMessageByGlobalTransId(String globalTransId) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        logger.debug("getFileMessageByGlobalTransId() globalTransId = " + globalTransId);
        try {
            cursor = FileTransferTable.queryByGlobalTransId(mContentResolver, globalTransId);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileMessageByGlobalTransId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fileTransfer;
    }

    /**
     * Returns the message's file transfer row as a FileMessage, or null when none exists; every
     * class built by fillFileMessageListByCursor is cast to FileMessage here.
     */
    public FileMessage getFileMessageByMessageId(long msgId, int chatType) {

        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>(2);
        FileMessage fileMsg = null;
        logger.debug("getFileMessageByMessageId() msgId = " + msgId + ",chatType:" + chatType);
        try {
            cursor = FileTransferTable.queryByMessageId(mContentResolver, msgId, chatType);

            if (cursor != null && cursor.moveToFirst()) {

                messageList.add(fillFileMessageListByCursor(cursor));

            } else {
                logger.debug("queryByMessageId is not exist");
            }
        } catch (Exception e) {
            logger.error("getFileMessageByMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!messageList.isEmpty()) {
            fileMsg = (FileMessage) messageList.get(0);

        }
        return fileMsg;
    }

    /**
     * Builds the file message of a record and sets its local time from the message row, found
     * through getDateTimeByMessageId.
     */
    protected FileMessage getFileMessageByRecordId(long recordId) {

        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>(2);
        FileMessage fileMsg = null;
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    messageList.add(fillFileMessageListByCursor(cursor));
                }
            }
        } catch (Exception e) {
            logger.error("getFileMessageByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (!messageList.isEmpty()) {
            long dateTime = MessageTable.getDateTimeByMessageId(mContext, messageList
                    .get(0).getMsgId(), messageList.get(0).getChatType());
            messageList.get(0).setLocalDateTime(dateTime);
            fileMsg = (FileMessage) messageList.get(0);
        }

        return fileMsg;
    }

    /**
     * Same as getFileMessageByRecordId, keyed on transfer id.
     */
    protected FileMessage getFileMessageByTransferId(long transferId) {

        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>(2);
        FileMessage fileMsg = null;
        try {
            cursor = FileTransferTable.queryByTransferId(mContentResolver, transferId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    messageList.add(fillFileMessageListByCursor(cursor));
                }
            }
        } catch (Exception e) {
            logger.error("getFileMessageByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (!messageList.isEmpty()) {
            long dateTime = MessageTable.getDateTimeByMessageId(mContext, messageList
                    .get(0).getMsgId(), messageList.get(0).getChatType());
            messageList.get(0).setLocalDateTime(dateTime);
            fileMsg = (FileMessage) messageList.get(0);
        }

        return fileMsg;
    }

    /**
     * Turns a file record into a TextMessage of type 1: direction, peer and global fields come
     * from the file message, body and time from the message row, and the service kind becomes 7
     * when the file had 7 and 6 otherwise. Returns null when the record is missing.
     */
    protected Message getFileMessageToTextMessageByRecordId(long recordId) {
        Cursor cursor = null;
        List<Message> messageList = new ArrayList<Message>();
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (cursor != null && cursor.moveToFirst()) {
                messageList.add(fillFileMessageListByCursor(cursor));
            }
        } catch (Exception e) {
            logger.error("getFileMessageToTextMessageByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        TextMessage textMessage = null;
        if (!messageList.isEmpty()) {
            logger.debug("getFileMessageToTextMessageByRecordId file message is not empty");
            long messageId = messageList.get(0).getMsgId();
            boolean isSender = messageList.get(0).isSender();
            PeerInfo peer = messageList.get(0).getPeer();
            String globalMsgId = messageList.get(0).getGlobalMsgId();
            String globalMsgTime = messageList.get(0).getGlobalMsgTime();
            int serviceKind = messageList.get(0).getServiceKind();
            int chatType = messageList.get(0).getChatType();
            // Global id and time fill the same constructor slots as in the list readers.
            textMessage = new TextMessage(messageId, isSender, peer,
                    globalMsgId, globalMsgTime, 1, chatType);
            // chat type 1 is a single chat, 2 and 3 are group chats
            switch (chatType) {
                case 1:
                    loadSingleLocationTextMessage(textMessage, messageId, isSender);
                    break;
                case 2:
                case 3:
                    loadMassLocationTextMessage(textMessage, messageId, isSender);
                    break;
            }
            long dateTime = MessageTable.getDateTimeByMessageId(mContext, messageList
                    .get(0).getMsgId(), messageList.get(0).getChatType());
            textMessage.setLocalDateTime(dateTime);
            if (serviceKind == 7) {
                textMessage.setServiceKind(7);
            } else {
                textMessage.setServiceKind(6);
            }
        }
        return textMessage;
    }

    /**
     * Returns the file transfer entry attached to a message in a chat type, or null.
     */
    public FileTransferEntry getFileTransferEntryByAttachedMessageId(long msgId,
            int chatType) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        try {
            cursor = FileTransferTable.queryByMessageId(mContentResolver, msgId, chatType);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileTransferEntryByAttachedMessageId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileTransfer;
    }

    /**
     * Returns the file transfer entry for a global transfer id, or null.
     */
    public FileTransferEntry getFileTransferEntryByGlobalTransId(String globalTransId) {

        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        try {
            cursor = FileTransferTable.queryByGlobalTransId(mContentResolver, globalTransId);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }

        } catch (Exception e) {
            logger.error("getFileTransferEntryByAttachedMessageId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fileTransfer;

    }

    /**
     * Builds its own selection with quoted message id and chat type instead of using a
     * FileTransferTable query helper.
     */
    public FileTransferEntry getFileTransferEntryByMsgId(long fileMsgId,
            int chatType) {
        Cursor cursor = null;
        String selection = "msg_id='" + fileMsgId + "' and chat_type='" + chatType + "'";
        FileTransferEntry fileTransfer = null;
        try {
            cursor = mContentResolver.query(FileTransferTable.CONTENT_URI,
                    FileTransferTable.DEFAULT_PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileTransferEntryByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileTransfer;
    }

    /**
     * Returns the file transfer entry for a record id, or null.
     */
    public FileTransferEntry getFileTransferEntryByRecordId(long fileRecordId) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        try {
            cursor = FileTransferTable.queryByRecordId(mContentResolver, fileRecordId);
            if (cursor != null && cursor.moveToFirst()) {
                fileTransfer = new FileTransferEntry();
                fillSingleFileTransferEntry(cursor, fileTransfer);
            }
        } catch (Exception e) {
            logger.error("getFileTransferEntryByRecordId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fileTransfer;
    }

    /**
     * Has no try block, so an exception from the query or from reading a column goes to the
     * caller.
     */
    public FileTransferEntry getFileTransferEntryByTransferId(long transferId) {
        Cursor cursor = null;
        FileTransferEntry fileTransfer = null;
        cursor = FileTransferTable.queryByTransferId(mContentResolver, transferId);
        if (cursor != null && cursor.moveToFirst()) {
            fileTransfer = new FileTransferEntry();
            fillSingleFileTransferEntry(cursor, fileTransfer);
        }
        if (cursor != null)
            cursor.close();
        return fileTransfer;
    }

    public ChatGroupEntry getGroupChatEntryByThreadId(long threadId) {

        return GroupChatTable.getGroupChatEntryByThreadId(mContext, threadId);
    }

    public HashMap getGroupMemberHashByThreadId(long threadId) {

        return GroupMessageTable
                .getGroupMemberHashByThreadId(mContentResolver, threadId);
    }

    public List getGroupMemberListByThreadId(long threadId, int type) {
        return GroupMessageTable.getGroupMemberListByThreadId(mContext, threadId, type);
    }

    /**
     * Returns whatever GroupMessageTable reports for the message.
     */
    public int getGroupServiceKind(long msgId) {
        int serviceKind;
        serviceKind = GroupMessageTable
                .getGroupServiceKindByMsgId(mContentResolver, msgId);
        logger.debug("getGroupServiceKindByMsgId msgId = " + msgId + " serviceKind = "
                + serviceKind);
        return serviceKind;
    }

    /**
     * Returns image messages of a thread that have a message id and a compressed file, or null
     * when there are none or on error.
     */
    public List getImageMessageByRecordId(long threadId, int chatType) {
        Cursor c = null;
        List<ImageMessage> msg = new ArrayList<ImageMessage>();
        try {
            c = mContentResolver.query(FileTransferTable.CONTENT_URI, null,
                    "file_type = 'rcs.image' AND thread_id = " + threadId
                            + " AND (msg_id IS NOT NULL AND msg_id > 0) AND chat_type = " + chatType
                            + " AND (compress_path IS NOT NULL AND compress_path <> '')", null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    msg.add((ImageMessage) fillFileMessageListByCursor(c));
                } while (c.moveToNext());

            }
        } catch (Exception e) {
            logger.debug("Exception e" + e.toString());
        } finally {
            if (c != null)
                c.close();
        }

        return msg.isEmpty() ? null : msg;
    }

    /**
     * Reads one message by id from the SMS table for chat type 1 or the group table otherwise;
     * null when the row is missing or on error.
     */
    public Message getMessageByMessageId(long msgId, int chatType) {
        Cursor cursor = null;
        logger.debug("getMessageByMessageId() msgId = " + msgId + ",chatType:"
                + chatType);
        List<Message> messageList = new ArrayList<Message>(2);
        try {
            Uri uri;
            // chat type 1 is a single chat stored in the SMS table
            if (1 == chatType) {
                uri = SmsTable.Sms.CONTENT_URI;
            } else {
                uri = GroupMessageTable.CONTENT_URI;
            }
            cursor = mContentResolver.query(uri, new String[] {
                "*"
            }, "_id=" + msgId, null, null);
            if (1 == chatType) {
                // With one row, walking from the last row gives the same single message.
                fillMessageList(messageList, cursor, false);
            } else {
                fillGroupMessageList(messageList, cursor);
            }

        } catch (Exception e) {
            logger.error("getMessageByMessageId", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList.isEmpty() ? null : messageList.get(0);
    }

    /**
     * Counts extension rows of the thread by stepping through them one by one.
     */
    public int getMsgCount(long threadId) {
        int count = 0;

        Cursor c = null;
        try {
            c = SmsExtTable.queryByThreadId(mContentResolver, threadId);
            if (null != c && c.moveToFirst()) {
                do {
                    count++;
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getMsgCount exception");
        } finally {
            if (null != c)
                c.close();
        }
        return count;
    }

    /**
     * Returns the message id of a file record, or -1.
     */
    public long getMsgIdByFileRecordId(long recordId) {
        long msgId = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (null != c && c.moveToFirst()) {
                msgId = c.getLong(c.getColumnIndex("msg_id"));
            }
        } catch (Exception e) {
            logger.error("getMsgIdByFileRecordId", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return msgId;
    }

    /**
     * Steps to the recordId-th row of the SMS table (type 1) or group table (any other type) and
     * returns its _id; type values other than 1 and 2 give 0. A record id above the row count also
     * gives 0.
     */
    public long getMsgIdByRecordId(long recordId, int type) {
        long msgid = 0;
        Cursor c = null;

        try {
            String[] projection = new String[] {
                "*"
            };

            Uri store;
            if (1 == type) {
                store = SmsTable.Sms.CONTENT_URI;
            } else {
                store = GroupMessageTable.CONTENT_URI;
            }
            c = mContentResolver.query(store, projection, null, null, null);
            if (c == null) {
                return msgid;
            }

            int counts = c.getCount();
            if (counts > 0 && recordId <= counts) {
                // step to the recordId-th row (1-based)
                c.moveToFirst();
                for (int i = 1; i < recordId; i++) {
                    c.moveToNext();
                }

                if (type == 1) {
                    msgid = c.getLong(c.getColumnIndexOrThrow("_id"));
                } else if (type == 2) {
                    msgid = c.getLong(c.getColumnIndexOrThrow("_id"));
                } else {
                    msgid = 0;
                }
            }
        } catch (Exception e) {
            logger.error("getMsgIdByRecordId", e);
            msgid = 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        LogApi.d(TAG, "getMsgIdByRecordId  msgid = " + msgid);

        return msgid;
    }

    /**
     * Returns the user part of the first associated URI, or the whole URI when it has no user
     * part. Without associated URIs it returns the user name of the current login, first replaced
     * with the MSISDN when accounts are created automatically. Null when no user info exists.
     */
    public String getMyAddress() {
        String myAddr = null;
        SciLoginUserInfo scUserInfo = SciCfg.getCurUserInfo();
        if (scUserInfo != null) {
            if (!LoginApi.getAssoUri().isEmpty()) {
                String assouri = (String) LoginApi.getAssoUri().get(0);
                String uri = SciCfg.getUriUserPart(assouri);
                if (TextUtils.isEmpty(uri)) {
                    myAddr = assouri;
                } else {
                    myAddr = uri;
                }

                logger.debug("getMyAddress assouri = " + assouri + "uri = " + myAddr);
            } else {
                if (SysApi.isAutoCreateAccount()) {
                    String number = LoginApi.getMsisdnFromDm();
                    // The MSISDN is written back into the user info object, so later reads of
                    // userName see it.
                    scUserInfo.userName = number;
                }

                logger.debug("getMyAddress scUserInfo.UserName = " + scUserInfo.userName);
                myAddr = scUserInfo.userName;
            }
        }

        return myAddr;
    }

    /**
     * Normalizes the number, returns an existing thread when the lookup gives a positive id, and
     * otherwise lets SmsTable.Threads find or create one.
     */
    public long getOrCreateThreadId(String number) {
        number = adjustNumber(number);
        long threadId = getConversationIdByAddress(number);
        if (threadId > 0) {
            logger.debug("getOrCreateThreadId recipient = " + number + " threadid = " + threadId);
        } else {
            threadId = SmsTable.Threads.getOrCreateThreadId(mContext, number);
        }

        return threadId;
    }

    /**
     * Returns the server subject of a thread's group entry, or null.
     */
    public String getServerSubjectByThreadId(long threadId) {
        LogApi.d(TAG, "getServerSubjectByThreadId entry");
        Cursor c = null;
        String serverSubject = null;
        try {
            c = GroupChatTable.queryByThreadId(mContentResolver, threadId);
            if (null != c && c.moveToFirst()) {
                LogApi.d(TAG, "getServerSubjectByThreadId in c != null");
                serverSubject = c.getString(c
                        .getColumnIndexOrThrow("server_subject"));
                LogApi.d(TAG, "getServerSubjectByThreadId serverSubject = " + serverSubject);
            }
        } catch (Exception e) {
            logger.error("getServerSubjectByThreadId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return serverSubject;
    }

    /**
     * Defaults to true, so a message without an extension row counts as one to display.
     */
    public boolean getSingleChatNeedDispay(long msgId) {
        Cursor cursor = null;
        int isNeed = 0;
        boolean result = true;
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                isNeed = cursor.getInt(cursor.getColumnIndex("need_display"));
                result = (1 == isNeed) ? true : false;
                logger.info("querySingleChatNeedDispay isNeed = " + isNeed);
            }
        } catch (Exception e) {
            logger.error("querySingleChatNeedDispay", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        logger.info("querySingleChatNeedDispay result = " + result);
        return result;
    }

    /**
     * True when any group has that name; a query error gives false.
     */
    public boolean isGroupNameExist(String groupName) {
        Cursor c = null;
        boolean isExist = false;
        try {
            c = GroupChatTable.queryByGroupName(mContentResolver, groupName);
            if (null != c && c.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            logger.error("isGroupNameExist", e);
        } finally {
            if (null != c)
                c.close();
        }

        return isExist;
    }
    
    public boolean markAllOutboxSendingGroupMessageStatusAsFailed(long threadId) {
        boolean isSuccess = GroupMessageTable.markAllOutboxSendingMessageStatusAsFailed(
                mContentResolver, threadId);

        return isSuccess;
    }

    public boolean markAllSendingGroupMessageStatusAsFailed(long threadId) {
        boolean isSuccess = GroupMessageTable.markAllSendingMessageStatusAsFailed(mContentResolver, threadId);

        return isSuccess;
    }

    /**
     * Sets group status 3.
     */
    public boolean markChatGroupStatusAsEnd(long threadId) {
        int count = GroupChatTable.udpateChatGroupStatus(mContentResolver, threadId, 3);

        return (count > 0);
    }

    /**
     * Sets group status 1.
     */
    public boolean markChatGroupStatusAsReady(long threadId) {
        int count = GroupChatTable.udpateChatGroupStatus(mContentResolver, threadId, 1);

        return (count > 0);
    }

    public boolean markGroupMessageDataTime(long msgId, long datetime) {
        int count = GroupMessageTable.udpateGroupMessageDateTime(mContentResolver, msgId, datetime);
        logger.debug("markGroupMessageDataTime datetime = " + datetime + " msgId = " + msgId
                + " count = " + count);

        return (count > 0);
    }
    
    public boolean markGroupMessageOprateCode(long msgId, int code) {
        boolean isSuccess = GroupMessageTable.markMessageOprateCode(mContentResolver, msgId, code);

        return isSuccess;
    }

    public boolean markGroupMessageStatus(long msgId, int status) {
        int count = GroupMessageTable.udpateGroupMessageStatus(mContentResolver, msgId, status);
        logger.debug("markGroupMessageStatus status = " + status + " msgId = " + msgId
                + " count = " + count);

        return (count > 0);
    }

    /**
     * Sets read 1 and status 0 with no condition on the current status.
     */
    public boolean markIncomingTextMessageAsRead(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));

        final ContentValues values = new ContentValues(1);

        values.put("read", Integer.valueOf(1));
        values.put("status", Integer.valueOf(0));

        int count = mContentResolver.update(uri, values, null, null);
        logger.debug("markIncomingTextMessageAsRead count = " + count);

        return (count > 0);
    }

    /**
     * Marks a sent row as displayed (status 0, read, type 2) unless it is already in status 64 or
     * 0; once status 0 is set, the delivered, undelivered, sent and failure updates no longer
     * change the row.
     */
    public boolean markOutgoingTextMessageStatusAsDisplayed(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));

        final ContentValues values = new ContentValues(2);
        values.put("status", Integer.valueOf(0));
        values.put("read", Integer.valueOf(1));
        values.put("type", Integer.valueOf(2));

        int count = mContentResolver.update(uri, values, "status not in (64,0)", null);

        logger.debug("markOutgoingTextMessageStatusAsDisplayed() msgId:" + messageId + ",count = "
                + count);

        return (count > 0);
    }

    /**
     * Marks a sent row failed (type 5, status 64) unless it is already in status 64 or 0.
     */
    public boolean markOutgoingTextMessageStatusAsFailure(long messageId) {
        Uri uri = Uri.withAppendedPath(SmsTable.Sms.CONTENT_URI, String.valueOf(messageId));

        final ContentValues values = new ContentValues(2);

        values.put("type", Integer.valueOf(5));
        values.put("status", Integer.valueOf(64));

        int count = mContentResolver.update(uri, values, "status not in (64,0)", null);

        logger.debug("markOutgoingTextMessageStatusAsFailure() msgId:" + messageId + ",count = "
                + count);

        return (count > 0);
    }
    
    public boolean markSendingGroupMessageStatusAsFailed(long msgId) {
        boolean isSuccess = GroupMessageTable.markSendingMessageStatusAsFailed(mContentResolver, msgId);

        return isSuccess;
    }

    /**
     * Stores read as the text "1" in the extension row of the message.
     */
    public boolean markSmsExtMessageAsRead(long messageId) {
        String where = "msg_id='" + messageId + "'";
        final ContentValues values = new ContentValues(1);

        values.put("read", String.valueOf(1));

        int count = mContentResolver.update(SmsExtTable.CONTENT_URI, values, where, null);
        logger.debug("markSmsExtMessageAsRead count = " + count);

        return (count > 0);
    }

    /**
     * Stores status "0" in the extension row of the message.
     */
    public boolean markSmsExtStatusAsSuccess(long messageId) {
        String where = "msg_id='" + messageId + "'";
        final ContentValues values = new ContentValues(1);
        values.put("status", String.valueOf(0));
        int count = mContentResolver.update(SmsExtTable.CONTENT_URI, values, where, null);
        logger.debug("markSmsExtStatusAsSuccess count = " + count);

        return (count > 0);
    }

    /**
     * Reads backup_id from the extension row for single chats or from the group row otherwise; -1
     * when no row exists.
     */
    public int queryBackupId(long msgId, boolean isSingle) {
        int uid = -1;
        Cursor c = null;
        try {
            if (isSingle) {
                c = SmsExtTable.queryByMsgId(mContentResolver, msgId);

                if (c != null && c.moveToFirst()) {
                    uid = c.getInt(c.getColumnIndex("backup_id"));
                }
            } else {
                c = GroupMessageTable.queryByMsgId(mContentResolver, msgId);

                if (c != null && c.moveToFirst()) {
                    uid = c.getInt(c.getColumnIndex("backup_id"));
                }
            }
        } catch (Exception e) {
            logger.error("queryBackupId", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return uid;
    }

    /**
     * Returns the thread id of the custom entry for an address, or -1.
     */
    public long queryCustomEntry(String sentAddress) {
        long threadid = -1;

        Cursor c = null;
        try {
            c = GroupChatTable.queryCustomEntry(mContentResolver, sentAddress);
            if (null != c && c.moveToFirst()) {
                threadid = c.getLong(c
                        .getColumnIndexOrThrow("thread_id"));
            }
        } catch (Exception e) {
            logger.error("queryCustomEntry", e);
        } finally {
            if (null != c)
                c.close();
        }

        return threadid;
    }

    /**
     * Returns address, hidden flag and backup id from the extension row, or null when none exists.
     */
    public MessageExtInfo queryExtInfo(long msgId) {
        Cursor cursor = null;
        MessageExtInfo info = null;
        try {
            cursor = SmsExtTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                info = new MessageExtInfo();
                info.address = cursor.getString(cursor.getColumnIndex("address"));
                int hiddent = cursor.getInt(cursor.getColumnIndex("is_hidden"));
                info.isHidden = (hiddent > 0) ? true : false;
                info.uid = cursor.getInt(cursor.getColumnIndex("backup_id"));
            }

        } catch (Exception e) {
            logger.error("queryExtInfo", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Returns the file id stored for the message, or "" when no row exists.
     */
    public String queryFileId(long messageId) {
        String id = "" ;
        Cursor c = null;
        try {

            c = SmsExtTable.queryByMsgId(mContentResolver, messageId);
            if (null != c && c.moveToFirst()) {
                id = c.getString(c.getColumnIndex("file_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileId", e);

        } finally {
            if (null != c)
                c.close();
        }

        return id;
    }

    /**
     * Returns the stored file status, or -1 when no row exists.
     */
    public int queryFileStatus(long messageId) {
        int id = -1;
        Cursor c = null;
        try {

            c = SmsExtTable.queryByMsgId(mContentResolver, messageId);
            if (null != c && c.moveToFirst()) {
                id = c.getInt(c.getColumnIndex("file_status"));
            }
        } catch (Exception e) {
            logger.error("queryFileStatus", e);
        } finally {
            if (null != c)
                c.close();
        }

        return id;
    }
    
    /**
     * Same as queryFileStatus, keyed on file id.
     */
    public int queryFileStatusByFileId(String fileId) {
        int id = -1;

        Cursor c = null;
        try {
            c = SmsExtTable.queryByFileId(mContentResolver, fileId);
            if (null != c && c.moveToFirst()) {
                id = c.getInt(c.getColumnIndex("file_status"));
            }
        } catch (Exception e) {
            logger.error("queryFileStatusByFileId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return id;
    }

    /**
     * Returns the transfer id of a file record, or -1.
     */
    public long queryFileTransferId(long recordId) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByRecordId(mContentResolver, recordId);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("transfer_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }

    /**
     * Returns the record id for a transfer id, or -1.
     */
    public long queryFileTransferRecordId(long transferId) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByTransferId(mContentResolver, transferId);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferRecordId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }

    /**
     * The path argument is used as a global transfer id for the lookup.
     */
    public long queryFileTransferRecordId(String fileFullPath) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByGlobalTransId(mContentResolver, fileFullPath);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("_id"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferRecordId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }
    
    /**
     * Returns the transfer status for a global transfer id, or -1.
     */
    public long queryFileTransferStatus(String fileFullPath) {
        long queryResult = -1;
        Cursor c = null;
        try {
            c = FileTransferTable.queryByGlobalTransId(mContentResolver, fileFullPath);
            if (null != c && c.moveToFirst()) {
                queryResult = c.getLong(c
                        .getColumnIndex("transfer_status"));
            }
        } catch (Exception e) {
            logger.error("queryFileTransferStatus", e);
        } finally {
            if (null != c)
                c.close();
        }

        return queryResult;
    }

    /**
     * Returns the global id stored in the extension row, or "" when none exists.
     */
    public String queryGlobalMsgId(long msgId) {
        String gId = "";

        Cursor c = null;
        try {
            c = SmsExtTable.queryByMsgId(mContentResolver, msgId);
            if (null != c && c.moveToFirst()) {
                gId = c.getString(c.getColumnIndex("global_id"));
            }
        } catch (Exception e) {
            logger.error("queryGlobalMsgId", e);
        } finally {
            if (null != c)
                c.close();
        }

        return gId;
    }

    /**
     * Fills only the hidden flag and backup id; the address stays null for group messages.
     */
    public MessageExtInfo queryGroupExtInfo(long msgId) {
        Cursor cursor = null;
        MessageExtInfo info = null;
        try {
            cursor = GroupMessageTable.queryByMsgId(mContentResolver, msgId);

            if (cursor != null && cursor.moveToFirst()) {
                info = new MessageExtInfo();
                int hiddent = cursor.getInt(cursor
                        .getColumnIndex("is_hidden"));
                info.isHidden = (hiddent > 0) ? true : false;
                info.uid = cursor.getInt(cursor
                        .getColumnIndex("backup_id"));
            }

        } catch (Exception e) {
            logger.error("queryGroupExtInfo", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

	/**
	 * Returns the thread id stored in the extension row, or -1.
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
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * True when a member row was deleted.
	 */
	public boolean removeGroupChatMember(long threadId, long memberRecordId) {
		int count = ChatMemberTable.deleteMemberByRecordId(mContentResolver,
				threadId, memberRecordId);
		logger.debug("removeGroupChatMember count = " + count + " recordId = "
				+ memberRecordId);
		return (count > 0) ? true : false;
	}

	/**
	 * Points a custom entry's record at a new thread id.
	 */
	boolean resetCustomThreadId(long customRecordId, long newCustomThreadId) {
		int count = GroupChatTable.udpateThreadId(mContentResolver,
				customRecordId, newCustomThreadId);
		return (count > 0) ? true : false;
	}

	public boolean resetGroupThreadId(long groupRecordId, long newGroupThreadId) {
		int count = GroupChatTable.udpateThreadId(mContentResolver,
				groupRecordId, newGroupThreadId);
		return (count > 0) ? true : false;
	}

	boolean resetMassThreadId(long massRecordId, long newMassThreadId) {
		int count = GroupChatTable.udpateThreadId(mContentResolver,
				massRecordId, newMassThreadId);
		return (count > 0) ? true : false;
	}

	/**
	 * Saves the global id on the file record and then on the message, extension table for chat
	 * type 1 and group table otherwise; only the message update count is returned.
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
			ru_count = SmsExtTable.updateGlobalMsgId(mContentResolver, msgId,
					globalMsgId);
		} else {
			ru_count = GroupMessageTable.updateGlobalMsgId(mContentResolver,
					msgId, globalMsgId);
		}
		logger.debug("saveFileGlobalMsgId count =" + ru_count);
		return ru_count;
	}

	/**
	 * True when any extension row with that file id was updated.
	 */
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

	/**
	 * Stores the thread id as the record's transfer id.
	 */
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
		// The contact-change broadcast is sent only when a row actually changed.
		if (count > 0) {
			Messaging.getInstance()
					.broadCastMessageGroupConversationContactChangedEvent();
		}
		return (count > 0) ? true : false;
	}

	/**
	 * Returns the raw count of updated rows.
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
			return false;
		}
		int count = FileTransferTable.updateTransferStatusAndProgress(
				mContentResolver, fileRecordId, state, totalSize,
				transferredSize);
		return (count > 0) ? true : false;
	}

	public boolean updateFileTransferStatus(long fileRecordId, int status) {
		int count = FileTransferTable.updateTransferStatusAndProgress(mContentResolver, fileRecordId, status, 0, 0);
		return (count > 0) ? true : false;
	}

	/**
	 * Looks the record up by global id in chat type 1; an unknown id gives -1, which is then
	 * passed on as the record id.
	 */
	public boolean updateFileTransferStatusBymsgId(String msgId, int status) {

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

	/**
	 * Stores the location text as the mass message body.
	 */
	public boolean updateGroupMessageBodyWithLocationInfo(long massId,
			String MetaBody) {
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
		// Renames one group member and returns a one-element list of the new name and address, or
		// null when the member is unknown, the nickname is empty or unchanged.
		HashMap<String, ChatMemberEntry> memberHash = MessageTable
				.getInstance().getGroupMemberHashByThreadId(groupId);

		List<PeerInfo> updateAddressList = new ArrayList<PeerInfo>();

		// Members are keyed by URI part, so the address is reduced the same way before the lookup.
		String onlyUri = PhoneUtils.getOnlyUri(address);
		if (!memberHash.containsKey(onlyUri)) {
			logger.debug("updateSingleGroupMemberNickName memberHash is not contain key = "
					+ onlyUri + ".");
			return null;
		}

		// The member is removed from the map returned by getGroupMemberHashByThreadId while being
		// read.
		ChatMemberEntry member = memberHash.remove(onlyUri);
		if (member == null) {
			logger.debug("updateSingleGroupMemberNickName member is null with key = "
					+ onlyUri + ".");
			return null;
		}

		if (TextUtils.isEmpty(nickName)) {
			return null;
		}

		if (TextUtils.equals(nickName, member.getNickName())) {
			return null;
		}

		logger.debug("updateSingleGroupMemberNickName nickName = " + nickName
				+ " oldDispName = " + member.getNickName() + " address = "
				+ address);

		// The list is built before the database update, and the update result does not change the
		// returned list.
		updateAddressList.add(new PeerInfo(nickName, address));

		MessageTable.getInstance().udpateChatMemberDisplayName(
				member.getRecordId(), nickName);
		return updateAddressList;
	}

	/**
	 * Stores the body as given when getFileType finds no marker; otherwise the content type goes
	 * into body and the full text into subject, the same layout addNewMessage uses for file
	 * messages.
	 */
	protected int updateSmsBody(long messageId, String body) {
		String subject = getFileType(body);

		String where = "_id='" + messageId + "'";
		ContentValues values = new ContentValues(1);
		if (subject == null) {
			values.put("body", body);
		} else {
			values.put("body", subject);
			values.put("subject", body);
		}
		int count = mContentResolver.update(Sms.CONTENT_URI, values, where,
				null);
		logger.debug("updateSmsBody count = " + count);
		return count;
	}

	/**
	 * Overwrites the date of one SMS row and returns the number of rows changed.
	 */
	protected int updateSmsDate(long messageId, long timeInMillis) {
		Uri uri = Uri.withAppendedPath(Sms.CONTENT_URI,
				String.valueOf(messageId));
		ContentValues values = new ContentValues(1);
		values.put("date", timeInMillis);
		int count = mContentResolver.update(uri, values, null, null);
		logger.debug("updateSmsDate count = " + count);
		return count;

	}

	/**
	 * Returns the raw count of updated file records.
	 */
	public int updateTransferCompressedFilename( long recordId,
			String fileCompressedfileName) {
		int count = FileTransferTable.updateTransferCompressedFilename(
				mContentResolver, recordId, fileCompressedfileName);
		logger.debug("updateTransferCompressedFilename() recordId:" + recordId
				+ ",fileName:" + fileCompressedfileName + " count = " + count);
		return count;
	}

	/**
	 * Holds the values read from a message's extension row by queryExtInfo and queryGroupExtInfo.
	 */
	public static class MessageExtInfo {

	    /**
	     * Backup id of the message; the list readers use -1 when no extension row exists.
	     */
	    public int uid;

	    /**
	     * Set only by queryExtInfo; fillMessageList uses it as the peer URI.
	     */
	    public String address;

	    /**
	     * True when the stored is_hidden value is greater than zero.
	     */
	    public boolean isHidden;
	}
}
