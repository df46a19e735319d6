/*
 * Manages one SQLite database that holds RCS chat data (SMS extensions, group chats, group
 * members, group messages, file shares, single-chat conversations and favorites), together with a
 * parallel set of _temp tables that share the same layouts. SQLiteOpenHelper calls onCreate or
 * onUpgrade when the database is first opened; both hand the SMS part to an MmsSmsDatabaseHelper
 * created in the constructor. Callers fill the _temp tables and then call onResume, which swaps
 * them in for the live tables, notifies content observers and recreates empty _temp tables.
 * InitImbDb empties the staging set by dropping the _temp tables and building them again. A single
 * shared instance is kept in a static field and handed out by getInstance.
 */
package com.huawei.rcs.message.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.message.ChatMemberTable;
import com.huawei.rcs.message.FavoriteMessageTable;
import com.huawei.rcs.message.FileTransferTable;
import com.huawei.rcs.message.GroupChatTable;
import com.huawei.rcs.message.GroupMessageTable;
import com.huawei.rcs.message.SingleChatTable;
import com.huawei.rcs.message.SmsExtTable;
import com.huawei.rcs.message.SmsTable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The schema is defined three times: onCreate for the live tables, createImbTable for the _temp
 * tables, and onUpgrade for existing databases. A column change has to be made in all three
 * places, along with a new onUpgrade step and a higher DATABASE_VERSION.
 */
public class RcsProviderHelper extends SQLiteOpenHelper {
    
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the file. A stored
     * version of 60 with this value of 75 runs onUpgrade(db, 60, 75). Every step in onUpgrade is
     * gated on a number no higher than this one, so a new step only runs once this is raised to
     * match it.
     */
    public final static int DATABASE_VERSION = 75;
    
    private static final String TAG = "RcsProviderHelper";
    
    /**
     * The shared helper returned by getInstance. It stays null until the first call, or again
     * after clearInstance.
     */
    private static RcsProviderHelper instance = null;
    
    /**
     * Created in the constructor, before SQLiteOpenHelper can call onCreate or onUpgrade. Those
     * callbacks run only when the database is opened, so they always find this field set whenever
     * isCreateSmsTable returns true.
     */
    MmsSmsDatabaseHelper mSmsDatabaseHelper;
    
    /**
     * The null argument selects the default cursor factory. No database is opened here;
     * SQLiteOpenHelper opens the file and runs the create or upgrade callbacks on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    protected RcsProviderHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        
        // isCreateSmsTable returns true in every shown case, so this branch always runs and
        // mSmsDatabaseHelper is never left null.
        if (isCreateSmsTable()) {
            mSmsDatabaseHelper = new MmsSmsDatabaseHelper();
        }
    }
    
    /**
     * Decides whether the SMS tables are created and upgraded through mSmsDatabaseHelper. The
     * result is true whatever SmsTable.isSystemSms() reports, because the branch below has no
     * statements.
     */
    private boolean isCreateSmsTable() {

        if (SmsTable.isSystemSms()) {
        }
        
        return true;
    }
    
    /**
     * Synchronized, so two threads making the first call concurrently cannot build two helpers.
     * The context and name matter only on the first call; later calls return the existing instance
     * even when they pass a different name.
     */
    public static synchronized RcsProviderHelper getInstance(Context context, String name) {
        if (null == instance) {
            instance = new RcsProviderHelper(context, name);
        }
        
        return instance;
    }
    
    /**
     * Makes the next getInstance call build a new helper. An instance already handed out stays
     * usable by anyone who holds a reference to it.
     */
    public static void clearInstance() {
        instance = null;
    }
    
