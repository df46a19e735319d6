/*
 * Reads and writes membership rows, one per group and contact, in the mapping table of the public
 * group database. A single instance is made by createInstance with a PubGroupDatabaseHelper kept
 * in a static field, and each operation opens the database through that helper. The member list,
 * insert and update paths check PubGroupDatabaseHelper.isSupportHaige to decide whether
 * MyDisplayName is read or written. The single-member lookup always reads it. Rows come back as
 * MemberInfo objects, with the stored IsOwner integer turned into a boolean.
 */
package com.huawei.rcs.pubgroup;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the public group member mapping table.
 */
public class PubGroupMappingTable {
    protected static final String TAG = "PubGroupMappingTable";

    /**
     * This table name is also used by the version 2 upgrade in PubGroupDatabaseHelper, which
     * alters this table.
     */
    protected static final String PUB_GROUP_MAPPING_TABLE = "PubGroupMappingTable";

    protected static final String MY_DISPLAY_NAME = "MyDisplayName";

    /**
     * SQL CREATE PUBGROUP_MAPPING_TABLE
     */
    protected static final String SQL_CREATE_PUB_GROUP_MAPPING_TABLE = "CREATE TABLE "
            + PUB_GROUP_MAPPING_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, GroupUri TEXT, "
            + "ContactUri TEXT, IsOwner INTEGER,  Status INTEGER, MyDisplayName TEXT); ";

    /**
     * onCreate runs this statement instead of the plain one when isSupportHaige is true.
     */
    protected static final String SQL_CREATE_PUB_GROUP_MAPPING_TABLE_FOR_HAIGE = "CREATE TABLE "
            + PUB_GROUP_MAPPING_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, GroupUri TEXT, "
            + "ContactUri TEXT, IsOwner INTEGER,  Status INTEGER, " + "MyDisplayName TEXT" + "); ";

    /**
     * SQL DROP TABLE PUBGROUP_MAPPING_TABLE
     */
    protected static final String SQL_DROP_PUB_GROUP_MAPPING_TABLE = "DROP TABLE IF EXISTS "
            + PUB_GROUP_MAPPING_TABLE;

    /**
     * instance
     */
    private static PubGroupMappingTable instance = null;

    /**
     * helper
     */
    private static PubGroupDatabaseHelper helper = null;

    /**
     * constructor<br/>
     */
    private PubGroupMappingTable(PubGroupDatabaseHelper helper) {
        // The helper is static, so building the instance, or calling setHelper, changes the
        // database used by every caller.
        PubGroupMappingTable.helper = helper;
    }

    /**
     * createInstance
     * 
     * @param helper
     */
    protected synchronized static void createInstance(PubGroupDatabaseHelper helper) {
        // Later calls keep the first instance and its helper. getInstance returns null until this
        // has run once.
        if (null == instance) {
            instance = new PubGroupMappingTable(helper);
        }
    }

    /**
     * getInstance
     * 
     * @return PubGroupMappingTable
     */
    protected static PubGroupMappingTable getInstance() {
        return instance;
    }

    /**
     * delete
     * 
     * @param whereClause
     * @param whereArgs
     */
    protected void delete(String whereClause, String[] whereArgs) {
        // The ? placeholders in whereClause are filled in order from whereArgs. A null clause
        // deletes every row of the table.
        helper.getWritableDatabase().delete(PUB_GROUP_MAPPING_TABLE, whereClause, whereArgs);
    }

    /**
     * delAllmmember
     * 
     * @param groupUri
     * @return int
     */
    protected int deleteAllMmemberByGroupUri(String groupUri) {

        // Matches on GroupUri alone, so every member row of the group is removed. Returns 0
        // whatever number of rows the delete affected.
        delete("GroupUri=?", new String[] {
            groupUri
        });

        return 0;
    }

    /**
     * delGroup
     * 
     * @param groupUri
     * @return int
     */
    protected int deleteGroup(String groupUri) {

        // Deletes by GroupUri alone, so all of the group's membership rows go, and returns 0
        // regardless of the outcome.
        delete("GroupUri=?", new String[] {
            groupUri
        });

        return 0;
    }

