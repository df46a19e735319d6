package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * feature : Group Mapping Table class <br>
 * This class contains Group Mapping Table operation. <br>
 * 
 */
public class EabGroupMappingTable {
    /**
     * feature : class name
     * 
     */
    protected static final String TAG = "EAB_EabGroupMappingTable";

    /**
     * feature : table name
     * 
     */
    protected static final String EAB_GROUP_MAPPING_TABLE = "EabGroupMappingTable";

    /**
     * feature : Unique id column
     * 
     */
    protected static final String EAB_COLUMN_ID = "_id";

    /**
     * feature : column - goup name
     * 
     */
    protected static final String EAB_COLUMN_GROUP_NAME = "GroupName";

    /**
     * feature : column - contact uri
     * 
     */
    protected static final String EAB_COLUMN_CONTACT_URI = "ContactUri";

    /**
     * feature : create table sql
     * 
     */
    protected static final String EAB_SQL_CREATE_GROUP_MAPPING_TABLE = "CREATE TABLE " + EAB_GROUP_MAPPING_TABLE
            + " (" + EAB_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + EAB_COLUMN_GROUP_NAME + " TEXT, "
            + EAB_COLUMN_CONTACT_URI + " TEXT); ";

    /**
     * feature : drop table sql
     * 
     */
    protected static final String EAB_SQL_DROP_GROUP_MAPPING_TABLE = "DROP TABLE IF EXISTS "
            + EAB_GROUP_MAPPING_TABLE;

    /**
     * feature : EabGroupMappingTable instance
     * 
     */
    private static EabGroupMappingTable instance = null;

    /**
     * feature : DatabaseHelper instance
     * 
     */
    static private EabDatabaseHelper helper = null;

    /**
     * helper is static, so every instance shares it. A later setHelper call replaces it for all
     * callers.
     */
    private EabGroupMappingTable(EabDatabaseHelper helper) {
        EabGroupMappingTable.helper = helper;
    }

    /**
     * feature : create EabGroupMappingTable instance
     * 
     * @param mHelper
     */
    protected synchronized static void createInstance(EabDatabaseHelper mHelper) {
        // Only the first call creates the instance; the helper passed in later calls is ignored.
        // getInstance returns null until this has run.
        if (instance == null) {
            instance = new EabGroupMappingTable(mHelper);
        }
    }