    /**
     * Runs once, on a file that has no stored version yet, and builds the schema at the layout
     * DATABASE_VERSION describes. SQLiteOpenHelper then records that version, so none of the
     * onUpgrade steps run afterwards for this file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        
        // The SMS tables come from the MmsSmsDatabaseHelper and are created before the RCS tables.
        // onResume later drops and replaces the sms table, so that table must exist in the same
        // database.
        if (isCreateSmsTable()) {
            mSmsDatabaseHelper.onCreate(db);
        }
        
        // msg_ext holds extra per-message data alongside the SMS rows. Its column list must stay
        // identical to msg_ext_temp in createImbTable, because onResume renames that table into
        // this one's place.
        db.execSQL("CREATE TABLE msg_ext ("
                + "_id INTEGER PRIMARY KEY, msg_id INTEGER, thread_id INTEGER, "
                + "global_id TEXT, global_date TEXT, "
                + "type TEXT, read INTEGER DEFAULT 0,"
                + "status INTEGER DEFAULT 0,currentNumber INTEGER DEFAULT 0,"
                + "totalNumber INTEGER DEFAULT 0,RefNumber INTEGER DEFAULT 0,"
                + "body TEXT,address TEXT,date INTEGER,"
                + "need_display INTEGER DEFAULT 1,contribution_id TEXT,"
                + "reply_to TEXT,reply_to_contribution_id TEXT,"
                + "file_id TEXT,"
                + "file_status INTEGER DEFAULT 255,"
                + "service_kind INTEGER DEFAULT 0,peer_name TEXT,backup_id INTEGER DEFAULT 0,"
                + "is_hidden INTEGER DEFAULT 0);"); 
       
        db.execSQL("CREATE TABLE rcs_groups ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, sc_group_id INTEGER, "
                + "global_group_id TEXT, chat_uri TEXT, "
                + "date INTEGER DEFAULT 0, name TEXT, "
                + "my_display_name TEXT, subject TEXT, "
                + "server_subject TEXT, type INTEGER DEFAULT 0, "
                + "status INTEGER DEFAULT 0, owner_addr TEXT,"
                + "chair_man TEXT,chat_type INTEGER DEFAULT 2, "
                + "is_saved_to_contact INTEGER DEFAULT 0, is_disp_in_chat_list INTEGER DEFAULT 1, "
                + "conversation_id TEXT, "
                + "contribution_id TEXT, "
                + "reply_to_contribution_id TEXT, "
                + "reply_to TEXT, "
                + "group_type INTEGER DEFAULT 0);"
                );

        // createIndex names each index from its table and column, for example
        // idx_rcs_groups_thread_id. Names must be unique in the database, so each table and column
        // pair can be indexed only once.
        createIndex(db, "rcs_groups", "thread_id");
        createIndex(db, "rcs_groups", "global_group_id");
        createIndex(db, "rcs_groups", "name");

        db.execSQL("CREATE TABLE rcs_group_members ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, nickname TEXT, rcs_id TEXT, "
                + "role INTEGER DEFAULT 0, status INTEGER DEFAULT 0);");

        createIndex(db, "rcs_group_members", "thread_id");
        createIndex(db, "rcs_group_members", "rcs_id");

        db.execSQL("CREATE TABLE rcs_group_message ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, type INTEGER, "
                + "address TEXT, date INTEGER DEFAULT 0, read INTEGER DEFAULT 0, "
                + "status INTEGER DEFAULT 0, file_mode INTEGER DEFAULT 0, "
                + "global_date TEXT, body TEXT, "
                + "global_id TEXT, "
                + "chat_type INTEGER DEFAULT 2, "
                + "operate_code INTEGER DEFAULT 0, "
                + "error_code INTEGER DEFAULT 0, meta_data TEXT, contribution_id TEXT,"
                + "reply_to TEXT,"
                + "reply_to_contribution_id TEXT,"
                + "service_kind INTEGER DEFAULT 0,"
                + "reffered_by_uri TEXT,"
                + "backup_id  INTEGER DEFAULT 0, "
                + "is_hidden  INTEGER DEFAULT 0);");

        createIndex(db, "rcs_group_message", "thread_id");
        createIndex(db, "rcs_group_message", "date");

        db.execSQL("CREATE TABLE file_share ("
                + "_id INTEGER PRIMARY KEY, "
                + "msg_id INTEGER, "
                + "thread_id INTEGER, "
                + "type INTEGER, "
                + "file_name TEXT, "
                + "file_size INTEGER, "
                + "file_type TEXT, "
                + "file_path TEXT, "
                + "compress_path TEXT, "
                + "file_duration INTEGER, "
                + "transfer_id INTEGER, "
                + "global_trans_id TEXT, "
                + "file_hash TEXT, "
                + "global_msg_id TEXT, "
                + "global_date TEXT, "
                + "transfer_status INTEGER, "
                + "transfer_progress INTEGER, "
                + "peer_name TEXT, "
                + "peer_uri TEXT, "
                + "chat_type INTEGER DEFAULT 0, "
                + "need_display INTEGER DEFAULT 1, "
                + "file_download_url TEXT, "
                + "file_validity INTEGER, "
                + "transfer_type INTEGER, "
                + "contribution_id TEXT,"
                + "reply_to TEXT,"
                + "reply_to_contribution_id TEXT,"
                + "file_id TEXT,"
                + "service_kind  INTEGER DEFAULT 0);"
                );

        db.execSQL("CREATE TABLE single_chat_conversation ("
                + "_id INTEGER PRIMARY KEY, "
                + "thread_id INTEGER, "
                + "conversation_id TEXT, "
                + "chat_uri TEXT, "
                + "date INTEGER DEFAULT 0, "
                + "subject TEXT, "
                + "status INTEGER DEFAULT 0,"
                + "number TEXT, uri TEXT); ");

        // Built with the same helper as Favorite_message_temp, so the live and staging favorite
        // tables cannot differ in layout.
        creatFavoriteMesaageTable(db, "Favorite_message");

        // A new database starts with empty _temp tables as well. Both onResume and InitImbDb
        // expect those tables and their indexes to exist.
        createImbTable(db);
    }
    
    /**
     * Empties the staging area by dropping every _temp table and building it again. A null db is
     * ignored. Otherwise the _temp indexes must already exist, because deleteImbDb drops them
     * without IF EXISTS.
     */
    public static void InitImbDb(SQLiteDatabase db) {
        if (null != db) {
            deleteImbDb(db);
            createImbTable(db);
        }
    }
    
