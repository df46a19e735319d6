package com.huawei.rcs.message.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciSys;

import java.util.List;

/**
 * The RCS message store over the database of RcsProviderHelper. Paths (under CONTENT_URI):
 * sms (with inbox, sent, draft, outbox, conversations/<threadId> and /<id>), threads, smsext,
 * groupchat, chatmember (with thread/<threadId>), groupmessage, filetransfer, singlechat,
 * favoritemessage; every one also under imb/ for its _temp twin that an IM backup restore fills.
 * A trailing numeric segment selects the row of that _id.
 */
public class MessageProvider extends ContentProvider {
    private static final String TAG = "IM_MessageProvider";
    private static final String DEFAULT_DB_NAME = "rcs_message.db";
    private static String mAuthority = "com.huawei.rcs.message.provider";
    public static Uri CONTENT_URI = Uri.parse("content://" + mAuthority);
    private static String mDbName = DEFAULT_DB_NAME;
    private static Context mContext = null;

    /**
     * The table URIs are built from CONTENT_URI when their classes load, so this has to run
     * before any of them is used.
     */
    public static void setAuth(String authority) {
        if (!TextUtils.isEmpty(authority)) {
            mAuthority = authority;
            CONTENT_URI = Uri.parse("content://" + authority);
        }
    }

    /**
     * Switches to the database of the given user, one file per user.
     */
    public static synchronized void changeDB(Context context, String user) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        String name = SciSys.encryptData(user + "_MessageDatabase") + ".db";
        if (name.equals(mDbName)) {
            return;
        }
        LogApi.d(TAG, "changeDB " + name);
        mDbName = name;
        RcsProviderHelper.clearInstance();
        RcsProviderHelper.getInstance(mContext, mDbName);
        mContext.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * Swaps the _temp tables filled by an IM backup restore in for the live ones.
     */
    public static void resumeDB(ContentResolver cr) {
        RcsProviderHelper.onResume(getHelper(mContext).getWritableDatabase(), cr);
    }

    static synchronized RcsProviderHelper getHelper(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        return RcsProviderHelper.getInstance(mContext, mDbName);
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
        mContext = getContext();
        return true;
    }

    /**
     * What a URI selects: the table, an extra condition and, for the SMS boxes, the type that
     * inserts get.
     */
    private static class Target {
        String table;
        String where;
        int smsType = 0;
    }

    private static Target getTarget(Uri uri) {
        List<String> segs = uri.getPathSegments();
        if (segs == null || segs.isEmpty()) {
            return null;
        }
        int i = 0;
        boolean imb = false;
        if ("imb".equals(segs.get(0))) {
            imb = true;
            i = 1;
        }
        if (segs.size() <= i) {
            return null;
        }
        Target t = new Target();
        String name = segs.get(i++);
        if ("sms".equals(name)) {
            t.table = "sms";
        } else if ("threads".equals(name)) {
            t.table = "threads";
        } else if ("smsext".equals(name)) {
            t.table = "msg_ext";
        } else if ("groupchat".equals(name)) {
            t.table = "rcs_groups";
        } else if ("chatmember".equals(name)) {
            t.table = "rcs_group_members";
        } else if ("groupmessage".equals(name)) {
            t.table = "rcs_group_message";
        } else if ("filetransfer".equals(name)) {
            t.table = "file_share";
        } else if ("singlechat".equals(name)) {
            t.table = "single_chat_conversation";
        } else if ("favoritemessage".equals(name)) {
            t.table = "Favorite_message";
        } else {
            return null;
        }
        if (imb) {
            if ("threads".equals(t.table)) {
                return null;
            }
            t.table = t.table + "_temp";
        }
        if (segs.size() > i && "sms".equals(name)) {
            String box = segs.get(i);
            if ("inbox".equals(box)) {
                t.smsType = 1;
                i++;
            } else if ("sent".equals(box)) {
                t.smsType = 2;
                i++;
            } else if ("draft".equals(box)) {
                t.smsType = 3;
                i++;
            } else if ("outbox".equals(box)) {
                t.smsType = 4;
                i++;
            } else if ("conversations".equals(box)) {
                i++;
                if (segs.size() > i) {
                    t.where = "thread_id=" + Long.parseLong(segs.get(i++));
                }
                return t;
            }
            if (t.smsType != 0) {
                t.where = "type=" + t.smsType;
            }
        }
        if (segs.size() > i && "chatmember".equals(name) && "thread".equals(segs.get(i))) {
            i++;
            if (segs.size() > i) {
                t.where = "thread_id=" + Long.parseLong(segs.get(i++));
            }
            return t;
        }
        if (segs.size() > i) {
            String id = "_id=" + Long.parseLong(segs.get(i));
            t.where = (t.where == null) ? id : (t.where + " AND " + id);
        }
        return t;
    }

