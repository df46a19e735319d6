/*
 * Wraps the chat member table of the message content provider. Static helpers build ContentValues,
 * selections and thread or record URIs under CONTENT_URI, then pass them to a ContentResolver to
 * insert, query, update and delete rows. Instance methods wrap ChatMemberObserver callbacks in
 * ContentObservers registered on that URI. Addresses pass through MessageTable.adjustNumber before
 * they are stored or matched, so lookups compare values built the same way. Two converters map
 * external role and status codes onto the ROLE_ and PARTCP_STATUS_ values kept in the table.
 */
package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.provider.MessageProvider;
import com.huawei.rcs.system.SysApi;

import java.util.HashMap;

public class ChatMemberTable {
    public static final Uri CONTENT_URI;
    public static final int CONF_INFO_STA_DEL = 2;
    public static final int CONF_INFO_STA_FULL = 0;
    public static final int CONF_INFO_STA_INVALID = -1;
    public static final int CONF_INFO_STA_PARTIAL = 1;
    /**
     * Column order for every query here is _id, thread_id, rcs_id, nickname, role, status, so
     * cursor index 0 is _id and index 5 is status.
     */
    static final String[] DEFAULT_PROJECTION;
    public static final String ID = "_id";
    public static final String NICKNAME = "nickname";
    /**
     * Values of the status column; convertMTCStatusToSAStatus produces them from external codes.
     */
    public static final int PARTCP_STATUS_CONNED = 1;
    public static final int PARTCP_STATUS_DEFAULT = 0;
    public static final int PARTCP_STATUS_DELETED = 3;
    public static final int PARTCP_STATUS_DISCED = 2;
    public static final int PARTCP_STATUS_DISCING = 5;
    public static final int PARTCP_STATUS_PENDING = 4;
    public static final int PARTCP_STATUS_REJECTED = 6;
    public static final String RCS_ID = "rcs_id";
    public static final String ROLE = "role";
    public static final int ROLE_INITIATOR = 2;
    public static final int ROLE_NONE = 0;
    public static final int ROLE_PARTICIPANT = 1;
    public static final String STATUS = "status";
    public static final String TABLE = "rcs_group_members";
    private static final String TAG = "ChatMemberTable";
    public static final String THREAD_ID = "thread_id";
    /**
     * Keyed by observer, so each observer maps to one wrapper; registering the same observer again
     * overwrites the entry, and unregister then removes only the newest wrapper.
     */
    private final HashMap<ChatMemberObserver, ContentObserver> mObservers = new HashMap<ChatMemberObserver, ContentObserver>();

    /* Forwards any change of the chat member content to the registered observer. */
    class ChatMemberContentObserver extends ContentObserver {
        final ChatMemberObserver observer;

        ChatMemberContentObserver(Handler handler, ChatMemberObserver observer) {
            super(handler);
            this.observer = observer;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs on the Handler given at registration; selfChange is not forwarded, so the
            // callback only learns that something under CONTENT_URI changed.
            this.observer.onChatMemberChange();
        }
    }

