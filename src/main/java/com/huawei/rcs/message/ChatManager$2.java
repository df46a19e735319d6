package com.huawei.rcs.message;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Holds one incoming group message. Every value is captured when the object is built, so run()
 * works on the values as they were when the message arrived.
 */
class ChatManager$2 implements Runnable {
	final ChatManager this$0;
	final String val$refferedByUri;
	final long val$scGroupId;
	final String val$senderName;
	final String val$senderNum;
	final String val$text;
	final String val$pcGlobalMsgId;
	final String val$pcMsgDateTime;
	final int val$serviceKind;

	ChatManager$2(ChatManager chatmanager, String refferedByUri, long scGroupId, String senderName, String senderNum, 
               String text, String pcGlobalMsgId, String pcMsgDateTime, int serviceKind) {
		this$0 = chatmanager;
		val$refferedByUri = refferedByUri;
		val$scGroupId = scGroupId;
		val$senderName = senderName;
		val$senderNum = senderNum;
		val$text = text;
		val$pcGlobalMsgId = pcGlobalMsgId;
		val$pcMsgDateTime = pcMsgDateTime;
		val$serviceKind = serviceKind;
	}

	/**
	 * Stores an incoming group message and notifies the listeners
	 */
	@Override
	public void run() {
		ChatGroupEntry chatgroupentry;
		String type = null;
		String sessionUri = null;
		long threadId = 0;
		boolean bdisp =  false;
		long timestamp = 0;

		// In extended private IM mode with a referred-by URI, the message goes wholly to
		// onReceiveIncomingGroupMessageExt, and nothing below runs.
		if (Messaging.getInstance().getIsSuptPrvImExt()
				&& this.val$refferedByUri != null) {
			this$0.onReceiveIncomingGroupMessageExt(this.val$scGroupId, this.val$senderName, 
                   this.val$senderNum, this.val$text, this.val$pcGlobalMsgId, this.val$pcMsgDateTime,
                   this.val$refferedByUri);
		} else {
			this$0.logger.debug("onReceiveIncomingGroupMessage : scGroupId = "
							+ this.val$scGroupId + ", senderName = " + this.val$senderName + ", senderNum = " + this.val$senderNum);
         chatgroupentry = (ChatGroupEntry) this$0.mGroupSessionMap.get(Long.valueOf(this.val$scGroupId));

			// A message for a group absent from mGroupSessionMap is only logged; nothing is stored
			// or broadcast.
			if (chatgroupentry == null) {
				this$0.logger.debug("onReceiveIncomingGroupMessage: dwGroupId="
								+ this.val$scGroupId + " Entry is null");
			} else {

				this$0.logger.debug("sa_ImReceiveGrouopMsgOk: globalMsgId= "+this.val$pcGlobalMsgId+" groupId = "+this.val$scGroupId+" topic = "+chatgroupentry.getSubject());
				type = chatgroupentry.getName();
				sessionUri = chatgroupentry.getSubject();
				threadId = chatgroupentry.getThreadId();
				bdisp = this$0.isActiveGroup(type);

				// The nickname is refreshed only when both name and number are non-empty.
				// Listeners get event 2 only if the table returns a list.
				if (!TextUtils.isEmpty(this.val$senderName) && !TextUtils.isEmpty(this.val$senderNum)) {
					List list = MessageTable.getInstance()
							.updateSingleGroupMemberNickName(threadId, this.val$senderNum, this.val$senderName);
					if (list != null) {
						Iterator it = ChatManager.mChatManagerListeners.iterator();
						while (it.hasNext()) {
							((ChatManagerEventListener) it.next())
									.onChatGroupPartpInfoChange(type, 2,
											list);
						}
					}
				}

				// The stored timestamp is local receipt time. The sender's time is kept separately
				// as pcMsgDateTime.
				timestamp = System.currentTimeMillis();
				long _id = MessageTable.getInstance().addIncomingTextGroupMessage(
						threadId, this.val$senderNum, this.val$text, this.val$pcGlobalMsgId,
						timestamp, bdisp, this.val$pcMsgDateTime, this.val$refferedByUri, this.val$serviceKind, 0);

				Iterator it = ChatManager.mChatManagerListeners.iterator();
				while (it.hasNext()) {
					((ChatManagerEventListener) it.next())
							.onReceiveIncomingGroupMessage(_id, chatgroupentry.getThreadId(),
									type, sessionUri, this.val$senderNum, this.val$senderName, this.val$text, timestamp);
				}
				// Runs after the listeners are told; the group is marked for display in the chat
				// list, then the new row id is broadcast.
				MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
				this$0.broadcastIncomingMessage(null, _id, 2);
			}
		}
	}
}