    /**
     * feature : return the group list of a contact
     * 
     * @param uri
     * @return list
     */
    private List getGroupNameByContactUri(String uri) {
        List list = new ArrayList();
        Cursor cursor = null;
        String[] projection = new String[] { EAB_COLUMN_ID, EAB_COLUMN_GROUP_NAME };
        String selection = EAB_COLUMN_CONTACT_URI + "=?";
        String[] selectionArgs = { uri };
        try {
            cursor = query(projection, selection, selectionArgs, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop adds
                // nothing. The list is never null. An exception is logged and returns whatever was
                // read so far.
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // Column 1 is GroupName, by the order of the projection.
                    list.add(cursor.getString(1));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getGroupNameByContactUri get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * feature : return instance
     * 
     * @return instance
     */
    protected static EabGroupMappingTable getInstance() {
        return instance;
    }

    /**
     * feature : add contact into a group
     * 
     * @param groupName
     * @param contactUri
     * @return 0:success 1:fail
     */
    protected int addContact(String groupName, String contactUri) {

        ContentValues values = new ContentValues();
        values.put(EAB_COLUMN_GROUP_NAME, groupName);
        values.put(EAB_COLUMN_CONTACT_URI, contactUri);

        // The insert result is ignored and 0 is always returned. Nothing checks for duplicates
        // here, so callers use isContactInGroup first.
        insert(values);
        return 0;
    }

    /**
     * feature : commit EabGroupMapping
     * 
     * @param list
     * @return true or false
     */
    protected boolean commitEabGroupMapping(List list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SQLiteStatement statement = null;

        // 70 is only the builder's starting capacity; the string may grow beyond it.
        StringBuilder stringBuilder = new StringBuilder(70);
        stringBuilder.append("INSERT INTO ").append(EAB_GROUP_MAPPING_TABLE);
        stringBuilder.append(" (").append(EAB_COLUMN_GROUP_NAME).append(", ").append(EAB_COLUMN_CONTACT_URI)
                .append(")");
        stringBuilder.append(" values (?, ?)");

        // compileStatement is outside the try, so an error here reaches the caller.
        statement = db.compileStatement(stringBuilder.toString());

        try {
            // The whole batch is one transaction. Null fields are bound as SQL NULL, and
            // clearBindings keeps one row's values out of the next.
            db.beginTransaction();

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                EabGroupMapping mapping = (EabGroupMapping) iterator.next();
                if (mapping.getGroupName() != null) {
                    statement.bindString(1, mapping.getGroupName());
                } else {
                    statement.bindNull(1);
                }

                if (mapping.getContactUri() != null) {
                    statement.bindString(2, mapping.getContactUri());
                } else {
                    statement.bindNull(2);
                }

                statement.executeInsert();
                statement.clearBindings();
            }

            // The transaction is marked successful only after every row has been inserted.
            // endTransaction in finally commits it, or rolls it back if it was not marked.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // db transaction failed, so insert one by one
            db.endTransaction();
            db.beginTransaction();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                EabGroupMapping mapping = (EabGroupMapping) iterator.next();
                ContentValues values = EabGroupMapping.getContentValues(mapping);
                getInstance().insert(values);
            }
            db.setTransactionSuccessful();
            // Every path returns true, so the caller cannot see a failed commit.
            return true;
        } finally {
            statement.close();
            db.endTransaction();
        }

        return true;
    }

    /**
     * feature : delete EabGroupMapping
     * 
     * @param whereClause
     * @param whereArgs
     */
    protected void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null whereClause removes every row, as deleteAll does.
        db.delete(EAB_GROUP_MAPPING_TABLE, whereClause, whereArgs);
    }

