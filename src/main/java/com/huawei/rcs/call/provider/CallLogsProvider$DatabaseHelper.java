package com.huawei.rcs.call.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.rcs.log.LogApi;

class CallLogsProvider$DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "caas_calllog.db";
	private static final int DATABASE_VERSION = 3;
	
	public CallLogsProvider$DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void upgradeDbToVersion2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + CallLogsProvider.TABLE_CALLS + " ADD COLUMN information TEXT;");
    }
	
	private void createDb(SQLiteDatabase db) {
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
        switch (oldVersion) {
            case 1:
                if (newVersion > 1) {
                    db.beginTransaction();
                    try {
                        upgradeDbToVersion2(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable e) {
                        LogApi.e("CallLogsProvider", e.getMessage());
                        // a failed step stops the remaining upgrades
                        return;
                    } finally {
                        db.endTransaction();
                    }
                }
            case 2 :
            	if (newVersion > 2) {
                    db.beginTransaction();
                    try {
                        upgradeDbToVersion3(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable e) {
                        LogApi.e("CallLogsProvider", e.getMessage());
                    } finally {
                        db.endTransaction();
                    }
                }
        }
    }
}
