/*
 * Opens the public group database through one shared SQLiteOpenHelper and sets up its schema. A
 * new database gets both the group table and the mapping table. A version 1 database is brought to
 * version 2 by adding the display-name column to the mapping table. The static isSupportHaige flag
 * picks which mapping-table statement onCreate runs, so it must be set before a new database is
 * first opened. The mapping table reads the same flag to choose its columns.
 */
package com.huawei.rcs.pubgroup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.rcs.log.LogApi;

/**
 * Database helper for the public group tables.
 */
public class PubGroupDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "PubGroupDatabaseHelper";

    /**
     * isSupportHaige
     */
    protected static Boolean isSupportHaige = false;

    /**
     * PubGroupDatabaseHelper
     */
    private static PubGroupDatabaseHelper instance = null;

    /**
     * PUBGROUP_DATABASE_VERSION
     */
    protected static final int PUBGROUP_DATABASE_VERSION = 2;

    /**
     * constructor<br/>
     * 
     * @param context
     * @param dbName
     */
    private PubGroupDatabaseHelper(Context context, String dbName) {
        // Passing the version constant makes SQLiteOpenHelper call onCreate for a new file, and
        // onUpgrade when the stored version is lower. Either runs on the first getWritableDatabase
        // or getReadableDatabase call.
        super(context, dbName, null, PUBGROUP_DATABASE_VERSION);
    }

    /**
     * PubGroupDatabaseHelper cleanInstance
     */
    public static void cleanInstance() {
        // After this, the next getInstance builds a new helper from the context and name it is
        // given.
        instance = null;
    }

    /**
     * getInstance
     * 
     * @param context
     * @param dbName
     * @return PubGroupDatabaseHelper
     */
    protected synchronized static PubGroupDatabaseHelper getInstance(Context context, String dbName) {
        // The first call fixes the context and file name. Later calls return that same helper and
        // ignore their arguments until cleanInstance clears it.
        if (null == instance) {
            instance = new PubGroupDatabaseHelper(context, dbName);
        }
        return instance;
    }

    /**
     * upgradeDbToVersion2
     * 
     * @param db
     */
    private void upgradeDbToVersion2(SQLiteDatabase db) {
        // Appends MyDisplayName as a nullable TEXT column, so existing member rows keep their data
        // and read null for the new column.
        db.execSQL("ALTER TABLE " + PubGroupMappingTable.PUB_GROUP_MAPPING_TABLE + " ADD COLUMN "
                + PubGroupMappingTable.MY_DISPLAY_NAME + " TEXT;");
    }

    /**
     * onCreate<br/>
     * 
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PubGroupTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, GroupUri TEXT, "
                + "GroupUrl TEXT, GroupName TEXT,  GroupNumber TEXT,  Description TEXT,  Bulletin TEXT,  "
                + "Administrator TEXT,  EstablishDate TEXT,  PermitType INTEGER,  Etag TEXT); ");
        // The flag is read only here, at creation time; changing it later does not alter an
        // existing table.
        if (isSupportHaige) {
            db.execSQL(PubGroupMappingTable.SQL_CREATE_PUB_GROUP_MAPPING_TABLE_FOR_HAIGE);
        } else {
            db.execSQL(PubGroupMappingTable.SQL_CREATE_PUB_GROUP_MAPPING_TABLE);
        }
    }

    /**
     * onUpgrade<br/>
     * 
     * @param db
     * @param oldVersion
     * @param newVersion
     */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        int currentVersion = oldVersion;

        switch (currentVersion) {

            // Only a stored version of 1 has an upgrade step, and the column is added inside its
            // own transaction.
            case 1: {
                if (newVersion > 1) {
                    db.beginTransaction();
                    try {
                        upgradeDbToVersion2(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable e) {
                        LogApi.e(TAG, "duplicate column name: "
                                + PubGroupMappingTable.MY_DISPLAY_NAME);
                    } finally {
                        db.endTransaction();
                    }
                }
                break;
            }

            // Any other stored version is only logged, and no schema change is made.
            default: {
                LogApi.e(TAG, "oldVersion invalid");
                break;
            }
        }
    }
}
