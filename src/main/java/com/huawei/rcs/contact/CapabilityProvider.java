package com.huawei.rcs.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.provider.PrivateHelper;
import com.huawei.sci.SciSys;

/**
 * Capability, presence and own-profile tables (PrivateHelper's database of the logged-in user, which
 * also holds the favourite contacts), at the fixed authority org.gsma.joyn.contact. CapabilityApi writes every row as an insert, so insert replaces the row of
 * the same number (only_number; for myinfo the single row) instead of adding a second one.
 */
public class CapabilityProvider extends ContentProvider {
	public static final String AUTHORITY = ContactConsts.AUTHORITY;
	public static final Uri CONTENT_CAPABILITY_URI = ContactConsts.Capability.CONTENT_URI;
	public static final Uri CONTENT_MYINFO_URI = ContactConsts.MyInfo.CONTENT_URI;
	public static final Uri CONTENT_PRESENCE_URI = ContactConsts.Presence.CONTENT_URI;
	private static final String DEFAULT_DB_NAME = "capability.db";
	private static final String TAG = "Contact_CapabilityProvider";
	private static final String TABLE_CAPABILITY = "Capability";
	private static final String TABLE_MYINFO = "MyInfo";
	private static final String TABLE_PRESENCE = "Presence";
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static PrivateHelper mHelper = null;
	private static Context mContext = null;

	static {
		URI_MATCHER.addURI(AUTHORITY, "capability", 1);
		URI_MATCHER.addURI(AUTHORITY, "presence", 2);
		URI_MATCHER.addURI(AUTHORITY, "myinfo", 3);
	}

	/**
	 * Switches to the database of the given user, one file per user.
	 */
	public static synchronized void changeDB(Context context, String user) {
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		String name = SciSys.encryptData(user + "_CapabilityDatabase") + ".db";
		if (mHelper != null && name.equals(mHelper.getDatabaseName())) {
			return;
		}
		LogApi.d(TAG, "changeDB " + name);
		PrivateHelper.clearInstance();
		mHelper = PrivateHelper.getInstance(mContext, name);
		FavoriteDbManager.setHelper(mHelper);
	}

	public static void clearTable(Uri uri) {
		String table = getTable(uri);
		if (table == null) {
			return;
		}
		getHelper(mContext).getWritableDatabase().delete(table, null, null);
		notifyChange(uri);
	}

	/**
	 * Marks every entry of the table offline (status 4).
	 */
	public static void refreshAllToOffline(Uri uri) {
		String table = getTable(uri);
		if (table == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(TABLE_MYINFO.equals(table) ? "status" : "iActiveStatus", 4);
		getHelper(mContext).getWritableDatabase().update(table, values, null, null);
		notifyChange(uri);
	}

	private static synchronized PrivateHelper getHelper(Context context) {
		if (mHelper == null) {
			mContext = context;
			PrivateHelper.clearInstance();
			mHelper = PrivateHelper.getInstance(context, DEFAULT_DB_NAME);
			FavoriteDbManager.setHelper(mHelper);
		}
		return mHelper;
	}

	private static String getTable(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
			case 1:
				return TABLE_CAPABILITY;
			case 2:
				return TABLE_PRESENCE;
			case 3:
				return TABLE_MYINFO;
			default:
				return null;
		}
	}

	private static void notifyChange(Uri uri) {
		if (mContext != null) {
			mContext.getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = getTable(uri);
		if (table == null) {
			return 0;
		}
		int count = getHelper(getContext()).getWritableDatabase().delete(table, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String table = getTable(uri);
		return table == null ? null : "vnd.android.cursor.dir/" + table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = getTable(uri);
		if (table == null || values == null) {
			return null;
		}
		SQLiteDatabase db = getHelper(getContext()).getWritableDatabase();
		String where = null;
		String[] whereArgs = null;
		if (!TABLE_MYINFO.equals(table)) {
			String onlyNumber = values.getAsString("only_number");
			if (onlyNumber == null) {
				return null;
			}
			where = "only_number=?";
			whereArgs = new String[] { onlyNumber };
		}
		long rowId;
		Cursor cursor = db.query(table, new String[] { "_id" }, where, whereArgs, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				rowId = cursor.getLong(0);
				db.update(table, values, "_id=?", new String[] { String.valueOf(rowId) });
			} else {
				rowId = db.insert(table, null, values);
			}
		} finally {
			cursor.close();
		}
		notifyChange(uri);
		return Uri.withAppendedPath(uri, String.valueOf(rowId));
	}

	@Override
	public boolean onCreate() {
		if (mContext == null) {
			mContext = getContext();
		}
		getHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = getTable(uri);
		if (table == null) {
			return null;
		}
		Cursor cursor = getHelper(getContext()).getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = getTable(uri);
		if (table == null) {
			return 0;
		}
		int count = getHelper(getContext()).getWritableDatabase().update(table, values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}
}
