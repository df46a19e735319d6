/*
 * Stores favourite contacts in the FavouriteContact table through a shared static PrivateHelper
 * and tells observers when that table changes. Both setHelper and init must run before insert,
 * delete or query, because these read helper and mContext without checks. Every change
 * notification goes to the fixed CONTENT_URI, whatever uri the caller passes.
 */
package com.huawei.rcs.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.rcs.provider.PrivateHelper;

public class FavoriteDbManager {
    public static final String AUTHORITY = "com.huawei.rcs.favouritecontact";
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.rcs.favouritecontact/FavouriteContact");
    private static PrivateHelper helper = null;
    private static Context mContext = null;
    private static final String TBL_FAVCONTACT_NAME = "FavouriteContact";

    public FavoriteDbManager() {
    }

    protected static int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(TBL_FAVCONTACT_NAME, where, whereArgs);
        // Observers are told only when at least one row was removed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    protected static void init(Context context) {
        mContext = context;
    }

    protected static Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes any existing row for the same ContactId first, so repeated inserts for one
        // contact leave a single row.
        db.delete(TBL_FAVCONTACT_NAME, " ContactId = ?", new String[]{values.getAsString("ContactId")});
        // SQLiteDatabase.insert returns -1 on failure, which would make the returned Uri end in
        // "-1".
        long rowId = db.insert(TBL_FAVCONTACT_NAME, "ContactId", values);
        notifyChange(uri);
        return Uri.withAppendedPath(uri, "" + rowId);
    }

    private static void notifyChange(Uri uri) {
        mContext.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    protected static Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String orderBy) {
        return helper.getReadableDatabase().query(TBL_FAVCONTACT_NAME, projection, where, whereArgs, null, null, orderBy);
    }

    protected static void setHelper(PrivateHelper pvtHelper) {
        helper = pvtHelper;
    }
}
