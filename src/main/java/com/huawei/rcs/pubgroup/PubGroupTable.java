/*
 * Keeps one SQLite table of public group records behind a process-wide singleton. It turns
 * PubGroup objects into ContentValues rows matched by the GroupUri column, and turns rows back
 * into PubGroup objects. Every read and write goes through the static helper's writable database,
 * so createInstance or setHelper must supply a helper before any other call. Insert and update
 * paths report changes through LocalBroadcastManager, using the context from PubGroupApi and
 * carrying the group id and name as extras. Member lists are kept in PubGroupMappingTable:
 * updateGroupInfo writes members there and getPubGroupInfo reads them back.
 */
package com.huawei.rcs.pubgroup;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.List;

public class PubGroupTable {

    /**
     * Stays null until createInstance runs, and getInstance returns it as it is, so callers before
     * that point get null.
     */
    private static PubGroupTable instance = null;

    protected static final String TAG = "PubGroupTable";

    // 公共群组表名
    protected static final String PUB_GROUP_TABLE = "PubGroupTable";

    /**
     * Static, so the constructor and setHelper both overwrite the one helper that every query and
     * write in the class uses.
     */
    static private PubGroupDatabaseHelper helper = null;
    
    /**
     * Sent after every update() call, and sent a second time by updateGroupName; receivers read
     * PARAM_PUBGROUP_GROUP_ID and PARAM_PUBGROUP_GROUP_NAME.
     */
    public final static String EVENT_DB_CHANGED_GROUP_INFO_UPDATE = "EVENT_DB_CHANGED_GROUP_INFO_UPDATE";
    public final static String EVENT_DB_CHANGED_GROUP_INFO_INSERT = "EVENT_DB_CHANGED_GROUP_INFO_INSERT";

