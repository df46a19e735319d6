package com.huawei.rcs.nab;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciNabCb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Address-book sync with the network: NAB (service type 0) downloads the network address book into
 * the device's contacts, CAB (service type 1) uploads the device's contacts. The engine asks for
 * contact ids and data and reports progress, success and failure through SciNabCallback; the result
 * of each step is broadcast locally when isBroadcastStatusToUI is set.
 */
public class NABApi {
    public static final String EVENT_SYNC_OK = "com.huawei.rcs.nab.SYNC_OK";
    public static final String EVENT_SYNC_FAILED = "com.huawei.rcs.nab.SYNC_FAILED";
    public static final String EVENT_SYNC_PROGRESS = "com.huawei.rcs.nab.SYNC_PROGRESS";
    public static final String EVENT_TERMINATE_OK = "com.huawei.rcs.nab.TERMINATE_OK";
    public static final String EVENT_SERVICE_CHANGE = "com.huawei.rcs.nab.SERVICE_CHANGE";
    private static final String TAG = "NABApi";
    /**
     * 1 keeps downloaded contacts in nabList instead of writing them to the device.
     */
    static int NAB_LOCAL_DATABASE_SWITCH = 0;
    static final Object broadcastOrUIInvokeCabLock = new Object();
    static boolean broadcastStatusWhenDeviceChangeContinue = true;
    static List cabContactIdList = new ArrayList();
    static final Object cabContactsDataLock = new Object();
    static ContactsDataMap cabContactsDataMap = new ContactsDataMap();
    static List<HashMap<String, Object>> cabSaveContactDatas = new ArrayList<HashMap<String, Object>>();
    static List cabSaveWillUpdateContactLists = new ArrayList();
    static final Object cabStartLock = new Object();
    /**
     * 1 continues a sync after a device change, -1 terminates it, 0 asks the user first.
     */
    static int cabSyncDeviceChangeContinue = 0;
    static boolean cabSyncIsRunning = false;
    static boolean cabSyncIsTerminating = false;
    static Runnable cabSyncThread = new CabSyncRunnable();
    static boolean isBroadcastStatusToUI = true;
    static boolean isNeedUploadCabAgain = false;
    static Handler mHandler = new Handler(Looper.getMainLooper());
    static NABApi mInstance = null;
    static final Object nabContactsDataLock = new Object();
    static ContactsDataMap nabContactsDataMap = new ContactsDataMap();
    static List<Nabinfo> nabList = new ArrayList<Nabinfo>();
    static List<HashMap<String, Object>> nabSaveContactDatas = new ArrayList<HashMap<String, Object>>();
    static List nabSaveWillUpdateContactLists = new ArrayList();
    static final Object nabStartLock = new Object();
    static boolean nabSyncIsRunning = false;
    static boolean nabSyncIsTerminating = false;
    static int nabSyncType = 0;
    private static boolean isUserAllowCAB = false;
    private static ContactSyncExecutorService mExecutor = new ContactSyncExecutorService();
    private static Context mContext = null;

    static boolean getIsUserAllowCAB() {
        return isUserAllowCAB;
    }

