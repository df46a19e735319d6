package com.huawei.rcs.message;

import java.util.Iterator;

/**
 * Callback handling message resend and send failure commands
 */
class ChatManager$4 implements ICommonCallback {
	final ChatManager this$0;

	ChatManager$4(ChatManager chatmanager) {
		this$0 = chatmanager;
	}

	@Override
	public void handleMessage(int cmd, long param, long extraParam, Object value) {
		// The type of value depends on cmd. It is a MessageEntry for 5 and 6, a global message id
		// String for 1, 3 and 14, and a GroupMessageEntry for 8, 11 and 16. For 10, 12 and 13,
		// param carries the id.
		switch (cmd) {
		case 5: {
			MessageEntry msg = (MessageEntry) value;
			if (msg != null) {
				// extraParam is narrowed to int and passed on as the IM mode.
				if (Messaging.getInstance().getIsSuptPrvImExt())
					this$0.resendTextMessageExt(msg.address,
							msg.body, msg.mId, msg.getServiceType(), msg.getGlobalMsgId(), (int)extraParam);
				else
					this$0.resendTextMessage(msg.address, msg.body,
							msg.mId, msg.getServiceType(), msg.getGlobalMsgId(), (int)extraParam);

    this$0.logger.debug("CMD_SINGLE_RESEND_MESSAGE address="+msg.address 
      + ",body="+ msg.body + ",mId="+ msg.mId + ",GlobalMsgId:"+msg.getGlobalMsgId()+",imMode = "+extraParam);
			}
			break;
		}
		case 1: {
			String gloableMsg = (String) value;
			long errorId = MessageTable.queryMsgId(gloableMsg);
			// Only a positive id is treated as a stored message; otherwise the failure is just
			// logged.
			if (errorId > 0) {
				Message message = MessageTable
						.getInstance().getMessageByMessageId(errorId,
								1);
				// Status 32 becomes failure and 16 becomes undelivered. Any other status is left
				// unchanged, but the change event and analysis still run.
				if (32 == message.getStatus()) {
					MessageTable.getInstance()
							.markOutgoingTextMessageStatusAsFailure(errorId);
				} else if (16 == message.getStatus()) {
					MessageTable
							.markOutgoingTextMessageStatusAsUndelivered(errorId);
				}
				this$0.broadCastMessageStatusChangeEvent(errorId,
						1);
				MessagingApi.ananlysis(errorId,
						1);
			}

			this$0.logger
					.debug("STATUS_SINGLE_MESSAGE_SEND_FAIL strMsgGlobalId = "
							+ gloableMsg);
			break;
		}
		case 6: {
			MessageEntry msg = (MessageEntry) value;
			if (msg != null) {
              String location = null;
        	  if (msg.body != null) {
				// The location sent is the part of the body from the first "http:" onward.
				int index=msg.body.indexOf("http:");
                location=msg.body.substring(index);
              }

				// The resend goes out only while network and IMS are up; otherwise it is just
				// logged.
				if (this$0.getNetAndImsStatus()) {
					this$0.mMessagingProcesser.sendLocation(msg.mId,
							msg.address, location,
							msg.getGlobalMsgId(),
							msg.getServiceKind());
				}
				this$0.logger.debug("CMD_SINGLE_RESEND_LOCATION address = " 
             + msg.address + ",body = " + msg.body + ",mId = "+msg.mId);
			}
			break;
		}
		case 8: {
			GroupMessageEntry msg = (GroupMessageEntry) value;
			if (msg != null) {
				ChatGroupEntry chatgroupinfo = MessageTable
						.getInstance()
						.getChatGroupEntryByThreadId(msg.getThreadId());
				if (chatgroupinfo != null) {
					if (Messaging.getInstance().getIsSuptPrvImExt())
						this$0.sendGroupTextMessageByEntryExt(
								chatgroupinfo, msg.getId(), msg.getBody(),
								msg.getGlobalMsgId());
					else
						this$0.sendGroupTextMessageByEntry(chatgroupinfo,
								msg.getId(), msg.getBody(), msg.getGlobalMsgId(), msg.getServiceKind());

          this$0.logger.debug("CMD_GROUP_RESEND_MESSAGE msgId = " 
               + msg.getId() + ",globalmsgid = " + msg.getGlobalMsgId());
				}
			}
			break;
		}
		case 12: {
			ChatGroupEntry chatgroupinfo = MessageTable.getInstance()
					.getChatGroupEntryByThreadId(param);
			if (chatgroupinfo != null) {
				// Pending resends are dropped first. Sending messages are marked failed even when
				// the destroy request is skipped for lack of network.
				ResendManager.removeGroupMsgFromList(param);
				if (this$0.getNetAndImsStatus()) {
					this$0.mMessagingProcesser.destroyGroup(param,
							chatgroupinfo.getScGroupId(),
							chatgroupinfo.getConversationId()); 
				}
				MessageTable.getInstance()
						.markAllOutboxSendingGroupMessageStatusAsFailed(param);
				// The session map is keyed by scGroupId, not thread id, so the entry's scGroupId
				// is used for removal.
				this$0.mGroupSessionMap.remove(Long.valueOf(chatgroupinfo
						.getScGroupId()));
				Iterator it = ChatManager.mChatManagerListeners
						.iterator();
				while (it.hasNext()) {
                   ((ChatManagerEventListener) it.next())
								.onChatGroupDeleted(
									chatgroupinfo.getName(),
									chatgroupinfo.getGlobalGroupId(),
									false, 1);
                }

				this$0.logger
						.debug("CMD_GROUP_MESSAGE_ALL_FAIL threadId = "
								+ param);
			}
			break;
		}
		case 11: {
			GroupMessageEntry msg = (GroupMessageEntry)value;
			if (msg != null) {
              int index=msg.getBody().indexOf("http:");
              String locations=msg.getBody().substring(index);
			  ChatGroupEntry chatgroupinfo = MessageTable.getInstance().
                 getChatGroupEntryByThreadId(msg.getThreadId());

				if (chatgroupinfo != null) {
					// Group location resends always use service kind 0 and do not take the
					// extended IM path.
					this$0.sendGroupTextMessageByEntry(chatgroupinfo,
               msg.getId(), locations, msg.getGlobalMsgId(), 0);
                
          this$0.logger.debug("CMD_GROUP_RESEND_MESSAGE msgId = " 
               + msg.getId() + ",globalmsgid = " + msg.getGlobalMsgId() + " body = "+locations);
				}
			}
			break;
		}
		case 10: {
			this$0.onGroupReCreate(param, false);
			break;
		}
		case 13: {
			this$0.onGroupReJoin(param);
			break;
		}
		case 3:
		// 3 and 14 are handled alike. Chat type 3 changes only the log text.
		case 14: {
			this$0.logger.debug("STATUS_MESSAGE_SEND_FAIL globalMsgId = "
							+ (String) value);

			GroupMessageEntry msgEntry = GroupMessageTable
					.getGroupMessageByGlobalMsgId(this$0.mContext,
					(String) value);

			if (msgEntry != null) {
				MessageTable.getInstance().markGroupMessageStatus(msgEntry.getId(),
								BaseMessageEntry.MESSAGE_STATUS_FAILURE);
				if (3 == msgEntry.getChatType()) {
					this$0.logger
							.debug("STATUS_MASS_MESSAGE_SEND_FAIL msgId = "
									+ msgEntry.getId() + "chatType = "
									+ msgEntry.getChatType());
				} else {
					this$0.logger
							.debug("STATUS_GROUP_MESSAGE_SEND_FAIL msgId = "
									+ msgEntry.getId() + "chatType = "
									+ msgEntry.getChatType());
				}
				this$0.broadCastMessageStatusChangeEvent(msgEntry.getId(),
						msgEntry.getChatType());
				// Analysis is given getType(), while the broadcast above is given getChatType().
				MessagingApi.ananlysis(msgEntry.getId(), msgEntry.getType());
			}
			break;
		}
		case 16: {
			GroupMessageEntry msg = (GroupMessageEntry) value;
			if (msg != null) {
				ChatGroupEntry chatgroupinfo = MessageTable
						.getInstance().getChatGroupEntryByThreadId(
								msg.getThreadId());
				if (chatgroupinfo != null) {
					this$0.sendMassTextMessageByEntry(chatgroupinfo,
							msg.getId(), msg.getBody(), msg.getGlobalMsgId(), msg.getServiceKind());
					this$0.logger
							.debug("CMD_GROUP_RESEND_MESSAGE msgId = "
									+ msg.getId() + ",globalmsgid = "
									+ msg.getGlobalMsgId());
				}
			}
			break;
		}
		}
	}
}
