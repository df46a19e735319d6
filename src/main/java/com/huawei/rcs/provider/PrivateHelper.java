/*
 * Opens the private SQLite database of cached contact capability, presence, favourite, own-profile
 * and CAB contact rows through one shared helper. getInstance builds the helper once per process
 * and hands it out until clearInstance drops it. The Android framework calls onCreate for a new
 * file and onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade either rebuilds
 * everything through dropAll plus onCreate, or adds columns step by step through the
 * upgradeFromVersionN methods.
 */
package com.huawei.rcs.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;

public class PrivateHelper extends SQLiteOpenHelper {
    /**
     * The CREATE statements describe the current schema, including every column the upgrade steps
     * add later (only_number, bIsSuptFTvHTTP, noteName, bIsSuptBarCycle), so a fresh database
     * needs no upgrade, and a new column must be added both here and in a new upgrade step.
     */
    private static final String CREATE_CAPABILITY_TBL =
            "CREATE TABLE Capability (" + " _id INTEGER PRIMARY KEY AUTOINCREMENT, only_number TEXT, sip_number TEXT, "
                    + "iActiveStatus INTEGER, iRCSType INTEGER, iLastCheckTime LONG, "
                    + "bIsSuptIm INTEGER, bIsSuptFt INTEGER, bIsSuptIs INTEGER, "
                    + "bIsSuptVs INTEGER, bIsSuptSp INTEGER, bIsSuptDp INTEGER, "
                    + "bIsSuptMt INTEGER, bIsSuptCs INTEGER, bIsSuptAc INTEGER, "
                    + "bIsSuptVc INTEGER, bIsSuptSms INTEGER, bIsSuptLs INTEGER, "
                    + "bIsSuptNab INTEGER, bIsSuptPs INTEGER, bIsSuptFTvHTTP INTEGER, bIsSuptBarCycle INTEGER); ";
    private static final String CREATE_PRESENCE_TBL =
            "CREATE TABLE Presence (" + " _id INTEGER PRIMARY KEY AUTOINCREMENT, only_number TEXT, sip_number TEXT, "
                    + "relation INTEGER, userType INTEGER, sGroup TEXT, "
                    + "ideviceType INTEGER, autoDiscoveryFlag INTEGER, "
                    + "iconPath TEXT,  iconEtag TEXT,  iconMD5 TEXT, "
                    + " HDIconPath TEXT,  HDIconEtag TEXT,  nickName TEXT, "
                    + " noteName TEXT,  homePage TEXT,  socialNetwork TEXT, "
                    + " note TEXT, " + " bRead INTEGER); ";
    private static final String CREATE_FAVOURITE_CONTACT_TBL =
            "CREATE TABLE FavouriteContact (" + " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "ContactId INTEGER); ";
    private static final String CREATE_MYINFO_TBL =
            "CREATE TABLE MyInfo ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sip_number TEXT, " + "iconPath TEXT,  iconEtag TEXT, "
                    + " HDIconPath TEXT,  HDIconEtag TEXT,  nickName TEXT, "
                    + " homePage TEXT,  socialNetwork TEXT,  note TEXT, " + " status INTEGER); ";

    private static final String CREATE_CAB_TBL = "CREATE TABLE CABContact ( "
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "version INTEGER, "
        + "name TEXT, "
        + "contact_id LONG,"
        + "raw_contact_id LONG,"
        + "phones TEXT); ";

    /**
     * Raising this number makes the framework call onUpgrade for existing files, so a new case
     * must be added there with it.
     */
    private static final int DATABASE_VERSION = 7;
    private static PrivateHelper instance = null;

    // //////////////////////////////////////////////////////////////////////////////
    // public methods
    public static synchronized PrivateHelper getInstance(Context context, String name) {
        if (null == instance) {
            instance = new PrivateHelper(context, name);
        }
        return instance;
    }

    /**
     * Only the static reference is cleared, so the next getInstance call constructs a new helper,
     * possibly for a different file name.
     */
    public static void clearInstance() {
        instance = null;
    }

    private PrivateHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FAVOURITE_CONTACT_TBL);
        db.execSQL(CREATE_CAPABILITY_TBL);
        db.execSQL(CREATE_PRESENCE_TBL);
        db.execSQL(CREATE_MYINFO_TBL);
        db.execSQL(CREATE_CAB_TBL);
    }

    /**
     * update capability and presence database tables
     * 
     * @param db
     */
    private void upgradeFromVersion3(SQLiteDatabase db) {
        // Rows are counted across both tables only for the timing log at the end.
        int count = 0;
        String query = null;
        Cursor rcs_cursor = null;
        String rcs_phone = null;
        String only_number = null;
        // The columns must exist before the updates below can set them; until the backfill reaches
        // a row, its only_number stays NULL.
        db.execSQL("Alter TABLE Capability add only_number TEXT");
        db.execSQL("Alter TABLE Presence add only_number TEXT");
        long startTime = System.currentTimeMillis();
        query = "select sip_number from Capability";
        rcs_cursor = db.rawQuery(query, null);
        try {
            if (rcs_cursor != null && rcs_cursor.moveToFirst()) {
                int columIndex = rcs_cursor.getColumnIndex("sip_number");
                do {
                    rcs_phone = rcs_cursor.getString(columIndex);
                    // The normalised number comes from getOnlyUri applied to the stored
                    // sip_number.
                    only_number = SysApi.PhoneUtils.getOnlyUri(rcs_phone);
                    // Rows are matched by sip_number, so rows that share a number are rewritten
                    // once for each of them, and count counts rows read, not rows changed; for
                    // example, three Capability rows and two Presence rows give iCount = 5.
                    query = "update Capability set only_number = ?"
                            + " where sip_number" + " = ?";
                    db.execSQL(query, new Object[] {only_number, rcs_phone});
                    count++;
                } while (rcs_cursor.moveToNext());
            }
        } finally {
            if (rcs_cursor != null) {
                rcs_cursor.close();
            }
        }

        query = "select sip_number from Presence";
        rcs_cursor = db.rawQuery(query, null);
        try {
            if (rcs_cursor != null && rcs_cursor.moveToFirst()) {
                int columIndex = rcs_cursor.getColumnIndex("sip_number");
                do {
                    rcs_phone = rcs_cursor.getString(columIndex);
                    only_number = SysApi.PhoneUtils.getOnlyUri(rcs_phone);
                    query = "update Presence set only_number = ?"
                            + " where sip_number" + " = ?";
                    db.execSQL(query, new Object[] {only_number, rcs_phone});
                    count++;
                } while (rcs_cursor.moveToNext());
            }
        } finally {
            if (rcs_cursor != null) {
                rcs_cursor.close();
            }
        }
        long dur = System.currentTimeMillis() - startTime;
        LogApi.d("db", "upgradeFromVersion3 spent: " + dur + ", iCount = " + count);
    }

    private void upgradeFromVersion4(SQLiteDatabase db) {
        // The default of 0 gives rows that already exist the value 0 in the new flag column.
        db.execSQL("Alter TABLE Capability add bIsSuptFTvHTTP INTEGER default 0");
        LogApi.d("db", "upgradeFromVersion4 finish.");
    }

    private void upgradeFromVersion5(SQLiteDatabase db) {
        db.execSQL("Alter TABLE Presence add noteName TEXT");
        LogApi.d("db", "upgradeFromVersion5 finish.");
    }

    private void upgradeFromVersion6(SQLiteDatabase db) {
        db.execSQL("Alter TABLE Capability add bIsSuptBarCycle INTEGER default 0");
        LogApi.d("db", "upgradeFromVersion6 finish.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // versions 3 to 6 fall through to apply every later step
        switch (oldVersion) {
        // Stored versions 1 and 2 are not migrated: all five tables are dropped and created again
        // with the current schema, so their data is lost.
        case 1:
        case 2:
            dropAll(db);
            onCreate(db);
            break;

        // For example, oldVersion 4 skips the version 3 step and runs the steps for 4, 5 and 6,
        // adding bIsSuptFTvHTTP, noteName and bIsSuptBarCycle in that order.
        case 3:
            upgradeFromVersion3(db);
        case 4:
            upgradeFromVersion4(db);
        case 5:
            upgradeFromVersion5(db);
        case 6:
            upgradeFromVersion6(db);
            break;

        // Any other stored version, such as 7 or an unexpected 0, leaves the schema as it is.
        default:
            break;
        }
    }

    private void dropAll(SQLiteDatabase db) {
        // IF EXISTS keeps the rebuild from failing when an old file lacks one of these tables.
        db.execSQL("DROP TABLE IF EXISTS FavouriteContact");
        db.execSQL("DROP TABLE IF EXISTS Capability");
        db.execSQL("DROP TABLE IF EXISTS Presence");
        db.execSQL("DROP TABLE IF EXISTS MyInfo");
        db.execSQL("DROP TABLE IF EXISTS CABContact");
    }
}
