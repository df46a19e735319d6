/*
 * Keeps an in-memory index of every phone row in the platform contacts provider, keyed by row id,
 * by the normalized URI of the number and by contact id. It answers contact, phone, favorite and
 * photo queries from that index, plus capability and presence data from CapabilityApi and
 * CapqUtil. createInstance builds the singleton once, and the constructor fills the index and
 * registers PhoneObserver. A phone-table change schedules phonesChange, which patches the index
 * and collects numbers in modifiedList for CapqTask. updateContactPhoto caches a new bitmap and
 * queues provider writes, which writeContactPhoto flushes in one delayed batch.
 */
package com.huawei.rcs.contact;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciCapq;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint({"ParserError"})
public final class ContactsManager
{
  public static final String ACCOUNT_MANAGER_TYPE = "com.huawei.rcs";
  // Generic Data-table column names that getContactDetails reads for postal-address rows (street,
  // city, state, postcode, country) and email rows (address and type).
  private static final String CITY = "data7";
  // Type filter values for getContactList and updateOtherContactList. "2" keeps contacts whose
  // buddy info marks them as RCS users, and "3" keeps RCS users whose status is 0. Any other
  // value, such as "1", passes both tests and keeps every contact.
  public static final String CONTACT = "1";
  private static final String COUNTRY = "data10";
  private static final String EMAIL = "data1";
  private static final String EMAILTYPE = "data2";
  // Compared with the has_phone_number column. Contacts that match get their real buddy info from
  // CapqUtil, and all others get its invalid placeholder.
  private static final int HAS_PHONE_NUMBER = 1;
  private static final int IMAGE_CAHCE_AMOUNT = 50;
  // Preference key in "setting_config". While it is absent or true, getAllFavoriteContactList
  // first seeds the favorites table from the system starred flag, then stores false so the seeding
  // runs once.
  private static final String IS_NEED_INIT_FAVORITES = "IS_NEED_INIT_FAVORITES";
  static final String LOG_TAG = "HWRCSSDK";
  // The 90 x 90 bound matches the literal passed to calculateInSampleSize wherever photos are
  // decoded.
  public static final int MAX_CONTACT_IMAGE_HEIGHT = 90;
  public static final int MAX_CONTACT_IMAGE_WIDTH = 90;
  public static final String ONLINE = "3";
  private static final float PHOTO_ROUND_CORNER_VALUE = 9.0F;
  private static final String POSTCODE = "data9";
  public static final String RCS = "2";
  private static final String STATE = "data8";
  private static final String STREET = "data4";
  private static final String TAG = "Contact_ContactsManager";
  static final String TAG_Head = "Contact_";
  // updateContactPhoto returns 1 on failure and 0 on success, the same values as these two
  // constants.
  public static final int ZFAILED = 1;
  public static final int ZOK = 0;
  // Set only by createInstance. getInstance returns null until that has run.
  private static ContactsManager instance = null;
  // Decoded photos for positive contact ids. Keys are held weakly, so an entry can disappear once
  // its key is unreferenced elsewhere. Readers treat a missing, null or recycled entry as a miss
  // and reload.
  private WeakHashMap<Long, Bitmap> contactPhotoCache = new WeakHashMap<Long, Bitmap>(50);
  // Same role as contactPhotoCache, but for ids of zero or less, which getPhoto and
  // releaseSpecialImageCache route to strangers.
  private WeakHashMap<Long, Bitmap> strangerPhotoCache = new WeakHashMap<Long, Bitmap>(50);
  // Bitmaps that updateContactPhoto has queued for the provider but that are not yet flushed. The
  // two photo readers check it before the provider, so a new photo shows during the write delay.
  ConcurrentHashMap<Long, Bitmap> waitWriteContactPhotoCache = new ConcurrentHashMap<Long, Bitmap>();
  // Normalized number URI to the ids of phone rows carrying that number, in the order they were
  // indexed. getPhoneInfoByNumber uses the first id. An entry exists only while its list is
  // non-empty.
  private ConcurrentHashMap<String, ArrayList<Long>> uriHash = new ConcurrentHashMap<String, ArrayList<Long>>();
  // Contact id to the ids of its phone rows that have a non-blank number, kept sorted ascending
  // after every add.
  private ConcurrentHashMap<Long, ArrayList<Long>> contactIdHash = new ConcurrentHashMap<Long, ArrayList<Long>>();
  // Phone row id to its BO_Phone. It holds every row, including rows with a blank number that are
  // absent from the two maps above.
  private ConcurrentHashMap<Long, BO_Phone> phonesHash = new ConcurrentHashMap<Long, BO_Phone>();
  // Same phones as phonesHash, in sort_key order after initPhones. phonesChange removes and
  // re-adds a phone on each pass, so updated rows move to the end. Readers and phonesChange lock
  // on this list; initPhones does not.
  private List<BO_Phone> phonesList = new ArrayList<BO_Phone>();
  // Numbers whose URI was new to uriHash or had no known capability when phonesChange saw them.
  // CapqTask reads and clears it, and onChange clears it when batch discovery is supported.
  List<String> modifiedList = new ArrayList<String>();
  // True while no flush timer is pending. Read and written only while holding the
  // pendingOperations lock.
  Boolean isIdle2Write = true;
  // Provider operations queued by updateContactPhoto. The list is also the lock that guards it and
  // isIdle2Write.
  ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<ContentProviderOperation>();
  // Reloads the phone cache whenever the system phone table changes.
  private ContentObserver mPhoneObserver = new PhoneObserver(this, new Handler());
  Context ctx;

