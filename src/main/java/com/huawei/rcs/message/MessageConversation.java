/*
 * Represents a one-to-one conversation with a single peer address and turns each user action into
 * a call on the shared Messaging singleton, then reads back the stored row to return a typed
 * Message. Most send methods follow the same path. They check the peer number, the manager and the
 * file, start a transfer or send that yields a session, record id or message id, and then look up
 * that row in MessageTable. The lookup also copies the row's conversation id into threadId.
 * threadId is the shared state: read, remove and removeAllMessage act only once it is positive,
 * and registerReceiveMsg can fill it from an incoming message. Plain SMS goes through the platform
 * SmsManager and is recorded in the system Sent box instead.
 */
package com.huawei.rcs.message;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.MessageUtil;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses state inherited from Conversation: numbers is the peer address for every send, threadId is
 * learned lazily, and msgKeyId holds the draft key found by getDraft.
 */
public class MessageConversation extends Conversation {
	private static final String TAG = "IMMessageConversation";
	/**
	 * Static, so setMessageContentUri changes the value seen by every instance, not just one
	 * conversation.
	 */
	private static Uri MESSAGE_CONTENT_URI = SmsTable.Sms.CONTENT_URI;

	public static final String PARAM_SEND_TEXT_IP_PAGE_MESSAGE = "isIpMessage";
	public static final String PARAM_SEND_TEXT_PAGE_MODE = "isPageMode";
	public static final String PARAM_SEND_TEXT_REPLY_TO_CONTRIBUTION_ID = "replyToContributionId";
	public static final String PARAM_SEND_TEXT_REPLY_TO                 = "replyTo";
	
	//send mode for text messages
	public static final String PARAM_SEND_TEXT_SEND_MODE = "textSendMode";
	protected static final int TEXT_SEND_MODE_OFFLINE_STORE = 1;
	public static final int TEXT_SEND_MODE_OFFLINE_SMS = 2;
	public static final int TEXT_SEND_MODE_FORCE_SMS = 3;
	
	//save IM message to DB
	public static final String PARAM_SEND_TEXT_SAVE_DB = "isSaveDB";

	private static final long serialVersionUID = -4121164071934421838L;
	/**
	 * sendImage rejects a textInImage extra longer than this. It is compared with String.length(),
	 * so it counts UTF-16 characters: 512 is accepted, 513 returns null.
	 */
	private static final int textInImageMaxLen = 512;

	/**
	 * Set only through setPeerName; it stays null until then.
	 */
	private String peerName;
	
	protected MessageConversation() {
	}

	/**
	 * The id argument becomes threadId, so a conversation built from a stored row can be read or
	 * removed at once.
	 */
	protected MessageConversation(String number, Message lastMsg, int msgNum, int unReadMsgCount, long id) {

		setNumbers(number);
		this.lastMsg = lastMsg;
		this.msgCount = msgNum;
		this.unReadMsgCount = unReadMsgCount;
		this.threadId = id;
	}

	/**
	 * Builds one one-shot PendingIntent per SMS part, so the list has the same length as the parts
	 * list that sendMultipartTextMessage receives. All of them share the action "SENT.SMS.STATUS",
	 * and each uses its part index as request code.
	 */
	private ArrayList getBroadcast(Context context, ArrayList messages) {
		ArrayList sentIntentList = new ArrayList();
		for (int i = 0; i < messages.size(); i++) {
			sentIntentList.add(PendingIntent.getBroadcast(context, i, new Intent("SENT.SMS.STATUS"),
					PendingIntent.FLAG_ONE_SHOT));
		}
		return sentIntentList;
	}

	/**
	 * The number given here replaces the uri on the loaded object. A keyId of zero or less starts
	 * the incoming-message listener so that threadId can be learned later; registerReceiveMsg
	 * itself also checks threadId before registering.
	 */
	public static MessageConversation getConversationByNumber(String number) {
		MessageConversation conv = ConversationTable.getConversation(MessagingApi.mContext, number);
		conv.uri = number;
		if (conv.getKeyId() <= 0) {
			conv.registerReceiveMsg();
		}
		return conv;
	}

	/**
	 * Combines three MessageTable lookups on msgId: file id, file status and the stored body.
	 * FileMessageExt helpers then parse the path and size out of that body. The content argument
	 * is not passed on; null goes in its place.
	 */
	protected static FileMessageExt getFileMsgExt(long msgId, boolean isRead, PeerInfo from, String number,
			String content, int date, int status) {
		String uuid = MessageTable.getInstance().queryFileId(msgId);
		int fileServerCode = MessageTable.getInstance().queryFileStatus(msgId);
		String body = MessageTable.queryInstaneId(msgId);
		String filePath = FileMessageExt.getFilePathFromBody(body);
		long fileSize = FileMessageExt.getFileSizeFromBody(body);
		FileMessageExt file = new FileMessageExt(msgId, isRead, from, number, null, date, status, filePath, fileSize,
				uuid, fileServerCode);
		return file;
	}