    private static String concat(String where, String selection) {
        if (TextUtils.isEmpty(where)) {
            return selection;
        }
        if (TextUtils.isEmpty(selection)) {
            return where;
        }
        return where + " AND (" + selection + ")";
    }

    /**
     * Every change is reported on the URI itself, on CONTENT_URI and on the joyn view.
     */
    private void notifyDbChange(Uri uri) {
        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(uri, null);
        cr.notifyChange(CONTENT_URI, null);
        cr.notifyChange(JoynMessageProvider.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = getTarget(uri);
        if (t == null) {
            LogApi.e(TAG, "query unknown uri " + uri);
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(t.table);
        if (t.where != null) {
            qb.appendWhere(t.where);
        }
        SQLiteDatabase db = getHelper(getContext()).getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (c != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        Target t = getTarget(uri);
        return t == null ? null : "vnd.android.cursor.dir/" + t.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = getTarget(uri);
        if (t == null) {
            LogApi.e(TAG, "insert unknown uri " + uri);
            return null;
        }
        ContentValues cv = values == null ? new ContentValues() : new ContentValues(values);
        SQLiteDatabase db = getHelper(getContext()).getWritableDatabase();
        if (t.table.startsWith("sms")) {
            if (t.smsType != 0 && !cv.containsKey("type")) {
                cv.put("type", t.smsType);
            }
            if (!cv.containsKey("date")) {
                cv.put("date", System.currentTimeMillis());
            }
            if ("sms".equals(t.table) && !cv.containsKey("thread_id") && cv.getAsString("address") != null) {
                cv.put("thread_id", getOrCreateThreadId(db, cv.getAsString("address")));
            }
        }
        long rowId = db.insert(t.table, null, cv);
        if (rowId <= 0) {
            LogApi.e(TAG, "insert failed " + uri);
            return null;
        }
        Uri newUri = Uri.withAppendedPath(uri, String.valueOf(rowId));
        notifyDbChange(uri);
        return newUri;
    }

    /**
     * The thread of an address, created when it has none yet.
     */
    private static synchronized long getOrCreateThreadId(SQLiteDatabase db, String address) {
        Cursor c = db.query("threads", new String[] {"_id"}, "recipient_ids=?", new String[] {address}, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("recipient_ids", address);
        cv.put("date", System.currentTimeMillis());
        return db.insert("threads", null, cv);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = getTarget(uri);
        if (t == null) {
            LogApi.e(TAG, "update unknown uri " + uri);
            return 0;
        }
        SQLiteDatabase db = getHelper(getContext()).getWritableDatabase();
        int count = db.update(t.table, values, concat(t.where, selection), selectionArgs);
        if (count > 0) {
            notifyDbChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = getTarget(uri);
        if (t == null) {
            LogApi.e(TAG, "delete unknown uri " + uri);
            return 0;
        }
        SQLiteDatabase db = getHelper(getContext()).getWritableDatabase();
        int count = db.delete(t.table, concat(t.where, selection), selectionArgs);
        if (count > 0) {
            notifyDbChange(uri);
        }
        return count;
    }
}
