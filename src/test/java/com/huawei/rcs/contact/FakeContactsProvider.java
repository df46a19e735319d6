package com.huawei.rcs.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's contacts provider for tests: contacts (content://com.android.contacts/contacts), their
 * data rows (/data), phone rows (/data/phones) and photos (/contacts/N/photo) in an in-memory database.
 */
public class FakeContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, sort_key TEXT, photo_id INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data15 BLOB, display_name TEXT, sort_key TEXT, photo_id INTEGER DEFAULT 0)");
		return true;
	}

	/**
	 * Adds a contact with a name row and one mobile row per number; returns its id.
	 */
	public long addContact(String name, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		contact.put("sort_key", name);
		contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
		long id = db.insert("contacts", null, contact);
		ContentValues row = new ContentValues();
		row.put("contact_id", id);
		row.put("raw_contact_id", id);
		row.put("mimetype", "vnd.android.cursor.item/name");
		row.put("data1", name);
		row.put("data2", name);
		row.put("display_name", name);
		row.put("sort_key", name);
		db.insert("data", null, row);
		for (String number : numbers) {
			row.put("mimetype", "vnd.android.cursor.item/phone_v2");
			row.put("data1", number);
			row.put("data2", "2");
			db.insert("data", null, row);
		}
		return id;
	}

	private String table(Uri uri) {
		String path = uri.getPath();
		if (path.endsWith("/photo")) {
			return "data";
		}
		if (path.startsWith("/contacts")) {
			return "contacts";
		}
		if (path.startsWith("/data/phones")) {
			return "(SELECT * FROM data WHERE mimetype='vnd.android.cursor.item/phone_v2')";
		}
		return "data";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPath().endsWith("/photo")) {
			// A contact's photo (contacts/N/photo): its photo data row, which none of these contacts has.
			selection = "mimetype = 'vnd.android.cursor.item/photo' AND contact_id = ?";
			selectionArgs = new String[] { uri.getPathSegments().get(1) };
		}
		Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public void shutdown() {
		db.close();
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
