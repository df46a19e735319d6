/*
 * Keeps an in-memory list of message bodies for one group thread. The object's lock guards it, so
 * adds, removals and reads from different threads do not interleave. getMessageList returns a
 * copy, so iterating its result is unaffected by later changes.
 */
package com.huawei.rcs.message;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageList {
    public static final int MESSAGE_TYPE_TEXT = 0;

    public static final int MESSAGE_TYPE_ADDMEMBER = 1;

    private long threadId;

    /**
     * A raw list that holds only GroupMessageBody entries; removeMessage casts each element back
     * to that type.
     */
    private List mGroupMessageList = new ArrayList();

    public GroupMessageList(long threadId) {
        this.threadId = threadId;
    }

    public synchronized void addMessageBody(int msgType, long msgId, String text,
            String globalmsgid) {
        // There is no check for an existing msgId, so the same id can appear more than once.
        GroupMessageBody groupMessageBody = new GroupMessageBody(msgType, msgId, text, globalmsgid);
        mGroupMessageList.add(groupMessageBody);
    }

    public synchronized List getMessageList() {
        // The copy is taken under the lock, but the bodies themselves are shared, so calling their
        // setters still changes the stored entries.
        return new ArrayList(mGroupMessageList);
    }

    public synchronized void removeAllMessage() {
        mGroupMessageList.clear();
    }

    public synchronized void removeMessage(long msgId) {
        if (mGroupMessageList != null && mGroupMessageList.size() > 0) {
            // Removes only the first entry whose msgId matches, then returns. With ids 5, 7, 7,
            // removing 7 leaves 5, 7. An unknown id changes nothing.
            for (int i = 0; i < mGroupMessageList.size(); i++) {
                GroupMessageBody groupMessageBody = (GroupMessageBody) mGroupMessageList.get(i);
                if (msgId == groupMessageBody.getMsgId()) {
                    mGroupMessageList.remove(i);
                    return;
                }
            }
        }
    }

    public static class GroupMessageBody {

        int msgType;

        long msgId;

        String text;

        String globalmsgid;

        public GroupMessageBody(int msgType, long msgId, String text, String globalmsgid) {
            this.msgType = msgType;
            this.msgId = msgId;
            this.text = text;
            this.globalmsgid = globalmsgid;
        }

        public String getGlobalMsgId() {
            return globalmsgid;
        }

        public long getMsgId() {
            return msgId;
        }

        /**
         * Returns the int type widened to long.
         */
        public long getMsgType() {
            return msgType;
        }

        public String getText() {
            return text;
        }

        public void setGlobalMsgId(String globalmsgid) {
            this.globalmsgid = globalmsgid;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

}
