package com.huawei.rcs.message.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;

import java.util.List;

/**
 * Read-only view of the message store under the paths of MessageConsts: chat, thread,
 * conversation_message, contact_message (1-1 messages), file and file_* (file transfers),
 * group_conversation, conversation_group_id (groups), group_*message (group messages) and
 * group_*member (group members). The column names are the store's; chat adds im_type for the
 * message type.
 */
public class JoynMessageProvider extends ContentProvider {
    private static final String TAG = "IM_JoynMessageProvider";
    private static String mAuthority = "com.huawei.rcs.message.joyn";
    public static Uri CONTENT_URI = Uri.parse("content://" + mAuthority);

    public static String getAuth() {
        return mAuthority;
    }

    public static void setAuth(String authority) {
        if (!TextUtils.isEmpty(authority)) {
            mAuthority = authority;
            CONTENT_URI = Uri.parse("content://" + authority);
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        if (info != null) {
            setAuth(info.authority);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String getTable(Uri uri) {
        List<String> segs = uri.getPathSegments();
        if (segs == null || segs.isEmpty()) {
            return null;
        }
        String path = segs.get(0);
        if ("chat".equals(path) || "thread".equals(path) || "conversation_message".equals(path)
                || "contact_message".equals(path)) {
            return "(SELECT *, type AS im_type FROM msg_ext)";
        }
        if (path.startsWith("file")) {
            return "file_share";
        }
        if ("group_conversation".equals(path) || "conversation_group_id".equals(path)) {
            return "rcs_groups";
        }
        if (path.startsWith("group_") && path.endsWith("message")) {
            return "rcs_group_message";
        }
        if (path.startsWith("group_") && path.endsWith("member")) {
            return "rcs_group_members";
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        if (table == null) {
            LogApi.e(TAG, "query unknown uri " + uri);
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        Cursor c = qb.query(MessageProvider.getHelper(getContext()).getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        if (c != null) {
            c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