    static {
        // Chat member rows live under the chatmember path of the message provider URI; the thread/
        // and record id paths used below are built on it.
        CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "chatmember");
        DEFAULT_PROJECTION = new String[]{"_id", "thread_id", RCS_ID, NICKNAME, "role", "status"};
    }

    /**
     * Builds an entry from the arguments and inserts it through addChatMemberValues; the result is
     * whatever URI the resolver returns for the new row.
     */
    public static Uri addChatMember(ContentResolver contentResolver, long threadId, long rcsGroupId, String nickname, String address, int role, int status) {
        ChatMemberEntry groupChatMemEntry = new ChatMemberEntry();
        groupChatMemEntry.setThreadId(threadId);
        groupChatMemEntry.setRcsUri(address);
        groupChatMemEntry.setRole(role);
        groupChatMemEntry.setStatus(status);
        groupChatMemEntry.setNickName(nickname);
        return contentResolver.insert(CONTENT_URI, addChatMemberValues(groupChatMemEntry));
    }

    public static ContentValues addChatMemberValues(ChatMemberEntry entry) {
        // A null entry yields null rather than empty values.
        if (entry == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The address is normalized here the same way the delete and query helpers normalize
        // theirs, so later lookups by address can match the stored rcs_id.
        String address = MessageTable.adjustNumber(entry.getRcsUri());
        values.put("thread_id", Long.valueOf(entry.getThreadId()));
        values.put(NICKNAME, entry.getNickName());
        values.put(RCS_ID, address);
        values.put("role", Integer.valueOf(entry.getRole()));
        values.put("status", Integer.valueOf(entry.getStatus()));
        return values;
    }

    public static int deleteByThreadId(ContentResolver contentResolver, long threadId) {
        // Selects the rows through the thread/<id> path with no where clause and returns the count
        // the resolver reports.
        return contentResolver.delete(Uri.withAppendedPath(CONTENT_URI, "thread/" + threadId), null, null);
    }

    public static int deleteMemberByRcsUri(ContentResolver contentResolver, long threadId, String address) {
        // String.valueOf turns a null adjustNumber result into the text "null", and
        // sqlEscapeString quotes the address so an apostrophe in it cannot close the literal.
        return contentResolver.delete(Uri.withAppendedPath(CONTENT_URI, "thread/" + threadId), "rcs_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(MessageTable.adjustNumber(address))), null);
    }

    public static int deleteMemberByRecordId(ContentResolver contentResolver, long threadId, long id) {
        // id is a long, so concatenating it into the clause can only add digits.
        return contentResolver.delete(Uri.withAppendedPath(CONTENT_URI, "thread/" + threadId), "_id = " + id, null);
    }

    protected static String getWhereByAddress(String columnName, String address) {
        // Returns null for a null or empty address instead of a clause.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String where;
        String address1 = MessageTable.adjustNumber(address);
        // Long addresses are matched by their trailing part only
        if (address1.length() >= SysApi.PhoneUtils.getMaxUriLenForCmp()) {
            where = columnName + " LIKE " + DatabaseUtils.sqlEscapeString("%" + SysApi.PhoneUtils.getOnlyUri(address1));
        } else {
            where = columnName + " = " + DatabaseUtils.sqlEscapeString(address1);
        }
        LogApi.d(TAG, "getWhereByAddress where = " + where);
        return where;
    }

    public static Cursor queryByAddress(ContentResolver contentResolver, long threadId, String address) {
        // The thread id is a long written as a quoted literal; the address part comes from
        // getWhereByAddress, which chooses exact or suffix matching.
        String where = "thread_id='" + threadId + "' and " + getWhereByAddress(RCS_ID, address);
        return contentResolver.query(CONTENT_URI, DEFAULT_PROJECTION, where, null, null);
    }

    public static Cursor queryByThreadId(ContentResolver contentResolver, long threadId) {
        return contentResolver.query(CONTENT_URI, DEFAULT_PROJECTION, "thread_id='" + threadId + "'", null, null);
    }

    public static int udpateChatMemberDisplayName(ContentResolver contentResolver, long id, String nickName) {
        // Each updater targets one row by appending the record id to CONTENT_URI and passes no
        // selection; ContentValues(1) sizes the map for its single column.
        Uri uri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
        ContentValues values = new ContentValues(1);
        values.put(NICKNAME, nickName);
        return contentResolver.update(uri, values, null, null);
    }

    public static int udpateChatMemberRole(ContentResolver contentResolver, long id, int role) {
        Uri uri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
        ContentValues values = new ContentValues(1);
        values.put("role", Integer.valueOf(role));
        return contentResolver.update(uri, values, null, null);
    }

    public static int udpateChatMemberStatus(ContentResolver contentResolver, long id, int status) {
        Uri uri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
        ContentValues values = new ContentValues(1);
        values.put("status", Integer.valueOf(status));
        return contentResolver.update(uri, values, null, null);
    }

    /**
     * Codes 1 and 2 pass through as ROLE_PARTICIPANT and ROLE_INITIATOR; any other code, for
     * example 7 or -1, becomes ROLE_NONE (0).
     */
    public static int convertMTCPartpRoleToSAPartpRole(int role) {
        switch (role) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Shifts each code from 0 to 5 up by one: 0 becomes PARTCP_STATUS_CONNED (1), 3 becomes
     * PARTCP_STATUS_PENDING (4) and 5 becomes PARTCP_STATUS_REJECTED (6); any other code, for
     * example 6, falls back to PARTCP_STATUS_DEFAULT (0).
     */
    public static int convertMTCStatusToSAStatus(int status) {
        switch (status) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * A null observer is ignored. Passing true also reports changes on sub-URIs such as thread/
     * and record paths. new Handler() binds to the calling thread's Looper, so the caller needs
     * one. The observer is kept until unregisterChatMemberObserver.
     */
    public void registerChatMemberObserver(ContentResolver contentResolver, ChatMemberObserver observer) {
        if (observer != null) {
            ContentObserver contentObserver = new ChatMemberContentObserver(new Handler(), observer);
            mObservers.put(observer, contentObserver);
            contentResolver.registerContentObserver(CONTENT_URI, true, contentObserver);
            Log.i("ConversationEntry", "Register Info Observer.");
        }
    }

    public void unregisterChatMemberObserver(ContentResolver contentResolver, ChatMemberObserver observer) {
        // remove both looks up and drops the wrapper, so a second unregister of the same observer
        // finds null and does nothing; an observer that was never registered is ignored the same
        // way.
        ContentObserver contentObserver = mObservers.remove(observer);
        if (contentObserver != null) {
            contentResolver.unregisterContentObserver(contentObserver);
        }
    }
}