    /**
     * delmmember
     * 
     * @param groupUri
     * @param contactUri
     * @return int
     */
    protected int deleteMmember(String groupUri, String contactUri) {

        // Both keys must match, so only that contact's row in that group is removed.
        delete("GroupUri=? AND ContactUri=?", new String[] {
                groupUri, contactUri
        });

        return 0;
    }

    /**
     * getGroupMemberList
     * 
     * @param groupUri
     * @return List
     */
    protected List getGroupMemberList(String groupUri) {
        Cursor cursor = null;

        String[] groupMemberListColumns;
        // The column list and the index-based reads below must stay in the same order: uri, owner
        // flag, status, then the display name only when isSupportHaige is set.
        if (PubGroupDatabaseHelper.isSupportHaige) {
            groupMemberListColumns = new String[] {
                    "ContactUri", "IsOwner", "Status", MY_DISPLAY_NAME
            };
        } else {
            groupMemberListColumns = new String[] {
                    "ContactUri", "IsOwner", "Status"
            };
        }

        String whereClause = "GroupUri=?";

        String[] whereArgs = new String[] {
            groupUri
        };

        // Stays null only if the query yields no cursor. A group with no rows gives an empty list,
        // because an empty cursor already reports isAfterLast and the loop never runs.
        List memberList = null;
        try {
            cursor = query(groupMemberListColumns, whereClause, whereArgs, null);
            if (null != cursor) {
                memberList = new ArrayList();

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    MemberInfo memberInfo = new MemberInfo();

                    int index = 0;
                    String uri = cursor.getString(index++);
                    int isOwner = cursor.getInt(index++);
                    int status = cursor.getInt(index++);
                    // Without isSupportHaige the display name is neither read nor set, so
                    // getMyDisplayName returns null on those entries.
                    String myDisplayName = "";
                    if (PubGroupDatabaseHelper.isSupportHaige) {
                        myDisplayName = cursor.getString(index++);
                    }

                    // Only a stored 1 means owner. A stored 0, or any other value, gives false.
                    if (isOwner == 1) {
                        memberInfo.setIsOwner(true);
                    } else {
                        memberInfo.setIsOwner(false);
                    }

                    memberInfo.setUri(uri);
                    memberInfo.setStatus(status);
                    if (PubGroupDatabaseHelper.isSupportHaige) {
                        memberInfo.setMyDisplayName(myDisplayName);
                    }

                    memberList.add(memberInfo);
                    cursor.moveToNext();
                }
            }
            // The finally block closes the cursor once the list is built, and the returned
            // MemberInfo objects do not depend on it.
            return memberList;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * getMemberInfoByGroupUriAndContactUri
     * 
     * @param groupUri
     * @param contactUri
     * @return MemberInfo
     */

    protected MemberInfo getMemberInfoByGroupUriAndContactUri(String groupUri, String contactUri) {
        Cursor cursor = null;

        // The display-name column is requested regardless of isSupportHaige, so this lookup needs
        // a schema that has MyDisplayName. Both create statements and the version 2 upgrade
        // provide it.
        String[] groupMemberListColumns = new String[] {
                "ContactUri", "IsOwner", "Status", MY_DISPLAY_NAME
        };

        String whereClause = "GroupUri=? AND ContactUri=?";

        String[] whereArgs = new String[] {
                groupUri, contactUri
        };

        // Created before the query, so an object is returned even when no row matches: its uri and
        // display name are then null, owner is false and status is 0. If several rows match, the
        // last one read overwrites the earlier ones.
        MemberInfo memberInfo = new MemberInfo();

        try {
            cursor = query(groupMemberListColumns, whereClause, whereArgs, null);
            if (null != cursor) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    int index = 0;
                    String uri = cursor.getString(index++);
                    int isOwner = cursor.getInt(index++);
                    int status = cursor.getInt(index++);
                    String myDisplayName = cursor.getString(index++);

                    if (isOwner == 1) {
                        memberInfo.setIsOwner(true);
                    } else {
                        memberInfo.setIsOwner(false);
                    }

                    memberInfo.setUri(uri);
                    memberInfo.setStatus(status);
                    memberInfo.setMyDisplayName(myDisplayName);

                    LogApi.i("getMemberInfoByGroupUriAndContactUri", "myDisplayName:"
                            + memberInfo.getMyDisplayName());

                    cursor.moveToNext();
                }
            }
            return memberInfo;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * insert
     * 
     * @param values
     */
    protected void insert(ContentValues values) {
        // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing, and
        // that result is not passed back.
        helper.getWritableDatabase().insert(PUB_GROUP_MAPPING_TABLE, null, values);
    }

    /**
     * insertMmember
     * 
     * @param groupUri
     * @param memberInfo
     * @return int
     */
    protected int insertMmember(String groupUri, MemberInfo memberInfo) {
        ContentValues values = new ContentValues();

        values.put("GroupUri", groupUri);
        values.put("ContactUri", memberInfo.getUri());
        // The boolean is stored as 1 or 0, which matches the isOwner == 1 test in the readers.
        values.put("IsOwner", memberInfo.getIsOwner());
        values.put("Status", memberInfo.getStatus());
        // Only with isSupportHaige is the display name written. Otherwise the column is left out,
        // so a new row holds null there.
        if (PubGroupDatabaseHelper.isSupportHaige) {
            values.put(MY_DISPLAY_NAME, memberInfo.getMyDisplayName());
        }
        insert(values);
        // Returns 0 whatever the insert did.
        return 0;

    }

    /**
     * isMemberExist
     * 
     * @param groupUri
     * @param contactUri
     * @return boolean
     */
    protected boolean isMemberExist(String groupUri, String contactUri) {
        Cursor cursor = null;

        String[] groupMemberListColumns = new String[] {
                "GroupUri", "ContactUri"
        };

        String[] whereArgs = new String[] {
                groupUri, contactUri
        };

        try {
            cursor = query(groupMemberListColumns, "GroupUri=? AND ContactUri=?", whereArgs, null);

            // Existence is judged by row count alone, so one or more rows for the pair both give
            // true.
            if ((null != cursor) && (cursor.getCount() > 0)) {
                return true;
            }

            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * query
     * 
     * @param columns
     * @param whereClause
     * @param whereArgs
     * @param orderBy
     * @return Cursor
     */
    protected Cursor query(String[] columns, String whereClause, String[] whereArgs, String orderBy) {
        // Reads also go through getWritableDatabase, so the first call of any kind may create or
        // upgrade the database through the helper.
        return helper.getWritableDatabase().query(PUB_GROUP_MAPPING_TABLE, columns, whereClause,
                whereArgs, null, null, orderBy);
    }

    /**
     * rawQuery
     * 
     * @param sql
     * @return Cursor
     */
    protected Cursor rawQuery(String sql) {
        // The SQL string runs exactly as given, with no bind arguments.
        return helper.getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * setHelper
     * 
     * @param helper
     *            the helper to set
     */
    protected void setHelper(PubGroupDatabaseHelper helper) {
        PubGroupMappingTable.helper = helper;
    }

    /**
     * update
     * 
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    protected void update(ContentValues values, String whereClause, String[] whereArgs) {
        helper.getWritableDatabase().update(PUB_GROUP_MAPPING_TABLE, values, whereClause, whereArgs);
    }

    /**
     * updateMember
     * 
     * @param groupUri
     * @param memberInfo
     * @return int
     */
    protected int updateMmember(String groupUri, MemberInfo memberInfo) {
        ContentValues values = new ContentValues();

        // GroupUri and ContactUri are written back with the same values used in the where clause,
        // so the row keys stay unchanged. Only owner, status and, with isSupportHaige, display
        // name take new values.
        values.put("GroupUri", groupUri);
        values.put("ContactUri", memberInfo.getUri());
        values.put("IsOwner", memberInfo.getIsOwner());
        values.put("Status", memberInfo.getStatus());
        if (PubGroupDatabaseHelper.isSupportHaige) {
            values.put(MY_DISPLAY_NAME, memberInfo.getMyDisplayName());
            LogApi.i("updateMember : myDisplayName ", memberInfo.getMyDisplayName());
        }

        String whereClause = "GroupUri=? AND ContactUri=?";

        String[] whereArgs = new String[] {
                groupUri, memberInfo.getUri()
        };

        update(values, whereClause, whereArgs);

        // Returns 0 even if no row matched; an update never adds a missing member, so
        // insertMmember is needed for new rows.
        return 0;
    }

}