	/**
	 * Loads message msgId and sets threadId before parsing, so threadId is updated even when
	 * parsing later returns null. The body is expected as "<name> size:<n>". For example, "a.jpg
	 * size:2048" gives index 5, fileName "a.jpg" and fileSize 2048. On success the returned object
	 * has its file timer task started.
	 */
	private FileMessageExt getFileMsgExtAndSetThreadIdByMsgId(long msgId) {
		FileMessageExt file = null;
		Message msg = MessageTable.getInstance().getMessageByMessageId(msgId, 1);
		if (msg != null) {
			threadId = msg.getConversationId();

			String uuid = MessageTable.getInstance().queryFileId(msgId);
			int fileServerCode = MessageTable.getInstance().queryFileStatus(msgId);
			String body = MessageTable.queryInstaneId(msgId);
			String fileName = null;
			long fileSize = 0;
			String strFileSize = null;
			int index = 0;
			// An empty body is not rejected: the object is still built, with a null file name and
			// size 0.
			if (TextUtils.isEmpty(body)) {
				LogApi.e(TAG, "getFileMsgExtAndSetThreadIdByMsgId body is empty");
			} else {
				// The flag starts with a space, so the space is cut off the file name and does not
				// end up in it.
				String sizeFlag = " size:";
				index = body.indexOf(sizeFlag);
				if (-1 == index) {
					LogApi.e(TAG, "getFileMsgExtAndSetThreadIdByMsgId body is error");
					return file;
				}
				fileName = body.substring(0, index);
				if (TextUtils.isEmpty(fileName)) {
					LogApi.e(TAG, "getFileMsgExtAndSetThreadIdByMsgId fileName is empty");
					return file;
				}
				// A body ending in "size:" leaves nothing after the flag, and the method returns
				// null here.
				strFileSize = body.substring(index + sizeFlag.length());
				if (TextUtils.isEmpty(strFileSize)) {
					LogApi.e(TAG, "getFileMsgExtAndSetThreadIdByMsgId strFileSize is empty");
					return file;
				}
				// A size such as "12kb" throws NumberFormatException, and the method returns null
				// with threadId already set.
				try {
					fileSize = Long.parseLong(strFileSize);
				} catch (NumberFormatException tx) {
					LogApi.e(TAG, "getFileMsgExtAndSetThreadIdByMsgId parseLong");
					return file;
				}
			}
			file = new FileMessageExt(msg, fileName, fileSize, uuid, fileServerCode);
			file.setFileTimerTask();
		} else {
			LogApi.e(TAG, "getFileMsgExtAndSetThreadIdByMsgId msg is null");
		}

		return file;
	}

	/**
	 * Uses the same "<name> size:<n>" parsing as the instance variant, but it is static. It leaves
	 * threadId alone and does not start the file timer task.
	 */
	protected static FileMessageExt getFileMsgExtFromMsgId(long msgId) {
		FileMessageExt file = null;
		Message msg = MessageTable.getInstance().getMessageByMessageId(msgId, 1);
		if (msg == null) {
			LogApi.e(TAG, "getFileMsgExtFromMsgId msg is null");
		} else {
			String uuid = MessageTable.getInstance().queryFileId(msgId);
			int fileServerCode = MessageTable.getInstance().queryFileStatus(msgId);
			String body = MessageTable.queryInstaneId(msgId);
			String fileName = null;
			long fileSize = 0;
			String strFileSize = null;
			int index = 0;

			if (TextUtils.isEmpty(body)) {
				LogApi.e(TAG, "getFileMsgExtFromMsgId body is empty");
			} else {
				String sizeFlag = " size:";
				index = body.indexOf(sizeFlag);
				if (-1 == index) {
					LogApi.e(TAG, "getFileMsgExtFromMsgId body is error");
					return file;
				}
				fileName = body.substring(0, index);
				if (TextUtils.isEmpty(fileName)) {
					LogApi.e(TAG, "getFileMsgExtFromMsgId fileName is empty");
					return file;
				}
				strFileSize = body.substring(index + sizeFlag.length());
				if (TextUtils.isEmpty(strFileSize)) {
					LogApi.e(TAG, "getFileMsgExtFromMsgId strFileSize is empty");
					return file;
				}
				try {
					fileSize = Long.parseLong(strFileSize);
				} catch (NumberFormatException tx) {
					LogApi.e(TAG, "getFileMsgExtFromMsgId parseLong");
					return file;
				}
			}
			file = new FileMessageExt(msg, fileName, fileSize, uuid, fileServerCode);
		}
		return file;
	}

	/**
	 * The transfer session's id is used as the record id of the stored file message. A null
	 * session or a RemoteException returns null and leaves threadId unchanged.
	 */
	private Message getMessageAndSetThreadId(IFileTransferSession ttlTransferSession) {
		Message msg = null;
		if (ttlTransferSession != null) {
			long recordId;
			try {
				recordId = ttlTransferSession.getSessionId();
			} catch (RemoteException tx) {
				LogApi.e(TAG, "getMessageAndSetThreadId getSessionID error");
				return msg;
			}
			msg = getMessageAndSetThreadIdByRecordId(recordId);
		}

		return msg;
	}

	/**
	 * threadId changes only when the lookup finds the message. A failed send id therefore leaves
	 * the earlier threadId in place.
	 */
	private Message getMessageAndSetThreadIdByMsgId(long msgId) {
		Message msg = MessageTable.getInstance().getMessageByMessageId(msgId, 1);
		if (msg != null) {
			threadId = msg.getConversationId();
		}

		return msg;
	}

