/*
 * Stores contact records in one SQLite table and reads them back either as full contacts or as
 * short summaries. One shared instance is made by createInstance from a database helper held in a
 * static field, and getInstance returns it, or null until createInstance has run. Bulk writes go
 * through one compiled INSERT that binds 45 columns per contact inside a transaction, with a
 * per-row ContentValues insert as the fallback when that fails. Reads build column projections,
 * and the cursor positions they read must match the order of those projections. Group listings
 * take member URIs from the group mapping table and ask SciAdapter to fetch the group's contacts
 * when some members have no stored account.
 */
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
 * Every method reaches the database through the static helper, so setHelper or a second
 * constructor call changes the database that all callers of this class use.
 */
public class EabContactTable {
    protected static final String EAB_CONTACT_TABLE = "EabContactTable";
    /**
     * _id is assigned by AUTOINCREMENT. ContactType is the only NOT NULL column and defaults to 0,
     * so a ContentValues insert that leaves it out stores 0. The column order here is not the
     * order of the SELECT in getContactInfo, and the index constants below follow that SELECT.
     */
    protected static final String EAB_SQL_CREATE_CONTACT_TABLE = "CREATE TABLE "
            + EAB_CONTACT_TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "Name TEXT, "
            + "NativeName TEXT, "
            + "Account TEXT, "
            + " ServiceNumber TEXT, "
            + " Uri TEXT, "
            + " WorkId TEXT, "
            + " Gender TEXT, "
            + " Title TEXT, "
            + " Company TEXT, "
            + " Department TEXT, "
            + " MobilePhone TEXT, "
            + " FixedPhone TEXT, "
            + " OtherPhone TEXT, "
            + " Fax TEXT, "
            + " Extension TEXT, "
            + " Email TEXT, "
            + " ZipCode TEXT, "
            + " Address TEXT, "
            + " Signature TEXT, "
            + " PinYin TEXT, "
            + " SortKey TEXT, "
            + " IsStranger INTEGER, "
            + " Etag TEXT, "
            + " TimeStamp TEXT, "
            + " PocNum TEXT, "
            + " MsgNum TEXT, "
            + " AutoTel TEXT, "
            + " OfficeTel TEXT, "
            + " HomeTel TEXT, "
            + " SecondHomeTel TEXT, "
            + " SecondOfficeTel TEXT, "
            + " SecondMobileTel TEXT, "
            + " HomeAddress TEXT, "
            + " OfficeAddress TEXT, "
            + " OtherAddress TEXT, "
            + " Age INTEGER, "
            + " Birthday TEXT, "
            + " Interest TEXT, "
            + " Country TEXT, "
            + " Zone TEXT, "
            + " City TEXT, "
            + " ContactType INTEGER NOT NULL DEFAULT 0, "
            + " DisplayName TEXT, "
            + " Description TEXT, " + " HomePhone TEXT); ";
    /**
     * Used with the create statement when the schema has to be rebuilt; IF EXISTS keeps it from
     * failing on a database that has no such table.
     */
    protected static final String EAB_SQL_DROP_CONTACT_TABLE = "DROP TABLE IF EXISTS "
            + EAB_CONTACT_TABLE;
    protected static final String TAG = "EAB_EabContactTable";
    /**
     * Cursor positions in the SELECT list of getContactInfo, which leaves out PinYin, SortKey,
     * Etag and TimeStamp. For example, PocNum is column 24 of the table but position 21 in that
     * SELECT, which is why POC_NUM_INDEX is 21. Some summary readers reuse NAME_INDEX,
     * ACCOUNT_INDEX and SERVICE_NUMBER_INDEX only because their projections happen to put Name,
     * Account and SortKey at 1, 3 and 4.
     */
    private static final int ACCOUNT_INDEX = 3;
    private static final int ADDRESS_INDEX = 18;
    private static final int AGE_INDEX = 32;
    private static final int AUTO_TEL_INDEX = 23;
    private static final int BIRTHDAY_INDEX = 33;
    private static final int CITY_INDEX = 37;
    private static final int COMPANY_INDEX = 9;
    private static final int CONTACT_TYPE_INDEX = 38;
    private static final int COUNTRY_INDEX = 35;
    private static final int DEPARTMENT_INDEX = 10;
    private static final int DESCRIPTION_INDEX = 40;
    private static final int DISPLAY_NAMW_INDEX = 39;
    private static final int EMAIL_INDEX = 16;
    private static final int EXTENSION_INDEX = 15;
    private static final int FAX_INDEX = 14;
    private static final int FIXED_PHONE_INDEX = 12;
    private static final int GENDER_INDEX = 7;
    private static final int HOME_ADDRESS_INDEX = 29;
    private static final int HOME_PHONE_INDEX = 41;
    private static final int HOME_TEL_INDEX = 25;
    /**
     * Position of _id when it is the first column of a projection; getEtag and getTimeStamp read
     * ID_INDEX + 1, the column after it.
     */
    private static final int ID_INDEX = 0;
    private static final int INTEREST_INDEX = 34;
    private static final int IS_STRANGER_INDEX = 20;
    private static final int MOBILE_PHONE_INDEX = 11;
    private static final int MSG_NUM_INDEX = 22;
    private static final int NAME_INDEX = 1;
    private static final int NATIVE_NAME_INDEX = 2;
    private static final int OFFICE_ADDRESS_INDEX = 30;
    private static final int OFFICE_TEL_INDEX = 24;
    private static final int OTHER_ADDRESS_INDEX = 31;
    private static final int OTHER_PHONE_INDEX = 13;
    private static final int POC_NUM_INDEX = 21;
    private static final int SECOND_HOME_TEL_INDEX = 26;
    private static final int SECOND_MOBILE_TEL_INDEX = 28;
    private static final int SECOND_OFFICE_TEL_INDEX = 27;
    private static final int SERVICE_NUMBER_INDEX = 4;
    private static final int SIGNATURE_INDEX = 19;
    private static final int TITLE_INDEX = 8;
    private static final int URI_INDEX = 5;
    private static final int WORK_ID_INDEX = 6;
    private static final int ZIPCODE_INDEX = 17;
    private static final int ZONE_INDEX = 36;
    /**
     * Set once by createInstance; getInstance hands out this reference and is not synchronized.
     */
    private static EabContactTable instance = null;
    /**
     * Static, so every instance and every method shares the one helper last given to the
     * constructor or to setHelper.
     */
    private static EabDatabaseHelper helper = null;

