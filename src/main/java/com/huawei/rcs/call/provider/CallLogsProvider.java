/*
 * Exposes one SQLite table of call log rows through a ContentProvider. Incoming URIs are matched
 * to three shapes: the whole table, one row by numeric id, and rows filtered by a number. For the
 * id and number shapes, query and update prepend a clause to the caller's selection and bind it to
 * the URI's last path segment. Writes notify observers of both the request URI and
 * CallLogConsts.Calls.CONTENT_URI. The nested helper creates the table at schema version 3 and
 * steps older databases up to it.
 */
package com.huawei.rcs.call.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.log.LogApi;

public class CallLogsProvider extends ContentProvider {
    public static final String TABLE_CALLS = "calls";
    private static final String TAG = "CallLogsProvider";
    
    /**
     * Not final, because setAuth can replace the authority; AUTHORITY_URI is rebuilt from it at
     * the same time.
     */
    private static String AUTHORITY = "com.huawei.rcs.call.provider";
    private static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    private static final int CALLS = 1;
    private static final int CALLS_ID = 2;
    private static final int CALLS_FILTER = 3;
    
    /**
     * One matcher is shared by all instances; match returns CALLS, CALLS_ID, CALLS_FILTER, or
     * NO_MATCH (-1) for anything else.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(AUTHORITY, "calls", CALLS);
        sURIMatcher.addURI(AUTHORITY, "calls/#", CALLS_ID);
        sURIMatcher.addURI(AUTHORITY, "calls/filter/*", CALLS_FILTER);
    }

    private DatabaseHelper mDbHelper;

    public static String getAuthority() {
        return AUTHORITY;
    }

    /**
     * Observers of the general calls URI are notified as well as those of the exact URI written,
     * so list views refresh even when a single-row URI was updated.
     */
    private void notifyChange(final Uri uri) {
        final ContentResolver cr = this.getContext().getContentResolver();
        cr.notifyChange(uri, null);
        cr.notifyChange(CallLogConsts.Calls.CONTENT_URI, null);
    }

    /**
     * The three patterns are added again under the new authority. Earlier registrations stay in
     * the matcher, so URIs with either the old or the new authority keep matching.
     */
    public static void setAuth(final String auth) {
        CallLogsProvider.AUTHORITY = auth;
        CallLogsProvider.AUTHORITY_URI = Uri.parse("content://" + CallLogsProvider.AUTHORITY);
        sURIMatcher.addURI(CallLogsProvider.AUTHORITY, CallLogsProvider.TABLE_CALLS, CALLS);
        sURIMatcher.addURI(CallLogsProvider.AUTHORITY, "calls/#", CALLS_ID);
        sURIMatcher.addURI(CallLogsProvider.AUTHORITY, "calls/filter/*", CALLS_FILTER);
    }

    protected Context context() {
        return this.getContext();
    }

    /**
     * concatenateWhere wraps both parts when both are non-empty. For example, calls/5 with
     * selection "type=1" becomes "(_id=?) AND (type=1)". With a null selection it is just "_id=?".
     * The whole-table shape passes the selection through unchanged.
     */
    private static String buildSelection(final Uri uri, final String selection) {
        switch (sURIMatcher.match(uri)) {
            case CALLS_ID:
                return DatabaseUtils.concatenateWhere("_id=?", selection);
            case CALLS_FILTER:
                return DatabaseUtils.concatenateWhere("number=?", selection);
            default:
                return selection;
        }
    }

    /**
     * The URI value goes first so it binds to the "?" that buildSelection placed first. For
     * example, calls/5 with args {"1"} gives {"5","1"}, and with null args it gives {"5"}. For a
     * filter URI, the segment after "filter/" is bound as the number.
     */
    private static String[] buildSelectionArgs(final Uri uri, final String[] selectionArgs) {
        switch (sURIMatcher.match(uri)) {
            case CALLS_ID:
            case CALLS_FILTER:
                String[] uriArgs = new String[] { uri.getLastPathSegment() };
                return selectionArgs == null ? uriArgs : DatabaseUtils.appendSelectionArgs(uriArgs, selectionArgs);
            default:
                return selectionArgs;
        }
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = 0;

        // Only the whole-table shape is accepted here. Id and filter URIs reach the default branch
        // and throw, so deleting one row means passing an _id clause against the table URI.
        switch (sURIMatcher.match(uri)) {
            case CALLS:
                count = db.delete(TABLE_CALLS, selection, selectionArgs);
                this.notifyChange(uri);
                break;

            default:
                throw new UnsupportedOperationException("Cannot delete that URL: " + uri);

        }
        return count;
    }