  // Order matters: the favorites store is initialized and the phone index is filled before the
  // observer is registered, so a change callback never patches an empty index.
  private ContactsManager(Context context)
  {
    this.ctx = context;
    FavoriteDbManager.init(context);
    initPhones();
    context.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, this.mPhoneObserver);
  }

  // Appends a ContactInfo to contact.getPhones() for each phone row of the contact that has a
  // number, attaching capability and presence looked up by the number's URI. A null contact or an
  // id of zero or less adds nothing. An exception stops the loop and keeps the phones added so
  // far.
  private void addPhones(BO_Contact contact)
  {
    if ((contact == null) || (contact.getId() <= 0L))
    {
      LogApi.d(TAG, "HRCS , addPhones boContact is null or contact id is invalid.");
      return;
    }
    Cursor cursor = null;
    try
    {
      // The numeric id is concatenated into the selection, which limits the rows to this contact's
      // phones.
      cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contact.getId(), null, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int numberIndex = cursor.getColumnIndex("data1");
        int typeIndex = cursor.getColumnIndex("data2");
        int rawContactIdIndex = cursor.getColumnIndex("raw_contact_id");
        int idIndex = cursor.getColumnIndex("_id");
        do
        {
          String rawNumber = cursor.getString(numberIndex);
          // Rows with an empty number are logged and skipped, so they never reach the contact's
          // phone list.
          if (TextUtils.isEmpty(rawNumber))
          {
            LogApi.d(TAG, "HRCS , addPhones  strNumber is null, CONTACT_ID = " + contact.getId());
          }
          else
          {
            long id = cursor.getLong(idIndex);
            String number = SysApi.PhoneUtils.phoneNumFomat(rawNumber);
            ContactInfo info = new ContactInfo(number, cursor.getInt(typeIndex));
            info.setContactId(contact.getId());
            info.setRawContactId(cursor.getLong(rawContactIdIndex));
            info.setId(id);
            // Capability and presence maps are keyed by the URI form of the formatted number. A
            // number missing from either map keeps the ContactInfo defaults for those fields.
            String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
            BO_Capability capability = (BO_Capability)CapabilityApi.getInstance(this.ctx).getCapabilities().get(onlyUri);
            if (capability != null)
            {
              info.setRCSType(capability.getRCSType());
              info.setRcsStatus(capability.getActiveStatus());
            }
            PresAllInfo presInfo = (PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri);
            if (presInfo != null)
            {
              info.setFriendRelation(presInfo.iFriendRelation);
              info.setNote(presInfo.strSelfNote);
            }
            contact.getPhones().add(info);
          }
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "addPhones Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // Synchronized so concurrent first calls build a single instance. Later calls ignore their
  // context.
  public static synchronized void createInstance(Context context)
  {
    if (instance == null) {
      instance = new ContactsManager(context);
    }
  }

  // Builds one summary per aggregated contact in sort_key order, keeping those that pass the type
  // filter. Example: with type "3", a contact whose buddy info says RCS user with status 1 is
  // skipped, while status 0 is kept. Query failures are logged, and whatever was collected is
  // returned.
  private List<_ContactSummary> getContactList(String type)
  {
    List<_ContactSummary> list = new ArrayList<_ContactSummary>();
    ContentResolver contentResolver = this.ctx.getContentResolver();
    Cursor cursor = null;
    try
    {
      cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "sort_key asc");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int hasPhoneIndex = cursor.getColumnIndex("has_phone_number");
        do
        {
          Long contactId = cursor.getLong(cursor.getColumnIndex("_id"));
          CapqUtil.BuddyInfo buddyInfo;
          if (HAS_PHONE_NUMBER == cursor.getInt(hasPhoneIndex)) {
            buddyInfo = CapqUtil.getInstance().getBuddyInfo(contactId);
          } else {
            buddyInfo = CapqUtil.getInstance().getInvalidBuddyInfo();
          }
          // The first clause rejects non-RCS contacts when type is "2". The second rejects, when
          // type is "3", contacts that are not RCS users or whose status is not 0. Any other type
          // passes both clauses.
          if (((!"2".equals(type)) || (buddyInfo.isRcsUser())) && ((!"3".equals(type)) || ((buddyInfo.isRcsUser()) && (buddyInfo.getStatus() == 0))))
          {
            _ContactSummary summary = new _ContactSummary();
            summary.setContactId(contactId);
            summary.setPhotoId(cursor.getLong(cursor.getColumnIndex("photo_id")));
            String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            // Null or empty names and sort keys are stored as "" so callers can sort and compare
            // without null checks.
            if (TextUtils.isEmpty(displayName)) {
              displayName = "";
            }
            summary.setDisplayName(displayName);
            String sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
            if (TextUtils.isEmpty(sortKey)) {
              sortKey = "";
            }
            summary.setSortkey(sortKey);
            summary.setRcsUser(buddyInfo.isRcsUser());
            summary.setStatus(buddyInfo.getStatus());
            summary.setNote(buddyInfo.getNote());
            summary.setDomains(buddyInfo.getDomains());
            list.add(summary);
          }
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getContactList Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  // Looks up a photo for a positive contact id in this order: the cache, the pending-write map,
  // the provider's photo stream decoded with downsampling, and finally the presence icon of one of
  // the contact's numbers. The last step only runs when the provider has no photo stream.
  private Bitmap getContactPhoto(long contactId)
  {
    Bitmap bitmap;
    if (this.contactPhotoCache.containsKey(contactId))
    {
      bitmap = this.contactPhotoCache.get(contactId);
      // A cached null falls through to a reload. A recycled bitmap is evicted first so it is not
      // handed out again.
      if (bitmap != null)
      {
        if (!bitmap.isRecycled()) {
          return bitmap;
        }
        this.contactPhotoCache.remove(Long.valueOf(contactId));
      }
    }
    // A bitmap still waiting to be flushed is returned directly and is not copied into
    // contactPhotoCache.
    bitmap = this.waitWriteContactPhotoCache.get(contactId);
    if (bitmap == null)
    {
      Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
      InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(this.ctx.getContentResolver(), uri);
      if (stream != null)
      {
        try
        {
          // The bounds-only pass reads the image size without allocating pixels. That size feeds
          // the sample-size calculation below.
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeStream(stream, null, options);
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            LogApi.e(TAG, "getContactPhoto Exception " + e);
          }
          // The stream was consumed by the bounds pass, so it is opened again for the real decode.
          stream = ContactsContract.Contacts.openContactPhotoInputStream(this.ctx.getContentResolver(), uri);
          options.inJustDecodeBounds = false;
          // The sample size is derived from the measured size and the 90 x 90 bound, which shrinks
          // large photos during decode.
          options.inSampleSize = SysApi.BitmapUtils.calculateInSampleSize(options, 90, 90);
          bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        catch (OutOfMemoryError e)
        {
          LogApi.e(TAG, "getContactPhoto Exception2 " + e);
        }
        catch (Exception e)
        {
          LogApi.e(TAG, "getContactPhoto Exception3 " + e);
        }
        finally
        {
          if (stream != null) {
            try
            {
              stream.close();
            }
            catch (IOException e)
            {
              LogApi.e(TAG, "getContactPhoto Exception4 " + e);
            }
          }
        }
        this.contactPhotoCache.put(contactId, bitmap);
      }
      else
      {
        Cursor cursor = null;
        try
        {
          // Reads every phone row and filters by contact id in the loop.
          cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "contact_id", "data1", "sort_key" }, null, null, "sort_key asc");
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            int contactIdIndex = cursor.getColumnIndex("contact_id");
            int numberIndex = cursor.getColumnIndex("data1");
            do
            {
              if (cursor.getLong(contactIdIndex) == contactId)
              {
                String onlyUri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(cursor.getString(numberIndex)));
                // The first matching row decides the result. A blank URI, missing presence, a
                // friend relation other than 2 or a blank icon path each return null at once.
                if ((onlyUri == null) || (onlyUri.trim().equals("")))
                {
                  LogApi.d(TAG, "getContactPhoto strNumber is null, contactId = " + contactId);
                  return null;
                }
                PresAllInfo presInfo = (PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri);
                if (presInfo == null)
                {
                  LogApi.d(TAG, "getContactPhoto presInfo is null, pcOnlyUri = " + onlyUri + ", contactId = " + contactId);
                  return null;
                }
                LogApi.d(TAG, "getContactPhoto contactId = " + contactId + " pcOnlyUri " + onlyUri + " strIconPath = " + presInfo.strIconPath + ".");
                if (presInfo.iFriendRelation != 2) {
                  return null;
                }
                if ((presInfo.strIconPath == null) || (presInfo.strIconPath.trim().equals(""))) {
                  return null;
                }
                // On success updateContactPhoto has put the decoded icon into contactPhotoCache,
                // and it is read back from there. On failure the buddy icon is cleared through
                // CapabilityApi and null is returned.
                if (updateContactPhoto(contactId, presInfo.strIconPath) != 0)
                {
                  CapabilityApi.getInstance(this.ctx).clearBuddyIcon(onlyUri);
                  LogApi.d(TAG, "getContactPhoto update photo failed, contactId = " + contactId + " pcOnlyUri = " + onlyUri);
                  return null;
                }
                bitmap = this.contactPhotoCache.get(contactId);
              }
            } while (cursor.moveToNext());
          }
        }
        catch (Exception e)
        {
          LogApi.e(TAG, "getContactPhoto Exception5 " + e);
        }
        finally
        {
          if (cursor != null) {
            cursor.close();
          }
        }
        // Only a non-null result is cached here. The loop above may already have cached it through
        // updateContactPhoto.
        if (bitmap != null) {
          this.contactPhotoCache.put(contactId, bitmap);
        }
      }
    }
    return bitmap;
  }

  // Returns null until createInstance has been called.
  public static ContactsManager getInstance()
  {
    return instance;
  }

  // Serves photos for ids of zero or less. It tries the stranger cache, then the stranger id map
  // in CapabilityApi for a URI, then that URI's presence icon. A recycled or null cached bitmap is
  // not returned and leads to a reload.
  private Bitmap getStrangerPhoto(long contactId)
  {
    Bitmap bitmap;
    if (this.strangerPhotoCache.containsKey(contactId))
    {
      bitmap = this.strangerPhotoCache.get(contactId);
      if ((bitmap != null) && (!bitmap.isRecycled())) {
        return bitmap;
      }
    }
    String onlyUri = (String)CapabilityApi.getInstance(this.ctx).getStrangerId().get(contactId);
    if ((onlyUri != null) && (!onlyUri.trim().equals("")))
    {
      PresAllInfo presInfo = (PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri);
      if (presInfo == null)
      {
        LogApi.d(TAG, "getStrangerPhoto presInfo is null, pcOnlyUri = " + onlyUri + ", contactId = " + contactId);
        bitmap = null;
      }
      else
      {
        LogApi.d(TAG, "getStrangerPhoto contactId = " + contactId + " pcOnlyUri " + onlyUri + " strIconPath = " + presInfo.strIconPath + ".");
        if (presInfo.iFriendRelation != 2)
        {
          bitmap = null;
        }
        else if ((presInfo.strIconPath != null) && (!presInfo.strIconPath.trim().equals("")))
        {
          // Because the id is not positive, updateContactPhoto stores the decoded icon only in
          // strangerPhotoCache, which is read back on success.
          if (updateContactPhoto(contactId, presInfo.strIconPath) != 0)
          {
            CapabilityApi.getInstance(this.ctx).clearBuddyIcon(onlyUri);
            LogApi.d(TAG, "getStrangerPhoto update photo failed, contactId = " + contactId + " pcOnlyUri = " + onlyUri);
            bitmap = null;
          }
          else
          {
            bitmap = this.strangerPhotoCache.get(contactId);
          }
        }
        else
        {
          bitmap = null;
        }
      }
    }
    else
    {
      LogApi.d(TAG, "getStrangerPhoto strNumber is null, contactId = " + contactId);
      bitmap = null;
    }
    return bitmap;
  }

  // Copies starred contacts from the system provider into the favorites table in localized
  // display-name order. Example: maxCount 2 with five starred contacts inserts the first, moves on
  // and sees 1 < 2, inserts the second, then stops on 2 < 2. The limit is tested only after an
  // insert, so one starred contact is always copied when any exist.
  private void initFavoriteContact(int maxCount)
  {
    ContentResolver contentResolver = this.ctx.getContentResolver();
    Cursor cursor = null;
    try
    {
      cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, "starred=?", new String[] { "1" }, "display_name COLLATE LOCALIZED ASC");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int count = 0;
        do
        {
          long contactId = cursor.getLong(cursor.getColumnIndex("_id"));
          ContentValues values = new ContentValues();
          values.put("ContactId", Long.valueOf(contactId));
          FavoriteDbManager.insert(FavoriteDbManager.CONTENT_URI, values);
          count++;
        } while ((cursor.moveToNext()) && (count < maxCount));
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "initFavoriteContact Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // Rebuilds the whole index from every phone row in sort_key order, after emptying the four maps
  // and the contact photo cache. An exception midway leaves the index holding only the rows read
  // so far.
  private void initPhones()
  {
    this.phonesList.clear();
    this.phonesHash.clear();
    this.uriHash.clear();
    this.contactIdHash.clear();
    this.contactPhotoCache.clear();
    Cursor cursor = null;
    try
    {
      cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "_id", "contact_id", "display_name", "data1", "data2", "raw_contact_id", "photo_id", "sort_key" }, null, null, "sort_key asc");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndex("_id");
        int contactIdIndex = cursor.getColumnIndex("contact_id");
        int rawContactIdIndex = cursor.getColumnIndex("raw_contact_id");
        int numberIndex = cursor.getColumnIndex("data1");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        int typeIndex = cursor.getColumnIndex("data2");
        int sortKeyIndex = cursor.getColumnIndex("sort_key");
        int photoIdIndex = cursor.getColumnIndex("photo_id");
        do
        {
          long id = cursor.getLong(idIndex);
          long contactId = cursor.getLong(contactIdIndex);
          long rawContactId = cursor.getLong(rawContactIdIndex);
          String number = SysApi.PhoneUtils.phoneNumFomat(cursor.getString(numberIndex));
          String displayName = cursor.getString(displayNameIndex);
          int type = cursor.getInt(typeIndex);
          String sortKey = cursor.getString(sortKeyIndex);
          long photoId = cursor.getLong(photoIdIndex);
          BO_Phone phone = new BO_Phone(id, contactId, rawContactId, number, displayName, type, sortKey, photoId);
          phone.setCompany(null);
          phone.setEmail(null);
          this.phonesList.add(phone);
          this.phonesHash.put(id, phone);
          // Rows with a blank number stay in the list and in phonesHash, but get no URI or
          // contact-id entry.
          if ((number != null) && (!number.trim().equals("")))
          {
            String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
            // An existing id list is changed in place. The put is needed only when the list was
            // just created.
            ArrayList<Long> uriIds = this.uriHash.get(onlyUri);
            if (uriIds == null) {
              uriIds = new ArrayList<Long>();
            }
            uriIds.add(Long.valueOf(id));
            this.uriHash.put(onlyUri, uriIds);
            ArrayList<Long> contactIds = this.contactIdHash.get(contactId);
            if (contactIds == null) {
              contactIds = new ArrayList<Long>();
            }
            contactIds.add(Long.valueOf(id));
            // Sorting after each add keeps each contact's row ids ascending. Example: adding 12 to
            // [5, 20] gives [5, 12, 20].
            if (contactIds.size() > 1) {
              Collections.sort(contactIds);
            }
            this.contactIdHash.put(contactId, contactIds);
          }
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "initPhones Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // Returns 1 if any favorites-table row holds the contact id and 0 otherwise, scanning the whole
  // table. This reflects the app's favorites table, not the system starred flag.
  private int isStarred(long contactId)
  {
    int starred = 0;
    Cursor cursor = null;
    try
    {
      cursor = FavoriteDbManager.query(FavoriteDbManager.CONTENT_URI, null, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        do
        {
          if (cursor.getLong(cursor.getColumnIndex("ContactId")) == contactId) {
            starred = 1;
          }
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "isStarred Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return starred;
  }

  // Patches the index against the current phone table instead of rebuilding it. Each current row
  // gets a fresh BO_Phone, and a changed number moves the row between URI lists and updates
  // recommendations. A second pass drops phones whose row ids were not seen. If the query fails or
  // returns null, unseen phones are dropped as deleted.
  final void phonesChange()
  {
    HashMap<Long, Long> currentIds = new HashMap<Long, Long>();
    CapabilityApi capabilityApi = CapabilityApi.getInstance(this.ctx);
    Cursor cursor = null;
    try
    {
      cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "_id", "contact_id", "display_name", "data1", "data2", "raw_contact_id", "photo_id", "sort_key" }, null, null, "sort_key asc");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndex("_id");
        int contactIdIndex = cursor.getColumnIndex("contact_id");
        int rawContactIdIndex = cursor.getColumnIndex("raw_contact_id");
        int numberIndex = cursor.getColumnIndex("data1");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        int typeIndex = cursor.getColumnIndex("data2");
        int sortKeyIndex = cursor.getColumnIndex("sort_key");
        int photoIdIndex = cursor.getColumnIndex("photo_id");
        do
        {
          long id = cursor.getLong(idIndex);
          long contactId = cursor.getLong(contactIdIndex);
          long rawContactId = cursor.getLong(rawContactIdIndex);
          String number = SysApi.PhoneUtils.phoneNumFomat(cursor.getString(numberIndex));
          String displayName = cursor.getString(displayNameIndex);
          int type = cursor.getInt(typeIndex);
          String sortKey = cursor.getString(sortKeyIndex);
          long photoId = cursor.getLong(photoIdIndex);
          LogApi.d(TAG, "phonesChange contactId is " + contactId + ", newNumber is " + number);
          // The old phone's number decides whether the URI bookkeeping below runs. The old object
          // is replaced even when nothing changed.
          BO_Phone oldPhone = this.phonesHash.get(id);
          String oldNumber;
          if (oldPhone != null)
          {
            oldNumber = oldPhone.getNumber();
            synchronized (this.phonesList)
            {
              this.phonesList.remove(oldPhone);
            }
          }
          else
          {
            oldNumber = null;
          }
          BO_Phone phone = new BO_Phone(id, contactId, rawContactId, number, displayName, type, sortKey, photoId);
          phone.setCompany(null);
          phone.setEmail(null);
          synchronized (this.phonesList)
          {
            this.phonesList.add(phone);
          }
          this.phonesHash.put(id, phone);
          currentIds.put(id, id);
          // True for a new row (no old number), for a null number, and for a number whose
          // formatted text changed. An unchanged number skips the URI and contact-id updates.
          if ((oldNumber == null) || (number == null) || (!oldNumber.equals(number)))
          {
            releaseSpecialImageCache(contactId);
            String newUri;
            if ((number != null) && (!number.trim().equals("")))
            {
              newUri = SysApi.PhoneUtils.getOnlyUri(number);
              // Example: a number whose URI has no ids yet, or no capability entry, is queued in
              // modifiedList so CapqTask checks it.
              if ((capabilityApi != null) && ((this.uriHash.get(newUri) == null) || (capabilityApi.getCapabilities().get(newUri) == null))) {
                this.modifiedList.add(number);
              }
              ArrayList<Long> uriIds = this.uriHash.get(newUri);
              if (uriIds == null) {
                uriIds = new ArrayList<Long>();
              }
              uriIds.add(Long.valueOf(id));
              this.uriHash.put(newUri, uriIds);
            }
            else
            {
              newUri = null;
            }
            String oldUri;
            if ((oldNumber != null) && (!oldNumber.trim().equals("")))
            {
              oldUri = SysApi.PhoneUtils.getOnlyUri(oldNumber);
              ArrayList<Long> uriIds = this.uriHash.get(oldUri);
              if (uriIds != null)
              {
                int size = uriIds.size();
                for (int i = 0; i < size; i++) {
                  if (uriIds.get(i).longValue() == id)
                  {
                    uriIds.remove(i);
                    break;
                  }
                }
                if (uriIds.size() == 0) {
                  this.uriHash.remove(oldUri);
                }
              }
            }
            else
            {
              oldUri = null;
            }
            if (capabilityApi != null)
            {
              // The new number is taken out of CapabilityApi's recommendations and the replaced
              // one is put back. A null URI is passed through when either side is blank.
              capabilityApi.rmvRecommend(newUri);
              capabilityApi.addRecommend(oldUri);
            }
            // The row id is taken out of its contact's list and appended again, then the list is
            // re-sorted. A row whose number changed therefore appears exactly once in that
            // contact's list.
            ArrayList<Long> contactIds = this.contactIdHash.get(contactId);
            if (contactIds != null)
            {
              int size = contactIds.size();
              for (int i = 0; i < size; i++) {
                if (contactIds.get(i).longValue() == id)
                {
                  contactIds.remove(i);
                  break;
                }
              }
            }
            if (contactIds == null) {
              contactIds = new ArrayList<Long>();
            }
            contactIds.add(Long.valueOf(id));
            if (contactIds.size() > 1) {
              Collections.sort(contactIds);
            }
            this.contactIdHash.put(contactId, contactIds);
          }
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "phonesChange Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Drop the phones that are no longer in the system phone table.
    for (Map.Entry<Long, BO_Phone> entry : this.phonesHash.entrySet())
    {
      long id = entry.getKey();
      if (currentIds.get(id) == null)
      {
        BO_Phone phone = entry.getValue();
        if (phone == null)
        {
          LogApi.d(TAG, "phonesChange boPhone is null");
          continue;
        }
        long contactId = phone.getContact_id();
        String number = phone.getNumber();
        synchronized (this.phonesList)
        {
          this.phonesList.remove(phone);
        }
        this.phonesHash.remove(Long.valueOf(id));
        releaseSpecialImageCache(contactId);
        if ((number != null) && (!number.trim().equals("")))
        {
          String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
          ArrayList<Long> uriIds = this.uriHash.get(onlyUri);
          if (uriIds != null)
          {
            int size = uriIds.size();
            for (int i = 0; i < size; i++) {
              if (uriIds.get(i).longValue() == id)
              {
                uriIds.remove(i);
                break;
              }
            }
            // Once no row carries the URI, its entry is dropped and the number leaves modifiedList
            // so CapqTask does not check a number that is gone.
            if (uriIds.size() == 0)
            {
              this.uriHash.remove(onlyUri);
              this.modifiedList.remove(number);
            }
          }
          if (capabilityApi != null) {
            // A number removed from the contacts is offered back to CapabilityApi as a
            // recommendation.
            capabilityApi.addRecommend(onlyUri);
          }
        }
        ArrayList<Long> contactIds = this.contactIdHash.get(contactId);
        if (contactIds != null)
        {
          int size = contactIds.size();
          for (int i = 0; i < size; i++) {
            if (contactIds.get(i).longValue() == id)
            {
              contactIds.remove(i);
              break;
            }
          }
          // An empty contact list is removed so contactIdHash keeps only contacts with indexed
          // numbers.
          if (contactIds.size() == 0) {
            this.contactIdHash.remove(Long.valueOf(contactId));
          }
        }
      }
    }
    currentIds.clear();
  }

  // Refreshes only the summaries whose contacts own one of the changed numbers. It first collects
  // fresh buddy info per contact id through uriHash and phonesHash. Summaries that no longer pass
  // the type filter are removed from the caller's list, and the rest get new status fields and,
  // when a cache is given, a refreshed photo.
  private void updateOtherContactList(List<_ContactSummary> contacts, LruCache<Long, Bitmap> photoCache, List<String> numbers, String type)
  {
    if ((contacts != null) && (!contacts.isEmpty()) && (numbers != null) && (!numbers.isEmpty()))
    {
      HashMap<Long, CapqUtil.BuddyInfo> buddyInfos = new HashMap<Long, CapqUtil.BuddyInfo>();
      for (String number : numbers)
      {
        String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
        ArrayList<Long> uriIds = this.uriHash.get(onlyUri);
        // A number with no indexed rows contributes nothing. Its contacts are left as they are.
        if (uriIds == null)
        {
          LogApi.d(TAG, "HRCS , updateRCSContactList uriArray is null, number = " + number);
          continue;
        }
        int size = uriIds.size();
        for (int i = 0; i < size; i++)
        {
          long id = uriIds.get(i);
          BO_Phone phone = this.phonesHash.get(id);
          if (phone != null)
          {
            long contactId = phone.getContact_id();
            CapqUtil.BuddyInfo buddyInfo = CapqUtil.getInstance().getBuddyInfo(contactId);
            buddyInfos.put(contactId, buddyInfo);
          }
        }
      }
      // Rejected summaries are collected and removed after the loop, because removing during the
      // for-each would throw ConcurrentModificationException.
      List<_ContactSummary> removed = new ArrayList<_ContactSummary>();
      for (_ContactSummary summary : contacts)
      {
        long contactId = summary.getContactId();
        CapqUtil.BuddyInfo info = buddyInfos.get(contactId);
        if (info != null)
        {
          if (("2".equals(type)) && (!info.isRcsUser()))
          {
            removed.add(summary);
            continue;
          }
          if (("3".equals(type)) && ((!info.isRcsUser()) || (info.getStatus() != 0)))
          {
            removed.add(summary);
            continue;
          }
          // A missing photo removes any stale entry from the caller's LruCache instead of leaving
          // the old bitmap.
          if (photoCache != null)
          {
            Bitmap contactPhoto = getContactPhoto(summary);
            if (contactPhoto != null) {
              photoCache.put(Long.valueOf(contactId), contactPhoto);
            } else {
              photoCache.remove(contactId);
            }
          }
          summary.setRcsUser(info.isRcsUser());
          summary.setStatus(info.getStatus());
          summary.setNote(info.getNote());
          summary.setDomains(info.getDomains());
        }
      }
      contacts.removeAll(removed);
      buddyInfos.clear();
    }
  }

  private void writeContactPhoto()
  {
    // Only one flush timer is pending at a time. Photo operations queued during the 10000 ms delay
    // join the same batch, and the flag is set back when that batch is taken from the queue.
    synchronized (this.pendingOperations)
    {
    if (this.isIdle2Write)
    {
      this.isIdle2Write = false;
      final Timer timer = new Timer();
      // Queued photo operations are written to the contacts provider in one batch after a delay.
      timer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          ArrayList<ContentProviderOperation> operations;
          Map<Long, Bitmap> written;
          synchronized (pendingOperations)
          {
            // The queue is copied and cleared under the lock, so new photo updates can queue while
            // this batch runs without the lock.
            operations = new ArrayList<ContentProviderOperation>(pendingOperations);
            pendingOperations.clear();
            written = new HashMap<Long, Bitmap>(waitWriteContactPhotoCache);
            isIdle2Write = true;
          }
          try
          {
            // All queued updates and inserts go in one applyBatch call against the contacts
            // authority. A failure is logged and the batch is not retried.
            ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
          }
          catch (Exception e)
          {
            LogApi.e(TAG, "writeContactPhoto Exception " + e);
          }
          // The bitmaps pending when the batch was taken are dropped after it whether or not
          // applyBatch threw, so later reads go to the provider again.
          for (Map.Entry<Long, Bitmap> entry : written.entrySet()) {
            // The two-argument remove drops an entry only if it still maps to the same bitmap. A
            // newer photo stored for the contact during the batch stays visible.
            waitWriteContactPhotoCache.remove(entry.getKey(), entry.getValue());
          }
          // Each flush uses its own Timer, which is cancelled after its single run so its thread
          // ends.
          timer.cancel();
        }
      }, 10000L);
    }
    }
  }

  // Fills the search keys of each entry in place: spelling forms from the sort key and name, and
  // their digit forms. A name with Chinese characters whose sort key equals the name is skipped
  // and gets no search keys. A non-Chinese name also gets a digit form of its lowercased text.
  public void addContactsOtherInfo(List<ContactsInfo> list)
  {
    int size = list.size();
    for (int i = 0; i < size; i++)
    {
      ContactsInfo info = list.get(i);
      if (ContactToolsUtil.isContainChinese(info.getName_info()))
      {
        if (info.getName_info().equals(info.getSortkey_info())) {
          continue;
        }
        info.setChinese(true);
      }
      else
      {
        info.setNameToNum(ContactToolsUtil.getStringNum(info.getName_info().toLowerCase(Locale.getDefault())));
      }
      try
      {
        info.setBriSp_info(ContactToolsUtil.getContactBriefSpell(info.getSortkey_info(), info.getName_info()));
        info.setFulSp_info(ContactToolsUtil.getContactFullSpell(info.getSortkey_info(), info.getName_info()));
        info.setPingyin(ContactToolsUtil.getPingYinList(info.getSortkey_info(), info.getName_info()));
        info.setBriSpToNum(ContactToolsUtil.getStringNum(info.getBriSp_info()));
        info.setFulSpToNum(ContactToolsUtil.getStringNum(info.getFulSp_info()));
        info.setPyNumber(ContactToolsUtil.getPinYinListNum(info.getPingyin()));
      }
      catch (StringIndexOutOfBoundsException e)
      {
        LogApi.e(TAG, "addContactsOtherInfo catch StringIndexOutOfBoundsException" + e.getMessage());
      }
    }
  }

  public void clearStrangerPhotoCache()
  {
    this.strangerPhotoCache.clear();
  }

  // Deletes the aggregated contact row by id. The provider removes its raw contacts with it, and
  // the number of rows deleted is only logged.
  public void deleteContact(long contactId)
  {
    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactId);
    LogApi.d(TAG, "deleteContact result:" + this.ctx.getContentResolver().delete(uri, null, null));
  }

  // Same summary building as getContactList, but with no type filter and a narrower projection.
  // Every contact is returned in sort_key order with its buddy info and domains.
  public List<_ContactSummary> getAllContactList()
  {
    List<_ContactSummary> list = new ArrayList<_ContactSummary>();
    ContentResolver contentResolver = this.ctx.getContentResolver();
    Cursor cursor = null;
    try
    {
      cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id", "photo_id", "has_phone_number", "display_name", "sort_key" }, null, null, "sort_key asc");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndex("_id");
        int photoIdIndex = cursor.getColumnIndex("photo_id");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        int sortKeyIndex = cursor.getColumnIndex("sort_key");
        int hasPhoneIndex = cursor.getColumnIndex("has_phone_number");
        do
        {
          _ContactSummary summary = new _ContactSummary();
          Long contactId = cursor.getLong(idIndex);
          summary.setContactId(contactId);
          summary.setPhotoId(cursor.getLong(photoIdIndex));
          String displayName = cursor.getString(displayNameIndex);
          if (TextUtils.isEmpty(displayName)) {
            displayName = "";
          }
          summary.setDisplayName(displayName);
          String sortKey = cursor.getString(sortKeyIndex);
          if (TextUtils.isEmpty(sortKey)) {
            sortKey = "";
          }
          summary.setSortkey(sortKey);
          CapqUtil.BuddyInfo buddyInfo;
          if (HAS_PHONE_NUMBER == cursor.getInt(hasPhoneIndex)) {
            buddyInfo = CapqUtil.getInstance().getBuddyInfo(contactId);
          } else {
            buddyInfo = CapqUtil.getInstance().getInvalidBuddyInfo();
          }
          summary.setRcsUser(buddyInfo.isRcsUser());
          summary.setStatus(buddyInfo.getStatus());
          summary.setNote(buddyInfo.getNote());
          summary.setDomains(buddyInfo.getDomains());
          list.add(summary);
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getAllContactList Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  // Builds one entry per phone row, not per contact, so a contact with two numbers appears twice.
  // Order follows sort_key.
  public List<ContactsInfo> getAllContactsList()
  {
    List<ContactsInfo> list = new ArrayList<ContactsInfo>();
    String[] projection = { "contact_id", "display_name", "sort_key", "photo_id", "data1" };
    Cursor cursor = null;
    try
    {
      cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key asc");
      if ((cursor != null) && (cursor.moveToFirst())) {
        do
        {
          list.add(new ContactsInfo(cursor.getLong(cursor.getColumnIndex("contact_id")), SysApi.PhoneUtils.phoneNumFomat(cursor.getString(cursor.getColumnIndex("data1"))), cursor.getString(cursor.getColumnIndex("sort_key")), cursor.getString(cursor.getColumnIndex("display_name")), cursor.getInt(cursor.getColumnIndex("photo_id"))));
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getAllContactsList Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  // Seeds the favorites table once from the starred contacts (capped by maxCount), then builds a
  // summary for each favorites row. Favorites whose contact no longer exists are deleted from the
  // table during the read. The list follows the favorites query's row order, and domains are not
  // filled here.
  public List<_ContactSummary> getAllFavoriteContactList(int maxCount)
  {
    Cursor cursor = null;
    SharedPreferences sharedPreferences = this.ctx.getSharedPreferences("setting_config", 0);
    if (sharedPreferences.getBoolean(IS_NEED_INIT_FAVORITES, true))
    {
      initFavoriteContact(maxCount);
      // commit writes the flag synchronously, so a later call skips the seeding even if it follows
      // at once.
      sharedPreferences.edit().putBoolean(IS_NEED_INIT_FAVORITES, false).commit();
    }
    List<_ContactSummary> list = new ArrayList<_ContactSummary>();
    ContentResolver contentResolver = this.ctx.getContentResolver();
    try
    {
      cursor = FavoriteDbManager.query(FavoriteDbManager.CONTENT_URI, null, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        do
        {
          Long contactId = cursor.getLong(cursor.getColumnIndex("ContactId"));
          Cursor contactCursor = null;
          try
          {
            // A single-row lookup by id. Its sort order has no effect on the result order.
            contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, "_id=?", new String[] { Long.toString(contactId.longValue()) }, "sort_key asc");
            if ((contactCursor != null) && (contactCursor.getCount() > 0))
            {
              contactCursor.moveToFirst();
              _ContactSummary summary = new _ContactSummary();
              summary.setContactId(contactId);
              summary.setPhotoId(contactCursor.getLong(contactCursor.getColumnIndex("photo_id")));
              String displayName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
              boolean hasPhoneNumber = HAS_PHONE_NUMBER == contactCursor.getInt(contactCursor.getColumnIndex("has_phone_number"));
              if (TextUtils.isEmpty(displayName)) {
                displayName = "";
              }
              summary.setDisplayName(displayName);
              String sortKey = contactCursor.getString(contactCursor.getColumnIndex("sort_key"));
              if (!TextUtils.isEmpty(sortKey)) {
                summary.setSortkey(sortKey);
              } else {
                summary.setSortkey("");
              }
              CapqUtil.BuddyInfo buddyInfo;
              if (hasPhoneNumber) {
                buddyInfo = CapqUtil.getInstance().getBuddyInfo(contactId);
              } else {
                buddyInfo = CapqUtil.getInstance().getInvalidBuddyInfo();
              }
              summary.setRcsUser(buddyInfo.isRcsUser());
              summary.setStatus(buddyInfo.getStatus());
              summary.setNote(buddyInfo.getNote());
              list.add(summary);
            }
            else
            {
              // The contact no longer exists, so its favorite entry is removed.
              FavoriteDbManager.delete(FavoriteDbManager.CONTENT_URI, "ContactId=?", new String[] { Long.toString(contactId.longValue()) });
              LogApi.d(TAG, "HRCS , getAllFavoriteContactList delete contactId = " + Long.toString(contactId.longValue()));
            }
          }
          catch (Exception e)
          {
            LogApi.e(TAG, "getAllFavoriteContactList Exception1 " + e);
          }
          finally
          {
            if (contactCursor != null) {
              contactCursor.close();
            }
          }
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getAllFavoriteContactList Exception2 " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  public List<_ContactSummary> getAllOnlineContactList()
  {
    return getContactList("3");
  }

  public List<String> getAllPhoneNumberByContactId(long contactId)
  {
    Cursor cursor = null;
    List<String> list = new ArrayList<String>();
    try
    {
      cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" }, "contact_id=" + contactId, null, "sort_key asc");
      if ((cursor != null) && (cursor.moveToFirst())) {
        do
        {
          list.add(SysApi.PhoneUtils.phoneNumFomat(cursor.getString(0)));
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getAllPhoneNumberByContactId Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  // Copies under the list lock, so callers can iterate while phonesChange modifies the cached
  // list.
  public List<BO_Phone> getAllPhones()
  {
    synchronized (this.phonesList)
    {
      return new ArrayList<BO_Phone>(this.phonesList);
    }
  }

  public List<_ContactSummary> getAllRCSContactList()
  {
    return getContactList("2");
  }

  // Returns the cached phones whose capability entry exists with an RCS type other than 3 or 255.
  // These are the same BO_Phone objects held in the index; their search match info is cleared and
  // their capability and presence are overwritten in place.
  public List<BO_Phone> getAllRCSPhones()
  {
    List<BO_Phone> list = new ArrayList<BO_Phone>();
    synchronized (this.phonesList)
    {
      for (BO_Phone phone : this.phonesList)
      {
        phone.clearSearchMatchInfo();
        String number = phone.getNumber();
        String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
        if ((onlyUri != null) && (!onlyUri.trim().equals("")))
        {
          BO_Capability capability = (BO_Capability)CapabilityApi.getInstance(this.ctx).getCapabilities().get(onlyUri);
          if ((capability != null) && (capability.getRCSType() != 3) && (capability.getRCSType() != 255))
          {
            BO_Pres pres = PresAllInfo.transferToPres((PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri));
            phone.setCapability(capability);
            phone.setPres(pres);
            list.add(phone);
            continue;
          }
          LogApi.d(TAG, "getAllRCSPhones boCapability(" + number + ") is null or is not rcs user, pcOnlyUri = " + onlyUri);
        }
      }
      return list;
    }
  }

  // Builds a contact from its Contacts row and its Data rows, then appends phones through
  // addPhones. If the first query fails or finds no row, the display name stays null and the
  // structured-name fields are left unset. addPhones runs only if the Data query did not throw.
  public BO_Contact getContactDetails(long contactId)
  {
    BO_Contact contact = new BO_Contact();
    contact.setId(contactId);
    Cursor nameCursor = null;
    String displayName = null;
    try
    {
      nameCursor = this.ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id", "display_name", "sort_key" }, "_id = " + contactId, null, "sort_key asc");
      if (nameCursor != null)
      {
        if (nameCursor.moveToFirst())
        {
          displayName = nameCursor.getString(nameCursor.getColumnIndex("display_name"));
          if (TextUtils.isEmpty(displayName)) {
            displayName = "";
          }
        }
        else
        {
          displayName = null;
        }
      }
      else
      {
        displayName = null;
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getContactDetails Exception " + e);
    }
    finally
    {
      if (nameCursor != null) {
        nameCursor.close();
      }
    }
    contact.setDisplayName(displayName);
    Cursor cursor = null;
    try
    {
      cursor = this.ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "contact_id=?", new String[] { "" + contactId }, "contact_id");
      if ((cursor != null) && (cursor.moveToFirst())) {
        do
        {
          // Starred comes from the app's favorites table through isStarred, which scans it once
          // for every Data row.
          contact.setStarred(isStarred(contactId));
          String mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
          if ("vnd.android.cursor.item/name".equals(mimeType))
          {
            String name = cursor.getString(cursor.getColumnIndex("data1"));
            // Only the structured-name row whose given name text equals the display name supplies
            // the sort key and the first, last and middle name parts.
            if ((displayName != null) && (displayName.equals(name)))
            {
              String sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
              String firstName = cursor.getString(cursor.getColumnIndex("data2"));
              String lastName = cursor.getString(cursor.getColumnIndex("data3"));
              String middleName = cursor.getString(cursor.getColumnIndex("data5"));
              if (TextUtils.isEmpty(sortKey)) {
                sortKey = "";
              }
              contact.setSortkey(sortKey);
              contact.setFirstName(firstName);
              contact.setLastName(lastName);
              contact.setMiddleName(middleName);
            }
          }
          else if ("vnd.android.cursor.item/email_v2".equals(mimeType))
          {
            // Emails are keyed by their type value, so two emails of the same type keep only the
            // last one read.
            contact.getEmails().put(cursor.getString(cursor.getColumnIndex(EMAILTYPE)), cursor.getString(cursor.getColumnIndex(EMAIL)));
          }
          else if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType))
          {
            // Each postal row overwrites the address fields, so a contact with several addresses
            // ends with the last one read.
            contact.setStreet(cursor.getString(cursor.getColumnIndex(STREET)));
            contact.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
            contact.setState(cursor.getString(cursor.getColumnIndex(STATE)));
            contact.setPostcode(cursor.getString(cursor.getColumnIndex(POSTCODE)));
            contact.setCountry(cursor.getString(cursor.getColumnIndex(COUNTRY)));
          }
          else if ("vnd.android.cursor.item/organization".equals(mimeType))
          {
            contact.setOrganise(cursor.getString(cursor.getColumnIndex("data1")));
            contact.setOrganiseTitle(cursor.getString(cursor.getColumnIndex("data4")));
          }
          else if ("vnd.android.cursor.item/note".equals(mimeType))
          {
            contact.setRemarks(cursor.getString(cursor.getColumnIndex("data1")));
          }
          else if ("vnd.android.cursor.item/photo".equals(mimeType))
          {
            contact.setPhotoPath(cursor.getString(cursor.getColumnIndex("photo_id")));
          }
        } while (cursor.moveToNext());
      }
      addPhones(contact);
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getContactDetails Exception2 " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return contact;
  }

  // Returns the live map, not a copy, so changes made by the caller affect the index.
  public ConcurrentHashMap<Long, ArrayList<Long>> getContactIdHash()
  {
    return this.contactIdHash;
  }

  // Same cache and pending-write checks as the single-argument version, but on a miss it decodes
  // the full-size data15 blob of the given photo row. That bitmap is not downsampled or cached. A
  // photo id of zero or less gives null.
  protected Bitmap getContactPhoto(long contactId, long photoId)
  {
    Cursor cursor = null;
    Bitmap bitmap;
    if (this.contactPhotoCache.containsKey(contactId))
    {
      bitmap = this.contactPhotoCache.get(contactId);
      if (bitmap != null)
      {
        if (!bitmap.isRecycled()) {
          return bitmap;
        }
        this.contactPhotoCache.remove(Long.valueOf(contactId));
      }
    }
    bitmap = this.waitWriteContactPhotoCache.get(contactId);
    if (bitmap == null)
    {
      if (photoId <= 0L)
      {
        bitmap = null;
      }
      else
      {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
        try
        {
          cursor = this.ctx.getContentResolver().query(uri, new String[] { "data15" }, null, null, null);
          if ((cursor != null) && (cursor.moveToNext()))
          {
            byte[] blob = cursor.getBlob(0);
            if (blob != null) {
              bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            }
          }
        }
        catch (Exception e)
        {
          LogApi.e(TAG, "getContactPhoto Exception " + e);
        }
        finally
        {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }
    return bitmap;
  }

  public Bitmap getContactPhoto(_ContactSummary summary)
  {
    Bitmap bitmap;
    if (summary == null)
    {
      LogApi.d(TAG, "HRCS , getContactPhoto contact is null");
      bitmap = null;
    }
    else
    {
      bitmap = getContactPhoto(summary.getContactId(), summary.getPhotoId());
    }
    return bitmap;
  }

  // Reads a single count(0) value from the favorites table. Failures return 0.
  public int getFavoriteCount()
  {
    int count = 0;
    Cursor cursor = null;
    try
    {
      cursor = FavoriteDbManager.query(FavoriteDbManager.CONTENT_URI, new String[] { "count(0)" }, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        count = cursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getFavoriteCount Exception " + e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return count;
  }

  // A cached number returns the first row id indexed for its URI. Otherwise the provider is asked
  // for an exact match on the raw, unformatted number, then for the first row whose number has the
  // same URI, whatever form either side is written in. A miss falls back to stranger info.
  public BO_Phone getPhoneInfoByNumber(String rawNumber, boolean showRecommendName)
  {
    BO_Phone phone;
    if ((rawNumber != null) && (!rawNumber.trim().equals("")))
    {
      String number = SysApi.PhoneUtils.phoneNumFomat(rawNumber);
      String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
      if ((onlyUri != null) && (!onlyUri.trim().equals("")))
      {
        LogApi.i(TAG, "getPhoneInfoByNumber pcOnlyUri : " + onlyUri + ", number: " + number);
        ArrayList<Long> uriIds = this.uriHash.get(onlyUri);
        if (uriIds != null)
        {
          // The first indexed row for the URI is used, which is the earliest one added by
          // initPhones or phonesChange. The result is the shared cached object, whose capability
          // and presence are overwritten below.
          long id = uriIds.get(0);
          phone = this.phonesHash.get(id);
          if (phone == null)
          {
            LogApi.d(TAG, "getPhoneInfoByNumber from uriHash failed, number = " + number + ", pcOnlyUri = " + onlyUri);
            return null;
          }
        }
        else
        {
          String selection = "data1 = ?";
          Cursor cursor = null;
          try
          {
            cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "_id", "contact_id", "display_name", "data1", "data2", "raw_contact_id", "photo_id", "sort_key" }, selection, new String[] { rawNumber }, "sort_key asc");
            boolean found = (cursor != null) && (cursor.moveToFirst());
            // The exact match asks the provider for the number as the caller wrote it, so
            // formatting differences miss. The fallback reuses the first query's column names and
            // scans every phone row.
            if ((!found) && (cursor != null))
            {
              // No row holds the number as written: the first row whose number has the same URI.
              String[] projection = cursor.getColumnNames();
              cursor.close();
              cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key asc");
              // A fresh cursor starts before the first row, so moveToNext visits the first row.
              // The loop stops with the cursor on the matching row.
              while ((cursor != null) && (!found) && (cursor.moveToNext())) {
                found = onlyUri.equals(SysApi.PhoneUtils.getOnlyUri(cursor.getString(cursor.getColumnIndex("data1"))));
              }
            }
            if (found)
            {
              int idIndex = cursor.getColumnIndex("_id");
              int contactIdIndex = cursor.getColumnIndex("contact_id");
              int rawContactIdIndex = cursor.getColumnIndex("raw_contact_id");
              int displayNameIndex = cursor.getColumnIndex("display_name");
              int numberIndex = cursor.getColumnIndex("data1");
              int typeIndex = cursor.getColumnIndex("data2");
              int sortKeyIndex = cursor.getColumnIndex("sort_key");
              int photoIdIndex = cursor.getColumnIndex("photo_id");
              long id = cursor.getLong(idIndex);
              long contactId = cursor.getLong(contactIdIndex);
              long rawContactId = cursor.getLong(rawContactIdIndex);
              String displayName = cursor.getString(displayNameIndex);
              number = SysApi.PhoneUtils.phoneNumFomat(cursor.getString(numberIndex));
              int type = cursor.getInt(typeIndex);
              String sortKey = cursor.getString(sortKeyIndex);
              long photoId = cursor.getLong(photoIdIndex);
              // A provider hit builds a new BO_Phone that is not added to the index.
              phone = new BO_Phone(id, contactId, rawContactId, number, displayName, type, sortKey, photoId);
            }
            else
            {
              phone = null;
            }
          }
          catch (Exception e)
          {
            LogApi.e(TAG, "getPhoneInfoByNumber Exception " + e);
            // After an exception phone is null, so the stranger lookup below still runs.
            phone = null;
          }
          finally
          {
            if (cursor != null) {
              cursor.close();
            }
          }
        }
        if (phone != null)
        {
          BO_Capability capability = (BO_Capability)CapabilityApi.getInstance(this.ctx).getCapabilities().get(onlyUri);
          BO_Pres pres = PresAllInfo.transferToPres((PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri));
          phone.setCapability(capability);
          phone.setPres(pres);
        }
        else
        {
          // Neither the index nor the provider knows the number, so recommendation or stranger
          // data is used instead.
          phone = getStrangeInfoByNumber(number, showRecommendName);
        }
      }
      else
      {
        LogApi.d(TAG, "getPhoneInfoByNumber number is null, number = " + number + ", pcOnlyUri = " + onlyUri);
        phone = null;
      }
    }
    else
    {
      phone = null;
    }
    return phone;
  }

  // Returns every indexed phone for the number's URI, each sharing the same capability and
  // presence objects. A URI with no phones falls back to the stranger lookup. Returns null for a
  // blank number or URI, and an empty list when the stranger lookup also finds nothing.
  public List<BO_Phone> getPhoneList(String rawNumber)
  {
    List<BO_Phone> result = null;
    if ((rawNumber != null) && (!rawNumber.trim().equals("")))
    {
      List<BO_Phone> phones = new ArrayList<BO_Phone>();
      String number = SysApi.PhoneUtils.phoneNumFomat(rawNumber);
      String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
      if ((onlyUri != null) && (!onlyUri.trim().equals("")))
      {
        ArrayList<Long> uriIds = this.uriHash.get(onlyUri);
        if (uriIds != null)
        {
          BO_Capability capability = (BO_Capability)CapabilityApi.getInstance(this.ctx).getCapabilities().get(onlyUri);
          BO_Pres pres = PresAllInfo.transferToPres((PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri));
          int size = uriIds.size();
          for (int i = 0; i < size; i++)
          {
            long id = uriIds.get(i);
            BO_Phone phone = this.phonesHash.get(id);
            if (phone != null)
            {
              phone.setCapability(capability);
              phone.setPres(pres);
              LogApi.d(TAG, "getPhoneList contactId = " + phone.getContact_id() + ", name = " + phone.getDisplayname());
              phones.add(phone);
            }
          }
        }
        if (phones.size() == 0)
        {
          BO_Phone strangeInfoByNumber = getStrangeInfoByNumber(number, true);
          if (strangeInfoByNumber != null) {
            phones.add(strangeInfoByNumber);
          }
        }
        result = phones;
      }
      else
      {
        LogApi.d(TAG, "getPhoneList pcOnlyUri is null, number = " + number);
      }
    }
    return result;
  }

  public ConcurrentHashMap<Long, BO_Phone> getPhonesHash()
  {
    return this.phonesHash;
  }

  // Positive ids are system contacts. Zero and negative ids are served from stranger data.
  public Bitmap getPhoto(long contactId)
  {
    Bitmap contactPhoto;
    if (contactId > 0L) {
      contactPhoto = getContactPhoto(contactId);
    } else {
      contactPhoto = getStrangerPhoto(contactId);
    }
    LogApi.d(TAG, "getPhoto contactId = " + contactId + " bitmap = " + contactPhoto);
    return contactPhoto;
  }

  // SciCapq fills the one-element array. A return code of 0 yields the number, and any other code
  // yields null.
  public String getSecretaryPhonenumber()
  {
    String[] servicesNumber = new String[1];
    return SciCapq.getServicesNumber(servicesNumber) == 0 ? servicesNumber[0] : null;
  }

  // Returns "" when the number has no URI or no presence entry.
  public String getSocialNetwork(String number)
  {
    String onlyUri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(number));
    if ((onlyUri == null) || (onlyUri.trim().equals(""))) {
      return "";
    }
    PresAllInfo presInfo = (PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri);
    return presInfo != null ? presInfo.strSocialNetwork : "";
  }

  // Prefers a recommendation for the URI, converted to a phone and with its name blanked unless
  // showRecommendName is true. Otherwise the number is registered as a stranger and read back from
  // CapabilityApi's stranger map, returning null if it is not there. Capability and presence are
  // attached to any phone found.
  public BO_Phone getStrangeInfoByNumber(String rawNumber, boolean showRecommendName)
  {
    BO_Phone phone = null;
    if ((rawNumber != null) && (!rawNumber.trim().equals("")))
    {
      String number = SysApi.PhoneUtils.phoneNumFomat(rawNumber);
      String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
      BO_Recommend recommend = (BO_Recommend)CapabilityApi.getInstance(this.ctx).getRecommends().get(onlyUri);
      BO_Phone found;
      if (recommend == null)
      {
        CapabilityApi.getInstance(this.ctx).addStranger(number);
        found = (BO_Phone)CapabilityApi.getInstance(this.ctx).getStranger().get(onlyUri);
        if (found == null)
        {
          LogApi.d(TAG, "getStrangeInfoByNumber boPhone is null, number = " + number + ", pcOnlyUri = " + onlyUri);
          return phone;
        }
      }
      else
      {
        found = BO_Recommend.transferToPhone(recommend);
        if (!showRecommendName) {
          found.setDisplayname("");
        }
      }
      phone = found;
      BO_Capability capability = (BO_Capability)CapabilityApi.getInstance(this.ctx).getCapabilities().get(onlyUri);
      BO_Pres pres = PresAllInfo.transferToPres((PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri));
      phone.setCapability(capability);
      phone.setPres(pres);
    }
    return phone;
  }

  // Returns the live map, not a copy, so changes made by the caller affect the index.
  public ConcurrentHashMap<String, ArrayList<Long>> getUriHash()
  {
    return this.uriHash;
  }

  // Maps each requested number to the display name of the first snapshot phone whose number
  // compareUri accepts. Numbers with no match are absent from the result. An exception while
  // matching one number skips only that number.
  public HashMap<String, String> lookupPhonesName(List<String> numbers)
  {
    HashMap<String, String> names = new HashMap<String, String>();
    List<BO_Phone> phones;
    synchronized (this.phonesList)
    {
      phones = new ArrayList<BO_Phone>(this.phonesList);
    }
    for (String number : numbers) {
      try
      {
        for (BO_Phone phone : phones) {
          if (SysApi.PhoneUtils.compareUri(number, phone.getNumber()))
          {
            names.put(number, phone.getDisplayname());
            break;
          }
        }
      }
      catch (Exception e)
      {
        LogApi.e(TAG, "lookupPhonesName Exception " + e);
      }
    }
    phones.clear();
    return names;
  }

  // Pairs with unregisterPhoneObserver. The constructor already registers the same observer once.
  public void registerPhoneObserver()
  {
    this.ctx.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, this.mPhoneObserver);
  }

  // Uses the same id split as getPhoto, so the photo is evicted from the cache it would be read
  // from.
  public void releaseSpecialImageCache(long contactId)
  {
    if (contactId > 0L) {
      this.contactPhotoCache.remove(Long.valueOf(contactId));
    } else {
      this.strangerPhotoCache.remove(Long.valueOf(contactId));
    }
  }

  // A null or blank keyword returns the full contact list instead of running a search.
  public List<_ContactSummary> search(String keyword)
  {
    return (keyword != null) && (!keyword.trim().equals("")) ? new SearchHelper(this.ctx).searchContact(keyword) : getAllContactList();
  }

  public List<_ContactSummary> searchAllContact(String keyword)
  {
    return search(keyword);
  }

  // Keeps the search results whose contact ids appear in the favorites list, in favorites order.
  // The favorites list is fetched with no limit, so on first use every starred contact is seeded.
  public List<_ContactSummary> searchFavoritesContact(String keyword)
  {
    List<_ContactSummary> found = search(keyword);
    List<_ContactSummary> result = new ArrayList<_ContactSummary>();
    for (_ContactSummary favorite : getAllFavoriteContactList(Integer.MAX_VALUE)) {
      for (_ContactSummary summary : found) {
        if (favorite.getContactId() == summary.getContactId()) {
          result.add(summary);
        }
      }
    }
    return result;
  }

  // Applies the same test as type "3": an RCS user with status 0.
  public List<_ContactSummary> searchOnlineContact(String keyword)
  {
    List<_ContactSummary> found = search(keyword);
    List<_ContactSummary> result = new ArrayList<_ContactSummary>();
    for (int i = 0; i < found.size(); i++) {
      if ((found.get(i).isRcsUser()) && (found.get(i).getStatus() == 0)) {
        result.add(found.get(i));
      }
    }
    return result;
  }

  // Attaches the current capability and presence for each found phone's URI. Null entries from the
  // search are logged and skipped.
  public List<BO_Phone> searchPhone(String keyword)
  {
    List<BO_Phone> result = new ArrayList<BO_Phone>();
    for (BO_Phone phone : (List<BO_Phone>)new SearchHelper(this.ctx).searchPhone(keyword))
    {
      if (phone == null)
      {
        LogApi.e(TAG, "searchPhone phone is null tag one");
        continue;
      }
      String onlyUri = SysApi.PhoneUtils.getOnlyUri(phone.getNumber());
      BO_Capability capability = (BO_Capability)CapabilityApi.getInstance(this.ctx).getCapabilities().get(onlyUri);
      BO_Pres pres = PresAllInfo.transferToPres((PresAllInfo)CapabilityApi.getInstance(this.ctx).getPres().get(onlyUri));
      phone.setCapability(capability);
      phone.setPres(pres);
      result.add(phone);
    }
    return result;
  }

  public List<_ContactSummary> searchRCSContact(String keyword)
  {
    List<_ContactSummary> found = search(keyword);
    List<_ContactSummary> result = new ArrayList<_ContactSummary>();
    for (int i = 0; i < found.size(); i++) {
      if (found.get(i).isRcsUser()) {
        result.add(found.get(i));
      }
    }
    return result;
  }

  // true inserts a favorites row and false deletes every row for the contact. Inserting does not
  // check for an existing row here.
  public void setFavoriteContact(long contactId, Boolean favorite)
  {
    ContentValues values = new ContentValues();
    values.put("ContactId", Long.valueOf(contactId));
    if (favorite) {
      FavoriteDbManager.insert(FavoriteDbManager.CONTENT_URI, values);
    } else {
      FavoriteDbManager.delete(FavoriteDbManager.CONTENT_URI, "ContactId=?", new String[] { Long.toString(contactId) });
    }
  }

  public void unregisterPhoneObserver()
  {
    this.ctx.getContentResolver().unregisterContentObserver(this.mPhoneObserver);
  }

  // Same refresh as updateOtherContactList, but summaries are never removed: affected contacts get
  // new status fields and, when a cache is given, a refreshed photo.
  public void updateContactList(List<_ContactSummary> contacts, LruCache<Long, Bitmap> photoCache, List<String> numbers)
  {
    if ((contacts != null) && (!contacts.isEmpty()) && (numbers != null) && (!numbers.isEmpty()))
    {
      HashMap<Long, CapqUtil.BuddyInfo> buddyInfos = new HashMap<Long, CapqUtil.BuddyInfo>();
      for (String number : numbers)
      {
        String onlyUri = SysApi.PhoneUtils.getOnlyUri(number);
        ArrayList<Long> uriIds = this.uriHash.get(onlyUri);
        if (uriIds == null)
        {
          LogApi.d(TAG, "HRCS , updateContactList uriArray is null, number = " + number);
          continue;
        }
        int size = uriIds.size();
        for (int i = 0; i < size; i++)
        {
          long id = uriIds.get(i);
          BO_Phone phone = this.phonesHash.get(id);
          if (phone != null)
          {
            long contactId = phone.getContact_id();
            CapqUtil.BuddyInfo buddyInfo = CapqUtil.getInstance().getBuddyInfo(contactId);
            buddyInfos.put(contactId, buddyInfo);
          }
        }
      }
      for (_ContactSummary summary : contacts)
      {
        long contactId = summary.getContactId();
        CapqUtil.BuddyInfo info = buddyInfos.get(contactId);
        if (info != null)
        {
          if (photoCache != null)
          {
            Bitmap contactPhoto = getContactPhoto(summary);
            if (contactPhoto != null) {
              photoCache.put(Long.valueOf(contactId), contactPhoto);
            } else {
              photoCache.remove(contactId);
            }
          }
          summary.setRcsUser(info.isRcsUser());
          summary.setStatus(info.getStatus());
          summary.setNote(info.getNote());
          summary.setDomains(info.getDomains());
        }
      }
      buddyInfos.clear();
    }
  }

  // Decodes a downsampled bitmap from the app's files directory and stores it as the photo for the
  // id. Positive ids get PNG bytes queued for every phone row's raw contact and are cached in both
  // photo maps; other ids only go into the stranger cache. Returns 0 on success and 1 for a blank
  // path, a failed decode or a compression error.
  public int updateContactPhoto(long contactId, String newPhotoDir)
  {
    int result;
    if ((newPhotoDir != null) && (!newPhotoDir.trim().equals("")))
    {
      LogApi.d(TAG, "updateContactPhoto:contactId = " + contactId + " newPhotoDir = " + newPhotoDir);
      // Only the last path segment is kept. Example: "a/b/c.png" becomes "c.png" and is read from
      // app path + "/files/c.png". A path starting with its only slash, such as "/c.png", keeps
      // the slash because lastIndexOf returns 0.
      String fileName = newPhotoDir.lastIndexOf("/") > 0 ? newPhotoDir.substring(newPhotoDir.lastIndexOf("/") + 1) : newPhotoDir;
      String filePath = FileUtils.getAppPath(this.ctx) + "/files/" + fileName;
      LogApi.d(TAG, "updateContactPhoto:filename:" + filePath);
      Bitmap bitmap = null;
      FileInputStream stream = null;
      try
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode measures the file so the sample size can shrink it toward 90 x 90
        // before the real decode.
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = SysApi.BitmapUtils.calculateInSampleSize(options, 90, 90);
        stream = new FileInputStream(filePath);
        bitmap = BitmapFactory.decodeStream(stream, null, options);
        LogApi.d(TAG, "updateContactPhoto decodeStream bitmap:" + bitmap);
      }
      catch (OutOfMemoryError e)
      {
        LogApi.e(TAG, "updateContactPhoto OutOfMemoryError Exception " + e.getMessage());
      }
      catch (FileNotFoundException e)
      {
        LogApi.e(TAG, "updateContactPhoto FileNotFoundException Exception " + e.getMessage());
      }
      catch (IOException e)
      {
        LogApi.e(TAG, "updateContactPhoto IOException Exception " + e.getMessage());
      }
      finally
      {
        if (stream != null) {
          try
          {
            stream.close();
          }
          catch (Exception e)
          {
            LogApi.e(TAG, "updateContactPhoto Exception " + e.getMessage());
          }
        }
      }
      if (bitmap == null)
      {
        LogApi.d(TAG, "updateContactPhone contactPhotoCache failed:" + contactId);
        result = 1;
      }
      else
      {
        if (contactId > 0L)
        {
          try
          {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] photoBytes = outputStream.toByteArray();
            ContentValues values = new ContentValues();
            values.put("data15", photoBytes);
            Cursor cursor = null;
            try
            {
              // The photo target is found through the contact's phone rows, so a contact with no
              // phone numbers gets no provider operation. Its bitmap is still cached below.
              cursor = this.ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "raw_contact_id", "photo_id" }, "contact_id=" + contactId, null, null);
              if ((cursor != null) && (cursor.moveToFirst()))
              {
                int photoIdIndex = cursor.getColumnIndex("photo_id");
                int rawContactIdIndex = cursor.getColumnIndex("raw_contact_id");
                List<Long> insertedRawContactIds = new ArrayList<Long>();
                do
                {
                  // A row with a photo_id updates that photo data row; otherwise a photo row is
                  // inserted once for its raw contact.
                  long photoId = cursor.getLong(photoIdIndex);
                  if (photoId > 0L)
                  {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
                    synchronized (this.pendingOperations)
                    {
                      this.pendingOperations.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
                    }
                  }
                  else
                  {
                    long rawContactId = cursor.getLong(rawContactIdIndex);
                    // Example: raw contact 7 with two numbers and no photo row appears twice here,
                    // but the list lets only one insert be queued for it.
                    if (!insertedRawContactIds.contains(rawContactId))
                    {
                      insertedRawContactIds.add(rawContactId);
                      ContentValues insertValues = new ContentValues(values);
                      insertValues.put("mimetype", "vnd.android.cursor.item/photo");
                      insertValues.put("raw_contact_id", Long.valueOf(rawContactId));
                      synchronized (this.pendingOperations)
                      {
                        this.pendingOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValues(insertValues).build());
                      }
                    }
                  }
                } while (cursor.moveToNext());
                // Called once after all of this contact's operations are queued. If no flush is
                // pending, the write is scheduled 10000 ms later.
                writeContactPhoto();
              }
            }
            catch (Exception e)
            {
              LogApi.e(TAG, "updateContactPhoto Exception5 " + e);
            }
            finally
            {
              if (cursor != null) {
                cursor.close();
              }
            }
          }
          catch (Exception e)
          {
            LogApi.e(TAG, "updateContactPhoto Exception6 " + e);
            return 1;
          }
          // Both caches are set after queueing, so readers see the new photo before the provider
          // write completes.
          this.contactPhotoCache.put(contactId, bitmap);
          this.waitWriteContactPhotoCache.put(contactId, bitmap);
        }
        else
        {
          this.strangerPhotoCache.put(contactId, bitmap);
        }
        LogApi.d(TAG, "updateContactPhoto success:contactId:" + contactId + " newPhotoDir:" + newPhotoDir + " Bitmap:" + bitmap);
        result = 0;
      }
    }
    else
    {
      LogApi.d(TAG, "updateContactPhoto(" + contactId + ") newPhotoDir is null");
      result = 1;
    }
    return result;
  }

  public void updateOnlineContactList(List<_ContactSummary> contacts, LruCache<Long, Bitmap> photoCache, List<String> numbers)
  {
    updateOtherContactList(contacts, photoCache, numbers, "3");
  }

  public void updateRCSContactList(List<_ContactSummary> contacts, LruCache<Long, Bitmap> photoCache, List<String> numbers)
  {
    updateOtherContactList(contacts, photoCache, numbers, "2");
  }

  // Debounces phone-table changes: each change restarts the pending refresh and capability timers,
  // so a burst of edits triggers one phonesChange and at most one capability check. Tasks are
  // built anew each time because a cancelled TimerTask cannot be scheduled again.
  static class PhoneObserver extends ContentObserver {
      private TimerTask bCTask;
      final ContactsManager manager;
      private TimerTask mCapqTask;
      private TimerTask mInitPhoneTask;
      private Timer timer;

      PhoneObserver(ContactsManager contactsManager, Handler handler) {
          super(handler);
          this.manager = contactsManager;
          // A daemon timer, so its thread does not keep the process alive.
          this.timer = new Timer(true);
      }

      public void onChange(boolean self) {
          LogApi.d("Contact_ContactsManager", "onChange enter");
          super.onChange(self);
          // Example: changes 1 s apart cancel the first refresh, and phonesChange runs 1800 ms
          // after the last change.
          if (this.mInitPhoneTask != null) {
              this.mInitPhoneTask.cancel();
          }
          this.mInitPhoneTask = new InitPhoneTask(this);
          this.timer.schedule(this.mInitPhoneTask, 1800);
          // With capability discovery support, queued numbers are discarded and no capability task
          // is scheduled. Otherwise CapqTask runs 4000 ms after the last change, later than the
          // 1800 ms refresh that fills modifiedList.
          if (SciCapq.supportCabDiscovery()) {
              this.manager.modifiedList.clear();
          } else {
              if (this.mCapqTask != null) {
                  this.mCapqTask.cancel();
              }
              this.mCapqTask = new CapqTask(this);
              this.timer.schedule(this.mCapqTask, 4000);
          }
      }

      /**
       * Brings the phone caches in line with the changed phone table; phonesChange collects the numbers
       * that CapqTask then checks.
       */
      static class InitPhoneTask extends TimerTask {
          final PhoneObserver observer;

          InitPhoneTask(PhoneObserver observer) {
              this.observer = observer;
          }

          public void run() {
              this.observer.manager.phonesChange();
          }
      }

      /**
       * Processes the numbers phonesChange queued: each one that resolves to an RCS phone is
       * broadcast locally as PHONEINFO_CHANGED, and capabilities are then requested. The list is
       * cleared at the end.
       */
      static class CapqTask extends TimerTask {
          final PhoneObserver observer;

          CapqTask(PhoneObserver contactsManager) {
              this.observer = contactsManager;
          }

          public void run() {
              boolean hasBatchCap;
              int listSize = this.observer.manager.modifiedList.size();
              // More than 10 numbers switch to one batch discovery instead of per-number requests.
              // Example: 12 numbers give 12 lookups and one batch call, while 10 give 10 separate
              // capability requests.
              if (listSize > 10) {
                  hasBatchCap = true;
              } else {
                  hasBatchCap = false;
              }
              int start = 0;
              while (start < listSize) {
                  String number = (String) this.observer.manager.modifiedList.get(start);
                  Phone phone = ContactApi.getPhone(number);
                  if (phone != null && phone.isRcsUser()) {
                      LogApi.d("Contact_ContactsManager", "sendBroadcastPhoneChangex " + number);
                      Intent intent = new Intent("com.huawei.rcs.contact.PHONEINFO_CHANGED");
                      intent.putExtra("phone", phone);
                      LocalBroadcastManager.getInstance(this.observer.manager.ctx).sendBroadcast(intent);
                  }
                  if (!hasBatchCap) {
                      CapabilityApi.getInstance(this.observer.manager.ctx).requestCapabilities(number);
                  }
                  start++;
              }
              if (hasBatchCap) {
                  SciCapq.startBatRcsUserDiscovery();
              }
              this.observer.manager.modifiedList.clear();
          }
      }
  }
}
