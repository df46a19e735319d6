package com.huawei.rcs.message;

import java.util.Iterator;

class ChatManager$3 implements Runnable {
	final ChatManager this$0;
	final long val$scGroupId;
	final String val$peerUri;
	final String val$senderNum;
	final String val$text;
	final String val$pcGlobalMsgId;
	final String val$pcMsgDateTime;
	final String val$refferedByUri;

	ChatManager$3(ChatManager chatmanager, long groupid, String peerUri, 
               String senderNum, String text, String pcGlobalMsgId,
               String pcMsgDateTime, String refferedByUri) {
		this$0 = chatmanager;
		val$scGroupId = groupid;
		val$peerUri = peerUri;
		val$senderNum = senderNum;
		val$text = text;
		val$pcGlobalMsgId = pcGlobalMsgId;
		val$pcMsgDateTime = pcMsgDateTime;
		val$refferedByUri = refferedByUri;
	}

	@Override
	public void run() {
		this$0.logger
				.debug("onReceiveIncomingGroupMessageExt : scGroupId = "
						+ this.val$scGroupId + ", peerUri = "
						+ this.val$peerUri + ", senderNum = "
						+ this.val$senderNum + ", text = " + this.val$text
						+ ", pcGlobalMsgId = " + this.val$pcGlobalMsgId
						+ ", pcMsgDateTime = " + this.val$pcMsgDateTime
						+ ", refferedByUri = " + this.val$refferedByUri);

		// The group is rebuilt from the referred-by URI alone, with the other three arguments
		// null. If that returns null, the message is logged and dropped.
		ChatGroupEntry info = this$0.RecreateGroupChatExt(this.val$refferedByUri, null, null, null);

		if (info == null) {
            this$0.logger.error("onReceiveIncomingGroupMessageExt: info is null");
        } else {

		  String type = info.getName();
		  String sessionUri = info.getSubject();
		  long threadId = info.getThreadId();
		  boolean bdisp = this$0.isActiveGroup(type);
		  long timestamp = System.currentTimeMillis();
		  // Unlike the standard path, peerUri is stored as the sender and the service kind is
		  // fixed at 0. Listeners get peerUri where the standard path passes senderName.
		  long _id = MessageTable.getInstance().addIncomingTextGroupMessage(
						threadId, this.val$peerUri, this.val$text, this.val$pcGlobalMsgId, timestamp, bdisp,
							this.val$pcMsgDateTime, this.val$refferedByUri, 0, 0);

			Iterator it = ChatManager.mChatManagerListeners.iterator();
			while (it.hasNext()) {
				((ChatManagerEventListener) it.next()).onReceiveIncomingGroupMessage(_id, threadId, type, sessionUri,
							this.val$senderNum, this.val$peerUri, this.val$text, timestamp);
			}
			MessageTable.getInstance().updateChatGroupIsDispInChatList(threadId, 1);
		  this$0.broadcastIncomingMessage(null, _id, 2);
		}
	}
}