    /**
     * Creates the staging tables, each laid out exactly like its live counterpart. onResume
     * depends on that match, because it turns these tables into the live ones by renaming them.
     * Plain CREATE TABLE and CREATE INDEX are used, so the call throws if any of these tables or
     * indexes already exists.
     */
    public static void createImbTable(SQLiteDatabase db) {
        
        // sms_temp follows the SMS table layout that MmsSmsDatabaseHelper produces, since onResume
        // renames it to sms.
        db.execSQL("CREATE TABLE sms_temp ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, "
                + "address TEXT,person INTEGER, date INTEGER, protocol TEXT, "
                + "type INTEGER DEFAULT 1, read INTEGER DEFAULT 0,"
                + "status INTEGER DEFAULT -1,reply_path_present TEXT, "
                + "subject TEXT, body TEXT,"
                + "service_center TEXT,"
                + "locked INTEGER DEFAULT 0,error_code INTEGER DEFAULT 0,"
                + "seen INTEGER DEFAULT 0);");
        
        db.execSQL("CREATE TABLE msg_ext_temp ("
                + "_id INTEGER PRIMARY KEY, msg_id INTEGER, thread_id INTEGER, "
                + "global_id TEXT, global_date TEXT, "
                + "type TEXT, read INTEGER DEFAULT 0,"
                + "status INTEGER DEFAULT 0,currentNumber INTEGER DEFAULT 0,"
                + "totalNumber INTEGER DEFAULT 0,RefNumber INTEGER DEFAULT 0,"
                + "body TEXT,address TEXT,date INTEGER,"
                + "need_display INTEGER DEFAULT 1,contribution_id TEXT,"
                + "reply_to TEXT,reply_to_contribution_id TEXT,"
                + "file_id TEXT,"
                + "file_status INTEGER DEFAULT 255,"
                + "service_kind INTEGER DEFAULT 0,peer_name TEXT,backup_id INTEGER DEFAULT 0,"
                + "is_hidden INTEGER DEFAULT 0);");
        
        db.execSQL("CREATE TABLE rcs_groups_temp ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, sc_group_id INTEGER, "
                + "global_group_id TEXT, chat_uri TEXT, "
                + "date INTEGER DEFAULT 0, name TEXT, "
                + "my_display_name TEXT, "
                + "subject TEXT, "
                + "server_subject TEXT, "
                + "type INTEGER DEFAULT 0, "
                + "status INTEGER DEFAULT 0, owner_addr TEXT,"
                + "chair_man TEXT,chat_type INTEGER DEFAULT 2, "
                + "is_saved_to_contact INTEGER DEFAULT 0, "
                + "is_disp_in_chat_list INTEGER DEFAULT 1, "
                + "conversation_id TEXT, "
                + "contribution_id TEXT, "
                + "reply_to_contribution_id TEXT, "
                + "reply_to TEXT, "
                + "group_type INTEGER DEFAULT 0);");

        // These indexes are created as idx_rcs_groups_temp_thread_id and so on. They keep those
        // names after onResume renames the table, which is why onResume drops them by their _temp
        // names before calling this method again.
        createIndex(db, "rcs_groups_temp", "thread_id");
        createIndex(db, "rcs_groups_temp", "global_group_id");
        createIndex(db, "rcs_groups_temp", "name");

        db.execSQL("CREATE TABLE rcs_group_members_temp ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, nickname TEXT, rcs_id TEXT, "
                + "role INTEGER DEFAULT 0, status INTEGER DEFAULT 0);");

        createIndex(db, "rcs_group_members_temp", "thread_id");
        createIndex(db, "rcs_group_members_temp", "rcs_id");

        db.execSQL("CREATE TABLE rcs_group_message_temp ("
                + "_id INTEGER PRIMARY KEY, thread_id INTEGER, type INTEGER, address TEXT, "
                + "date INTEGER DEFAULT 0, read INTEGER DEFAULT 0, status INTEGER DEFAULT 0, "
                + "file_mode INTEGER DEFAULT 0, "
                + "global_date TEXT, "
                + "body TEXT, global_id TEXT, "
                + "chat_type INTEGER DEFAULT 2, "
                + "operate_code INTEGER DEFAULT 0, "
                + "error_code INTEGER DEFAULT 0, meta_data TEXT, contribution_id TEXT,"
                + "reply_to TEXT,"
                + "reply_to_contribution_id TEXT,"
                + "service_kind INTEGER DEFAULT 0,"
                + "reffered_by_uri TEXT,"
                + "backup_id  INTEGER DEFAULT 0, "
                + "is_hidden  INTEGER DEFAULT 0);");

        createIndex(db, "rcs_group_message_temp", "thread_id");
        createIndex(db, "rcs_group_message_temp", "date");

        db.execSQL("CREATE TABLE file_share_temp ("
                + "_id INTEGER PRIMARY KEY, "
                + "msg_id INTEGER, "
                + "thread_id INTEGER, "
                + "type INTEGER, "
                + "file_name TEXT, "
                + "file_size INTEGER, "
                + "file_type TEXT, "
                + "file_path TEXT, "
                + "compress_path TEXT, "
                + "file_duration INTEGER, "
                + "transfer_id INTEGER, "
                + "global_trans_id TEXT, "
                + "file_hash TEXT, "
                + "global_msg_id TEXT, "
                + "global_date TEXT, "
                + "transfer_status INTEGER, "
                + "transfer_progress INTEGER, "
                + "peer_name TEXT, "
                + "peer_uri TEXT, "
                + "chat_type INTEGER DEFAULT 0, "
                + "need_display INTEGER DEFAULT 1, "
                + "file_download_url TEXT, "
                + "file_validity INTEGER, "
                + "transfer_type INTEGER, "
                + "contribution_id TEXT,"
                + "reply_to TEXT,"
                + "reply_to_contribution_id TEXT,"
                + "file_id TEXT,"
                + "service_kind  INTEGER DEFAULT 0);"
                );

        db.execSQL("CREATE TABLE single_chat_conversation_temp ("
                + "_id INTEGER PRIMARY KEY, "
                + "thread_id INTEGER, "
                + "conversation_id TEXT, "
                + "chat_uri TEXT, "
                + "date INTEGER DEFAULT 0, "
                + "subject TEXT, "
                + "status INTEGER DEFAULT 0,"
                + "number TEXT, uri TEXT); ");

        // The staging copy of Favorite_message, with the same columns, built through the shared
        // helper.
        creatFavoriteMesaageTable(db, "Favorite_message_temp");
    }
    
