/*
 * Static entry point for the enterprise address book. It checks arguments, reads local state
 * through the table singletons, and forwards changes and server searches to the native SciEab
 * layer, returning that layer's int result. init must run first: it opens a per-user database,
 * binds the contact, stranger, group and group-mapping tables to it, starts the native layer and
 * its callback handler, and registers a login-status receiver. That receiver rebinds the same four
 * tables when login status changes, so reads after a user switch go to that user's file. destroy
 * removes the receiver and shuts down the native layer.
 */
package com.huawei.rcs.eab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciEab;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciXBuffer;

import java.util.Iterator;
import java.util.List;

public class EabApi
{
    /**
     * Group change codes 0 to 2; 3 marks the end of that range.
     */
    public static final int CONTACT_GROUP_ADD = 0;
    public static final int CONTACT_GROUP_CHANGE_BUTT = 3;
    public static final int CONTACT_GROUP_DELETE = 2;
    public static final int CONTACT_GROUP_UPDATE = 1;
    /**
     * Contact type codes; deleteContactInAllGroups accepts only 0 and 1 and rejects any other
     * type, including 255.
     */
    public static final int CONTACT_TYPE_BUTT = 255;
    public static final int CONTACT_TYPE_CUSTOM = 1;
    public static final int CONTACT_TYPE_ENTERPRISE = 0;
    /**
     * Major keys for getConfig and setConfig.
     */
    public static final int EAB_CFG_MAJOR_EAB_IP = 0;
    public static final int EAB_CFG_MAJOR_PGM_IP = 1;
    public static final int EAB_CFG_MAJOR_SUPPORT_PRIVATE_EAB = 2;
    public static final int EAB_CFG_MINOR_BUTT = 2147483647;
    public static final String EVENT_EAB_ADD_CONTACT_RESULT = "EVENT_EAB_ADD_CONTACT_RESULT";
    public static final String EVENT_EAB_ADD_CUSTOM_CONTACT_RESULT = "EVENT_EAB_ADD_CUSTOM_CONTACT_RESULT";
    public static final String EVENT_EAB_BE_ADDED_CONTACT = "EVENT_EAB_BE_ADDED_CONTACT";
    public static final String EVENT_EAB_CONTACT_INFO_CHANGED = "EVENT_EAB_CONTACT_INFO_CHANGED";
    public static final String EVENT_EAB_CREATE_GROUP_RESULT = "EVENT_EAB_CREATE_GROUP_RESULT";
    public static final String EVENT_EAB_DELETE_CONTACT_IN_ALL_GROUP_RESULT = "EVENT_EAB_DELETE_CONTACT_IN_ALL_GROUP_RESULT";
    public static final String EVENT_EAB_DELETE_CONTACT_RESULT = "EVENT_EAB_DELETE_CONTACT_RESULT";
    public static final String EVENT_EAB_DELETE_GROUP_RESULT = "EVENT_EAB_DELETE_GROUP_RESULT";
    public static final String EVENT_EAB_GROUP_CONTACT_SUMMARY_CHANGED = "EVENT_EAB_GROUP_CONTACT_SUMMARY_CHANGED";
    public static final String EVENT_EAB_GROUP_LIST_CHANGED = "EVENT_EAB_GROUP_LIST_CHANGED";
    public static final String EVENT_EAB_MODIFY_MY_INFO_RESULT = "EVENT_EAB_MODIFY_MY_INFO_RESULT";
    public static final String EVENT_EAB_MOD_GROUP_NAME_RESULT = "EVENT_EAB_MOD_GROUP_NAME_RESULT";
    public static final String EVENT_EAB_MOVE_CONTACT_RESULT = "EVENT_EAB_MOVE_CONTACT_RESULT";
    public static final String EVENT_EAB_SEARCH_SERVER_CONTACT_RESULT = "EVENT_EAB_SEARCH_SERVER_CONTACT_RESULT";
    public static final String EVENT_EAB_SEARCH_STRUCTURE_RESULT = "EVENT_EAB_SEARCH_STRUCTURE_RESULT";
    public static final String EVENT_EAB_UPDATE_CUSTOM_CONTACT_RESULT = "EVENT_EAB_UPDATE_CUSTOM_CONTACT_RESULT";
    public static final String PARAM_EAB_CONTACT_LIST = "PARAM_EAB_CONTACT_LIST";
    public static final String PARAM_EAB_CONTACT_URI = "PARAM_EAB_CONTACT_URI";
    public static final String PARAM_EAB_COOKIE = "PARAM_EAB_COOKIE";
    public static final String PARAM_EAB_DEPT_LIST = "PARAM_EAB_DEPT_LIST";
    public static final String PARAM_EAB_GROUP_CHANGE_LIST = "PARAM_EAB_GROUP_CHANGE_LIST";
    public static final String PARAM_EAB_GROUP_NAME = "PARAM_EAB_GROUP_NAME";
    public static final String PARAM_EAB_GROUP_NAME_LIST = "PARAM_EAB_GROUP_NAME_LIST";
    public static final String PARAM_EAB_MOVE_TO_GROUP_NAME = "PARAM_EAB_MOVE_TO_GROUP_NAME";
    public static final String PARAM_EAB_NEW_GROUP_NAME = "PARAM_EAB_NEW_GROUP_NAME";
    public static final String PARAM_EAB_OLD_GROUP_NAME = "PARAM_EAB_OLD_GROUP_NAME";
    public static final String PARAM_EAB_PAGE_SIZE = "PARAM_EAB_PAGE_SIZE";
    public static final String PARAM_EAB_RESULT_CODE = "PARAM_EAB_RESULT_CODE";
    public static final String PARAM_EAB_START_PAGE = "PARAM_EAB_START_PAGE";
    public static final String PARAM_EAB_TOTAL_COUNT = "PARAM_EAB_TOTAL_COUNT";
    public static final String PARAM_EAB_TOTAL_PAGE = "PARAM_EAB_TOTAL_PAGE";
    /**
     * Result codes; the local validation failures in this class return 1, the same value as
     * RESULT_CODE_SERVER_ERROR.
     */
    public static final int RESULT_CODE_CONTACT_SEARCH_OVER_MAX_NUM = 2;
    public static final int RESULT_CODE_INFO_NOT_FOUND = 5;
    public static final int RESULT_CODE_INFO_NOT_LATEST = 6;
    public static final int RESULT_CODE_INFO_NOT_MODIFIED = 3;
    public static final int RESULT_CODE_INFO_UNAUTHORIZED = 4;
    public static final int RESULT_CODE_OK = 0;
    public static final int RESULT_CODE_SERVER_ERROR = 1;
    protected static final String TAG = "EAB_EabApi";
    protected static final String EAB_TAG = "EAB_";
    /**
     * Set by init. destroy unregisters the receiver only when this is non-null, so a destroy
     * before init skips that step.
     */
    private static Context mContext = null;
    // Reopens the EAB database for the user matching the new login status.
    private static BroadcastReceiver LoginStatusChangedReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra yields -1, which leaves the current database bound, as does any
            // status other than 1 and 3.
            int newStatus = intent.getIntExtra("new_status", -1);
            // Status 1 rebinds to the last user's database and status 3 to the current user's; the
            // two branches differ only in which name they read.
            if (newStatus == 1) {
                String lastUser = LoginApi.getLastUserName();
                // The file name is the encrypted user name plus a fixed suffix and ".db", so each
                // user name maps to its own database file.
                String databaseName = SciSys.encryptData(lastUser + "_EabDatabase") + ".db";
                // The old helper instance is cleared before one is requested under the new name,
                // and all four tables are then pointed at it, so none keeps reading the previous
                // file.
                EabDatabaseHelper.cleanInstance();
                EabDatabaseHelper dbHelper = EabDatabaseHelper.getInstance(context, databaseName);
                EabContactTable.getInstance().setHelper(dbHelper);
                EabStrangerTable.getInstance().setHelper(dbHelper);
                EabGroupTable.getInstance().setHelper(dbHelper);
                EabGroupMappingTable.getInstance().setHelper(dbHelper);
            }
            else if (newStatus == 3) {
                String curUser = LoginApi.getCurUserName();
                String databaseName = SciSys.encryptData(curUser + "_EabDatabase") + ".db";
                EabDatabaseHelper.cleanInstance();
                EabDatabaseHelper dbHelper = EabDatabaseHelper.getInstance(context, databaseName);
                EabContactTable.getInstance().setHelper(dbHelper);
                EabStrangerTable.getInstance().setHelper(dbHelper);
                EabGroupTable.getInstance().setHelper(dbHelper);
                EabGroupMappingTable.getInstance().setHelper(dbHelper);
            }
        }
    };

    /**
     * Returns 1 without a native call when the name is null, empty or already in the local group
     * table. Otherwise it asks the native layer to add the group under a fresh random id and
     * returns that call's result.
     */
    public static int createGroup(String groupName)
    {
        if ((groupName == null) || (groupName.length() == 0)) {
            LogApi.e("EAB_EabApi", "createGroup groupName is null");
            return 1;
        }
        if (EabGroupTable.getInstance().isGroupExist(groupName))
        {
            LogApi.e("EAB_EabApi", "createGroup groupName is already exist");
            return 1;
        }
        String groupId = SciAdapter.getInstance().getRandomGroupId();
        return SciEab.addContactGroup(EabManager.getCookie(), groupId, groupName);
    }

    public static int deleteContactInAllGroups(String contactUri)
    {
        LogApi.i("EAB_EabApi", "deleteContactInAllGroups enter. contactUri is " + contactUri);
        if ((contactUri == null) || (contactUri.length() == 0))
        {
            LogApi.e("EAB_EabApi", "deleteContactInAllGroups contactUri is null");
            return 1;
        }
        EabContactSummary contact = EabContactTable.getInstance().getContactSummary(contactUri);
        if (contact == null)
        {
            LogApi.e("EAB_EabApi", "deleteContactInAllGroups contact is null");
            return 1;
        }
        // Type 0 and type 1 contacts differ only in the type passed as the fourth argument; the
        // other arguments are fixed.
        if (contact.getContactType() == 0) {
            return SciEab.contactGroupDelMemberAndRelation(0L, contactUri, null, 0, 1);
        }
        if (contact.getContactType() == 1) {
            return SciEab.contactGroupDelMemberAndRelation(0L, contactUri, null, 1, 1);
        }
        // Any other type, or a URI with no local summary, returns 1 without a native call.
        LogApi.e("EAB_EabApi", "deleteContactInAllGroups contact.getContactType() is " + contact.getContactType());
        return 1;
    }

    public static int deleteGroup(String groupName)
    {
        if ((groupName == null) || (groupName.length() == 0))
        {
            LogApi.e("EAB_EabApi", "deleteGroup groupName is null");
            return 1;
        }
        if (!EabGroupTable.getInstance().isGroupExist(groupName))
        {
            LogApi.e("EAB_EabApi", "deleteGroup groupName does not exist");
            return 1;
        }
        String groupUri = EabGroupTable.getInstance().getGroupUri(groupName);
        List contactUriList = EabGroupMappingTable.getInstance().getContactUriList(groupName);
        // The buffer carries the group URI plus every contact that belongs to this group only.
        long hBuf = SciXBuffer.XBufCreate("deleteGroup");
        SciXBuffer.XBufAddStr(hBuf, 28, groupUri);
        int count = 0;
        Iterator iterator = contactUriList.iterator();
        while (iterator.hasNext())
        {
            String contactUri = (String)iterator.next();
            // A contact is put in the buffer only if this group is its single group, so contacts
            // that remain in other groups keep their records. For example, with three members
            // where one is also in a second group, two are added and count becomes 2.
            if (EabGroupMappingTable.getInstance().getGroupNameList(contactUri).size() == 1)
            {
                EabContactSummary contact = EabContactTable.getInstance().getContactSummary(contactUri);
                // A member with no local summary is skipped and not counted, because its type is
                // needed for the entry.
                if (contact != null)
                {
                    SciXBuffer.XBufAddStr(hBuf, 38, contactUri);
                    SciXBuffer.XBufAddLong(hBuf, 25, contact.getContactType());
                    count++;
                }
            }
        }
        // The count is appended after the loop because it is known only once every member has been
        // checked.
        SciXBuffer.XBufAddInt(hBuf, 35, count);

        // Returns the native result; the local tables are not changed here.
        return SciEab.delContactGroup(EabManager.getCookie(), hBuf);
    }

    public static void destroy()
    {
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(LoginStatusChangedReceiver);
        }

        SciEab.eabDestroy();
    }

    public static String getConfig(int majorKey, int minorKey)
    {
        return SciEab.getConfigValue(majorKey, minorKey);
    }

    public static EabContact getContactInfo(String contactUri)
    {
        // Null or empty URIs return null before the manager is called.
        if ((contactUri == null) || (contactUri.length() == 0))
        {
            LogApi.e("EAB_EabApi", "getContactInfo contactUri is null");
            return null;
        }
        return EabManager.getInstance().getContactInfo(contactUri);
    }

    public static EabContactSummary getContactSummary(String contactUri)
    {
        if ((contactUri == null) || (contactUri.length() == 0))
        {
            LogApi.e("EAB_EabApi", "getContactSummary contactUri is null");
            return null;
        }
        return EabManager.getInstance().getContactSummaryInfo(contactUri);
    }

    public static List getContactSummaryList(int sortWay)
    {
        return EabContactTable.getInstance().getContactSummaryList();
    }

    protected static Context getContext()
    {
        return mContext;
    }

    public static List getGroupContactSummaryList(String groupName, int sortWay)
    {
        if ((groupName == null) || (groupName.length() == 0))
        {
            LogApi.e("EAB_EabApi", "getGroupContactSummaryList groupName is null");
            return null;
        }
        return EabContactTable.getInstance().getGroupContactSummaryList(groupName);
    }

    public static List getGroupList()
    {
        return EabGroupTable.getInstance().getGroupList();
    }

    public static EabMyInfo getMyInfo()
    {
        LogApi.i("EAB_EabApi", "getMyInfo");
        // The current login name is converted to a URI. If that gives null or empty, or no contact
        // exists for it, null is returned; otherwise the contact is converted to a my-info object.
        String myUri = SysApi.PhoneUtils.adjustNumberToUri(LoginApi.getCurUserName());
        LogApi.i("EAB_EabApi", "getMyInfo myUri : " + myUri);
        if ((myUri == null) || (myUri.length() == 0))
        {
            LogApi.e("EAB_EabApi", "getMyInfo myUri is null");
            return null;
        }
        EabContact contact = EabManager.getInstance().getContactInfo(myUri);
        if (contact == null)
        {
            LogApi.e("EAB_EabApi", "getMyInfo contact is null");
            return null;
        }
        return EabManager.getInstance().transferContatcToMyInfo(contact);
    }

    public static void init(Context context)
    {
        // The context is stored first so that destroy can unregister the receiver later.
        mContext = context;
        String lastUser = LoginApi.getLastUserName();
        String databaseName = SciSys.encryptData(lastUser + "_EabDatabase") + ".db";
        // Uses the same per-user naming as the receiver, but init reads the last user name and
        // creates the table singletons instead of rebinding them.
        EabDatabaseHelper.cleanInstance();
        EabDatabaseHelper dbHelper = EabDatabaseHelper.getInstance(context, databaseName);
        EabContactTable.createInstance(dbHelper);
        EabStrangerTable.createInstance(dbHelper);
        EabGroupTable.createInstance(dbHelper);
        EabGroupMappingTable.createInstance(dbHelper);
        SciAdapter.createInstance();
        // A native init failure is only logged; setup continues and the receiver is still
        // registered.
        if (SciEab.eabInital() != 0) {		
            LogApi.e("EAB_EabApi", "init failed");
        }
		SciEabCbImpl.init(context);
        EabManager.createInstance(context);
        // Registered last, after the tables exist, because the receiver calls getInstance on each
        // table.
        LocalBroadcastManager.getInstance(context).registerReceiver(LoginStatusChangedReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
    }

    public static int modifyMyInfo(EabMyInfo myInfo)
    {
        if (myInfo == null)
        {
            LogApi.e("EAB_EabApi", "modifyMyInfo myInfo is null");
            return 1;
        }
        return EabManager.getInstance().modifyMyInfo(myInfo);
    }

    public static List searchContact(String pattern)
    {
        // A null or empty pattern returns the full summary list instead of a filtered one.
        if ((pattern != null) && (pattern.length() != 0)) {
            return EabContactTable.getInstance().searchContact(pattern);
        }
        return getContactSummaryList(0);
    }

    public static int searchEnterpriseStructure(int searchType, String sId, int pageIndex, int pageSize)
    {
        LogApi.i("EAB_EabApi", "searchEnterpriseStructure enter");
        // The native call takes page index and page size before a fixed 0, with the id string
        // last.
        return SciEab.searchEnterpriseStructure(searchType, pageIndex, pageSize, 0, sId);
    }

    public static int searchServerContact(int searchType, String param, int pageIndex, int pageSize)
    {
        LogApi.i("EAB_EabApi", "searchServerContact enter");
        return SciEab.searchEab(searchType, pageIndex, pageSize, 0, param);
    }

    public static int setConfig(int majorKey, int minorKey, String value)
    {
        // The manager is updated before the native layer and only the native result is returned,
        // so the manager keeps the new value even when the native call fails.
        EabManager.setEabManagerPara(majorKey, minorKey, value);
        return SciEab.setConfigValue(majorKey, minorKey, value);
    }
}