	/**
	 * Also stamps the returned message with the current time as its local date-time before handing
	 * it back.
	 */
	private Message getMessageAndSetThreadIdByRecordId(long recordId) {
		Message msg = MessageTable.getInstance().getFileMessageByRecordId(recordId);
		if (msg != null) {
			msg.setLocalDateTime(System.currentTimeMillis());
			threadId = msg.getConversationId();
		}

		return msg;
	}

	public static Uri getMessageContentUri() {
		return MESSAGE_CONTENT_URI;
	}

	/**
	 * Works like getMessageAndSetThreadId, but asks the table for the file record as a text
	 * message. The location branches of sendText and sendTextExt use it, so they can return a
	 * TextMessage.
	 */
	private Message getMessgeByFileRecordId(IFileTransferSession ttlTransferSession) {
		Message msg = null;
		if (ttlTransferSession != null) {
			long recordId;
			try {
				recordId = ttlTransferSession.getSessionId();
			} catch (RemoteException tx) {
				LogApi.e(TAG, "getMessgeByFileRecordId getSessionID error");
				return msg;
			}
			msg = MessageTable.getInstance().getFileMessageToTextMessageByRecordId(recordId);
			if (msg != null) {
				msg.setLocalDateTime(System.currentTimeMillis());
				threadId = msg.getConversationId();
			}
		}

		return msg;
	}

	public static void setMessageContentUri(Uri uri) {
		MESSAGE_CONTENT_URI = uri;
	}

	/**
	 * Does nothing when the Messaging singleton is not available.
	 */
	public void accept() {
		SciLog.logApi(TAG, "accept");
		Messaging manager = Messaging.getInstance();
		if (manager != null) {
			manager.singleInviteAccept(getNumber());
		}
	}

	/**
	 * Creates a stored outgoing row only for msgTag 1 with a serviceKind extra of 2; any other
	 * input returns null before the database is touched. sendMessage later compares a messageId
	 * extra with the id that sendTextMessageNew returns.
	 */
	public TextMessage creatMessage(int msgTag, Intent intent) {
		TextMessage msg = null;
		if (null == intent) {
			SciLog.logApi(TAG, "creatMessage intent null");
			return msg;
		}
		if (1 != msgTag) {
			SciLog.logApi(TAG, "creatMessage type is not 1");
			return msg;
		}

		int serviceKind = intent.getIntExtra("serviceKind", 0);
		if (2 != serviceKind) {
			SciLog.logApi(TAG, "creatMessage serviceKind is not 2");
			return msg;
		}

		MessageTable table = MessageTable.getInstance();
		// The thread is looked up or created first, so the new row always gets a thread id.
		long toThreadId = table.getOrCreateThreadId(numbers);
		SciLog.logApi(TAG, "addOutgoingTextMessage type:" + msgTag + " numbers:" + numbers + " serviceKind:" + serviceKind);

		long msgId = table.addOutgoingTextMessage(toThreadId, numbers, null, null, "rcs.im", null, null, null, -1,
				serviceKind);
		SciLog.logApi(TAG, "addOutgoingTextMessage msgid:" + msgId);
		msg = (TextMessage) getMessageAndSetThreadIdByMsgId(msgId);
		if (null != msg) {
			// The id and service kind are written onto the returned object as well, so callers see
			// the values used for this insert.
			msg.setMessageId(msgId);
			msg.setServiceKind(serviceKind);
			SciLog.logApi(TAG, "setMessageId messageId:" + msg.getMessageId() + " serviceKind:"
					+ msg.getServiceKind());
		}
		return msg;
	}

	public void decline() {
		SciLog.logApi(TAG, "decline");
		Messaging manager = Messaging.getInstance();
		if (manager != null) {
			manager.singleInviteDecline(getNumber());
		}
	}

	/**
	 * The draft is looked up by the user part of numbers. When one is found, its key is cached in
	 * msgKeyId so that removeDraft can delete it. When none is found, it returns null and msgKeyId
	 * keeps its previous value.
	 */
	@Override
	public String getDraft() {
		String address = MessageUtil.getUriUserPart(numbers);
		TextMessage msgTmp = MessageTable.getDraftByNumber(address);
		String body = null;
		if (msgTmp != null) {
			msgKeyId = msgTmp.getKeyId();
			body = msgTmp.getBody();
		}
		return body;
	}

	public String getPeerName() {
		return peerName;
	}

	protected int getVideoDuration(String path) {
		return MessagingApi.getVideoDuration(path);
	}

	/**
	 * System messages for numbers are marked read even when threadId is unknown. Display
	 * indicators are sent only once threadId is positive, and only for unread entries with status
	 * 1 that are not ptt, video or file types. For "rcs.ipsms" the display flag is always false;
	 * other types use their own needDisplay flag.
	 */
	public void read() {
		MessageTable.markAllSysMessageStatusAsRead(null, numbers);
		if (threadId > 0) {
			List<MessageEntry> messgaes = MessageTable.gatherUnreadFromSmsExtByThreadId(threadId);
			if (Messaging.getInstance() != null) {
				for (MessageEntry message : messgaes) {
					String type = message.getServiceType();
					if ((!message.isRead()) && (message.getStatus() == 1) 
							&& !"rcs.ptt".equals(type)
							&& !"rcs.video".equals(type)
							&& !"rcs.file".equals(type)) {
						boolean isDisplay = false;
						if("rcs.ipsms".equals(type)){
							isDisplay = false;
						} else {
							isDisplay = message.getNeedDisplay();
						}
                        Messaging.getInstance().sendDisplayIndicator(numbers, message.getId(), isDisplay);
					}
				}
				// The count is reset only when the Messaging instance exists, so without a manager
				// the unread count stays as it was.
				setUnreadMessageCount(0);
				messgaes.clear();
			}
		}

	}