    private PubGroupTable(PubGroupDatabaseHelper databaseHelper) {
        helper = databaseHelper;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; once an instance
     * exists, later calls keep it and ignore the helper they pass.
     */
    protected static synchronized void createInstance(
            PubGroupDatabaseHelper databaseHelper) {
        if (null == instance) {
            instance = new PubGroupTable(databaseHelper);
        }
    }

    public static PubGroupTable getInstance() {
        return instance;
    }

    /**
     * Replaces the database behind the existing instance without creating a new one; because
     * helper is static, the change affects every caller.
     */
    protected void setHelper(PubGroupDatabaseHelper databaseHelper) {
        helper = databaseHelper;
    }

    /**
     * Applies values to every row that matches whereClause, then broadcasts
     * EVENT_DB_CHANGED_GROUP_INFO_UPDATE whether or not any row matched. The extras come only from
     * values: a call that sets only Bulletin, for example, sends a null group id and a null name.
     */
    protected void update(ContentValues values, String whereClause,
            String[] whereArgs) {
        helper.getWritableDatabase().update(PUB_GROUP_TABLE, values,
                whereClause, whereArgs);
        
        //获取数据变更信息
        String groupName = null;
        String groupId = null;
        Object obj = values.get("GroupName");
        if(obj != null){
        	groupName = (String) obj;
        }
        Object obj2 = values.get("GroupUri");
        if(obj2 != null){
        	groupId = (String) obj2;
        }
        //发送数据变更广播
        Intent intent = new Intent(EVENT_DB_CHANGED_GROUP_INFO_UPDATE);
        intent.putExtra("PARAM_PUBGROUP_GROUP_ID", groupId);
        intent.putExtra("PARAM_PUBGROUP_GROUP_NAME", groupName);
        LocalBroadcastManager.getInstance(PubGroupApi.getContext()).sendBroadcast(intent);
    }

    /**
     * Passes null as the nullColumnHack, so values needs at least one column to form a row; the
     * row id that SQLite returns (-1 on failure) is dropped.
     */
    protected void insert(ContentValues values) {
        helper.getWritableDatabase().insert(PUB_GROUP_TABLE, null, values);
    }

    protected void delete(String whereClause, String[] whereArgs) {
        helper.getWritableDatabase().delete(PUB_GROUP_TABLE, whereClause,
                whereArgs);
    }

    /**
     * Writes one row from the PubGroup fields, storing getCreator in Administrator and
     * getCreateTime in EstablishDate, then broadcasts EVENT_DB_CHANGED_GROUP_INFO_INSERT. Nothing
     * here looks for an existing row with the same GroupUri, so calling it twice for one group
     * leaves two rows. Returns 0 whatever the insert outcome.
     */
    protected int insertPubGroupInfo(PubGroup pubGroup, String groupUrl) {

        ContentValues values = new ContentValues();
        values.put("GroupUri", pubGroup.getGroupId());
        values.put("GroupUrl", groupUrl);
        values.put("GroupName", pubGroup.getName());
        values.put("GroupNumber", pubGroup.getNumber());
        values.put("Description", pubGroup.getDescription());
        values.put("Bulletin", pubGroup.getBulletin());
        values.put("Administrator", pubGroup.getCreator());
        values.put("EstablishDate",
        		pubGroup.getCreateTime());
        values.put("PermitType",
        		pubGroup.getPermitType());
        values.put("Etag", pubGroup.geteTag());
        insert(values);
        
        //发送数据变更广播
        Intent intent = new Intent(EVENT_DB_CHANGED_GROUP_INFO_INSERT);
        intent.putExtra("PARAM_PUBGROUP_GROUP_ID", pubGroup.getGroupId());
        intent.putExtra("PARAM_PUBGROUP_GROUP_NAME", pubGroup.getName());
        LocalBroadcastManager.getInstance(PubGroupApi.getContext()).sendBroadcast(intent);

        return 0;
    }

    /**
     * Goes through update(), which already broadcasts EVENT_DB_CHANGED_GROUP_INFO_UPDATE with a
     * null id and the new name. It then sends the same action again with both id and name set, so
     * receivers get two events for each rename.
     */
    protected int updateGroupName(String groupId, String name) {

        ContentValues values = new ContentValues();
        values.put("GroupName", name);
        update(values, "GroupUri=?", new String[] { groupId });
        
        //发送群名变更广播
        Intent intent = new Intent(EVENT_DB_CHANGED_GROUP_INFO_UPDATE);
        intent.putExtra("PARAM_PUBGROUP_GROUP_ID", groupId);
        intent.putExtra("PARAM_PUBGROUP_GROUP_NAME", name);
        LocalBroadcastManager.getInstance(PubGroupApi.getContext()).sendBroadcast(intent);
        
        return 0;
    }

    /**
     * Like the other single-column setters below, this matches rows by GroupUri and returns 0 in
     * every case. The update broadcast it triggers carries neither id nor name.
     */
    protected int updateBulletin(String groupId, String bulletin) {
        ContentValues values = new ContentValues();
        values.put("Bulletin", bulletin);
        update(values, "GroupUri=?", new String[] { groupId });
        return 0;
    }

    protected int updateAdministrator(String groupId, String administrator) {

        ContentValues values = new ContentValues();
        values.put("Administrator", administrator);
        update(values, "GroupUri=?", new String[] { groupId });
        return 0;
    }

    protected int updatePermitType(String groupId, int permitType) {

        ContentValues values = new ContentValues();
        values.put("PermitType", permitType);
        update(values, "GroupUri=?", new String[] { groupId });
        return 0;
    }

    protected int updateDescription(String groupId, String desc) {

        ContentValues values = new ContentValues();
        values.put("Description", desc);
        update(values, "GroupUri=?", new String[] { groupId });
        return 0;
    }

    /**
     * Overwrites every column of the rows whose GroupUri equals the group's id, including GroupUri
     * itself with the same value. It then passes each member to PubGroupMappingTable.updateMmember
     * under that id. A null member list leaves the mapping table untouched. The broadcast from
     * update() carries id and name, because both are in values.
     */
    protected int updateGroupInfo(PubGroup pubGroup, String groupUrl) {
        String groupId = pubGroup.getGroupId();
        ContentValues values = new ContentValues();
        values.put("GroupUri", pubGroup.getGroupId());
        values.put("GroupUrl", groupUrl);
        values.put("GroupName", pubGroup.getName());
        values.put("GroupNumber", pubGroup.getNumber());
        values.put("Description", pubGroup.getDescription());
        values.put("Bulletin", pubGroup.getBulletin());
        values.put("Administrator", pubGroup.getCreator());
        values.put("EstablishDate",
        		pubGroup.getCreateTime());
        values.put("PermitType",
        		pubGroup.getPermitType());
        values.put("Etag", pubGroup.geteTag());
        update(values, "GroupUri=?", new String[] { groupId });
        List<MemberInfo> memberList = pubGroup.getMemberList();

        if (memberList != null) {
            for (MemberInfo memberInfo : memberList) {
                PubGroupMappingTable.getInstance().updateMmember(groupId,
                        memberInfo);
            }
        }

        return 0;
    }

    /**
     * A null id is logged and the delete is skipped; the method returns 0 either way. For a
     * non-null id, every row with that GroupUri is removed.
     */
    protected int deleteGroup(String groupId) {
        if (groupId == null) {
            LogApi.e("SA_GROUP_DB", "deleteGroup groupId is null!");
            return 0;
        }
        delete("GroupUri=?", new String[] { groupId });
        return 0;
    }

    // 公共群组表的删除与创建语句
    protected static final String SQL_DROP_PUB_GROUP_TABLE = "DROP TABLE IF EXISTS PubGroupTable";
    /**
     * _id is the only key, and nothing in the schema makes GroupUri unique, so the lookups by
     * GroupUri below read only the first matching row.
     */
    protected static final String SQL_CREATE_PUB_GROUP_TABLE = "CREATE TABLE PubGroupTable ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "GroupUri TEXT, "
            + "GroupUrl TEXT, "
            + "GroupName TEXT, "
            + " GroupNumber TEXT, "
            + " Description TEXT, "
            + " Bulletin TEXT, "
            + " Administrator TEXT, "
            + " EstablishDate TEXT, "
            + " PermitType INTEGER, "
            + " Etag TEXT); ";


    /**
     * Passes straight through with no groupBy or having; the caller owns the returned cursor and
     * must close it.
     */
    protected Cursor query(String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return helper.getWritableDatabase().query(PUB_GROUP_TABLE, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Runs sql with no bind arguments, so it fits only fixed statements such as the one in
     * getPubGroupList.
     */
    protected Cursor rawQuery(String sql) {
        return helper.getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Reads every row in table order. The indexes 0 to 9 below follow the column order of this
     * SELECT, so adding or moving a column means changing both places. Returns an empty list when
     * the table has no rows, and null only when the cursor itself is null; the cursor is closed in
     * every case.
     */
    protected List getPubGroupList() {
        String sql = "SELECT GroupUri,"
                + "GroupUrl,"
                + "GroupName,"
                + "GroupNumber,"
                + "Description,"
                + "Bulletin,"
                + "Administrator,"
                + "EstablishDate,"
                + "PermitType,"
            	+ "Etag" + 
                " FROM " + PubGroupTable.PUB_GROUP_TABLE;

        Cursor cursor = rawQuery(sql);
        List list = null;
        try {
            if (cursor != null) {
                list = new ArrayList();
                // On an empty cursor, moveToFirst leaves the position after the last row, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PubGroup pubGroup = new PubGroup();
                    String groupId = cursor.getString(0);
                    String groupUrl = cursor.getString(1);
                    String groupName = cursor.getString(2);
                    String groupNumber = cursor.getString(3);
                    String groupDescription = cursor.getString(4);
                    String groupBulletin = cursor.getString(5);
                    String groupAdministrator = cursor.getString(6);
                    String groupEstablishDate = cursor.getString(7);
                    int groupPermitType = cursor.getInt(8);
                    String groupETag = cursor.getString(9);
                    pubGroup.setGroupId(groupId);
                    pubGroup.setGroupUrl(groupUrl);
                    pubGroup.setName(groupName);
                    pubGroup.setNumber(groupNumber);
                    pubGroup.setDescription(groupDescription);
                    pubGroup.setBulletin(groupBulletin);
                    pubGroup.setCreator(groupAdministrator);
                    pubGroup.setCreateTime(groupEstablishDate);
                    pubGroup.setPermitType(groupPermitType);
                    pubGroup.seteTag(groupETag);
                    list.add(pubGroup);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reverse lookup on the GroupUrl column: returns the GroupUri of the first matching row, or
     * null when nothing matches.
     */
    protected String getGroupUriByGroupUrl(String url) {
        String groupId = null;
        Cursor cursor = query(new String[] { "GroupUri" },
                "GroupUrl=?", new String[] { url }, null);

        try {
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    groupId = cursor.getString(0);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupId;
    }

    /**
     * Mirror of getGroupUriByGroupUrl; returns null for a group that is not stored.
     */
    protected String getGroupUrlByGroupUri(String groupUri) {
        String groupUrl = null;
        Cursor cursor = query(new String[] { "GroupUrl" },
                "GroupUri=?", new String[] { groupUri }, null);

        try {
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    groupUrl = cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupUrl;
    }
    
    /**
     * A null uri returns null before any query runs; otherwise it returns the name from the first
     * row with that GroupUri, or null if there is none.
     */
    protected String getGroupNameByGroupUri(String groupUri) {
    	String groupName = null;
        if (groupUri == null) {
            LogApi.e("SA_GROUP_DB", "deleteGroup groupId is null!");
            return null;
        }
        
        Cursor cursor = query(new String[] { "GroupName" }, 
        		"GroupUri=?", new String[] { groupUri }, null);

        try {
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                	groupName = cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return groupName;
    }

    /**
     * Reads eight columns and leaves GroupUrl and Etag unset on the result; the indexes 0 to 7
     * follow the projection array. When no row matches, it still returns a new PubGroup with unset
     * fields and a member list filled from PubGroupMappingTable. Null comes back only for a null
     * id or a null cursor.
     */
    protected PubGroup getPubGroupInfo(String groupId) {
        PubGroup pubGroup = null;
        if (groupId == null) {
            LogApi.e("SA_GROUP_DB", "getPubGroupInfo groupId is null!");
            return null;
        }

        String[] projection = new String[] { "GroupUri",
                "GroupName", "GroupNumber",
                "Description",
                "Bulletin",
                "Administrator",
                "EstablishDate",
                "PermitType" 
				};
        Cursor cursor = null;

        try {
            cursor = query(projection, "GroupUri=?", new String[] { groupId },
                    null);

            if (cursor != null) {
                pubGroup = new PubGroup();
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    String groupUri = cursor.getString(0);
                    String groupName = cursor.getString(1);
                    String groupNumber = cursor.getString(2);
                    String groupDescription = cursor.getString(3);
                    String groupBulletin = cursor.getString(4);
                    String groupAdministrator = cursor.getString(5);
                    String groupEstablishDate = cursor.getString(6);
                    int groupPermitType = cursor.getInt(7);
                    
                    pubGroup.setGroupId(groupUri);
                    pubGroup.setName(groupName);
                    pubGroup.setNumber(groupNumber);
                    pubGroup.setDescription(groupDescription);
                    pubGroup.setBulletin(groupBulletin);
                    pubGroup.setCreator(groupAdministrator);
                    pubGroup.setCreateTime(groupEstablishDate);
                    pubGroup.setPermitType(groupPermitType);
                }
                List list = PubGroupMappingTable.getInstance()
                        .getGroupMemberList(groupId);
                pubGroup.setMemberList(list);
            }
        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }
        return pubGroup;
    }

    /**
     * Checks the row count instead of reading any values. A null id returns false, and so does any
     * exception during the query, which is logged.
     */
    public boolean isGroupExist(String groupId) {
        boolean isExist = false;
    	if (groupId == null) {
            LogApi.e("SA_GROUP_DB", "isGroupExist groupId is null!");
            return false;
        }
    	
    	String[] projection = new String[] { "GroupName" };
        Cursor cursor = null;
        try {
            cursor = query(projection, "GroupUri=?", new String[] { groupId },
                    null);
            if(cursor != null && cursor.getCount() > 0){
            	isExist = true;
            }
        } catch (Exception e) {
            LogApi.e("SA_GROUP_DB", "isGroupExist catch exception" + e.getMessage());
        }finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }
}