    /**
     * Builds the favorite-message CREATE TABLE statement for the table name it is given. This one
     * definition serves both Favorite_message and Favorite_message_temp. tableName is concatenated
     * into the SQL, so it must be a valid SQLite identifier.
     */
    private static void creatFavoriteMesaageTable(SQLiteDatabase db, String tableName) {
        StringBuilder favMsgTables = new StringBuilder().append("CREATE TABLE ")
        .append(tableName).append(" (_id INTEGER PRIMARY KEY, thread_id INTEGER, chat_type INTEGER, ")
        .append("type INTEGER, service_kind INTEGER, body TEXT, ")
        .append("issender TEXT, address TEXT, group_name TEXT, ")
        .append("group_chat_uri TEXT, conversation_id TEXT, contribution_id TEXT,")
        .append("collectdate INTEGER DEFAULT 0, date INTEGER DEFAULT 0, subject TEXT, ")
        .append("file_name TEXT, file_type TEXT, file_previewImage TEXT, ")
        .append("file_trans_id TEXT, ")
        .append("file_size INTEGER); ");
        db.execSQL(favMsgTables.toString());
    }

    /**
     * Builds "CREATE INDEX idx_<table>_<column> ON <table> (<column>);". For example,
     * ("rcs_group_message", "date") gives idx_rcs_group_message_date on the date column. There is
     * no IF NOT EXISTS, so creating the same pair twice throws SQLiteException.
     */
    private static void createIndex(SQLiteDatabase db, String tableName, String column) {
        String sql = new StringBuilder().append("CREATE INDEX idx_").append(tableName).append("_").append(column).append(
                " ON ").append(tableName).append(" (").append(column).append(");").toString();
        db.execSQL(sql);
    }

