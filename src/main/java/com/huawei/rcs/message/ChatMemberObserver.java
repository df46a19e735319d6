package com.huawei.rcs.message;

/**
 * Told when the members of a group change (ChatMemberTable.registerChatMemberObserver).
 */
public interface ChatMemberObserver {
    void onChatMemberChange();
}