	/**
	 * Registers a local broadcast receiver for incoming messages only while threadId is not yet
	 * known. Each listener registered here removes itself once threadId becomes positive.
	 */
	void registerReceiveMsg() {
		if (threadId <= 0) {
			LogApi.d(TAG, "registerReceiveMsg threadId:" + threadId);
			IntentFilter msgReceiverFilter = new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING");
			// learns the thread id from the first incoming single chat message of this peer
			BroadcastReceiver msgReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					LogApi.d(TAG, "mMsgReceiver threadId:" + threadId);
					// threadId may already have been set by a send on this object. The receiver
					// then just unregisters on the next broadcast.
					if (threadId > 0) {
						LocalBroadcastManager.getInstance(MessagingApi.mContext).unregisterReceiver(this);
					} else {
						Message msg = (Message) intent.getSerializableExtra("message");
						if (msg == null) {
							LogApi.d(TAG, "mMsgReceiver message is null");
							return;
						}
						// Chat type 2 is skipped, so only messages of other chat types can supply
						// the thread id.
						if (msg.getChatType() == 2) {
							LogApi.d(TAG, "mMsgReceiver message is group");
							return;
						}
						LogApi.d(TAG, "mMsgReceiver msg number:" + msg.getPeer().getNumber());
						// The peer is matched against numbers with SysApi.PhoneUtils.compareUri,
						// not plain string equality. The first match fixes threadId and stops
						// listening.
						if (true == SysApi.PhoneUtils.compareUri(numbers, msg.getPeer().getNumber())) {
							threadId = msg.getConversationId();
							LocalBroadcastManager.getInstance(MessagingApi.mContext).unregisterReceiver(this);
							LogApi.d(TAG, "mMsgReceiver threadId:" + threadId);
						}
					}
				}
			};
			LocalBroadcastManager.getInstance(MessagingApi.mContext).registerReceiver(msgReceiver, msgReceiverFilter);
		}
	}

	/**
	 * Nothing happens without a positive threadId. threadId is not cleared afterwards, so a later
	 * remove runs the deletions again.
	 */
	public void remove() {
		SciLog.logApi(TAG, "remove");
		if (threadId > 0) {
			removeAllMessage();

			TopConversation.removeTopConversation(getExtType(), threadId);
		}
	}

	/**
	 * Deletes the messages first and then the conversation row. It returns the row count from
	 * ConversationTable.deleteConversation, or 0 when threadId is unknown.
	 */
	public int removeAllMessage() {
		int result = 0;
		if (threadId <= 0) {
			return result;
		}

		MessageTable table = MessageTable.getInstance();
		table.deleteSingleChatConversationByThreadId(threadId);

		SciLog.logApi(TAG, "removeAllMessage");
		result = ConversationTable.deleteConversation(null, threadId);
		return result;
	}

	/**
	 * Depends on msgKeyId, which getDraft sets. Without an earlier getDraft that found a draft,
	 * this returns false unless msgKeyId is already positive.
	 */
	public boolean removeDraft() {
		boolean result = false;
		if (msgKeyId > 0) {
			SciLog.logApi(TAG, "removeDraft");
			result = MessageTable.delDraftByAddressById(msgKeyId);
		}
		return result;
	}

	/**
	 * A null body removes the draft. An empty string is not null, so it is saved as a draft. The
	 * draft is stored under the user part of numbers, the same key getDraft reads.
	 */
	public boolean saveDraft(String body) {
		boolean result = false;
		if (body != null) {
			SciLog.logApi(TAG, "saveDraft");
			String number = MessageUtil.getUriUserPart(numbers);
			result = MessageTable.addDraftMessage(null, body, number);
		} else {
			SciLog.logApi(TAG, "saveDraft remove");
			result = removeDraft();
		}
		return result;
	}

	/**
	 * Does nothing when the Messaging singleton is not available.
	 */
	public void sendBye() {
		SciLog.logApi(TAG, "sendBye");
		Messaging manager = Messaging.getInstance();
		if (manager != null) {
			manager.singleChatLeave(getNumber());
		}
	}

	/**
	 * Sends nothing when the Messaging singleton is not available.
	 */
	public void sendComposing() {
		Messaging manager = Messaging.getInstance();
		if (manager != null) {
			manager.sendComposingStatus(getNumber());
		}
	}

	public FileMessage sendFile(String file) {
		SciLog.logApi(TAG, "sendFile file:" + file);
		return sendFile(file, null, null);
	}

	public FileMessage sendFile(String file, String previewImage) {
		if (null != previewImage) {
			SciLog.logApi(TAG, "sendFile file:" + file + " previewImage:" + previewImage);
		}
		return sendFile(file, previewImage, null);
	}

	/**
	 * The fileDuration extra defaults to -1, and any value of -1 or below is sent as 0; for
	 * example, -5 becomes 0. The checks run in order: manager and number, file, then preview size.
	 * Any failure returns null before a transfer starts.
	 */
	public FileMessage sendFile(String file, String previewImage, Intent intent) {
		FileMessage msg = null;
		int fileDuration = -1;

		int serviceKind = 0;
		if (null != intent) {
			serviceKind = intent.getIntExtra("serviceKind", 0);

			fileDuration = intent.getIntExtra("fileDuration", -1);
			SciLog.logApi(TAG, "sendFile with intent, file:" + file + " previewImage:" + previewImage + " duration:" + fileDuration);
		}
		// This also covers a call without an intent, where the duration stays at its -1 start
		// value.
		if (fileDuration <= -1) {
			fileDuration = 0;
		}
		Messaging manager = Messaging.getInstance();
		if ((manager == null) || TextUtils.isEmpty(numbers)) {
			return msg;
		}

		if (MessagingApi.checkShareFileError(file, false) == true) {
			return msg;
		}
		if (MessagingApi.checkPreviewFileSizeError(previewImage) == true) {
			return msg;
		}

		SciLog.logQoePrint("FileTransfer_sendStart");

		IFileTransferSession ttlTransferSession = manager.transferFile(numbers, file, -1, previewImage, serviceKind,
				fileDuration);

		msg = (FileMessage) getMessageAndSetThreadId(ttlTransferSession);
		return msg;

	}

	public FileMessage sendFileAsFailed(String file) {
		SciLog.logApi(TAG, "sendFileAsFailed file:" + file);
		return sendFileAsFailed(file, null);
	}

	/**
	 * Unlike sendFile, this does not check that numbers is empty. The file check is called with
	 * true, and the record id comes straight back from the manager.
	 */
	public FileMessage sendFileAsFailed(String file, String previewImage) {
		if (null != previewImage) {
			SciLog.logApi(TAG, "sendFileAsFailed file:" + file + " previewImage:" + previewImage);
		}

		FileMessage msg = null;
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		if (MessagingApi.checkShareFileError(file, true) == true) {
			return msg;
		}
		if (MessagingApi.checkPreviewFileSizeError(previewImage) == true) {
			return msg;
		}
		long recordId = manager.transferShareFileAsFailed(numbers, file, 0L, 4, previewImage);
		msg = (FileMessage) getMessageAndSetThreadIdByRecordId(recordId);
		return msg;
	}

	/**
	 * The file is checked before the manager is fetched. The whole intent is passed on to the
	 * manager. The result goes through getFileMsgExtAndSetThreadIdByMsgId, so a returned object
	 * has its file timer started.
	 */
	public FileMessageExt sendFileMsgExt(String file, Intent intent) {
		FileMessageExt msg = null;
		if (intent != null) {
			LogApi.d(TAG, "sendFileMsgExt intent");
		}
		if (MessagingApi.checkShareFileError(file, false) == true) {
			LogApi.e(TAG, "sendFileMsgExt filePath is error");
			return msg;
		}
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		long msgId = manager.sendFileMessageExt(numbers, file, intent);

		msg = getFileMsgExtAndSetThreadIdByMsgId(msgId);
		return msg;
	}

	public ImageMessage sendImage(String file) {
		SciLog.logApi(TAG, "sendImage imageFile:" + file);
		return sendImage(file, null, null);
	}

	public ImageMessage sendImage(String file, String previewImage) {
		if (null != previewImage) {
			SciLog.logApi(TAG, "sendImage imageFile:" + file + " previewImage:" + previewImage);
		}
		return sendImage(file, previewImage, null);
	}

	/**
	 * The textInImage length check runs before any other check, so an over-long caption returns
	 * null even for a valid file. serviceKind defaults to 0 when there is no intent or extra.
	 */
	public ImageMessage sendImage(String file, String previewImage, Intent intent) {
		ImageMessage msg = null;
		String textInImage = null;
		int serviceKind = 0;
		if (null != intent) {
			textInImage = intent.getStringExtra("textInImage");
			if ((textInImage != null) && (textInImageMaxLen < textInImage.length())) {
				SciLog.logApi(TAG, " error, The size of textInImage exceed 512 bytes");
				return msg;
			}
			SciLog.logApi(TAG, "sendImage with intent, imageFile:" + file + " previewImage:"
					+ previewImage + ".");
			serviceKind = intent.getIntExtra("serviceKind", 0);
		}

		if (TextUtils.isEmpty(file)) {
			return msg;
		}

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}

		if (MessagingApi.checkShareImageError(file, false) == true) {
			return msg;
		}
		if (MessagingApi.checkPreviewFileSizeError(previewImage) == true) {
			return msg;
		}

		SciLog.logQoePrint("ImageShare_sendstart");

		IFileTransferSession ttlTransferSession = manager.transferImageFile(numbers, file, -1, previewImage,
				serviceKind, textInImage);
		msg = (ImageMessage) getMessageAndSetThreadId(ttlTransferSession);
		return msg;
	}

	/**
	 * The preview sent with the record is a compressed file made from the image by
	 * SysApi.BitmapUtils, not one supplied by the caller.
	 */
	public ImageMessage sendImageAsFailed(String imageFile) {
		SciLog.logApi(TAG, "sendImageAsFailed imageFile:" + imageFile);
		ImageMessage msg = null;

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}

		if ((MessagingApi.checkShareImageError(imageFile, true) == true)) {
			return msg;
		}
		String previewImage = SysApi.BitmapUtils.createBitMapCompressFile(MessagingApi.mContext, imageFile);
		long recordId = manager.transferShareFileAsFailed(numbers, imageFile, 0L, 5, previewImage);
		msg = (ImageMessage) getMessageAndSetThreadIdByRecordId(recordId);
		return msg;
	}

	public LocationMessage sendLocation(double latitude, double longitude, String name, String addrStr) {
		SciLog.logApi(TAG, "sendLocation");
		return sendLocation(latitude, longitude, name, addrStr, null);
	}

	/**
	 * The location is sent as text of the form "?q=<lat>,<lng>&version=1.0", with optional title
	 * and subTitle parts. For example, 1.5, 2.0, name "Home" and an empty address give
	 * "q=1.5,2.0&version=1.0&title=Home". Name and address are appended as given.
	 */
	public LocationMessage sendLocation(double latitude, double longitude, String name, String addrStr, Intent intent) {

		LocationMessage msgRet = null;
		if (null != intent) {
			SciLog.logApi(TAG, "sendLocation with intent");
		}

		if (TextUtils.isEmpty(numbers)) {
			return msgRet;
		}
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msgRet;
		}

		StringBuilder locStr = new StringBuilder();
		locStr.append("http://maps.google.com/?q=").append(latitude).append(",").append(longitude)
				.append("&version=1.0");

		if (!(TextUtils.isEmpty(name))) {

			locStr.append("&title=");
			locStr.append(name);
		}

		if (!(TextUtils.isEmpty(addrStr))) {
			locStr.append("&subTitle=");
			locStr.append(addrStr);
		}

		long msgId = manager.sendLocationMessage(numbers, locStr.toString(), intent);
		msgRet = (LocationMessage) getMessageAndSetThreadIdByMsgId(msgId);
		if (msgRet != null) {
			// The manager gets the service kind only inside the intent. It is also set on the
			// returned object so callers see the same value.
			int serviceKind = 0;
			if (null != intent) {
				serviceKind = intent.getIntExtra("serviceKind", 0);
			}
			msgRet.setServiceKind(serviceKind);
		}
		return msgRet;

	}

	/**
	 * Builds the same location text as sendLocation but passes no intent. The returned message
	 * keeps whatever service kind the stored row gives it.
	 */
	public LocationMessage sendLocationAsFailed(double latitude, double longitude, String name, String addrStr) {
		LocationMessage msg = null;
		SciLog.logApi(TAG, "sendLocationAsFailed");
		if (TextUtils.isEmpty(numbers)) {
			return msg;
		}
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		StringBuilder locStr = new StringBuilder();
		locStr.append("http://maps.google.com/?q=").append(latitude).append(",").append(longitude)
				.append("&version=1.0");

		if (!(TextUtils.isEmpty(name))) {

			locStr.append("&title=");
			locStr.append(name);
		}

		if (!(TextUtils.isEmpty(addrStr))) {
			locStr.append("&subTitle=");
			locStr.append(addrStr);
		}

		long msgId = manager.addLocationAndMarkStatusAsFailure(numbers, locStr.toString());
		msg = (LocationMessage) getMessageAndSetThreadIdByMsgId(msgId);

		return msg;
	}

	/**
	 * Accepts only a serviceKind extra of 2 and returns true only when the id from
	 * sendTextMessageNew equals the messageId extra. For example, extra 42 and result 42 give
	 * true, while result 43 gives false.
	 */
	public boolean sendMessage(String body, Intent intent) {
		int serviceKind = 0;
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return false;
		}

		if (null == intent) {
			SciLog.logApi(TAG, "sendMessage intent null");
			return false;
		}

		serviceKind = intent.getIntExtra("serviceKind", 0);
		if (2 != serviceKind) {
			SciLog.logApi(TAG, "sendMessage serviceKind is not 2");
			return false;
		}

		long msgId = intent.getLongExtra("messageId", -1L);
		SciLog.logApi(TAG, "creatMessage msgid:" + msgId);

		long result = manager.sendTextMessageNew(numbers, body, intent);
		SciLog.logApi(TAG, "send single Cloud Message msgid:" + result);
		if (result == msgId) {
			return true;
		}

		return false;
	}

	/**
	 * divideMessage splits the body into parts, and getBroadcast makes one sent-status intent per
	 * part, so the two lists line up. No delivery intents are passed. If sending throws, nothing
	 * is recorded and null is returned.
	 */
	public TextMessage sendSMS(String mMessageBody) {
		SciLog.logApi(TAG, "sendSMS");
		Uri recordMessageUri = null;

		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> messages = smsManager.divideMessage(mMessageBody);
		ArrayList sendIntentList = getBroadcast(MessagingApi.getContext(), messages);
		try {
			smsManager.sendMultipartTextMessage(numbers, null, messages, sendIntentList, null);
		} catch (Exception ex) {
			SciLog.logApi(TAG, "sendSMS error" + ex.getMessage());
			return null;
		}
		// The Sent row is written only when sending did not throw.
		recordMessageUri = SmsTable.Sms.addMessageToUri(MessagingApi.getContext(), SmsTable.Sms.Sent.CONTENT_URI,
				numbers, mMessageBody, null, null, true, false);

		// A Sent-box uri ending in "57" gives id 57. If the uri cannot be parsed, the id stays -1
		// and that value is still looked up.
		long msgId = -1l;
		try {
			msgId = Long.parseLong(recordMessageUri.getLastPathSegment());
		} catch (Exception ex) {
			SciLog.logApi(TAG, "sendSMS error" + ex.getMessage());
		}
		TextMessage msg = (TextMessage) getMessageAndSetThreadIdByMsgId(msgId);
		return msg;
	}

	public TextMessage sendText(String body) {
		SciLog.logApi(TAG, "sendText threadId:" + threadId);
		return sendText(body, null);
	}

	/**
	 * getTextLocationJson decides the path. When it returns text, a serviceKind of 1 is sent as 7.
	 * IM mode 0, or a location_type extra of 1, sends it as a location file transfer and returns
	 * early without setting the service kind. Otherwise the returned text goes through
	 * sendTextMessageNew.
	 */
	public TextMessage sendText(String body, Intent intent) {
		TextMessage msg = null;
		if (null != intent) {
			SciLog.logApi(TAG, "sendText intent");
		}

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		int serviceKind = 0;
		int location_type = 0;
		String m = getTextLocationJson(body, intent);
		if (null != intent) {
			serviceKind = intent.getIntExtra("serviceKind", 0);
			location_type = intent.getIntExtra("location_type", 0);
		}
		if (null != m) {
			if (serviceKind == 1) {
				serviceKind = 7;
			}

			// For example, serviceKind 1, location_type 0 and IM mode 1 skip this branch. The text
			// is then sent as a normal message, and the returned message carries service kind 7.
			if (0 == SciShare.getImMode() || 1 == location_type) {
				return (TextMessage) getMessgeByFileRecordId(manager.transferLocationFile(numbers, m, -1,
						serviceKind));
			}
		}else{
			// With no location text, the body is sent unchanged.
			m = body;
		}

		long msgId = manager.sendTextMessageNew(numbers, m, intent);
		msg = (TextMessage) getMessageAndSetThreadIdByMsgId(msgId);
		if (msg != null) {
			msg.setServiceKind(serviceKind);
		}
		return msg;
	}

	/**
	 * The row is written only when numbers is not empty and the manager exists; otherwise null is
	 * returned.
	 */
	public TextMessage sendTextAsFailed(String body) {
		TextMessage msg = null;
		SciLog.logApi(TAG, "sendTextAsFailed");
		if (TextUtils.isEmpty(numbers)) {
			return msg;
		}
		Messaging manager = Messaging.getInstance();
		if (manager != null) {
			long msgId = manager.addOutgoingAndMarkStatusAsFailure(numbers, body);
			msg = (TextMessage) getMessageAndSetThreadIdByMsgId(msgId);
		}

		return msg;
	}

	public TextMessage sendTextExt(String body) {
		SciLog.logApi(TAG, "sendTextExt threadId:" + threadId);
		return sendTextExt(body, null);
	}

	/**
	 * Like sendText, but only IM mode 0 sends the location as a file, always with service kind 0.
	 * Other text goes through sendTextMessageNewExt, and no service kind is set on the result.
	 */
	public TextMessage sendTextExt(String body, Intent intent) {
		TextMessage msg = null;
		if (null != intent) {
			SciLog.logApi(TAG, "sendTextExt intent");
		}
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		String m = getTextLocationJson(body, intent);
		if (null != m) {
			if (0 == SciShare.getImMode()) {
				return (TextMessage) getMessgeByFileRecordId(manager.transferLocationFile(numbers, m, -1, 0));
			}
		}else{
			m = body;
		}

		long msgId = manager.sendTextMessageNewExt(numbers, m, intent);
		msg = (TextMessage) getMessageAndSetThreadIdByMsgId(msgId);
		return msg;
	}

	/**
	 * Both the peer number and the file path must be non-empty. The card is transferred without a
	 * preview image.
	 */
	public VcardMessage sendVcard(String vcardFile) {
		SciLog.logApi(TAG, "sendVcard vcardFile:" + vcardFile);

		VcardMessage msg = null;

		if (TextUtils.isEmpty(numbers) || TextUtils.isEmpty(vcardFile)) {
			return msg;
		}

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		if (MessagingApi.checkShareFileError(vcardFile, false) == true) {
			return msg;
		}
		IFileTransferSession ttlTransferSession = manager.transferVcardFile(numbers, vcardFile, -1, null);
		msg = (VcardMessage) getMessageAndSetThreadId(ttlTransferSession);
		return msg;
	}

	/**
	 * Does not check numbers. The file check is called with true, as in the other AsFailed
	 * methods.
	 */
	public VcardMessage sendVcardAsFailed(String vcardFile) {
		SciLog.logApi(TAG, "sendVcardAsFailed vcardFile:" + vcardFile);
		VcardMessage msg = null;
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		if ((MessagingApi.checkShareFileError(vcardFile, true) == true)) {
			return msg;
		}
		long recordId = manager.transferShareFileAsFailed(numbers, vcardFile, 0L, 8, null);
		msg = (VcardMessage) getMessageAndSetThreadIdByRecordId(recordId);

		return msg;
	}

	public VideoMessage sendVideo(String videoFile) {
		SciLog.logApi(TAG, "sendVideo videoFile:" + videoFile);
		return sendVideo(videoFile, null, null);
	}

	public VideoMessage sendVideo(String videoFile, String previewImage) {
		if (null != previewImage) {
			SciLog.logApi(TAG, "sendVideo videoFile:" + videoFile + " previewImage:" + previewImage);
		}
		return sendVideo(videoFile, previewImage, null);
	}

	/**
	 * Besides the file and preview checks, checkShareTimeError must also pass. Only then does the
	 * transfer start.
	 */
	public VideoMessage sendVideo(String videoFile, String previewImage, Intent intent) {
		VideoMessage msg = null;
		int serviceKind = 0;
		if (null != intent) {
			SciLog.logApi(TAG, "sendVideo with intent, videoFile:" + videoFile + " previewImage:"
					+ previewImage);
			serviceKind = intent.getIntExtra("serviceKind", 0);
		}
		if (TextUtils.isEmpty(numbers) || TextUtils.isEmpty(videoFile)) {
			return msg;
		}

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}

		if (MessagingApi.checkShareFileError(videoFile, false) == true) {
			return msg;
		}

		if (MessagingApi.checkShareTimeError(videoFile)) {
			return msg;
		}

		if (MessagingApi.checkPreviewFileSizeError(previewImage) == true) {
			return msg;
		}

		IFileTransferSession ttlTransferSession = manager.transferVideoFile(numbers, videoFile, -1, previewImage,
				serviceKind);
		msg = (VideoMessage) getMessageAndSetThreadId(ttlTransferSession);

		return msg;
	}

	/**
	 * Records a video message that failed to send.
	 * 
	 * @param videoFile
	 */
	public VideoMessage sendVideoAsFailed(String videoFile) {
		SciLog.logApi(TAG, "sendVideoAsFailed videoFile:" + videoFile);
		if (TextUtils.isEmpty(numbers)) {
			return null;
		}
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return null;
		}
		// Element 0 is passed where other calls pass the preview image, and element 1 holds the
		// duration as an Integer.
		Object[] objs = FileTransferManager.getVideoImageAndDuration(MessagingApi.mContext, videoFile);
		String string = (String) objs[0];
		Integer integer = (Integer) objs[1];
		int duration = integer.intValue();
		long recordId = manager.transferShareFileAsFailed(numbers, videoFile, duration, 7, string);
		VideoMessage msg = (VideoMessage) getMessageAndSetThreadIdByRecordId(recordId);

		return msg;
	}

	public VoiceMessage sendVoice(String voiceFile, int voiceDuration) {
		SciLog.logApi(TAG, "sendVoice voiceFile:" + voiceFile + " duration:" + voiceDuration);
		return sendVoice(voiceFile, voiceDuration, null);
	}

	/**
	 * The caller's duration is passed to the manager before the -1 argument that the other
	 * transfer calls also use.
	 */
	public VoiceMessage sendVoice(String voiceFile, int voiceDuration, Intent intent) {
		VoiceMessage msg = null;
		int serviceKind = 0;
		if (null != intent) {
			SciLog.logApi(TAG, "sendVoice with intent, voiceFile:" + voiceFile + " duration:"
					+ voiceDuration);
			serviceKind = intent.getIntExtra("serviceKind", 0);
		}

		if (TextUtils.isEmpty(numbers) || TextUtils.isEmpty(voiceFile)) {
			return msg;
		}

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		if (MessagingApi.checkShareFileError(voiceFile, false) == true) {
			return msg;
		}
		IFileTransferSession ttlTransferSession = manager.transferPttFile(numbers, voiceFile, voiceDuration, -1,
				serviceKind);
		msg = (VoiceMessage) getMessageAndSetThreadId(ttlTransferSession);

		return msg;

	}

	/**
	 * The voice file path is not checked here; only the number and the manager are.
	 */
	public VoiceMessage sendVoiceAsFailed(String voiceFile, long voiceDuration) {
		SciLog.logApi(TAG, "sendVoiceAsFailed voiceFile:" + voiceFile + " duration:" + voiceDuration);
		VoiceMessage msg = null;
		if (TextUtils.isEmpty(numbers)) {
			return msg;
		}
		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}
		long recordId = manager.transferShareFileAsFailed(numbers, voiceFile, voiceDuration, 6, null);
		msg = (VoiceMessage) getMessageAndSetThreadIdByRecordId(recordId);

		return msg;
	}

	protected void setPeerName(String name) {
		peerName = name;
	}

	/**
	 * Sends with a fixed service kind of 4, no preview and no caption, instead of reading them
	 * from an intent.
	 */
	public ImageMessage shareImage(String file) {
		ImageMessage msg = null;
		SciLog.logApi(TAG, "shareImage, imageFile:" + file);
		if (TextUtils.isEmpty(file)) {
			return msg;
		}

		Messaging manager = Messaging.getInstance();
		if (manager == null) {
			return msg;
		}

		if (MessagingApi.checkShareImageError(file, false) == true) {
			return msg;
		}

		IFileTransferSession ttlTransferSession = manager.transferImageFile(numbers, file, -1, null, 4, null);
		msg = (ImageMessage) getMessageAndSetThreadId(ttlTransferSession);

		return msg;
	}

	/**
	 * The 50 is only the starting capacity. A missing last message prints "null" as the body.
	 */
	public String toString() {
		StringBuilder localStringBuilder = new StringBuilder(50);
		localStringBuilder.append("MessageConversation thread:").append(threadId).append(",number:")
				.append(numbers).append(",msgCount:").append(msgCount)
				.append(",unReadCount:").append(getUnreadMessageCount())
				.append(",body:").append(lastMsg == null ? "null" : lastMsg.getBody());

		return localStringBuilder.toString();
	}

}