    /**
     * Drops the index createIndex would have named for this pair, for example
     * idx_rcs_groups_temp_name. There is no IF EXISTS, so the call throws when that index is
     * absent.
     */
    private static void deleteIndex(SQLiteDatabase db, String tableName, String column) {
        String sql = new StringBuilder().append("DROP INDEX idx_").append(tableName).append("_").append(column).append(";").toString();
        db.execSQL(sql);
    }

    /**
     * Removes all of the staging tables. The indexes go first and must be present, since
     * deleteIndex does not tolerate missing ones. The tables are dropped with IF EXISTS, so a
     * missing table raises no error.
     */
    private static void deleteImbDb(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        // The same seven table and column pairs that createImbTable indexes.
        deleteIndex(db, "rcs_groups_temp", "thread_id");
        deleteIndex(db, "rcs_groups_temp", "global_group_id");
        deleteIndex(db, "rcs_groups_temp", "name");

        deleteIndex(db, "rcs_group_members_temp", "thread_id");
        deleteIndex(db, "rcs_group_members_temp", "rcs_id");

        deleteIndex(db, "rcs_group_message_temp", "thread_id");
        deleteIndex(db, "rcs_group_message_temp", "date");
        
        // SQLite also removes a table's remaining indexes when the table is dropped.
        db.execSQL("Drop TABLE if exists sms_temp");
        db.execSQL("Drop TABLE if exists msg_ext_temp");
        db.execSQL("Drop TABLE if exists rcs_groups_temp");
        db.execSQL("Drop TABLE if exists rcs_group_members_temp");
        db.execSQL("Drop TABLE if exists rcs_group_message_temp");
        db.execSQL("Drop TABLE if exists file_share_temp");
        db.execSQL("Drop TABLE if exists single_chat_conversation_temp");
        db.execSQL("Drop TABLE if exists Favorite_message_temp");
    }
    
    /**
     * Notifies observers of the given table URI and also of both provider-wide URIs, so that
     * clients watching only MessageProvider or JoynMessageProvider refresh after a swap. cr must
     * not be null.
     */
    private static void notifyDbChange(ContentResolver cr, Uri uri) {
        cr.notifyChange(uri, null);
        cr.notifyChange(MessageProvider.CONTENT_URI, null);
        cr.notifyChange(JoynMessageProvider.CONTENT_URI, null);
        LogApi.i(TAG, "Resume notifyDbChange");
    }
    
    // Replaces the live tables with their _temp copies and recreates empty _temp tables.
    public static void onResume(SQLiteDatabase db, ContentResolver cr) {
        // A null db makes the call a no-op, and no observers are notified.
        if (null != db) {
            // The live tables are dropped first, because ALTER TABLE ... RENAME TO fails when the
            // target name is still in use. Dropping a table also drops its idx_<live>_* indexes.
            db.execSQL("Drop TABLE if exists sms");
            db.execSQL("Drop TABLE if exists msg_ext");
            db.execSQL("Drop TABLE if exists rcs_groups");
            db.execSQL("Drop TABLE if exists rcs_group_members");
            db.execSQL("Drop TABLE if exists rcs_group_message");
            db.execSQL("Drop TABLE if exists file_share");
            db.execSQL("Drop TABLE if exists single_chat_conversation");
            db.execSQL("Drop TABLE if exists Favorite_message");
            
            // sms and msg_ext are swapped together and share one notification on the SmsExtTable
            // URI.
            db.execSQL("Alter TABLE sms_temp rename to  sms;");
            db.execSQL("Alter TABLE msg_ext_temp rename to  msg_ext;");
            // Each notification follows its own rename, so observers re-query only after that
            // table is in place. There is no notification for the sms table by itself.
            notifyDbChange(cr, SmsExtTable.CONTENT_URI);
            
            db.execSQL("Alter TABLE rcs_groups_temp rename to  rcs_groups;");
            notifyDbChange(cr, GroupChatTable.CONTENT_URI);
            
            db.execSQL("Alter TABLE rcs_group_members_temp rename to  rcs_group_members;");
            notifyDbChange(cr, ChatMemberTable.CONTENT_URI);
            
            db.execSQL("Alter TABLE rcs_group_message_temp rename to  rcs_group_message;");
            notifyDbChange(cr, GroupMessageTable.CONTENT_URI);
            
            db.execSQL("Alter TABLE file_share_temp rename to  file_share;");
            notifyDbChange(cr, FileTransferTable.CONTENT_URI);
            
            db.execSQL("Alter TABLE single_chat_conversation_temp rename to  single_chat_conversation;");
            notifyDbChange(cr, SingleChatTable.CONTENT_URI);
            
            db.execSQL("Alter TABLE Favorite_message_temp rename to  Favorite_message;");
            notifyDbChange(cr, FavoriteMessageTable.CONTENT_URI);
            
            // Renamed tables keep their old index names; drop them so they can be recreated.
            deleteIndex(db, "rcs_groups_temp", "thread_id");
            deleteIndex(db, "rcs_groups_temp", "global_group_id");
            deleteIndex(db, "rcs_groups_temp", "name");

            deleteIndex(db, "rcs_group_members_temp", "thread_id");
            deleteIndex(db, "rcs_group_members_temp", "rcs_id");

            deleteIndex(db, "rcs_group_message_temp", "thread_id");
            deleteIndex(db, "rcs_group_message_temp", "date");
            
            // Builds a fresh, empty staging set with indexes named idx_<table>_temp_*. That only
            // works because the same names were dropped just above.
            createImbTable(db);
        }
    }
    
