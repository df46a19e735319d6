package com.huawei.rcs.message;

/**
 * Told about group chat changes (Messaging.registerGroupListener).
 */
public interface GroupChatEventListener {
    void onGroupChatDeleted(String groupName, String subject);

    void onGroupChatMemberAdded(String groupName, String member, boolean success);

    void onGroupChatMemberDeleted(String groupName, String member, boolean success);

    void onGroupChatMemberUpdate(String groupName);
}
