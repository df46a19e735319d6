package com.huawei.rcs.message.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the SMS store of the RCS database: the sms table (the same columns as its sms_temp
 * twin) and the threads its rows belong to. RcsProviderHelper runs onCreate again when it upgrades
 * from a version below 57, so the tables are created only where they are missing.
 */
class MmsSmsDatabaseHelper {

    MmsSmsDatabaseHelper() {
    }

    void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sms ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, "
                + "address TEXT,person INTEGER, date INTEGER, protocol TEXT, "
                + "type INTEGER DEFAULT 1, read INTEGER DEFAULT 0,"
                + "status INTEGER DEFAULT -1,reply_path_present TEXT, "
                + "subject TEXT, body TEXT,"
                + "service_center TEXT,"
                + "locked INTEGER DEFAULT 0,error_code INTEGER DEFAULT 0,"
                + "seen INTEGER DEFAULT 0);");

        // type 1 marks a thread that the conversation lists leave out.
        db.execSQL("CREATE TABLE IF NOT EXISTS threads ("
                + "_id INTEGER PRIMARY KEY, date INTEGER DEFAULT 0, "
                + "message_count INTEGER DEFAULT 0, recipient_ids TEXT, "
                + "snippet TEXT, read INTEGER DEFAULT 1, "
                + "type INTEGER DEFAULT 0, error INTEGER DEFAULT 0);");
    }

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are unchanged since they were first created.
    }
}