    /**
     * Adds the file_mode column to rcs_group_message right away, then fills it in for existing
     * rows on a worker thread, so onUpgrade returns without waiting for the data pass. The
     * oldVersion and newVersion arguments are not read.
     */
    private void onUpgradeTO56(final SQLiteDatabase db, int oldVersion, int newVersion) {
        LogApi.d(TAG, "onUpgrade 56 add GroupMessageTable.FILE_MODE and update data");
        db.execSQL("Alter TABLE rcs_group_message add file_mode INTEGER DEFAULT 0");
        // A single-thread executor that is used for this one task.
        final ExecutorService exec = Executors.newSingleThreadExecutor();
        // Fills in file_mode for existing group messages in the background.
        exec.submit(new Runnable() {
            
            @Override
            public void run() {
                Cursor c = null;
                try {
                    long startTime = System.currentTimeMillis();
                    ContentValues initValue = new ContentValues();
                    initValue.put("file_mode", 0);
                    // A null where clause updates every row. All existing messages start at 0, and
                    // the later updates overwrite that for matching types.
                    int messagesConut = db.update("rcs_group_message", initValue, null, null);
                    
                    initValue.clear();
                    // The updates run in order and each overwrites the ones before it. A row of
                    // type 100 ends with 1, a row of type 101 ends with 2, and a row of any type
                    // outside both lists keeps 0.
                    initValue.put("file_mode", 1);
                    String selection_1 = "type in(?,?,?,?,?)";
                    String[] selectionArgs_1 = new String[] {
                        "100", "102", "104", "106", "110"
                    };
                    int sendFileConut = db.update("rcs_group_message", initValue, selection_1, selectionArgs_1);
                    initValue.clear();
                    initValue.put("file_mode", 2);
                    String selection_2 = "type in(?,?,?,?,?)";
                    String[] selectionArgs_2 = new String[] {
                        "101", "103", "105", "107", "111" };
                    int receFileConut = db.update("rcs_group_message", initValue, selection_2, selectionArgs_2);
                    
                    int receFileIconConut = 0;
                    // Picks file_share rows with chat_type 2 whose compress_path is longer than 10
                    // characters. A null compress_path makes length() return null, so such rows do
                    // not match.
                    String selection_3 = "length(compress_path)>10 AND chat_type=?";
                    c = db.query("file_share", new String[] { "msg_id" }, selection_3, new String[] { "2" },
                            null, null, null);

                    // moveToFirst returns false on an empty result, so the loop body never runs
                    // and receFileIconConut stays 0.
                    if (c.moveToFirst()) {
                        initValue.clear();
                        initValue.put("file_mode", 3);
                        int msgId = 0;
                        do {
                            msgId = c.getInt(0);
                            // Each msg_id is matched against rcs_group_message._id. Rows already
                            // set to 1 are excluded, so a type 100 message keeps 1, while a
                            // matching type 101 message moves from 2 to 3. The count adds up the
                            // rows changed per msg_id.
                            receFileIconConut += db.update("rcs_group_message", initValue,
                                    "_id=" + msgId + " AND file_mode<>1", null);
                        } while (c.moveToNext());
                    }

                    long useTime = System.currentTimeMillis() - startTime;
                    LogApi.d(TAG, "onUpgradeTO56 thread sendFileConut:" + sendFileConut + " receFileCount:"
                            + receFileConut + " receFileIconConut:" + receFileIconConut + ",useTime:" + useTime + ",messageCount:" + messagesConut);
                } catch (RuntimeException e) {
                    LogApi.i(TAG, "onUpgradeTO56 thread failed: " + e);
                } finally {
                    if (null != c) {
                        c.close();
                    }
                }
            }
        });
        // shutdown stops the executor from taking new tasks but does not wait, so the submitted
        // task still runs to the end after onUpgrade returns.
        exec.shutdown();
    }

