package com.huawei.rcs.message;

import android.net.Uri;

import com.huawei.rcs.message.provider.JoynMessageProvider;

public class MessageConsts {

    /**
     * Asked of JoynMessageProvider once, when this class is initialized, and declared before
     * CONTENT_URI so it already holds a value when the base URI is built from it.
     */
    static String AUTHORITY = JoynMessageProvider.getAuth();
    /**
     * Fixed when the class is initialized, so reassigning AUTHORITY afterwards changes neither
     * this nor any URI derived from it in the nested classes.
     */
    final static Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY);

    /**
     * Column names for one-to-one chat messages; "_id" is the row key, while "msg_id" and
     * "global_id" are separate message identifiers.
     */
    public static class Chat {
        public static final String ID = "_id";
        public static final String MESSAGE_ID = "msg_id";
        public static final String GLOBAL_MESSAGE_ID = "global_id";
        public static final String CONVERSATION_ID = "thread_id";
        public static final String MESSAGE_TYPE = "im_type";
        public static final String BODY = "body";
        public static final String CONTACT_NUMBER = "address";
        public static final String TIMESTAMP = "date";
        public static final String GLOBAL_MESSAGE_DATE = "global_date";
        public static final String MESSAGE_STATUS = "status";
        public static final String TYPE = "type";
        public static final String READ = "read";
        /**
         * Protected, so visible only within this package and to subclasses of Chat.
         */
        protected static final String CURRENT_NUMBER = "currentNumber";
        protected static final String TOTAL_NUMBER = "totalNumber";
        protected static final String REF_NUMBER = "RefNumber";
    }

    /**
     * Codes for a message's status column; 8 and 9 separate delivered from undelivered, and 16, 32
     * and 64 mark sent, sending and failed.
     */
    public static final class MessageStatus {
        public static final int READ = 0;
        public static final int UNDELIVERED = 9;
        public static final int DELIVERED = 8;
        public static final int RECEIVED = 4;
        public static final int SENT = 16;
        public static final int SENDING = 32;
        public static final int FAILED = 64;
        /**
         * COMPLETE has the same value as READ, so a stored 0 alone cannot tell the two apart.
         */
        static final int COMPLETE = 0;
        /**
         * -1 lies outside every other code in this class, so it cannot clash with a real status.
         */
        static final int NONE = -1;
        public static final int DRAFT = 2;
    }

    /**
     * Column names for a group conversation row.
     */
    public static final class GroupConversation {
        public static final String ID = "_id";
        public static final String GROUP_ID = "global_group_id";
        public static final String CHAT_URI = "chat_uri";
        public static final String OWNER_NUMBER = "owner_addr";
        public static final String STATUS = "status";
        /**
         * The group's direction is stored in the "type" column, the same column name that
         * Chat.TYPE and File.DIRECTION use.
         */
        public static final String DIRECTION = "type";
        public static final String TIMESTAMP = "date";
        /**
         * These two generic names map to the "is_saved_to_contact" and "is_disp_in_chat_list"
         * columns.
         */
        public static final String DATA1 = "is_saved_to_contact";
        public static final String DATA2 = "is_disp_in_chat_list";
        public static final String SUBJECT = "subject";
        static final String NAME = "name";

    }

    /**
     * Codes for a group member's connection state; 0 is the default, and 1 to 6 run from connected
     * through rejected.
     */
    public static class GroupMemberStatus {
        public static final int DEFAULT = 0;
        public static final int CONNECTED = 1;
        public static final int DISCONNECTED = 2;
        public static final int DELETED = 3;
        public static final int PENDING = 4;
        public static final int DISCONNECTING = 5;
        protected static final int REJECTED = 6;
    }

    /**
     * URIs for one-to-one chats: all messages, conversation threads, the messages of one
     * conversation, and the messages of one contact.
     */
    public static class ChatContentUri {
        public static final Uri ALL_MESSAGE = Uri.withAppendedPath(CONTENT_URI,
                "chat");
        public static final Uri CONVERSATION = Uri.withAppendedPath(CONTENT_URI,
                "thread");
        public static final Uri CONVERSATION_MESSAGE = Uri.withAppendedPath(
                CONTENT_URI, "conversation_message");
        public static final Uri CONTACT_MESSAGE = Uri.withAppendedPath(
                CONTENT_URI, "contact_message");
    }

    /**
     * URIs for file transfers, either all of them or one looked up by message or conversation id,
     * in one-to-one or group chats.
     */
    public static final class FileContentUri {
        public static final Uri FILE_ALL = Uri.withAppendedPath(CONTENT_URI,
                "file");
        public static final Uri FILE_MESSAGE_ID = Uri.withAppendedPath(
                CONTENT_URI, "file_message_id");
        public static final Uri FILE_CONVERSATION_ID = Uri.withAppendedPath(
                CONTENT_URI, "file_conversation_id");
        public static final Uri FILE_GROUP_MESSAGE_ID = Uri.withAppendedPath(
                CONTENT_URI, "file_group_message_id");
        public static final Uri FILE_GROUP_CONVERSATION_ID = Uri
                .withAppendedPath(CONTENT_URI, "file_group_conversation_id");
    }

    /**
     * Column names for file-transfer rows; MESSAGE_ID and CONVERSATION_ID share the "msg_id" and
     * "thread_id" column names with Chat.
     */
    public static final class File {
        public static final String ID = "_id";
        public static final String MESSAGE_ID = "msg_id";
        static final String TRANSFER_ID = "transfer_id";
        public static final String GLOBAL_TRANSFER_ID = "global_trans_id";
        public static final String CONVERSATION_ID = "thread_id";
        public static final String DIRECTION = "type";
        public static final String STATE = "transfer_status";
        public static final String CHAT_TYPE = "chat_type";
        public static final String TYPE = "file_type";
        public static final String FILE_CONTENT = "file_path";
        public static final String CONTACT_NAME = "peer_name";
        public static final String CONTACT_NUMBER = "peer_uri";
        public static final String FILE_DOWNLOAD_URL = "file_download_url";
        public static final String FILE_SIZE = "file_size";
        public static final String FILE_NAME = "file_name";
        public static final String FILE_ICON = "compress_path";
        /**
         * The transfer protocol is stored in the "transfer_type" column, while "transfer_progress"
         * holds how much has been transferred so far.
         */
        public static final String TRANSFER_PROTOTOL = "transfer_type";
        public static final String TRANSFERRED = "transfer_progress";
        public static final String DURATION = "file_duration";
        public static final String FILE_VALIDITY = "file_validity";
    }

    /**
     * URIs for group chats: conversations, a conversation found by group id, messages and members,
     * each either all of them or per conversation.
     */
    public static final class GroupContentUri {
        public static final Uri CONVERSATION = Uri.withAppendedPath(CONTENT_URI,
                "group_conversation");
        public static final Uri CONVERSATION_GROUP_ID = Uri.withAppendedPath(
                CONTENT_URI, "conversation_group_id");
        public static final Uri ALL_MESSAGE = Uri.withAppendedPath(CONTENT_URI,
                "group_all_message");
        public static final Uri CONVERSATION_MESSAGE = Uri.withAppendedPath(
                CONTENT_URI, "group_conversation_message");
        public static final Uri ALL_MEMBER = Uri.withAppendedPath(CONTENT_URI,
                "group_all_member");
        public static final Uri CONVERSATION_MEMBER = Uri.withAppendedPath(
                CONTENT_URI, "group_conversation_member");
    }
}
