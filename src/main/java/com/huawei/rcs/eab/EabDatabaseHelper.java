/*
 * Creates and migrates the SQLite schema of four tables: EabContactTable, EabStrangerTable,
 * EabGroupTable and EabGroupMappingTable. Android's SQLiteOpenHelper compares the version stored
 * in the file with EAB_DATABASE_VERSION. It calls onCreate for a new file and onUpgrade for an
 * older one, so onCreate has to give the same schema that running every upgrade step gives.
 * getInstance hands out one shared helper until cleanInstance drops it.
 */
package com.huawei.rcs.eab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.rcs.log.LogApi;

	public class EabDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so a new value needs a
	 * matching case in onUpgrade and the same columns in onCreate.
	 */
	protected static final int EAB_DATABASE_VERSION = 4;

	protected static final String TAG = "EAB_EabDatabaseHelper";

	/**
	 * Created lazily; getInstance reads and sets it under the class lock.
	 */
	private static EabDatabaseHelper instance = null;

	/**
	 * Only clears the reference; the next getInstance call builds a new helper, which may use a
	 * different database name.
	 */
	public static void cleanInstance() {
		instance = null;
	}

	/**
	 * The first call fixes the context and database name, and later calls get the same helper
	 * whatever name they pass. For example, getInstance(ctx, "a.db") followed by getInstance(ctx,
	 * "b.db") returns the helper for a.db until cleanInstance runs.
	 */
	protected static synchronized EabDatabaseHelper getInstance(Context context, String databaseName) {
		if (instance == null) {
			instance = new EabDatabaseHelper(context, databaseName);
		}
		return instance;
	}

	private EabDatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, EAB_DATABASE_VERSION);
	}

	/**
	 * Adds the same 17 columns to the contact and stranger tables, one ALTER TABLE per column
	 * because SQLite's ADD COLUMN takes a single column; existing rows get NULL in each new TEXT
	 * column.
	 */
	private void upgradeDbToVersion2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN PocNum TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN MsgNum TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN AutoTel TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN OfficeTel TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN HomeTel TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN SecondHomeTel TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN SecondOfficeTel TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN SecondMobileTel TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN HomeAddress TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN OfficeAddress TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN OtherAddress TEXT;");
		// The default fills Age with 0 in rows that already exist, matching the int default in
		// EabContact.
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN Age INTEGER default 0;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN Birthday TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN Interest TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN Country TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN Zone TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN City TEXT;");

		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN PocNum TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN MsgNum TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN AutoTel TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN OfficeTel TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN HomeTel TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN SecondHomeTel TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN SecondOfficeTel TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN SecondMobileTel TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN HomeAddress TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN OfficeAddress TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN OtherAddress TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN Age INTEGER default 0;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN Birthday TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN Interest TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN Country TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN Zone TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN City TEXT;");
	}

	/**
	 * Only EabContactTable gains ContactType, DisplayName and Description, which is why
	 * getStrangerContentValues leaves those keys out; EabGroupTable gains Etag.
	 */
	private void upgradeDbToVersion3(SQLiteDatabase db) {
		// SQLite allows a NOT NULL column in ADD COLUMN only with a non-null default, so existing
		// rows get ContactType 0.
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN ContactType INTEGER NOT NULL DEFAULT 0;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN DisplayName TEXT;");
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN Description TEXT;");
		db.execSQL("ALTER TABLE EabGroupTable ADD COLUMN Etag TEXT;");
	}

	/**
	 * HomePhone goes into both tables, so both ContentValues builders can write it.
	 */
	private void upgradeDbToVersion4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE EabContactTable ADD COLUMN HomePhone TEXT;");
		db.execSQL("ALTER TABLE EabStrangerTable ADD COLUMN HomePhone TEXT;");
	}

	/**
	 * Drops all four tables, and IF EXISTS lets it run on a partial schema without error. Nothing
	 * is recreated here, so onCreate has to run again before the tables can be used.
	 */
	protected void dropAll(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS EabContactTable");
		db.execSQL("DROP TABLE IF EXISTS EabStrangerTable");
		db.execSQL("DROP TABLE IF EXISTS EabGroupTable");
		db.execSQL("DROP TABLE IF EXISTS EabGroupMappingTable");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the version-4 layout directly, so a new database never runs the upgrade steps;
		// every column an upgrade step adds has to appear here too.
		db.execSQL("CREATE TABLE EabContactTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, "
				   + "NativeName TEXT, Account TEXT, "
				   + " ServiceNumber TEXT, "
				   + " Uri TEXT, "
				   + " WorkId TEXT, "
				   + " Gender TEXT, "
				   + " Title TEXT, "
				   + " Company TEXT, "
				   + " Department TEXT, "
				   + " MobilePhone TEXT, "
				   + " FixedPhone TEXT, "
				   + " OtherPhone TEXT, "
				   + " Fax TEXT, "
				   + " Extension TEXT, "
				   + " Email TEXT, "
				   + " ZipCode TEXT, "
				   + " Address TEXT, "
				   + " Signature TEXT, "
				   + " PinYin TEXT, "
				   + " SortKey TEXT, "
				   + " IsStranger INTEGER, "
				   + " Etag TEXT, "
				   + " TimeStamp TEXT, "
				   + " PocNum TEXT, "
				   + " MsgNum TEXT, "
				   + " AutoTel TEXT, "
				   + " OfficeTel TEXT, "
				   + " HomeTel TEXT, "
				   + " SecondHomeTel TEXT, "
				   + " SecondOfficeTel TEXT, "
				   + " SecondMobileTel TEXT, "
				   + " HomeAddress TEXT, "
				   + " OfficeAddress TEXT, "
				   + " OtherAddress TEXT, "
				   + " Age INTEGER, "
				   + " Birthday TEXT, "
				   + " Interest TEXT, "
				   + " Country TEXT, "
				   + " Zone TEXT, "
				   + " City TEXT, "
				   + " ContactType INTEGER NOT NULL DEFAULT 0, "
				   + " DisplayName TEXT, "
				   + " Description TEXT, "
				   + " HomePhone TEXT); ");
		// Same columns as EabContactTable except ContactType, DisplayName and Description.
		db.execSQL("CREATE TABLE EabStrangerTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, "
				   + "NativeName TEXT, Account TEXT, "
				   + " ServiceNumber TEXT, "
				   + " Uri TEXT, "
				   + " WorkId TEXT, "
				   + " Gender TEXT, "
				   + " Title TEXT, "
				   + " Company TEXT, "
				   + " Department TEXT, "
				   + " MobilePhone TEXT, "
				   + " FixedPhone TEXT, "
				   + " OtherPhone TEXT, "
				   + " Fax TEXT, "
				   + " Extension TEXT, "
				   + " Email TEXT, "
				   + " ZipCode TEXT, "
				   + " Address TEXT, "
				   + " Signature TEXT, "
				   + " PinYin TEXT, "
				   + " SortKey TEXT, "
				   + " IsStranger INTEGER, "
				   + " Etag TEXT, "
				   + " TimeStamp TEXT, "
				   + " PocNum TEXT, "
				   + " MsgNum TEXT, "
				   + " AutoTel TEXT, "
				   + " OfficeTel TEXT, "
				   + " HomeTel TEXT, "
				   + " SecondHomeTel TEXT, "
				   + " SecondOfficeTel TEXT, "
				   + " SecondMobileTel TEXT, "
				   + " HomeAddress TEXT, "
				   + " OfficeAddress TEXT, "
				   + " OtherAddress TEXT, "
				   + " Age INTEGER, "
				   + " Birthday TEXT, "
				   + " Interest TEXT, "
				   + " Country TEXT, "
				   + " Zone TEXT, "
				   + " City TEXT, "
				   + " HomePhone TEXT); ");
		db.execSQL("CREATE TABLE EabGroupTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, GroupUri TEXT, GroupName TEXT, "
				   + "MemberCount INTEGER, "
				   + "Etag TEXT); ");
		// Links a group to a contact only by the GroupName and ContactUri text values, with no
		// foreign key constraint.
		db.execSQL("CREATE TABLE EabGroupMappingTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, GroupName TEXT, " 
				   + "ContactUri TEXT); ");
	}

	/**
	 * Trace: oldVersion 2 with newVersion 4 enters case 2, runs upgradeDbToVersion3, falls into
	 * case 3, runs upgradeDbToVersion4, then stops at default. SQLiteOpenHelper already wraps this
	 * call in its own transaction, so each step's transaction nests inside it. A thrown exception
	 * therefore also rolls back the earlier steps and leaves the stored version unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogApi.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + '.');
		// Each step falls through to the next; a failed step stops the upgrade.
		switch(oldVersion) {
		case 1:
			// Each case runs its step only if the target version reaches it; the break skips all
			// later cases.
			if (newVersion > 1) {
				db.beginTransaction();
				try {
					upgradeDbToVersion2(db);
					db.setTransactionSuccessful();
				} catch (Throwable t) {
					// Catching Throwable covers SQLException as well as errors. Wrapping in
					// RuntimeException lets the failure leave onUpgrade, which cannot throw
					// checked exceptions, and makes the database open fail.
					LogApi.e(TAG, t.getMessage());
					throw new RuntimeException(t);
				} finally {
					// Runs on both success and failure; if setTransactionSuccessful was not
					// reached, ending the transaction rolls back this step's ALTER statements.
					db.endTransaction();
				}
			} else {
				break;
			}
		case 2:
			if (newVersion > 2) {
				db.beginTransaction();
				try {
					upgradeDbToVersion3(db);
					db.setTransactionSuccessful();
				} catch (Throwable t) {
					LogApi.e(TAG, t.getMessage());
					throw new RuntimeException(t);
				} finally {
					db.endTransaction();
				}
			} else {
				break;
			}
		case 3:
			if (newVersion > 3) {
				db.beginTransaction();
				try {
					upgradeDbToVersion4(db);
					db.setTransactionSuccessful();
				} catch (Throwable t) {
					// The failure is passed on, like in the earlier steps, so the caller sees
					// that the upgrade did not complete.
					LogApi.e(TAG, t.getMessage());
					throw new RuntimeException(t);
				} finally {
					db.endTransaction();
				}
			} else {
				break;
			}
		// Any oldVersion outside 1 to 3 changes nothing.
		default:
			break;
		}
	}
}
