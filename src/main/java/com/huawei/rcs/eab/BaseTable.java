/*
 * Base for table classes that holds one SQLiteDatabase, passed in by the subclass constructor, and
 * forwards each operation to it. Insert, update and delete discard the row id or count that the
 * database returns, so subclasses cannot see how many rows changed. Cursors from query and
 * rawQuery go back to the caller, who must close them.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseTable
{
    private SQLiteDatabase db = null;

    protected BaseTable(SQLiteDatabase db)
    {
        this.db = db;
    }

    protected void delete(String tableName, String whereClause, String[] whereArgs)
    {
        this.db.delete(tableName, whereClause, whereArgs);
    }

    protected void deleteAll(String tableName)
    {
        // A null where clause makes SQLiteDatabase delete every row of the table.
        this.db.delete(tableName, null, null);
    }

    protected void insert(String tableName, ContentValues values)
    {
        this.db.insert(tableName, null, values);
    }

    protected Cursor query(String tableName, String[] columns, String where, String[] selectionArgs, String sort)
    {
        // Grouping and having are always null; only filtering and sorting pass through.
        return this.db.query(tableName, columns, where, selectionArgs, null, null, sort);
    }

    protected Cursor rawQuery(String tableName, String sql)
    {
        return this.db.rawQuery(sql, null);
    }

    protected void update(String tableName, ContentValues values, String whereClause, String[] whereArgs)
    {
        this.db.update(tableName, values, whereClause, whereArgs);
    }
}