    /**
     * Private, so instances are made only through createInstance; it stores the helper in the
     * static field rather than in the instance.
     */
    private EabContactTable(EabDatabaseHelper paramEabDatabaseHelper) {
        helper = paramEabDatabaseHelper;
    }

    /**
     * Returns null if createInstance has not been called yet, so callers such as the fallback in
     * commitEabContactTable depend on that call having come first.
     */
    protected static EabContactTable getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. A later call with
     * a different helper is ignored, because the instance already exists.
     */
    protected static synchronized void createInstance(
            EabDatabaseHelper paramEabDatabaseHelper) {
        if (instance == null)
            instance = new EabContactTable(paramEabDatabaseHelper);

    }

    /**
     * Inserts every contact as a new row and returns true, including for a null or empty list,
     * which does no database work. It never updates existing rows, so committing a contact whose
     * Uri is already stored adds a second row for that Uri.
     */
    protected boolean commitEabContactTable(List contactList) {
        if (contactList == null || contactList.isEmpty()) {
            return true;
        }
        // Fetched before the statement is compiled; if compiling throws, it does so before the
        // try, so no transaction has been started and the exception reaches the caller.
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        // 70 is only the starting capacity; the builder grows as the column list and placeholders
        // are appended.
        StringBuilder sqlStr = new StringBuilder(70);
        sqlStr.append("INSERT INTO ").append(EAB_CONTACT_TABLE);
        // Column names are listed in the same order as the bind indexes below: ContactType is 1,
        // Name is 2, and so on to HomePhone at 45. Adding a column needs a new name, a new
        // placeholder and a new bind at the matching index. Zipcode here refers to the ZipCode
        // column, because SQLite matches column names without regard to case.
        sqlStr.append(" (ContactType, Name, NativeName, Account, ServiceNumber, Uri, WorkId, "
                + "Gender, Title, Company, Department, ");
        sqlStr.append("MobilePhone, FixedPhone, OtherPhone, Fax, Extension, Email, Zipcode, "
                + "Address, Signature, DisplayName, Description, PinYin, SortKey, IsStranger, "
                + "Etag, TimeStamp, ");
        sqlStr.append("PocNum, MsgNum, AutoTel, OfficeTel, HomeTel, SecondHomeTel, "
                + "SecondOfficeTel, SecondMobileTel, HomeAddress, OfficeAddress, "
                + "OtherAddress, Age, Birthday, Interest, ");
        sqlStr.append("Country, Zone, City, HomePhone) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // Compiled once and reused for every contact, so the SQL is parsed a single time for the
        // whole list.
        SQLiteStatement insert = sqLiteDatabase.compileStatement(sqlStr
                .toString());
        try {
            // All inserts share one transaction, so they are committed together and none of them
            // stays stored if the loop fails.
            sqLiteDatabase.beginTransaction();
            Iterator it = contactList.iterator();
            while (it.hasNext()) {
                // Each element must be an EabContact; any other type throws ClassCastException,
                // which sends control to the fallback below.
                EabContact tempEabContact = (EabContact) it.next();
                // ContactType is always bound as a number and is never null, which keeps the NOT
                // NULL constraint on that column.
                insert.bindLong(1, tempEabContact.getContactType());
                // Each text field binds NULL when it is null rather than passing null to
                // bindString, and every index from 2 to 45 is bound on every pass.
                if (tempEabContact.getName() != null) {
                    insert.bindString(2, tempEabContact.getName());
                } else {
                    insert.bindNull(2);
                }

                if (tempEabContact.getNativeName() != null) {
                    insert.bindString(3, tempEabContact.getNativeName());
                } else {
                    insert.bindNull(3);
                }

                if (tempEabContact.getAccount() != null) {
                    insert.bindString(4, tempEabContact.getAccount());
                } else {
                    insert.bindNull(4);
                }

                if (tempEabContact.getServiceNumber() != null) {
                    insert.bindString(5, tempEabContact.getServiceNumber());
                } else {
                    insert.bindNull(5);
                }

                if (tempEabContact.getUri() != null) {
                    insert.bindString(6, tempEabContact.getUri());
                } else {
                    insert.bindNull(6);
                }

                if (tempEabContact.getWorkId() != null) {
                    insert.bindString(7, tempEabContact.getWorkId());
                } else {
                    insert.bindNull(7);
                }

                if (tempEabContact.getGender() != null) {
                    insert.bindString(8, tempEabContact.getGender());
                } else {
                    insert.bindNull(8);
                }

                if (tempEabContact.getTitle() != null) {
                    insert.bindString(9, tempEabContact.getTitle());
                } else {
                    insert.bindNull(9);
                }

                if (tempEabContact.getCompany() != null) {
                    insert.bindString(10, tempEabContact.getCompany());
                } else {
                    insert.bindNull(10);
                }

                if (tempEabContact.getDepartment() != null) {
                    insert.bindString(11, tempEabContact.getDepartment());
                } else {
                    insert.bindNull(11);
                }

                if (tempEabContact.getMobilePhone() != null) {
                    insert.bindString(12, tempEabContact.getMobilePhone());
                } else {
                    insert.bindNull(12);
                }

                if (tempEabContact.getFixedPhone() != null) {
                    insert.bindString(13, tempEabContact.getFixedPhone());
                } else {
                    insert.bindNull(13);
                }

                if (tempEabContact.getOtherPhone() != null) {
                    insert.bindString(14, tempEabContact.getOtherPhone());
                } else {
                    insert.bindNull(14);
                }

                if (tempEabContact.getFax() != null) {
                    insert.bindString(15, tempEabContact.getFax());
                } else {
                    insert.bindNull(15);
                }

                if (tempEabContact.getExtension() != null) {
                    insert.bindString(16, tempEabContact.getExtension());
                } else {
                    insert.bindNull(16);
                }

                if (tempEabContact.getEmail() != null) {
                    insert.bindString(17, tempEabContact.getEmail());
                } else {
                    insert.bindNull(17);
                }

                if (tempEabContact.getZipcode() != null) {
                    insert.bindString(18, tempEabContact.getZipcode());
                } else {
                    insert.bindNull(18);
                }

                if (tempEabContact.getAddress() != null) {
                    insert.bindString(19, tempEabContact.getAddress());
                } else {
                    insert.bindNull(19);
                }

                if (tempEabContact.getSignature() != null) {
                    insert.bindString(20, tempEabContact.getSignature());
                } else {
                    insert.bindNull(20);
                }

                if (tempEabContact.getDisplayName() != null) {
                    insert.bindString(21, tempEabContact.getDisplayName());
                } else {
                    insert.bindNull(21);
                }

                if (tempEabContact.getDescription() != null) {
                    insert.bindString(22, tempEabContact.getDescription());
                } else {
                    insert.bindNull(22);
                }

                if (tempEabContact.getPinYin() != null) {
                    insert.bindString(23, tempEabContact.getPinYin());
                } else {
                    insert.bindNull(23);
                }

                if (tempEabContact.getSortkey() != null) {
                    insert.bindString(24, tempEabContact.getSortkey());
                } else {
                    insert.bindNull(24);
                }

                // The boolean is stored as 1 or 0 in the INTEGER column IsStranger; getContactInfo
                // reads only 1 back as true.
                if (tempEabContact.getIsStranger()) {
                    insert.bindLong(25, 1);
                } else {
                    insert.bindLong(25, 0);
                }

                if (tempEabContact.getEtag() != null) {
                    insert.bindString(26, tempEabContact.getEtag());
                } else {
                    insert.bindNull(26);
                }

                if (tempEabContact.getTimeStamp() != null) {
                    insert.bindString(27, tempEabContact.getTimeStamp());
                } else {
                    insert.bindNull(27);
                }

                if (tempEabContact.getPocNum() != null) {
                    insert.bindString(28, tempEabContact.getPocNum());
                } else {
                    insert.bindNull(28);
                }

                if (tempEabContact.getMsgNum() != null) {
                    insert.bindString(29, tempEabContact.getMsgNum());
                } else {
                    insert.bindNull(29);
                }

                if (tempEabContact.getAutoTel() != null) {
                    insert.bindString(30, tempEabContact.getAutoTel());
                } else {
                    insert.bindNull(30);
                }

                if (tempEabContact.getOfficeTel() != null) {
                    insert.bindString(31, tempEabContact.getOfficeTel());
                } else {
                    insert.bindNull(31);
                }

                if (tempEabContact.getHomeTel() != null) {
                    insert.bindString(32, tempEabContact.getHomeTel());
                } else {
                    insert.bindNull(32);
                }

                if (tempEabContact.getSecondHomeTel() != null) {
                    insert.bindString(33, tempEabContact.getSecondHomeTel());
                } else {
                    insert.bindNull(33);
                }

                if (tempEabContact.getSecondOfficeTel() != null) {
                    insert.bindString(34, tempEabContact.getSecondOfficeTel());
                } else {
                    insert.bindNull(34);
                }

                if (tempEabContact.getSecondMobileTel() != null) {
                    insert.bindString(35, tempEabContact.getSecondMobileTel());
                } else {
                    insert.bindNull(35);
                }

                if (tempEabContact.getHomeAddress() != null) {
                    insert.bindString(36, tempEabContact.getHomeAddress());
                } else {
                    insert.bindNull(36);
                }

                if (tempEabContact.getOfficeAddress() != null) {
                    insert.bindString(37, tempEabContact.getOfficeAddress());
                } else {
                    insert.bindNull(37);
                }

                if (tempEabContact.getOtherAddress() != null) {
                    insert.bindString(38, tempEabContact.getOtherAddress());
                } else {
                    insert.bindNull(38);
                }

                // Age is bound as a number, so a contact always stores its age value and never
                // NULL here.
                insert.bindLong(39, tempEabContact.getAge());

                if (tempEabContact.getBirthday() != null) {
                    insert.bindString(40, tempEabContact.getBirthday());
                } else {
                    insert.bindNull(40);
                }

                if (tempEabContact.getInterest() != null) {
                    insert.bindString(41, tempEabContact.getInterest());
                } else {
                    insert.bindNull(41);
                }

                if (tempEabContact.getCountry() != null) {
                    insert.bindString(42, tempEabContact.getCountry());
                } else {
                    insert.bindNull(42);
                }

                if (tempEabContact.getZone() != null) {
                    insert.bindString(43, tempEabContact.getZone());
                } else {
                    insert.bindNull(43);
                }

                if (tempEabContact.getCity() != null) {
                    insert.bindString(44, tempEabContact.getCity());
                } else {
                    insert.bindNull(44);
                }

                if (tempEabContact.getHomePhone() != null) {
                    insert.bindString(45, tempEabContact.getHomePhone());
                } else {
                    insert.bindNull(45);
                }

                // Runs the insert with the values bound in this pass, giving one new row per
                // contact.
                insert.executeInsert();
                // Clears this row's values before the next contact is bound.
                insert.clearBindings();

            }
            // Marks the transaction for commit; it takes effect when endTransaction runs in the
            // finally block.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception localException) {
            // Ends the first transaction before it was marked successful, so every row the batch
            // inserted is rolled back.
            sqLiteDatabase.endTransaction();
            // A new transaction covers the fallback. Every contact in the list is inserted again,
            // not only the one that failed, so no contact is stored twice.
            sqLiteDatabase.beginTransaction();
            Iterator localIterator = contactList.iterator();
            while (localIterator.hasNext()) {
                EabContact tempEabContact = (EabContact) localIterator.next();
                // Each contact is turned into ContentValues and inserted through the shared
                // instance's insert, which uses the same static helper and therefore the same
                // database as the batch path.
                ContentValues localContentValues = EabContact
                        .getContentValues(tempEabContact);
                EabContactTable.getInstance().insert(localContentValues);
            }
            // If the fallback itself throws, this line is skipped, the finally block ends the
            // transaction without a commit, and the exception reaches the caller.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            // Releases the compiled statement on every path, whether the batch succeeded, fell
            // back or failed.
            insert.close();
            // Ends whichever transaction is open: the batch one on success, or the fallback one
            // after an exception.
            sqLiteDatabase.endTransaction();
        }
        // Reached only when the batch or the fallback completed, so true does not tell the caller
        // which path stored the rows.
        return true;
    }

    /**
     * whereClause is the WHERE clause with ? placeholders, and paramArrayOfString supplies their
     * values. A null whereClause deletes every row, as deleteAll does.
     */
    protected void delete(String whereClause, String[] paramArrayOfString) {
        helper.getWritableDatabase().delete(EAB_CONTACT_TABLE, whereClause,
                paramArrayOfString);
    }

    /**
     * Passing null for both the where clause and its arguments removes every row in the table.
     */
    protected void deleteAll() {
        helper.getWritableDatabase().delete(EAB_CONTACT_TABLE, null, null);
    }

    /**
     * Removes only rows whose ContactType equals 1 and leaves the rest. The value is passed as the
     * text "1", which SQLite compares equal to the stored integer because the column has integer
     * affinity.
     */
    protected void deleteAllCusConact() {
        String str = "ContactType=?";
        String[] arrayOfString = new String[1];
        arrayOfString[0] = String.valueOf(1);
        delete(str, arrayOfString);
    }

    /**
     * Removes every row whose Uri equals uri, including duplicates. It returns 0 whether or not
     * any row was removed.
     */
    protected int deleteContact(String uri) {
        String str = "Uri=?";
        String[] arrayOfString = new String[1];
        arrayOfString[0] = uri;
        delete(str, arrayOfString);
        return 0;
    }

    /**
     * Loads the full contact whose Uri equals uri exactly.
     */
    protected EabContact getContactInfo(String uri) {
        // Stays null for a missing row or a null cursor. A query that throws is logged and does
        // not propagate.
        EabContact contactInfo = null;
        Cursor localCursor = null;

        // Selects columns in the order the index constants follow; a column added here must go at
        // the position of its constant or every later read shifts. PinYin, SortKey, Etag and
        // TimeStamp are not selected, so the returned contact never has them set from the table.
        String sql = "SELECT _id," + "Name," + "NativeName," + "Account,"
                + "ServiceNumber," + "Uri," + "WorkId," + "Gender,"
                + "Title," + "Company," + "Department," + "MobilePhone,"
                + "FixedPhone," + "OtherPhone," + "Fax," + "Extension,"
                + "Email," + "ZipCode," + "Address," + "Signature,"
                + "IsStranger," + "PocNum," + "MsgNum," + "AutoTel,"
                + "OfficeTel," + "HomeTel," + "SecondHomeTel,"
                + "SecondOfficeTel," + "SecondMobileTel," + "HomeAddress,"
                + "OfficeAddress," + "OtherAddress," + "Age," + "Birthday,"
                + "Interest," + "Country," + "Zone," + "City," + "ContactType,"
                + "DisplayName," + "Description," + "HomePhone" + " FROM "
                + EAB_CONTACT_TABLE + " WHERE Uri=?";
        try {
            // Opens the database for writing even though this only reads; uri is bound as the
            // single argument of Uri=?.
            localCursor = helper.getWritableDatabase().rawQuery(sql,
                    new String[] { uri });

            if (localCursor != null) {
                // moveToFirst followed by isAfterLast tells whether any row matched. With several
                // rows for the same Uri, only the first one returned is used.
                localCursor.moveToFirst();
                if (!localCursor.isAfterLast()) {
                    contactInfo = new EabContact();
                    String paramName = localCursor.getString(NAME_INDEX);
                    String paramNativeName = localCursor
                            .getString(NATIVE_NAME_INDEX);
                    String paramAccount = localCursor.getString(ACCOUNT_INDEX);
                    String paramServiceNumber = localCursor
                            .getString(SERVICE_NUMBER_INDEX);
                    String paramUri = localCursor.getString(URI_INDEX);
                    String paramWorkId = localCursor.getString(WORK_ID_INDEX);
                    String paramGender = localCursor.getString(GENDER_INDEX);
                    String paramTitle = localCursor.getString(TITLE_INDEX);
                    String paramCompany = localCursor
                            .getString(COMPANY_INDEX);
                    String paramDepartment = localCursor
                            .getString(DEPARTMENT_INDEX);
                    String paramMobilePhone = localCursor
                            .getString(MOBILE_PHONE_INDEX);
                    String paramFixedPhone = localCursor
                            .getString(FIXED_PHONE_INDEX);
                    String paramOtherPhone = localCursor
                            .getString(OTHER_PHONE_INDEX);
                    String paramFax = localCursor.getString(FAX_INDEX);
                    String paramExtension = localCursor
                            .getString(EXTENSION_INDEX);
                    String paramEmail = localCursor.getString(EMAIL_INDEX);
                    String paramZipcode = localCursor.getString(ZIPCODE_INDEX);
                    String paramAddress = localCursor.getString(ADDRESS_INDEX);
                    String paramSignature = localCursor
                            .getString(SIGNATURE_INDEX);
                    // Read as an int and turned into a boolean further down, where only 1 counts
                    // as true.
                    int tempIntStranger = localCursor
                            .getInt(IS_STRANGER_INDEX);
                    // HomePhone is last in the SELECT list, at HOME_PHONE_INDEX 41.
                    String homePhone = localCursor.getString(HOME_PHONE_INDEX);
                    String paramPocNum = localCursor.getString(POC_NUM_INDEX);
                    String paramMsgNum = localCursor.getString(MSG_NUM_INDEX);
                    String paramAutoTel = localCursor
                            .getString(AUTO_TEL_INDEX);
                    String paramOfficeTel = localCursor
                            .getString(OFFICE_TEL_INDEX);
                    String paramHomeTel = localCursor
                            .getString(HOME_TEL_INDEX);
                    String paramSecondHomeTel = localCursor
                            .getString(SECOND_HOME_TEL_INDEX);
                    String paramSecondOfficeTel = localCursor
                            .getString(SECOND_OFFICE_TEL_INDEX);
                    String paramSecondMobileTel = localCursor
                            .getString(SECOND_MOBILE_TEL_INDEX);
                    String paramHomeAddress = localCursor
                            .getString(HOME_ADDRESS_INDEX);
                    String paramOfficeAddress = localCursor
                            .getString(OFFICE_ADDRESS_INDEX);
                    String paramOtherAddress = localCursor
                            .getString(OTHER_ADDRESS_INDEX);
                    // getInt gives 0 for a NULL Age, so a missing age and an age of 0 look the
                    // same.
                    int paramAge = localCursor.getInt(AGE_INDEX);
                    String paramBirthday = localCursor.getString(BIRTHDAY_INDEX);
                    String paramInterest = localCursor
                            .getString(INTEREST_INDEX);
                    String paramCountry = localCursor.getString(COUNTRY_INDEX);
                    String paramZone = localCursor.getString(ZONE_INDEX);
                    String paramCity = localCursor.getString(CITY_INDEX);
                    // ContactType cannot be NULL in the table, so this is the stored type, or 0
                    // when the insert left it out.
                    int contactType = localCursor.getInt(CONTACT_TYPE_INDEX);
                    String displayName = localCursor
                            .getString(DISPLAY_NAMW_INDEX);
                    String description = localCursor
                            .getString(DESCRIPTION_INDEX);

                    contactInfo.setName(paramName);
                    contactInfo.setNativeName(paramNativeName);
                    contactInfo.setAccount(paramAccount);
                    contactInfo.setServiceNumber(paramServiceNumber);
                    contactInfo.setUri(paramUri);
                    contactInfo.setWorkId(paramWorkId);
                    contactInfo.setGender(paramGender);
                    contactInfo.setTitle(paramTitle);
                    contactInfo.setCompany(paramCompany);
                    contactInfo.setDepartment(paramDepartment);
                    contactInfo.setMobilePhone(paramMobilePhone);
                    contactInfo.setFixedPhone(paramFixedPhone);
                    contactInfo.setOtherPhone(paramOtherPhone);
                    contactInfo.setFax(paramFax);
                    contactInfo.setExtension(paramExtension);
                    contactInfo.setEmail(paramEmail);
                    contactInfo.setZipcode(paramZipcode);
                    contactInfo.setAddress(paramAddress);
                    contactInfo.setSignature(paramSignature);
                    contactInfo.setHomePhone(homePhone);
                    contactInfo.setPocNum(paramPocNum);
                    contactInfo.setMsgNum(paramMsgNum);
                    contactInfo.setAutoTel(paramAutoTel);
                    contactInfo.setOfficeTel(paramOfficeTel);
                    contactInfo.setHomeTel(paramHomeTel);
                    contactInfo.setSecondHomeTel(paramSecondHomeTel);
                    contactInfo.setSecondOfficeTel(paramSecondOfficeTel);
                    contactInfo.setSecondMobileTel(paramSecondMobileTel);
                    contactInfo.setHomeAddress(paramHomeAddress);
                    contactInfo.setOfficeAddress(paramOfficeAddress);
                    contactInfo.setOtherAddress(paramOtherAddress);
                    contactInfo.setAge(paramAge);
                    contactInfo.setBirthday(paramBirthday);
                    contactInfo.setInterest(paramInterest);
                    contactInfo.setCountry(paramCountry);
                    contactInfo.setZone(paramZone);
                    contactInfo.setCity(paramCity);
                    contactInfo.setContactType(contactType);
                    contactInfo.setDisplayName(displayName);
                    contactInfo.setDescription(description);

                    // Any stored value other than 1, including 0 or NULL (read as 0), gives false.
                    if (tempIntStranger == 1) {
                        contactInfo.setIsStranger(true);
                    } else {
                        contactInfo.setIsStranger(false);
                    }
                } else {
                    contactInfo = null;
                }
            } else {
                contactInfo = null;
            }
        } catch (Exception localException) {
            // The exception is logged and swallowed, so callers cannot tell a failed query from a
            // contact that does not exist.
            LogApi.e(TAG, "getContactInfo get Exception"
                    + localException.getMessage());
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return contactInfo;
    }

    /**
     * Returns a summary with name, Uri, account, sort key and type for the first row whose Uri
     * equals uri, or null when there is none or the query fails.
     */
    protected EabContactSummary getContactSummary(String uri) {
        EabContactSummary tempContactSummary = null;
        Cursor localCursor = null;
        // Projection order sets the cursor positions: _id 0, Name 1, Uri 2, Account 3, SortKey 4,
        // ContactType 5.
        String[] arrayOfString1 = { "_id", "Name", "Uri", "Account", "SortKey",
                "ContactType" };
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = uri;
        try {
            // No order is requested, so with duplicate Uris which row comes first is left to
            // SQLite.
            localCursor = query(arrayOfString1, "Uri=?", arrayOfString2, null);
            if (localCursor != null) {
                localCursor.moveToFirst();
                if (!localCursor.isAfterLast()) {

                    tempContactSummary = new EabContactSummary();
                    String paramName = localCursor.getString(NAME_INDEX);
                    String paramUri = localCursor.getString(2);
                    String paramAccount = localCursor.getString(ACCOUNT_INDEX);
                    // SERVICE_NUMBER_INDEX is 4, which in this projection is the SortKey column,
                    // so the value read is the sort key.
                    String paramSortKey = localCursor
                            .getString(SERVICE_NUMBER_INDEX);
                    // Position 5 is ContactType in this projection.
                    int contactType = localCursor.getInt(5);

                    tempContactSummary.setContactType(contactType);
                    tempContactSummary.setName(paramName);
                    tempContactSummary.setUri(paramUri);
                    tempContactSummary.setAccount(paramAccount);
                    tempContactSummary.setSortKey(paramSortKey);
                } else {
                    tempContactSummary = null;
                }
            } else {
                tempContactSummary = null;
            }

        } catch (Exception ex) {
            LogApi.e(TAG, "getContactSummary get Exception"
                    + ex.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return tempContactSummary;
    }

    /**
     * Returns a summary for every row in the table and an empty list when there are none or the
     * query fails; it never returns null.
     */
    protected List getContactSummaryList() {

        List c = new ArrayList();
        Cursor localCursor = null;
        try {
            // Same projection as getContactSummary, so Name, Uri, Account, SortKey and ContactType
            // sit at 1 to 5. Rows are sorted by PinYin, and SQLite puts rows whose PinYin is NULL
            // first in ascending order.
            String sql = "SELECT _id," + "Name," + "Uri," + "Account,"
                    + "SortKey," + "ContactType" + " FROM "
                    + EAB_CONTACT_TABLE + " ORDER BY PinYin";
            // No arguments are bound, because the SQL is a fixed string with no placeholders.
            localCursor = rawQuery(sql);

            if (localCursor != null) {
                localCursor.moveToFirst();
                // Walks from the first row until the cursor passes the last; moveToNext at the end
                // of the body moves it forward.
                while (!localCursor.isAfterLast()) {
                    EabContactSummary paramSummary = new EabContactSummary();
                    String paramName = localCursor.getString(NAME_INDEX);
                    String paramUri = localCursor.getString(2);
                    String paramAccount = localCursor.getString(ACCOUNT_INDEX);
                    String paramSortKey = localCursor
                            .getString(SERVICE_NUMBER_INDEX);
                    int contactType = localCursor.getInt(5);

                    paramSummary.setContactType(contactType);
                    paramSummary.setName(paramName);
                    paramSummary.setUri(paramUri);
                    paramSummary.setAccount(paramAccount);
                    paramSummary.setSortKey(paramSortKey);
                    c.add(paramSummary);
                    localCursor.moveToNext();
                }
            }

        } catch (Exception localException) {
            LogApi.e(TAG, "getContactSummaryList get Exception"
                    + localException.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return c;
    }

    /**
     * Despite returning an int, it gives 1 if at least one row has ContactType 1, and 0 if none
     * does or the query fails. It stops at the first row rather than counting them.
     */
    protected int getCusContactCount() {
        boolean flag = false;
        Cursor localCursor = null;
        String[] arrayOfString1 = new String[1];
        arrayOfString1[0] = "_id";
        String str = "ContactType=?";
        String[] arrayOfString2 = new String[1];
        // The value 1 is sent as text; SQLite compares it equal to the stored integer because
        // ContactType has integer affinity.
        arrayOfString2[0] = String.valueOf(1);
        try {
            localCursor = query(arrayOfString1, str, arrayOfString2, null);
            if (localCursor != null) {
                localCursor.moveToFirst();
                if (!localCursor.isAfterLast()) {

                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;

            }
        } catch (Exception localException) {
            LogApi.e(TAG, "getCusContactCount get Exception"
                    + localException.getMessage());
        } finally {

            if (localCursor != null) {
                localCursor.close();
            }
        }
        // Maps the found or not-found flag to 1 or 0. With five matching rows the result is still
        // 1.
        return flag ? 1 : 0;
    }

    /**
     * Returns the Etag of the first row whose Uri equals uri, or null when there is no such row,
     * the stored Etag is NULL, or the query fails.
     */
    protected String getEtag(String uri) {
        String etag = null;
        Cursor localCursor = null;

        // With the projection {_id, Etag}, ID_INDEX + 1 is position 1, the Etag column.
        String[] columns = new String[2];
        columns[0] = "_id";
        columns[1] = "Etag";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = uri;
        try {
            localCursor = query(columns, "Uri=?", selectionArgs, null);
            if (localCursor != null) {
                localCursor.moveToFirst();
                if (!localCursor.isAfterLast()) {
                    etag = localCursor.getString(ID_INDEX + 1);
                }
            }
        } catch (Exception localException) {
            LogApi.e(TAG, "getEtag get Exception" + localException.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return etag;
    }

    /**
     * Builds a summary for each URI the group mapping table lists for the group, in the order that
     * table returns them, and asks SciAdapter for the group's contacts when some member has no
     * stored account.
     */
    protected List getGroupContactSummaryList(String localEabgroup) {

        List c = new ArrayList();
        Cursor localCursor = null;
        int tempInt = 0;

        EabContactSummary localEabContactSummary = null;
        String[] arrayOfString1 = null;
        String[] arrayOfString2 = null;

        // The URI list comes from the mapping table, not from this table, so a URI listed there
        // without a row here still produces a summary.
        List tempUriList = EabGroupMappingTable.getInstance()
                .getContactUriList(localEabgroup);

        Iterator tempIter = tempUriList.iterator();
        while (tempIter.hasNext()) {
            String uri = (String) tempIter.next();
            arrayOfString2 = new String[1];
            String paramName = null;
            String paramUri = null;
            String paramAccount = null;
            String paramSortKey = null;
            // 255 is the type used when no row matches the URI or the query fails, together with
            // null name, account and sort key.
            int contactType = 255;
            arrayOfString2[0] = uri;
            // This projection leaves out Uri, so Name, Account, SortKey and ContactType sit at
            // positions 1 to 4, unlike the other summary readers.
            arrayOfString1 = new String[5];
            arrayOfString1[0] = "_id";
            arrayOfString1[1] = "Name";
            arrayOfString1[2] = "Account";
            arrayOfString1[3] = "SortKey";
            arrayOfString1[4] = "ContactType";

            try {
                // Each URI is looked up on its own; sorting by PinYin only decides which row comes
                // first when a URI has several rows, and does not sort the returned list.
                localCursor = query(arrayOfString1, "Uri=?", arrayOfString2,
                        "PinYin");

                if (localCursor != null) {

                    localCursor.moveToFirst();
                    if (!localCursor.isAfterLast()) {
                        paramName = localCursor.getString(1);
                        paramAccount = localCursor.getString(2);
                        paramSortKey = localCursor.getString(3);
                        contactType = localCursor.getInt(4);
                    }
                }

            } catch (Exception localException) {
                LogApi.e(TAG, "getGroupContactSummaryList get Exception"
                        + localException.getMessage());
            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
            }

            // A summary is added for every URI even when no row was found, and its Uri is set from
            // the mapping list rather than from the table.
            localEabContactSummary = new EabContactSummary();
            localEabContactSummary.setContactType(contactType);
            localEabContactSummary.setName(paramName);
            localEabContactSummary.setUri(uri);
            localEabContactSummary.setAccount(paramAccount);
            localEabContactSummary.setSortKey(paramSortKey);
            c.add(localEabContactSummary);

            // Counts members whose stored account is non-empty. Example: with 3 URIs of which 2
            // have an account, the count ends at 2.
            if (paramAccount != null && paramAccount.length() != 0) {
                tempInt++;
            }
        }

        // some members lack account info locally, so fetch the group's contacts again
        if (tempInt < tempUriList.size()) {
            // Runs when the count is below the number of URIs, as in the example of 2 less than 3.
            // The list built from the local data is still returned at once.
            SciAdapter.getInstance().batchGetContactInfo(localEabgroup, 2);
        }

        return c;
    }

    /**
     * Returns the TimeStamp text of the first row whose Uri equals uri, or null when there is no
     * row, the value is NULL, or the query fails.
     */
    protected String getTimeStamp(String uri) {
        String timeStamp = null;
        Cursor localCursor = null;

        String[] columns = new String[2];
        columns[0] = "_id";
        columns[1] = "TimeStamp";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = uri;
        try {
            localCursor = query(columns, "Uri=?", selectionArgs, null);

            if (localCursor != null) {
                localCursor.moveToFirst();
                if (!localCursor.isAfterLast()) {
                    // With the projection {_id, TimeStamp}, ID_INDEX + 1 is position 1, the
                    // TimeStamp column.
                    timeStamp = localCursor.getString(ID_INDEX + 1);
                }
            }
        } catch (Exception localException) {
            LogApi.e(TAG, "getTimeStamp get Exception" + localException.getMessage());

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return timeStamp;
    }

    /**
     * Returns the new row's _id, or -1 when SQLite reports a failed insert; the null column hack
     * means an empty ContentValues is not turned into an all-NULL row.
     */
    protected long insert(ContentValues paramContentValues) {
        return helper.getWritableDatabase().insert(EAB_CONTACT_TABLE, null,
                paramContentValues);
    }

    /**
     * True only when getContactInfo finds a row whose Uri equals uri; the equals check
     * repeats the Uri=? match. A missing row or a failed query gives false.
     */
    protected boolean isExistContact(String uri) {
        // Stays false when the lookup finds no row or its query fails, because getContactInfo
        // returns null in both cases.
        boolean tempBoolean = false;
        EabContact localEabContact = getContactInfo(uri);
        if (localEabContact != null
                && localEabContact.getUri().equals(uri)) {
            tempBoolean = true;
        }
        return tempBoolean;
    }

    /**
     * orderBy is the ORDER BY clause, and null leaves the order to SQLite. No GROUP BY or
     * HAVING is applied.
     */
    protected Cursor query(String[] paramArrayOfString1, String whereClause,
            String[] paramArrayOfString2, String orderBy) {
        // The database is opened for writing even for reads, so each read goes through the same
        // writable connection as the inserts and updates.
        return helper.getWritableDatabase().query(EAB_CONTACT_TABLE,
                paramArrayOfString1, whereClause, paramArrayOfString2, null,
                null, orderBy);
    }

    /**
     * The SQL is run as given with no bound arguments, so it must not contain ? placeholders.
     */
    protected Cursor rawQuery(String sql) {
        return helper.getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Returns summaries for rows whose Name or Account contains term, sorted by PinYin, and an
     * empty list when nothing matches or the query fails.
     */
    protected List searchContact(String term) {

        List c = new ArrayList();
        Cursor localCursor = null;

        // Positions: _id 0, Name 1, Uri 2, Account 3, SortKey 4, ContactType 5, which the reads in
        // the loop use directly.
        String[] arrayOfString1 = new String[6];
        arrayOfString1[0] = "_id";
        arrayOfString1[1] = "Name";
        arrayOfString1[2] = "Uri";
        arrayOfString1[3] = "Account";
        arrayOfString1[4] = "SortKey";
        arrayOfString1[5] = "ContactType";

        String[] arrayOfString2 = new String[2];
        // The term is wrapped in % so it matches anywhere in the value. Any % or _ inside
        // term also acts as a LIKE wildcard, and a null term becomes the text
        // "null". SQLite LIKE ignores case only for ASCII letters.
        arrayOfString2[0] = ("%" + term + "%");
        arrayOfString2[1] = ("%" + term + "%");

        try {
            // A row matches when either column matches, so a row with a matching Name and a
            // matching Account still appears once.
            localCursor = query(arrayOfString1,
                    "Name LIKE ? OR Account LIKE ?", arrayOfString2, "PinYin");

            if (localCursor != null) {
                localCursor.moveToFirst();
                while (!localCursor.isAfterLast()) {
                    EabContactSummary paramSummary = new EabContactSummary();
                    String paramName = localCursor.getString(1);
                    String paramUri = localCursor.getString(2);
                    String paramAccount = localCursor.getString(3);
                    String paramSortKey = localCursor.getString(4);
                    int contactType = localCursor.getInt(5);

                    paramSummary.setContactType(contactType);
                    paramSummary.setName(paramName);
                    paramSummary.setUri(paramUri);
                    paramSummary.setAccount(paramAccount);
                    paramSummary.setSortKey(paramSortKey);
                    c.add(paramSummary);

                    localCursor.moveToNext();
                }
            }

        } catch (Exception localException) {
            LogApi.e(TAG, "searchContact get Exception"
                    + localException.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return c;
    }

    /**
     * Replaces the static helper for every caller of this class, including the shared instance.
     */
    protected void setHelper(EabDatabaseHelper paramEabDatabaseHelper) {
        helper = paramEabDatabaseHelper;
    }

    /**
     * Updates every row that matches whereClause; a null whereClause updates the whole table.
     */
    protected void update(ContentValues paramContentValues, String whereClause,
            String[] paramArrayOfString) {
        helper.getWritableDatabase().update(EAB_CONTACT_TABLE,
                paramContentValues, whereClause, paramArrayOfString);
    }

    /**
     * Writes the given values into every row whose Uri equals uri and returns 0 whether or not any
     * row was updated.
     */
    protected int updateContactInfo(String uri,
            ContentValues paramContentValues) {
        String str = "Uri=?";
        String[] arrayOfString = new String[1];
        arrayOfString[0] = uri;
        update(paramContentValues, str, arrayOfString);
        return 0;
    }

    /**
     * Sets TimeStamp to the value from EabUtils.getCurrentSysTime on every row with this Uri, and
     * always returns 0.
     */
    protected int updateTimeStamp(String uri) {
        ContentValues localContentValues = new ContentValues();
        // Only TimeStamp is put, so no other column of the matching rows changes.
        localContentValues.put("TimeStamp", EabUtils.getCurrentSysTime());
        updateContactInfo(uri, localContentValues);
        return 0;
    }

    /**
     * A non-static inner class pairing a contact URI with a querying flag, so each instance is
     * tied to an EabContactTable instance. Its fields can be changed after construction through
     * the setters.
     */
    class QueryState {
        private String contactUri;
        private boolean isQuerying;

        /**
         * Both fields are set as given; the URI is not checked for null.
         */
        protected QueryState(String uri, boolean paramBoolean) {
            contactUri = uri;
            isQuerying = paramBoolean;
        }

        public String getContactUri() {
            return contactUri;
        }

        public boolean getIsQuerying() {
            return isQuerying;
        }

        protected void setContactUri(String uri) {
            contactUri = uri;
        }

        protected void setIsQuerying(boolean paramBoolean) {
            isQuerying = paramBoolean;
        }
    }
}