    private static void broadcast(Intent intent) {
        if (mContext != null && isBroadcastStatusToUI) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    static void broadcastSyncFailed(int serviceType, int ret, int errorCode) {
        Intent intent = new Intent(EVENT_SYNC_FAILED);
        intent.putExtra("service_type", serviceType);
        intent.putExtra("result", ret);
        intent.putExtra("error_code", errorCode);
        broadcast(intent);
    }

    static void broadcastSyncOk(int serviceType) {
        Intent intent = new Intent(EVENT_SYNC_OK);
        intent.putExtra("service_type", serviceType);
        broadcast(intent);
    }

    static void broadcastTerminateOk(int serviceType) {
        Intent intent = new Intent(EVENT_TERMINATE_OK);
        intent.putExtra("service_type", serviceType);
        broadcast(intent);
    }

    static int saSyncProgress(int serviceType, int progress) {
        Intent intent = new Intent(EVENT_SYNC_PROGRESS);
        intent.putExtra("service_type", serviceType);
        intent.putExtra("progress", progress);
        broadcast(intent);
        return 0;
    }

    static void saCabSyncServiceChange(int changeValue) {
        Intent intent = new Intent(EVENT_SERVICE_CHANGE);
        intent.putExtra("service_type", 1);
        intent.putExtra("change_value", changeValue);
        broadcast(intent);
    }

    /**
     * Marks a NAB download of the given type as running; the engine then asks for data and reports
     * through SciNabCallback.
     */
    static void invokeNabSync(int syncType) {
        synchronized (nabStartLock) {
            if (nabSyncIsRunning && !nabSyncIsTerminating) {
                LogApi.d(TAG, "invokeNabSync: nab sync is running.");
                return;
            }
            nabSyncType = syncType;
            nabSyncIsTerminating = false;
            nabContactsDataMap = new ContactsDataMap();
            nabSaveContactDatas.clear();
            nabSaveWillUpdateContactLists.clear();
            nabSyncIsRunning = true;
        }
    }

    /**
     * Marks a CAB upload as running and indexes the device's contacts for saGetContactsData.
     */
    static void invokeCabSync(int syncType) {
        synchronized (cabStartLock) {
            synchronized (cabContactsDataLock) {
                if (cabSyncIsRunning && !cabSyncIsTerminating) {
                    LogApi.d(TAG, "invokeCabSync: cab sync is running.");
                    isNeedUploadCabAgain = true;
                    return;
                }
                isNeedUploadCabAgain = false;
                cabSyncIsTerminating = false;
                cabContactsDataMap = new ContactsDataMap();
                cabContactIdList = new ArrayList();
                cabSaveContactDatas.clear();
                cabSaveWillUpdateContactLists.clear();
                readDeviceContacts();
                if (!cabContactsDataMap.isBuildOk()) {
                    broadcastSyncFailed(1, 1, 0);
                    return;
                }
                cabSyncIsRunning = true;
                LogApi.d(TAG, "invokeCabSync type " + syncType + ", contacts " + cabContactIdList.size());
            }
        }
    }

    static void invokeCabSyncBySDK(int syncType) {
        invokeCabSync(syncType);
    }

    static void invokeCabSyncInThread(int syncType) {
        mExecutor.runInThread(new InvokeCabSyncRunnable(syncType));
    }

    static void nabSyncOKInThread() {
        mExecutor.runInThread(new NabSyncOkRunnable());
    }

    static void cabSyncOKInThread() {
        mExecutor.runInThread(new CabSyncOkRunnable());
    }

    /**
     * Fills the CAB cache with one CONTACT_DATA per device contact, keyed by contact id.
     */
    private static void readDeviceContacts() {
        if (mContext == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "contact_id", "display_name", "data1" }, null, null, "contact_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long contactId = cursor.getLong(0);
                    if (cabContactsDataMap.isExistKey(contactId)) {
                        continue;
                    }
                    SciNabCb.CONTACT_DATA data = new SciNabCb.CONTACT_DATA();
                    data.pcLuId = String.valueOf(contactId);
                    data.pcName = cursor.getString(1);
                    data.pcMobile = cursor.getString(2);
                    cabContactsDataMap.addCache(contactId, data);
                    cabContactIdList.add(contactId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogApi.e(TAG, "readDeviceContacts Exception " + e);
            cabContactsDataMap.clear();
            cabContactIdList.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static long[] saGetContactsIDList(int serviceType) {
        List ids = serviceType == 1 ? cabContactIdList : nabContactsDataMap.getContactIDList();
        if (ids == null) {
            return new long[0];
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Long) ids.get(i);
        }
        return result;
    }

    /**
     * Copies the cached data of one contact into slot 0; 1 when it is unknown.
     */
    static int saGetContactsData(int serviceType, long luId, SciNabCb.CONTACT_DATA[] contactData) {
        ContactsDataMap map = serviceType == 1 ? cabContactsDataMap : nabContactsDataMap;
        SciNabCb.CONTACT_DATA data = (SciNabCb.CONTACT_DATA) map.getFromCache(luId);
        if (data == null || contactData == null || contactData.length == 0) {
            return 1;
        }
        contactData[0] = data;
        return 0;
    }

    static String createLuId(SciNabCb.CONTACT_DATA contactData) {
        return String.valueOf(System.currentTimeMillis()) + Math.abs((contactData.pcMobile + contactData.pcName).hashCode());
    }

    /**
     * Writes the downloaded contacts to the device, then ends the NAB sync.
     */
    static void saveNABContacts() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (HashMap<String, Object> map : nabSaveContactDatas) {
            SciNabCb.CONTACT_DATA data = (SciNabCb.CONTACT_DATA) map.get("data");
            int index = ops.size();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue("account_type", null).withValue("account_name", null).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", index).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data1", data.pcName).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", index).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", data.pcMobile).withValue("data2", 2).build());
        }
        try {
            if (mContext != null && !ops.isEmpty()) {
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            }
            broadcastSyncOk(0);
        } catch (Exception e) {
            LogApi.e(TAG, "saveNABContacts Exception " + e);
            broadcastSyncFailed(0, 1, 0);
        }
        nabSaveContactDatas.clear();
        nabSaveWillUpdateContactLists.clear();
        nabSyncIsRunning = false;
    }

    /**
     * Uploads keep the device's contacts as they are; this only ends the CAB sync.
     */
    static void saveCABContacts() {
        cabSaveContactDatas.clear();
        cabSaveWillUpdateContactLists.clear();
        synchronized (broadcastOrUIInvokeCabLock) {
            broadcastSyncOk(1);
            cabSyncIsRunning = false;
        }
    }

    static void terminateSync(int serviceType) {
        if (serviceType == 0) {
            nabSyncIsTerminating = true;
            nabContactsDataMap.clear();
            nabSaveContactDatas.clear();
            nabSyncIsRunning = false;
            nabSyncIsTerminating = false;
        } else {
            cabSyncIsTerminating = true;
            cabContactsDataMap.clear();
            cabContactIdList.clear();
            cabSaveContactDatas.clear();
            cabSyncIsRunning = false;
            cabSyncIsTerminating = false;
        }
    }

    static void terminateSyncWhenDeviceChange() {
        terminateSync(1);
        isBroadcastStatusToUI = broadcastStatusWhenDeviceChangeContinue;
        mExecutor.runInThread(new TerminateSyncRunnable(1));
    }

    static class CABSyncTask extends AsyncTask<Void, Void, Void> {
        CABSyncTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            // Marks this automatic sync as not broadcasting status to the UI. It runs on the AsyncTask
            // background thread.
            NABApi.isBroadcastStatusToUI = false;
            NABApi.invokeCabSyncBySDK(220);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    static class ContactSyncExecutorService {
        private static final int RCS_NAB_THREAD_POOL_MAX_RUN_SIZE = 1;
        private ExecutorService mExecutor;

        public ContactSyncExecutorService() {
            this.mExecutor = null;
            // One worker thread, so submitted runnables run one at a time in submission order.
            this.mExecutor = Executors.newFixedThreadPool(1);
        }

        public void runInThread(Runnable contactRunnable) {
            if (this.mExecutor == null || contactRunnable == null) {
                LogApi.e("NABApi", "ContactSyncExecutorService runInThread() imput param is null.");
                return;
            }
            try {
                this.mExecutor.submit(contactRunnable);
            } catch (Exception e) {
                LogApi.e("NABApi", "ContactSyncExecutorService runInThread() mExecutor.submit throw exception." + e.getMessage());
            }
        }

        public void stop() {
            if (this.mExecutor != null && !this.mExecutor.isTerminated()) {
                // Queued tasks still run, but no new ones are accepted.
                this.mExecutor.shutdown();
            }
        }
    }

    static class ContactsDataMap {
        protected HashMap mCache = null;
        protected boolean mIsBuildOk = false;

        public ContactsDataMap() {
            this.mCache = new HashMap();
            this.mIsBuildOk = true;
        }

        public boolean isBuildOk() {
            return this.mIsBuildOk;
        }

        public void addCache(Long luId, Object object) {
            // Keeps the first value for a key; use updateCache to replace it.
            if (luId != null && object != null && this.mCache != null && !this.mCache.containsKey(luId)) {
                this.mCache.put(luId, object);
            }
        }

        public void updateCache(Long luId, Object object) {
            if (luId != null && object != null && this.mCache != null) {
                if (this.mCache.containsKey(luId)) {
                    this.mCache.remove(luId);
                }
                this.mCache.put(luId, object);
            }
        }

        public void updateCache(Long luId) {
            if (luId != null && this.mCache != null && this.mCache.containsKey(luId)) {
                // Keeps the key but nulls its value, so isExistKey stays true while getFromCache
                // returns null.
                this.mCache.remove(luId);
                this.mCache.put(luId, null);
            }
        }

        public void removeFromCache(Long luId) {
            if (luId != null && this.mCache != null && this.mCache.containsKey(luId)) {
                this.mCache.remove(luId);
            }
        }

        public Object getFromCache(Long luId) {
            if (luId != null && this.mCache != null && this.mCache.containsKey(luId)) {
                return this.mCache.get(luId);
            }
            return null;
        }

        /**
         * After clear the instance is unusable: adds and updates are no-ops, getSize is 0,
         * getContactIDList returns null and isBuildOk is false.
         */
        public void clear() {
            if (this.mCache != null) {
                this.mCache.clear();
                this.mCache = null;
            }
            this.mIsBuildOk = false;
        }

        public boolean isExistKey(Long luId) {
            return this.mCache == null ? false : this.mCache.containsKey(luId);
        }

        public int getSize() {
            return this.mCache == null ? 0 : this.mCache.size();
        }

        /**
         * Returns a fresh copy of the keys in HashMap order, which is unspecified. The result is null,
         * not an empty list, once cleared.
         */
        public List getContactIDList() {
            if (this.mCache == null) {
                return null;
            }
            List list = new ArrayList();
            for (Long value : (Set<Long>) this.mCache.keySet()) {
                list.add(value);
            }
            return list;
        }
    }
}