    /**
     * Each step is guarded by oldVersion < N, so every step above the stored version runs, oldest
     * first. For example, upgrading from 72 runs the blocks for 73, 74 and 75 and then the SMS
     * helper's upgrade. Stored versions from 20 to 53 skip only the first block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogApi.d(TAG, "onUpgrade oldVersion:%d, newVersion:%d.", oldVersion, newVersion);
        if (oldVersion < 20) {
            db.execSQL("Alter TABLE rcs_group_message add global_date TEXT");
            db.execSQL("Alter TABLE rcs_group_message add global_id TEXT");
        }

        // The numbers jump from 20 to 54, so a database at any version from 20 to 53 starts with
        // this block.
        if (oldVersion < 54) {
            db.execSQL("Alter TABLE rcs_groups add is_saved_to_contact INTEGER DEFAULT 0");
            db.execSQL("Alter TABLE rcs_groups add is_disp_in_chat_list INTEGER DEFAULT 1");
        }
        if (oldVersion < 55) {
            LogApi.d(TAG, "onUpgrade 55 add SmsExtTable col: currentNumber,totalNumber,refNumber");
            db.execSQL("Alter TABLE msg_ext add currentNumber INTEGER DEFAULT 0");
            db.execSQL("Alter TABLE msg_ext add totalNumber INTEGER DEFAULT 0");
            db.execSQL("Alter TABLE msg_ext add RefNumber INTEGER DEFAULT 0");
        }
        // Only the ALTER inside the step is synchronous; the backfill of file_mode finishes in the
        // background.
        if (oldVersion < 56) {
            onUpgradeTO56(db, oldVersion, newVersion);
        }
        // Databases below 57 get the SMS tables created here, by the same call onCreate makes on a
        // new database.
        if (oldVersion < 57) {
            mSmsDatabaseHelper.onCreate(db);
        }
        if (oldVersion < 58) {
            db.execSQL("Alter TABLE file_share add file_download_url TEXT");
            db.execSQL("Alter TABLE file_share add file_validity INTEGER DEFAULT 0");
            db.execSQL("Alter TABLE file_share add transfer_type INTEGER DEFAULT 0");
            LogApi.d(TAG, "onUpgrade 58 add GroupMessageTable.FILE_MODE and update data");
        }
        if (oldVersion < 59) {
            db.execSQL("Alter TABLE rcs_groups add chat_type INTEGER DEFAULT 2");
            db.execSQL("Alter TABLE rcs_group_message add chat_type INTEGER DEFAULT 2");
            LogApi.d(TAG, "onUpgrade 59 add GroupChatTable.CHAT_TYPE and update data");
        }
        // The table is created without number and uri. The step for 72 adds them, so an upgraded
        // table ends with the same columns as one built by onCreate.
        if (oldVersion < 60) {
            db.execSQL("CREATE TABLE single_chat_conversation ("
                    + "_id INTEGER PRIMARY KEY, "
                    + "thread_id INTEGER, "
                    + "conversation_id TEXT, "
                    + "chat_uri TEXT, "
                    + "date INTEGER DEFAULT 0, "
                    + "subject TEXT, "
                    + "status INTEGER DEFAULT 0); ");
            LogApi.d(TAG, "onUpgrade 59 add SingleChatTable");

            db.execSQL("Alter TABLE msg_ext add contribution_id TEXT");
            db.execSQL("Alter TABLE msg_ext add reply_to_contribution_id TEXT");
            db.execSQL("Alter TABLE msg_ext add reply_to TEXT");
            LogApi.d(TAG, "onUpgrade 59 add SmsExtTable col: contributionId,reply-to,reply-to-contributionId");

            db.execSQL("Alter TABLE rcs_groups add contribution_id TEXT");
            db.execSQL("Alter TABLE rcs_groups add reply_to_contribution_id TEXT");
            LogApi.d(TAG, "onUpgrade 59 add GroupChatTable col: contributionId, reply-to-contributionId");

            db.execSQL("Alter TABLE rcs_group_message add contribution_id TEXT");
            db.execSQL("Alter TABLE rcs_group_message add reply_to_contribution_id TEXT");
            db.execSQL("Alter TABLE rcs_group_message add reply_to TEXT");
            LogApi.d(TAG, "onUpgrade 59 add GroupMessageTable col: contributionId,reply-to,reply-to-contributionId");
            
            db.execSQL("Alter TABLE file_share add contribution_id TEXT");
            db.execSQL("Alter TABLE file_share add reply_to_contribution_id TEXT");
            db.execSQL("Alter TABLE file_share add reply_to TEXT");
            LogApi.d(TAG, "onUpgrade 59 add FileTransferTable col: contributionId,reply-to,reply-to-contributionId");

            db.execSQL("Alter TABLE rcs_groups add chair_man TEXT");
            LogApi.d(TAG, "onUpgrade 60 add GroupChatTable.CHAIR_MAN and update data");
        }
        
        if (oldVersion < 61) {
            db.execSQL("Alter TABLE file_share add file_hash TEXT");
            
        }
        
        if (oldVersion < 62) {
            db.execSQL("Alter TABLE rcs_groups add conversation_id TEXT");
            db.execSQL("Alter TABLE rcs_groups add reply_to TEXT");
        }
        
        if (oldVersion < 63) {
            db.execSQL("Alter TABLE msg_ext add need_display INTEGER DEFAULT 1");
            db.execSQL("Alter TABLE file_share add need_display INTEGER DEFAULT 1");
        }

        if (oldVersion < 64) {
            db.execSQL("Alter TABLE rcs_group_message add reffered_by_uri TEXT");
            db.execSQL("Alter TABLE msg_ext add file_id TEXT");
            db.execSQL("Alter TABLE msg_ext add file_status INTEGER DEFAULT 255");
        }
        
        if (oldVersion < 65) {
            db.execSQL("Alter TABLE msg_ext add service_kind INTEGER DEFAULT 0");            
        }
        
        if (oldVersion < 66) {
            db.execSQL("Alter TABLE file_share add file_id TEXT");                
        }
        
        if (oldVersion < 67) {
            db.execSQL("Alter TABLE rcs_group_message add service_kind INTEGER DEFAULT 0"); 
        }
        
        if (oldVersion < 68) {
            db.execSQL("Alter TABLE rcs_groups add server_subject TEXT"); 
        }
        
        if (oldVersion < 69) {
            db.execSQL("Alter TABLE file_share add service_kind INTEGER DEFAULT 0");
        }
        
        if (oldVersion < 70) {
            db.execSQL("Alter TABLE rcs_groups add my_display_name TEXT");
        }
        
        if (oldVersion < 71) {
            db.execSQL("Alter TABLE msg_ext add peer_name TEXT");
        }
        
        if (oldVersion < 72) {
            // Applies to tables made both by the step for 60 and by onCreate at version 71. At 71,
            // onCreate did not yet include these columns.
            db.execSQL("Alter TABLE single_chat_conversation add number TEXT");
            db.execSQL("Alter TABLE single_chat_conversation add uri TEXT");
        }
        
        if (oldVersion < 73) {
            db.execSQL("Alter TABLE rcs_groups add group_type INTEGER DEFAULT 0");
        }
        
        if (oldVersion < 74) {
            db.execSQL("Alter TABLE msg_ext add backup_id INTEGER DEFAULT 0");
            db.execSQL("Alter TABLE rcs_group_message add backup_id INTEGER DEFAULT 0");
        }
        
        // The final step, matching DATABASE_VERSION 75. A new step must use a higher number and
        // come after this one.
        if (oldVersion < 75) {
            db.execSQL("Alter TABLE msg_ext add is_hidden INTEGER DEFAULT 0");
            db.execSQL("Alter TABLE rcs_group_message add is_hidden INTEGER DEFAULT 0");       
		}
        
        // Runs after all the RCS steps and receives the same version pair, so the SMS helper
        // applies its own upgrades in its own way.
        if (isCreateSmsTable()) {
            mSmsDatabaseHelper.onUpgrade(db, oldVersion, newVersion);
        }
    }

}
