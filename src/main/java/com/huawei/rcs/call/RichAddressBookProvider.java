package com.huawei.rcs.call;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The rich address book provider. CallApi.setProviderAuth hands it the authority the manifest
 * declares; it holds no table of its own, so it serves no rows.
 */
public class RichAddressBookProvider extends ContentProvider {

    private static String AUTHORITY;

    public static void setAuth(String auth) {
        RichAddressBookProvider.AUTHORITY = auth;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
