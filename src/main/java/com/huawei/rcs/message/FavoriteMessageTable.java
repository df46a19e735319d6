package com.huawei.rcs.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.message.provider.MessageProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The Favorite_message table: copies of messages the user collected, with the time they were
 * collected.
 */
public class FavoriteMessageTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "favoritemessage");

    /**
     * The message's columns, put into values (which may already hold others). Returns the new row
     * id, -1 when the insert fails.
     */
    public static long addFavoriteMessage(ContentResolver cr, Context context, ContentValues values,
            FavoriteMessage message) {
        fillValues(values, message);
        Uri uri = cr.insert(CONTENT_URI, values);
        return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    public static void fillValues(ContentValues values, FavoriteMessage message) {
        values.put("thread_id", Long.valueOf(message.getthreadId()));
        values.put("chat_type", Integer.valueOf(message.getChatType()));
        values.put("type", Integer.valueOf(message.getType()));
        values.put("service_kind", Integer.valueOf(message.getServiceKind()));
        values.put("body", message.getBody());
        values.put("issender", String.valueOf(message.isSender()));
        values.put("address", message.getNumber());
        values.put("group_name", message.getGroupName());
        values.put("group_chat_uri", message.getGroupChatUri());
        values.put("conversation_id", message.getFavoriteConversationId());
        values.put("contribution_id", message.getContributionId());
        values.put("collectdate", Long.valueOf(message.getCollectDateTime()));
        values.put("date", Long.valueOf(message.getDateTime()));
        values.put("subject", message.getSubject());
        values.put("file_name", message.getFileName());
        values.put("file_type", message.getFileType());
        values.put("file_previewImage", message.getpreviewImage());
        values.put("file_trans_id", message.getFileTransId());
        values.put("file_size", Long.valueOf(message.getFileSize()));
    }

    /**
     * Collects a stored message (chat type 1, 2 or 3) at the given time; -1 when there is no such
     * message.
     */
    public static long addFavoriteMessage(ContentResolver cr, Context context, long messageId, int chatType,
            long collectTime) {
        Message source = MessageTable.getInstance().getMessageByMessageId(messageId, chatType);
        if (source == null) {
            source = MessageTable.getInstance().getFileMessageByMessageId(messageId, chatType);
        }
        if (source == null) {
            return -1;
        }
        FavoriteMessage message = new FavoriteMessage(0, source.isSender(), source.getPeer(),
                source.getGlobalMsgId(), source.getGlobalMsgTime(), source.getType(), chatType);
        message.setBody(source.getBody());
        message.setthreadId(source.getConversationId());
        message.setDateTime(source.getDateTime());
        message.setServiceKind(source.getServiceKind());
        message.setCollectDateTime(collectTime);
        if (source instanceof FileMessage) {
            FileMessage file = (FileMessage) source;
            message.setFileName(file.getFileName());
            message.setpreviewImage(file.getPreviewfile());
            message.setFileSize(file.getFileTotalSize());
            message.setFileTransId(file.getFileTransId());
        }
        return addFavoriteMessage(cr, context, new ContentValues(), message);
    }

    public static int deleteByMessageId(ContentResolver cr, long favoriteId) {
        return cr.delete(Uri.withAppendedPath(CONTENT_URI, String.valueOf(favoriteId)), null, null);
    }

    private static FavoriteMessage fillMessage(Cursor c) {
        FavoriteMessage message = new FavoriteMessage(c.getLong(c.getColumnIndex("_id")), Boolean.parseBoolean(c
                .getString(c.getColumnIndex("issender"))), new PeerInfo(c.getString(c.getColumnIndex("address"))),
                null, null, c.getInt(c.getColumnIndex("type")), c.getInt(c.getColumnIndex("chat_type")));
        message.setthreadId(c.getLong(c.getColumnIndex("thread_id")));
        message.setServiceKind(c.getInt(c.getColumnIndex("service_kind")));
        message.setBody(c.getString(c.getColumnIndex("body")));
        message.setGroupName(c.getString(c.getColumnIndex("group_name")));
        message.setGroupChatUri(c.getString(c.getColumnIndex("group_chat_uri")));
        message.setFavoriteConversationId(c.getString(c.getColumnIndex("conversation_id")));
        message.setContributionId(c.getString(c.getColumnIndex("contribution_id")));
        message.setCollectDateTime(c.getLong(c.getColumnIndex("collectdate")));
        message.setDateTime(c.getLong(c.getColumnIndex("date")));
        message.setSubject(c.getString(c.getColumnIndex("subject")));
        message.setFileName(c.getString(c.getColumnIndex("file_name")));
        message.setFileType(c.getString(c.getColumnIndex("file_type")));
        message.setpreviewImage(c.getString(c.getColumnIndex("file_previewImage")));
        message.setFileTransId(c.getString(c.getColumnIndex("file_trans_id")));
        message.setFileSize(c.getLong(c.getColumnIndex("file_size")));
        return message;
    }

    public static FavoriteMessage getFavoriteMessageEntryByMessageId(Context context, long favoriteId) {
        Cursor c = MessageTable.mContentResolver.query(Uri.withAppendedPath(CONTENT_URI, String.valueOf(favoriteId)),
                null, null, null, null);
        try {
            return (c != null && c.moveToFirst()) ? fillMessage(c) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The favourites of one message type, newest collected first; every one for a type below 0.
     */
    public static List getMessageList(Context context, int type) {
        List<FavoriteMessage> list = new ArrayList<FavoriteMessage>();
        Cursor c = MessageTable.mContentResolver.query(CONTENT_URI, null, type < 0 ? null : "type=?",
                type < 0 ? null : new String[] {String.valueOf(type)}, "collectdate DESC");
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    list.add(fillMessage(c));
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
