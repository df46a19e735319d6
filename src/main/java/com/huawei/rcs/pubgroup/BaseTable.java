package com.huawei.rcs.pubgroup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Thin wrapper around a SQLiteDatabase for table operations.
 */
public class BaseTable {
    /**
     * db
     */
    private SQLiteDatabase db = null;

    /**
     * constructor<br/>
     * 
     * @param db
     */
    protected BaseTable(SQLiteDatabase db) {
        // The database is only held here, never opened or closed; the caller owns its lifecycle.
        this.db = db;
    }

    /**
     * delete
     * 
     * @param tableName
     * @param whereClause
     * @param whereArgs
     */
    protected void delete(String tableName, String whereClause, String[] whereArgs) {
        db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * deleteAll
     * 
     * @param tableName
     */
    protected void deleteAll(String tableName) {
        // A null where clause makes SQLite delete every row of the table.
        db.delete(tableName, null, null);
    }

    /**
     * insert
     * 
     * @param tableName
     * @param values
     */
    protected void insert(String tableName, ContentValues values) {
        // The row id from insert is dropped, so the caller cannot tell whether the insert
        // succeeded.
        db.insert(tableName, null, values);
    }

    /**
     * query
     * 
     * @param tableName
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @return Cursor
     */
    protected Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs,
            String orderBy) {
        return db.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * rawQuery
     * 
     * @param tableName
     * @param selection
     * @return Cursor
     */
    protected Cursor rawQuery(String tableName, String selection) {
        // selection is run as the complete SQL statement with no bind arguments; tableName does
        // not enter the query.
        return db.rawQuery(selection, null);
    }

    /**
     * update
     * 
     * @param tableName
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    protected void update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        db.update(tableName, values, whereClause, whereArgs);
    }
}
