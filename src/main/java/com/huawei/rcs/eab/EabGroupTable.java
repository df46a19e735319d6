/*
 * Stores contact groups in one SQLite table, one row per group with its URI, name, member count
 * and entity tag, behind a single shared instance. createInstance must run first, because until
 * then getInstance returns null. The database helper sits in a static field, and every read and
 * write reaches it through the insert, delete, query, update and rawQuery wrappers at the bottom.
 * The group methods find rows by GroupName, except getGroupName, which selects by GroupUri.
 * Lookups catch exceptions, log them and return false or null, and getGroupList takes member
 * counts from EabManager instead of the stored column.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.List;

public class EabGroupTable {
    protected static final String TAG = "EAB_EabGroupTable";
    // create group table
    protected static final String EAB_GROUP_TABLE = "EabGroupTable";
    /**
     * Nothing in this schema makes GroupName or GroupUri unique. Updates and deletes by name
     * therefore change every matching row, while the lookups below read only the first one.
     */
    protected static final String EAB_SQL_CREATE_GROUP_TABLE = "CREATE TABLE " + EAB_GROUP_TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "GroupUri TEXT, " + "GroupName TEXT, "
            + "MemberCount INTEGER, " + "Etag TEXT); ";

    protected static final String EAB_SQL_DROP_GROUP_TABLE = "DROP TABLE IF EXISTS "
            + EAB_GROUP_TABLE;

    private static EabGroupTable instance = null;

    /**
     * The helper is static, so the constructor and setHelper both change the database that the
     * single instance uses.
     */
    private static EabDatabaseHelper helper = null;

    private EabGroupTable(EabDatabaseHelper datebaseHelper) {
        helper = datebaseHelper;
    }

    /**
     * Only the first call builds the instance. A later call with another helper is ignored, so
     * setHelper is the way to switch databases.
     */
    protected static synchronized void createInstance(EabDatabaseHelper datebaseHelper) {
        if (instance == null) {
            instance = new EabGroupTable(datebaseHelper);
        }
    }

    protected static EabGroupTable getInstance() {
        return instance;
    }

    /**
     * The new row starts with MemberCount 0. The returned 0 says nothing about the outcome,
     * because the result of insert is never read.
     */
    protected int addNewGroup(String groupName, String groupUri, String groupEtag) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("GroupName", groupName);
        contentValues.put("GroupUri", groupUri);
        contentValues.put("Etag", groupEtag);
        contentValues.put("MemberCount", 0);

        this.insert(contentValues);

        return 0;
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row in the table.
     */
    protected void deleteAll() {
        SQLiteDatabase database = helper.getWritableDatabase();

        database.delete(EAB_GROUP_TABLE, null, null);
    }

    /**
     * The name is bound as a selection argument rather than joined into the SQL, so it must match
     * exactly.
     */
    protected int deleteGroup(String groupName) {
        String[] whereArgs = new String[] {
                groupName
        };

        this.delete("GroupName=?",
                whereArgs);

        return 0;
    }

    /**
     * Rows are found by the old name, then given the new name and entity tag. GroupUri and
     * MemberCount are left unchanged.
     */
    protected int updateGroupNameAndEtag(String originGroupName, String newName, String etag) {
        ContentValues values = new ContentValues();
        values.put("GroupName", newName);
        values.put("Etag", etag);

        String[] whereArgs = new String[] {
                originGroupName
        };

        this.update(values, "GroupName=?",
                whereArgs);

        return 0;
    }

    /**
     * This writes the stored column. getGroupList never reads that column; it takes counts from
     * EabManager.
     */
    protected int updateGroupMemberCount(String groupName, int memberCount) {
        ContentValues values = new ContentValues();
        values.put("MemberCount", memberCount);

        String[] whereArgs = new String[] {
                groupName
        };

        this.update(values, "GroupName=?",
                whereArgs);

        return 0;

    }

    /**
     * Returns true when at least one row has this name. A query that throws is logged and reported
     * as false.
     */
    protected boolean isGroupExist(String groupName) {
        Cursor cursor = null;
        boolean flag = false;

        try {
            String[] columns = new String[] {
                    "_id", "GroupUri"
            };

            String[] selectionArgs = new String[] {
                groupName
            };
            cursor = this.query(columns, "GroupName=?",
                    selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            LogApi.e(TAG, "isGroupExist get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    /**
     * Looks up the name of the group with the given URI; null if none is found.
     */
    protected String getGroupName(String groupUri) {
        Cursor cursor = null;
        String groupName = null;

        try {
            String[] columns = new String[] {
                    "_id", "GroupName"
            };
            String[] selectionArgs = new String[] {
                groupUri
            };

            cursor = this.query(columns, "GroupUri=?",
                    selectionArgs, null);
            // On an empty cursor, moveToFirst leaves the position after the last row. The
            // isAfterLast check then leaves the result null for an unknown URI.
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    // Column 1 is GroupName because _id is requested first.
                    groupName = cursor.getString(1);
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getGroupName get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupName;
    }

    /**
     * Looks up the URI of the group with the given name; null if none is found.
     */
    protected String getGroupUri(String groupName) {
        Cursor cursor = null;
        String groupUri = null;

        try {
            String[] columns = new String[] {
                    "_id", "GroupUri"
            };
            String[] selectionArgs = new String[] {
                groupName
            };

            cursor = this.query(columns, "GroupName=?",
                    selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    // Column 1 is GroupUri. When several rows share the name, only the first row's
                    // URI is returned.
                    groupUri = cursor.getString(1);
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getGroupUri get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupUri;
    }

    /**
     * Reads all groups; member counts come from the in-memory table of EabManager.
     */
    protected List getGroupList() {
        Cursor cursor = null;
        List groupList = null;
        EabGroup eabGroup = null;

        try {
            cursor = this.rawQuery("SELECT _id,GroupUri,GroupName,Etag FROM EabGroupTable");

            if (cursor != null) {
                // The list exists only once the cursor does. A null cursor or an early exception
                // returns null, an empty table returns an empty list, and a failure inside the
                // loop returns the groups read so far.
                groupList = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eabGroup = new EabGroup();
                    String groupName = cursor.getString(2);
                    eabGroup.setGroupUri(cursor.getString(1));
                    eabGroup.setGroupName(groupName);
                    eabGroup.setEtag(cursor.getString(3));
                    // This needs EabManager.createInstance to have run. A group with no entry in
                    // its count map gets 0.
                    eabGroup.setMemberCount(EabManager.getInstance().getGroupMemberCount(groupName));
                    groupList.add(eabGroup);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getGroupList get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupList;
    }

    /**
     * EabManager.initTable reads this list at startup to rebuild member counts. It has the same
     * null and empty rules as getGroupList.
     */
    protected List getGroupNameList() {
        Cursor cursor = null;
        List groupList = null;

        try {
            cursor = this.rawQuery("SELECT _id,GroupName FROM EabGroupTable");

            if (cursor != null) {
                groupList = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    groupList.add(cursor.getString(1));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getGroupNameList get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupList;
    }

    /**
     * Each wrapper fetches its database from helper on every call, so the new helper applies to
     * every later operation.
     */
    protected void setHelper(EabDatabaseHelper dbHelper) {
        helper = dbHelper;
    }

    protected void insert(ContentValues values) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.insert(EAB_GROUP_TABLE, null, values);
    }

    protected void delete(String selection, String[] selectionArgs) {
        SQLiteDatabase database = helper.getWritableDatabase();

        database.delete(EAB_GROUP_TABLE, selection, selectionArgs);
    }

    protected Cursor query(String[] columns, String selection, String[] selectionArgs,
            String orderBy) {
        // Reads also open the writable database. groupBy and having are always passed as null.
        SQLiteDatabase database = helper.getWritableDatabase();
        return database.query(EAB_GROUP_TABLE, columns, selection, selectionArgs, null, null,
                orderBy);
    }

    protected void update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.update(EAB_GROUP_TABLE, values, where, whereArgs);
    }

    protected Cursor rawQuery(String sql) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // The SQL runs with no bound arguments; the callers here pass only fixed statements.
        return database.rawQuery(sql, null);
    }
}