    /**
     * feature : delete all EabGroupMapping
     * 
     */
    protected void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(EAB_GROUP_MAPPING_TABLE, null, null);
    }

    /**
     * feature : delete a contact of a specific group
     * 
     * @param groupName
     * @param contactUri
     * @return 0: success
     */
    protected int deleteContact(String groupName, String contactUri) {
        // Every row matching both the group and the uri is removed, duplicates included.
        String whereClause = EAB_COLUMN_GROUP_NAME + "=?" + " AND " + EAB_COLUMN_CONTACT_URI + "=?";
        String[] whereArgs = { groupName, contactUri };
        delete(whereClause, whereArgs);
        return 0;
    }

    /**
     * feature : delete a group
     * 
     * @param groupName
     * @return 0: success
     */
    protected int deleteGroup(String groupName) {
        String whereClause = EAB_COLUMN_GROUP_NAME + "=?";
        String[] whereArgs = { groupName };
        delete(whereClause, whereArgs);

        return 0;
    }

    /**
     * feature : return contact list of a specific group
     * 
     * @param groupName
     * @return list
     */
    protected List getContactUriList(String groupName) {
        List list = new ArrayList();
        Cursor cursor = null;
        String[] projection = new String[] { EAB_COLUMN_ID, EAB_COLUMN_GROUP_NAME, EAB_COLUMN_CONTACT_URI };
        String selection = EAB_COLUMN_GROUP_NAME + "=?";
        String[] selectionArgs = { groupName };
        try {
            cursor = query(projection, selection, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // Column 2 is ContactUri, by the order of the projection.
                    list.add(cursor.getString(2));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getContactUriList get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * feature : return group list of a specific contact
     * 
     * @param contactUri
     * @return list
     */
    protected List getGroupNameList(String contactUri) {
        List list = new ArrayList();
        Cursor cursor = null;
        String[] projection = new String[] { EAB_COLUMN_ID, EAB_COLUMN_GROUP_NAME };
        String selection = EAB_COLUMN_CONTACT_URI + "=?";
        String[] selectionArgs = { contactUri };
        try {
            cursor = query(projection, selection, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    list.add(cursor.getString(1));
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
        return list;
    }

    /**
     * feature : insert EabGroupMapping
     * 
     * @param values
     */
    protected void insert(ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(EAB_GROUP_MAPPING_TABLE, null, values);
    }

    /**
     * feature : whether contact is in any group
     * 
     * @param contactUri
     * @return whether in any group
     */
    protected boolean isContactInAnyGroup(String contactUri) {
        // This runs one query per group in the group table. Mapping rows for a name missing from
        // the group table are never found this way.
        List list = EabGroupTable.getInstance().getGroupNameList();
        for (String item : (List<String>) list) {
            if (isContactInGroup(item, contactUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * feature : whether contact is in the group
     * 
     * @param groupName
     * @param contactUri
     * @return whether in group
     */
    protected boolean isContactInGroup(String groupName, String contactUri) {
        boolean isExist = false;
        Cursor cursor = null;
        String[] projection = new String[] { EAB_COLUMN_ID, EAB_COLUMN_GROUP_NAME, EAB_COLUMN_CONTACT_URI };
        String selection = EAB_COLUMN_GROUP_NAME + "=?" + " AND " + EAB_COLUMN_CONTACT_URI + "=?";
        String[] selectionArgs = { groupName, contactUri };
        try {
            cursor = query(projection, selection, selectionArgs, null);
            // Any matching row counts as membership.
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            LogApi.e(TAG, "isContactInGroup get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * feature : whether stranger
     * 
     * @param contactUri
     * @return whether stranger
     */
    protected boolean isStranger(String contactUri) {
        List list = getGroupNameByContactUri(contactUri);
        // A contact with no mapping rows at all is a stranger.
        if ((list == null) || (list.size() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * feature : query EabGroupMapping
     * 
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return cursor
     */
    protected Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A writable database is opened even for reads.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(EAB_GROUP_MAPPING_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    /**
     * feature : query EabGroupMapping by raw query sql
     * 
     * @param sql
     * @return cursor
     */
    protected Cursor rawQuery(String sql) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The SQL runs exactly as given, with no bind arguments.
        Cursor cursor = db.rawQuery(sql, null);

        return cursor;
    }

    /**
     * feature : set helper
     * 
     * @param helper
     */
    protected void setHelper(EabDatabaseHelper helper) {
        EabGroupMappingTable.helper = helper;
    }

    /**
     * feature : update EabGroupMapping
     * 
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    protected void update(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(EAB_GROUP_MAPPING_TABLE, values, whereClause, whereArgs);
    }

    /**
     * feature : update new group name
     * 
     * @param groupName
     * @param newGroupName
     * @return 0: success
     */
    protected int updateGroupName(String groupName, String newGroupName) {

        ContentValues values = new ContentValues();
        values.put(EAB_COLUMN_GROUP_NAME, newGroupName);
        String whereClause = EAB_COLUMN_GROUP_NAME + "=?";
        String[] whereArgs = { groupName };
        // Mapping rows refer to a group only by its name. A rename must also be applied here, or
        // the rows keep the old name.
        update(values, whereClause, whereArgs);
        return 0;
    }

    /**
     * feature : update group mapping
     * 
     * @param groupName
     * @param values
     * @return 0: success
     */
    protected int updateMappingInfo(String groupName, ContentValues values) {
        String whereClause = EAB_COLUMN_GROUP_NAME + "=?";
        String[] whereArgs = { groupName };
        // The values are applied to every mapping row of the group and may change either column.
        update(values, whereClause, whereArgs);

        return 0;
    }
}