    @Override
    public String getType(final Uri uri) {
        String type = null;
        // Table and filter URIs describe sets of rows (dir), while an id URI describes a single
        // row (item).
        switch (sURIMatcher.match(uri)) {
            case CALLS:
                type = "vnd.android.cursor.dir/calls";
                break;
            case CALLS_FILTER:
                type = "vnd.android.cursor.dir/calls";
                break;
            case CALLS_ID:
                type = "vnd.android.cursor.item/calls";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri inserted = null;
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final ContentValues dup = new ContentValues(values);

        // The URI is not matched here, so any URI routed to this provider inserts into the calls
        // table. SQLiteDatabase.insert returns -1 on failure.
        final long id = db.insert(TABLE_CALLS, null, dup);
        // On success the new row id is appended to the request URI, so id 7 on .../calls yields
        // .../calls/7. On failure the result stays null, but observers are still notified.
        if (id > 0) {
            this.notifyChange(uri);
            inserted = ContentUris.withAppendedId(uri, id);
        }
        else {
        	this.notifyChange(uri);
        }

        return inserted;
    }

    @Override
    public boolean onCreate() {
        final Context context = this.getContext();
        // SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
        // getWritableDatabase call, so no disk work happens during provider creation.
        mDbHelper = new DatabaseHelper(context);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor c = null;

        switch (sURIMatcher.match(uri)) {
            case CALLS:
            case CALLS_ID:
            case CALLS_FILTER:
                // No grouping, having or limit is applied. Only the projection, the combined
                // selection and arguments, and the sort order come from the caller.
                c = mDbHelper.getReadableDatabase().query(TABLE_CALLS, projection, buildSelection(uri, selection), buildSelectionArgs(uri, selectionArgs), null, null, sortOrder, null);
                if (c != null) {
                    // Registering the request URI lets a later notifyChange on it, from any write
                    // here, tell this cursor's observers to reload.
                    c.setNotificationUri(this.getContext().getContentResolver(), uri);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return c;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = 0;

        // The filter shape is not accepted for updates and throws, like any unmatched URI.
        switch (sURIMatcher.match(uri)) {
            case CALLS:
            case CALLS_ID:
                count = db.update(TABLE_CALLS, values, buildSelection(uri, selection), buildSelectionArgs(uri, selectionArgs));
                this.notifyChange(uri);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        return count;
    }

    /**
     * The schema version is 3; onCreate builds that schema directly, and onUpgrade applies the
     * per-version ALTER steps to older files.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "caas_calllog.db";
        private static final int DATABASE_VERSION = 3;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        private void upgradeDbToVersion2(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE " + CallLogsProvider.TABLE_CALLS + " ADD COLUMN information TEXT;");
        }

        private void createDb(SQLiteDatabase db) {
            // The fresh schema already contains information, pai_uri and pai_sip_uri, so a new
            // install never runs the upgrade steps that add those columns.
            db.execSQL("CREATE TABLE " + CallLogsProvider.TABLE_CALLS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "number TEXT," + "date INTEGER," + "duration INTEGER," + "type INTEGER," + "new INTEGER," + "name TEXT,"
                    + "numbertype INTEGER," + "numberlabel TEXT," + "countryiso TEXT," + "voicemail_uri TEXT," + "is_read INTEGER,"
                    + "geocoded_location TEXT," + "lookup_uri TEXT," + "matched_number TEXT," + "normalized_number TEXT,"
                    + "photo_id INTEGER NOT NULL DEFAULT 0," + "sip_uri TEXT," + "formatted_number TEXT," + "information TEXT,"
                    + "pai_uri TEXT,"
                    + "pai_sip_uri TEXT" + ");");
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            createDb(db);
        }

        private void upgradeDbToVersion3(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE " + CallLogsProvider.TABLE_CALLS + " ADD COLUMN pai_uri TEXT;");
            db.execSQL("ALTER TABLE " + CallLogsProvider.TABLE_CALLS + " ADD COLUMN pai_sip_uri TEXT;");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogApi.d("CallLogsProvider", "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ".");
            // There is no break after case 1, so a version 1 database runs the version 2 step and
            // then the version 3 step, in that order. A version 2 database runs only the version 3
            // step.
            switch (oldVersion) {
                case 1:
                    // The target check lets a partial upgrade, such as from 1 to 2, stop before
                    // adding the version 3 columns.
                    if (newVersion > 1) {
                        db.beginTransaction();
                        try {
                            upgradeDbToVersion2(db);
                            db.setTransactionSuccessful();
                        } catch (Throwable e) {
                            LogApi.e("CallLogsProvider", e.getMessage());
                            // a failed step stops the remaining upgrades
                            throw new RuntimeException(e);
                        } finally {
                            db.endTransaction();
                        }
                    }
                // This is also the entry point for databases already at version 2, which already
                // have the information column.
                case 2 :
                    if (newVersion > 2) {
                        db.beginTransaction();
                        try {
                            upgradeDbToVersion3(db);
                            db.setTransactionSuccessful();
                        } catch (Throwable e) {
                            LogApi.e("CallLogsProvider", e.getMessage());
                            throw new RuntimeException(e);
                        } finally {
                            db.endTransaction();
                        }
                    }
            }
        }
    }
}
