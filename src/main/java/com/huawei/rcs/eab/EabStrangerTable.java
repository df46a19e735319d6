/*
 * Keeps contact records in the SQLite table EabStrangerTable and reads them back keyed by the Uri
 * column. One shared instance, built once by createInstance and fetched by getInstance, sends
 * every read and write through the static helper's writable database. Each reader runs a Uri=?
 * query through query and uses only the first matching row. It copies columns into an EabContact,
 * an EabContactSummary or a single string, and always closes the cursor. insertRecord adds a bare
 * row stamped with the current time, and updateTimeStamp refreshes that stamp later.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;

public class EabStrangerTable {
    /**
     * Column positions within the projection array built in getContactInfo, not within the table
     * schema. For example, IsStranger is column 22 in CREATE TABLE (after PinYin and SortKey) but
     * 20 in the projection. Any edit to that array must shift these constants with it.
     */
    private static final int ACCOUNT_INDEX = 3;
    private static final int ADDRESS_INDEX = 18;
    private static final int AGE_INDEX = 32;
    private static final int AUTO_TEL_INDEX = 23;
    private static final int BIRTHDAY_INDEX = 33;
    private static final int CITY_INDEX = 37;
    private static final int COMPANY_INDEX = 9;
    private static final int COUNTRY_INDEX = 35;
    private static final int DEPARTMENT_INDEX = 10;
    /**
     * _id autoincrements, IsStranger and Age are INTEGER and every other column is TEXT. Uri
     * carries no uniqueness constraint, so several rows may share one Uri.
     */
    protected static final String EAB_SQL_CREATE_STRANGER_TABLE =
            "CREATE TABLE EabStrangerTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, NativeName TEXT, Account TEXT, "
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
                    + " HomePhone TEXT); ";

    /**
     * IF EXISTS lets this run even when the table was never created.
     */
    protected static final String EAB_SQL_DROP_STRANGER_TABLE = "DROP TABLE IF EXISTS EabStrangerTable";
    protected static final String EAB_STRANGER_TABLE = "EabStrangerTable";
    private static final int EMAIL_INDEX = 16;
    private static final int EXTENSION_INDEX = 15;
    private static final int FAX_INDEX = 14;
    private static final int FIXED_PHONE_INDEX = 12;
    private static final int GENDER_INDEX = 7;
    private static final int HOME_ADDRESS_INDEX = 29;
    private static final int HOME_PHONE_INDEX = 38;
    private static final int HOME_TEL_INDEX = 25;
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
    protected static final String TAG = "EAB_EabStrangerTable";
    private static final int TITLE_INDEX = 8;
    private static final int URI_INDEX = 5;
    private static final int WORK_ID_INDEX = 6;
    private static final int ZIPCODE_INDEX = 17;
    private static final int ZONE_INDEX = 36;
    /**
     * helper is static, so the constructor and setHelper replace it for every holder of the
     * instance.
     */
    private static EabStrangerTable instance = null;
    private static EabDatabaseHelper helper = null;

    private EabStrangerTable(EabDatabaseHelper eabHelper) {
        helper = eabHelper;
    }

    /**
     * Synchronized so concurrent first calls build just one instance. Later calls keep that
     * instance and ignore their argument, so switching helpers afterwards has to go through
     * setHelper.
     */
    protected static synchronized void createInstance(EabDatabaseHelper eabHelper) {
        if (instance == null) {
            instance = new EabStrangerTable(eabHelper);
        }
    }

    /**
     * Returns null until createInstance has run; it reads the field without synchronization.
     */
    protected static EabStrangerTable getInstance() {
        return instance;
    }

    /**
     * where and whereArgs go straight to SQLiteDatabase.delete, where a null where removes every
     * row.
     */
    protected void delete(String where, String[] whereArgs) {
        helper.getWritableDatabase().delete(EAB_STRANGER_TABLE, where, whereArgs);
    }

    /**
     * Returns null when the cursor is null, no row matches, or query itself throws; the error is
     * logged. Etag, TimeStamp, PinYin and SortKey are not in the projection and are never read
     * into the result.
     */
    protected EabContact getContactInfo(String xmlUri) {
        String[] columns = new String[]{"_id", "Name", "NativeName", "Account", "ServiceNumber", "Uri", "WorkId", "Gender", "Title", "Company", "Department", "MobilePhone", "FixedPhone", "OtherPhone", "Fax", "Extension", "Email", "ZipCode", "Address", "Signature",
                "IsStranger", "PocNum", "MsgNum", "AutoTel", "OfficeTel", "HomeTel", "SecondHomeTel", "SecondOfficeTel", "SecondMobileTel", "HomeAddress", "OfficeAddress", "OtherAddress", "Age", "Birthday", "Interest", "Country", "Zone", "City", "HomePhone"};
        Cursor cursor = null;
        EabContact contact = null;
        try {
            // If several rows share the Uri, only the first one the cursor yields is used.
            cursor = query(columns, "Uri=?", new String[]{xmlUri}, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast reports true, so no contact
                // is created.
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    // The contact exists from here on, so if a later read throws, this partly
                    // filled object is what gets returned.
                    contact = new EabContact();
                    String name = cursor.getString(NAME_INDEX);
                    String nativeName = cursor.getString(NATIVE_NAME_INDEX);
                    String account = cursor.getString(ACCOUNT_INDEX);
                    String serviceNumber = cursor.getString(SERVICE_NUMBER_INDEX);
                    String uri = cursor.getString(URI_INDEX);
                    String workId = cursor.getString(WORK_ID_INDEX);
                    String gender = cursor.getString(GENDER_INDEX);
                    String title = cursor.getString(TITLE_INDEX);
                    String company = cursor.getString(COMPANY_INDEX);
                    String department = cursor.getString(DEPARTMENT_INDEX);
                    String mobilePhone = cursor.getString(MOBILE_PHONE_INDEX);
                    String fixedPhone = cursor.getString(FIXED_PHONE_INDEX);
                    String otherPhone = cursor.getString(OTHER_PHONE_INDEX);
                    String fax = cursor.getString(FAX_INDEX);
                    String extension = cursor.getString(EXTENSION_INDEX);
                    String email = cursor.getString(EMAIL_INDEX);
                    String zipcode = cursor.getString(ZIPCODE_INDEX);
                    String address = cursor.getString(ADDRESS_INDEX);
                    String signature = cursor.getString(SIGNATURE_INDEX);
                    // Read as an integer flag; below, 1 maps to true and any other value to false.
                    int isStranger = cursor.getInt(IS_STRANGER_INDEX);
                    String homePhone = cursor.getString(HOME_PHONE_INDEX);
                    String pocNum = cursor.getString(POC_NUM_INDEX);
                    String msgNum = cursor.getString(MSG_NUM_INDEX);
                    String autoTel = cursor.getString(AUTO_TEL_INDEX);
                    String officeTel = cursor.getString(OFFICE_TEL_INDEX);
                    String homeTel = cursor.getString(HOME_TEL_INDEX);
                    String secondHomeTel = cursor.getString(SECOND_HOME_TEL_INDEX);
                    String secondOfficeTel = cursor.getString(SECOND_OFFICE_TEL_INDEX);
                    String secondMobileTel = cursor.getString(SECOND_MOBILE_TEL_INDEX);
                    String homeAddress = cursor.getString(HOME_ADDRESS_INDEX);
                    String officeAddress = cursor.getString(OFFICE_ADDRESS_INDEX);
                    String otherAddress = cursor.getString(OTHER_ADDRESS_INDEX);
                    int age = cursor.getInt(AGE_INDEX);
                    String birthday = cursor.getString(BIRTHDAY_INDEX);
                    String interest = cursor.getString(INTEREST_INDEX);
                    String country = cursor.getString(COUNTRY_INDEX);
                    String zone = cursor.getString(ZONE_INDEX);
                    String city = cursor.getString(CITY_INDEX);
                    contact.setName(name);
                    contact.setNativeName(nativeName);
                    contact.setAccount(account);
                    contact.setServiceNumber(serviceNumber);
                    contact.setUri(uri);
                    contact.setWorkId(workId);
                    contact.setGender(gender);
                    contact.setTitle(title);
                    contact.setCompany(company);
                    contact.setDepartment(department);
                    contact.setMobilePhone(mobilePhone);
                    contact.setFixedPhone(fixedPhone);
                    contact.setOtherPhone(otherPhone);
                    contact.setFax(fax);
                    contact.setExtension(extension);
                    contact.setEmail(email);
                    contact.setZipcode(zipcode);
                    contact.setAddress(address);
                    contact.setSignature(signature);
                    contact.setAddress(address);
                    contact.setHomePhone(homePhone);
                    contact.setPocNum(pocNum);
                    contact.setMsgNum(msgNum);
                    contact.setAutoTel(autoTel);
                    contact.setOfficeTel(officeTel);
                    contact.setHomeTel(homeTel);
                    contact.setSecondHomeTel(secondHomeTel);
                    contact.setSecondOfficeTel(secondOfficeTel);
                    contact.setSecondMobileTel(secondMobileTel);
                    contact.setHomeAddress(homeAddress);
                    contact.setOfficeAddress(officeAddress);
                    contact.setOtherAddress(otherAddress);
                    contact.setAge(age);
                    contact.setBirthday(birthday);
                    contact.setInterest(interest);
                    contact.setCountry(country);
                    contact.setZone(zone);
                    contact.setCity(city);
                    // Fixed at type 0 with no display name or description, the same type
                    // getContactSummary sets.
                    contact.setContactType(0);
                    contact.setDisplayName(null);
                    contact.setDescription(null);
                    if (isStranger == 1) {
                        contact.setIsStranger(true);
                    } else {
                        contact.setIsStranger(false);
                    }
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getContactInfo get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    /**
     * Lighter lookup by Uri. Indexes 1 to 4 follow the local columns array (Name, Uri, Account,
     * SortKey), with 0 being _id. Returns null when nothing matches or query throws.
     */
    protected EabContactSummary getContactSummary(String xmlUri) {
        Cursor cursor = null;
        String[] columns = new String[]{"_id", "Name", "Uri", "Account", "SortKey"};
        String[] selectionArgs = new String[]{xmlUri};
        EabContactSummary summary = null;
        try {
            cursor = query(columns, "Uri=?", selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    summary = new EabContactSummary();
                    String name = cursor.getString(1);
                    String eabUri = cursor.getString(2);
                    String account = cursor.getString(3);
                    String sortKey = cursor.getString(4);
                    summary.setContactType(0);
                    summary.setName(name);
                    summary.setUri(eabUri);
                    summary.setAccount(account);
                    summary.setSortKey(sortKey);
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getContactSummary get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return summary;
    }

    /**
     * Index 1 is Etag because index 0 of the projection is _id. Returns null when no row matches,
     * the stored value is null, or the query fails.
     */
    protected String getEtag(String xmlUri) {
        String version = null;
        String[] columns = new String[]{"_id", "Etag"};
        String[] selectionArgs = new String[]{xmlUri};
        Cursor cursor = null;
        try {
            cursor = query(columns, "Uri=?", selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    version = cursor.getString(1);
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getEtag get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Same pattern as getEtag. TimeStamp holds the millisecond string that updateTimeStamp writes
     * via EabUtils.getCurrentSysTime.
     */
    protected String getTimeStamp(String xmlUri) {
        String timeStamp = null;
        String[] columns = new String[]{"_id", "TimeStamp"};
        String[] selectionArgs = new String[]{xmlUri};
        Cursor cursor = null;
        try {
            cursor = query(columns, "Uri=?", selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    timeStamp = cursor.getString(1);
                }
            }
        } catch (Exception e) {
            LogApi.e(TAG, "getTimeStamp get Exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timeStamp;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    protected long insert(ContentValues values) {
        return helper.getWritableDatabase().insert(EAB_STRANGER_TABLE, null, values);
    }

    /**
     * A null or empty Uri returns -1 without touching the database. Otherwise the row is built
     * from a contact holding only the Uri, a true stranger flag and the current time, turned into
     * values by EabContact.getContentValues. No existing-row check is made here; isExistContact is
     * the separate test.
     */
    protected long insertRecord(String contactUri) {
        long rowId;
        if (TextUtils.isEmpty(contactUri)) {
            LogApi.e(TAG, "insertRecord contactUri is empty");
            rowId = -1;
        } else {
            EabContact eabContact = new EabContact();
            eabContact.setUri(contactUri);
            eabContact.setIsStranger(true);
            eabContact.setTimeStamp(EabUtils.getCurrentSysTime());
            rowId = insert(EabContact.getContentValues(eabContact));
        }
        return rowId;
    }

    /**
     * True only when getContactInfo returns a contact whose stored Uri equals the argument
     * exactly. A null result from a missing row or a failed lookup gives false.
     */
    protected boolean isExistContact(String uri) {
        boolean isExistContact;
        EabContact contact = getContactInfo(uri);
        if (contact == null || !contact.getUri().equals(uri)) {
            isExistContact = false;
        } else {
            isExistContact = true;
        }
        return isExistContact;
    }

    /**
     * Central read path for the getters above. groupBy and having are always null, and it opens
     * the writable database even for reads; the caller owns closing the cursor.
     */
    protected Cursor query(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getWritableDatabase().query(EAB_STRANGER_TABLE, columns, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Runs a full SQL statement with no bound arguments; the caller builds it and closes the
     * returned cursor.
     */
    protected Cursor rawQuery(String sqlStatment) {
        return helper.getWritableDatabase().rawQuery(sqlStatment, null);
    }

    /**
     * Because helper is static, this swaps the database for all later calls through the shared
     * instance.
     */
    protected void setHelper(EabDatabaseHelper mHelper) {
        helper = mHelper;
    }

    /**
     * The row count returned by SQLiteDatabase.update is not passed on.
     */
    protected void update(ContentValues values, String whereClause, String[] whereArgs) {
        helper.getWritableDatabase().update(EAB_STRANGER_TABLE, values, whereClause, whereArgs);
    }

    /**
     * Applies cvs to every row whose Uri matches, including duplicates. Returns 0 however many
     * rows changed.
     */
    protected int updateContactInfo(String contactUri, ContentValues cvs) {
        update(cvs, "Uri=?", new String[]{contactUri});
        return 0;
    }

    /**
     * Only TimeStamp is written; all other columns of the matching rows keep their values.
     */
    protected int updateTimeStamp(String contactUri) {
        ContentValues values = new ContentValues();
        values.put("TimeStamp", EabUtils.getCurrentSysTime());
        updateContactInfo(contactUri, values);
        return 0;
    }
}
