/*
 * Holds shared state for the address book: a single instance and two static maps, one from URI to
 * query state and one from group name to member count. createInstance must run after the group
 * table and group mapping table instances exist, because initTable builds the counts from them.
 * Contact lookups try EabContactTable first and EabStrangerTable second. They attach groups
 * resolved through the mapping and group tables, and may ask SciEab to query the server when the
 * cached timestamp is judged stale. Member counts exist only in memory and change through the add,
 * delete, set and remove methods.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciEab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EabManager {

    public static final String TAG = "EAB_EabManager";

    /**
     * These are the values held in the query-state map. getQueryState returns Queried for a URI
     * that has no entry.
     */
    protected static final int Unquery = 0;
    protected static final int Querying = 1;
    protected static final int Queried = 2;

    /**
     * getContactInfo starts a server query for contacts of type CONTACT_TYPE_ENTERPRISE.
     */
    protected static final int CONTACT_TYPE_ENTERPRISE = 0;
    protected static final int CONTACT_TYPE_CUSTOM = 1;
    protected static final int CONTACT_TYPE_BUTT = 255;

    protected static final int DELETE_ONE = 0;
    protected static final int DELETE_ALL = 1;

    private static EabManager instance = null;

    /**
     * Maps URI to an Integer state. The map is a raw HashMap, so readers cast the values back to
     * Integer.
     */
    private static HashMap QueryStateTable = null;

    /**
     * Maps group name to an Integer count. Nothing here persists it, and initTable rebuilds it.
     */
    private static HashMap GroupMemberCountTable = null;

    /**
     * Only setEabManagerPara sets this to true, and nothing here sets it back to false.
     */
    protected static boolean isSupportPrvEAB = false;

    private EabManager(Context context) {

    }

    /**
     * initTable runs on every call, not just the first. A repeat call rebuilds the counts from the
     * database and overwrites the entries for stored groups.
     */
    protected static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new EabManager(context);
        }

        initTable();
    }

    protected static EabManager getInstance() {
        return instance;
    }

    /**
     * Creates the in-memory tables and fills the member count of each stored group.
     */
    private static void initTable() {
        if (QueryStateTable == null) {
            QueryStateTable = new HashMap();
        }

        if (GroupMemberCountTable == null) {
            GroupMemberCountTable = new HashMap();
        }

        List groupNameList = null;
        // EabGroupTable.createInstance must have run first; otherwise getInstance returns null and
        // this call throws.
        groupNameList = EabGroupTable.getInstance().getGroupNameList();
        if (groupNameList != null) {
            for (Iterator iterator = groupNameList.iterator(); iterator.hasNext();) {
                List keyList = null;
                String groupName = (String) iterator.next();

                keyList = EabGroupMappingTable.getInstance().getContactUriList(groupName);
                if (keyList != null) {
                    // A group's count is the size of its contact URI list, so three mapped URIs
                    // give 3. A group whose list is null gets no entry and reads as 0.
                    int groupMemberCount = keyList.size();
                    // getInstance is non-null here because createInstance assigns instance before
                    // it calls initTable.
                    getInstance().setGroupMemberCount(groupName, groupMemberCount);
                }
            }
        }
    }

    /**
     * Creates the map lazily under the class lock, so it can be used before createInstance runs.
     * It never returns null.
     */
    protected static synchronized HashMap getQueryInstance() {
        if (QueryStateTable == null) {
            QueryStateTable = new HashMap();
        }

        return QueryStateTable;
    }

    protected static synchronized HashMap getGroupInstance() {
        if (GroupMemberCountTable == null) {
            GroupMemberCountTable = new HashMap();
        }

        return GroupMemberCountTable;
    }

    /**
     * URIs without a recorded state count as already queried.
     */
    protected static int getQueryState(String uri) {
        // The default covers URIs that were never set: a first lookup returns Queried, which is 2.
        int state = Queried;
        HashMap tempTable = getQueryInstance();

        Object number = tempTable.get(uri);
        if (number != null) {
            state = (Integer) number;
        }

        return state;
    }

    protected static int setQueryState(String uri, int state) {
        HashMap tempTable = getQueryInstance();

        // Overwrites any previous state for the URI. The return value is always 0.
        tempTable.put(uri, state);

        return 0;
    }

    /**
     * Both maps are emptied but kept. Afterwards every URI reads as Queried and every group count
     * reads as 0.
     */
    protected int cleanTable() {

        if (QueryStateTable != null) {
            QueryStateTable.clear();
        }

        if (GroupMemberCountTable != null) {
            GroupMemberCountTable.clear();
        }

        return 0;
    }

    /**
     * Drops the four-character scheme prefix of the URI.
     */
    protected String getAccountFromUri(String uri) {
        String account = uri;
        int uriLength;

        if (TextUtils.isEmpty(uri)) {
            LogApi.e(TAG, "getAccountFromUri uri is empty");
        } else {
            uriLength = uri.length();
            if (uriLength <= 4) {
                LogApi.e(TAG, "getAccountFromUri uri length is less than 4");
            } else {
                // For example, "tel:+100" has length 8, so substring(4) gives "+100". An empty
                // URI, or one of at most four characters, is returned unchanged.
                account = uri.substring(4);
            }
        }

        return account;
    }

    /**
     * Reads the contact from the contact table, falling back to the stranger table,
     * and starts a server query for unknown or enterprise contacts.
     */
    protected EabContact getContactInfo(String uri) {
        EabContact contact = null;

        contact = EabContactTable.getInstance().getContactInfo(uri);

        // Each entry in this list is treated as a group name and turned into an EabGroup.
        List groupUriList = EabGroupMappingTable.getInstance().getGroupNameList(uri);

        List groupList = null;
        EabGroup eabGroup = null;
        if (groupUriList != null) {
            groupList = new ArrayList();
            for (Iterator iterator = groupUriList.iterator(); iterator.hasNext();) {
                String groupName = (String) iterator.next();

                // getEabGroup returns null for an unknown name, and that null is still added to
                // the list.
                eabGroup = getEabGroup(groupName);
                groupList.add(eabGroup);
            }
        }

        // The stranger table is tried only when the contact table has no row. The group list is
        // attached to whichever contact is found.
        if (contact == null) {
            contact = EabStrangerTable.getInstance().getContactInfo(uri);
            if (contact != null) {
                contact.setGroupList(groupList);
            }
        } else {
            contact.setGroupList(groupList);
        }

        // An unknown URI or an enterprise contact starts a refresh, and queryContactInfo decides
        // whether the data is stale. The contact, possibly null, is returned without waiting for
        // the server.
        if (contact == null || contact.getContactType() == CONTACT_TYPE_ENTERPRISE) {
            queryContactInfo(uri);
        }

        return contact;
    }

    protected static void setEabManagerPara(int msgSeq, int contactType, String resultPara) {

        // Only msgSeq 2 is handled, and the value "1" turns private EAB support on. contactType is
        // never read.
        switch (msgSeq) {
            case 2:
                if (resultPara != null) {
                    boolean value = resultPara.equals("1");
                    if (value) {
                        isSupportPrvEAB = true;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns a group holding its name and URI. The result is null when the name is null or
     * missing from the group table.
     */
    protected static EabGroup getEabGroup(String groupName) {
        EabGroup eabGroup = null;

        if (groupName == null) {
            LogApi.e(TAG, "getEabGroup groupName is null");
        } else {
            eabGroup = new EabGroup();
            eabGroup.setGroupName(groupName);
            String groupUri = EabGroupTable.getInstance().getGroupUri(groupName);
            if (groupUri == null) {
                LogApi.e(TAG, "getEabGroup groupName does not exist");
                eabGroup = null;
            } else {
                eabGroup.setGroupUri(groupUri);
            }
        }

        return eabGroup;
    }

    protected EabContactSummary getContactSummaryInfo(String uri) {
        EabContactSummary summary = null;

        // The summary comes from the contact table, with the stranger table as the fallback.
        summary = EabContactTable.getInstance().getContactSummary(uri);

        if (summary == null) {
            summary = EabStrangerTable.getInstance().getContactSummary(uri);
        }

        return summary;
    }

    protected static boolean getIsSuptPrvEab() {
        return isSupportPrvEAB;
    }

    /**
     * Copies the profile fields one at a time into a new EabMyInfo. Fields not listed, such as the
     * entity tag and group list, stay at their defaults.
     */
    protected EabMyInfo transferContatcToMyInfo(EabContact contact) {
        if (contact == null) {
            LogApi.e(TAG, "transferContatcToMyInfo contact is null");
            return null;
        }

        EabMyInfo myInfo = new EabMyInfo();

        myInfo.setUri(contact.getUri());
        myInfo.setName(contact.getName());
        myInfo.setGender(contact.getGender());
        myInfo.setTitle(contact.getTitle());
        myInfo.setFax(contact.getFax());
        myInfo.setEmail(contact.getEmail());

        myInfo.setPocNum(contact.getPocNum());
        myInfo.setMsgNum(contact.getMsgNum());
        myInfo.setAutoTel(contact.getAutoTel());
        myInfo.setOfficeTel(contact.getOfficeTel());
        myInfo.setHomeTel(contact.getHomeTel());
        myInfo.setMobilePhone(contact.getMobilePhone());
        myInfo.setSecondHomeTel(contact.getSecondHomeTel());
        myInfo.setSecondOfficeTel(contact.getSecondOfficeTel());
        myInfo.setSecondMobileTel(contact.getSecondMobileTel());
        myInfo.setHomeAddress(contact.getHomeAddress());
        myInfo.setOfficeAddress(contact.getOfficeAddress());
        myInfo.setOtherAddress(contact.getOtherAddress());

        myInfo.setAge(contact.getAge());
        myInfo.setBirthday(contact.getBirthday());
        myInfo.setInterest(contact.getInterest());
        myInfo.setCountry(contact.getCountry());
        myInfo.setZone(contact.getZone());
        myInfo.setCity(contact.getCity());

        return myInfo;
    }

    protected int modifyMyInfo(EabContact myInfo) {
        int errCode = 0;
        if (myInfo == null) {
            LogApi.e(TAG, "modifyMyInfo myInfo is null");
            errCode = 1;
        } else {
            String uri = myInfo.getUri();
            // The stored entity tag replaces the one on the caller's object before SciAdapter
            // encodes the contact into a buffer. The method returns 1 for a null contact and
            // otherwise SciEab.modifyEab's code.
            String etag = EabContactTable.getInstance().getEtag(uri);

            myInfo.setEtag(etag);
            long buf = SciAdapter.getInstance().getContactBufId(myInfo);

            errCode = SciEab.modifyEab(0L, buf);
        }

        return errCode;
    }

    /**
     * Queries the contact from the server when its cached data needs refreshing.
     */
    protected int queryContactInfo(String uri) {

        if (uri != null) {
            // The contact table's values come first. The etag and the timestamp each fall back to
            // the stranger table on their own when empty, so the two can come from different
            // tables.
            String etag = EabContactTable.getInstance().getEtag(uri);
            String timeStamp = EabContactTable.getInstance().getTimeStamp(uri);

            if (TextUtils.isEmpty(etag)) {
                etag = EabStrangerTable.getInstance().getEtag(uri);
            }

            if (TextUtils.isEmpty(timeStamp)) {
                timeStamp = EabStrangerTable.getInstance().getTimeStamp(uri);
            }

            String currentTime = EabUtils.getCurrentSysTime();
            // A single-contact query is sent only when EabUtils judges the timestamp stale. The
            // method returns 0 either way.
            if (EabUtils.isNeedFresh(timeStamp, currentTime)) {
                long evtBuff = SciAdapter.querySingleEabSetBuffer(uri, etag);
                SciEab.queryEab(getCookie(), evtBuff, 1);
            }
        }
        return 0;
    }

    protected static int addGroupMemberCount(String groupName) {
        GroupMemberCountTable = getGroupInstance();

        if (GroupMemberCountTable != null) {
            LogApi.e(TAG, "GroupMemberCountTable groupName is already exists ");
        } else {
            LogApi.e(TAG, "GroupMemberCountTable groupName does not exists");
        }

        // An absent name starts from 0, so a first call for an unknown group stores 1.
        int memberCount = 0;
        Object count = GroupMemberCountTable.get(groupName);

        if (count != null) {
            memberCount = (Integer) count;
        }

        memberCount++;
        GroupMemberCountTable.put(groupName, memberCount);

        return 0;
    }

    protected int deleteGroupMemberCount(String groupName) {
        GroupMemberCountTable = getGroupInstance();

        if (GroupMemberCountTable != null) {
            LogApi.e(TAG, "GroupMemberCountTable groupName is already exists ");
        } else {
            LogApi.e(TAG, "GroupMemberCountTable groupName does not exists");
        }

        // There is no lower bound: an absent name starts from 0 and is stored as -1.
        int memberCount = 0;
        Object count = GroupMemberCountTable.get(groupName);

        if (count != null) {
            memberCount = (Integer) count;
        }

        memberCount--;
        GroupMemberCountTable.put(groupName, memberCount);
        return 0;
    }

    protected int removeGroupMemberCount(String groupName) {
        GroupMemberCountTable = getGroupInstance();
        // After removal, getGroupMemberCount reports 0 for this name.
        GroupMemberCountTable.remove(groupName);
        return 0;
    }

    protected int setGroupMemberCount(String groupName, int memberCount) {
        GroupMemberCountTable = getGroupInstance();
        GroupMemberCountTable.put(groupName, memberCount);
        return 0;
    }

    protected int getGroupMemberCount(String groupName) {
        int memberCount = 0;
        GroupMemberCountTable = getGroupInstance();
        Object count = GroupMemberCountTable.get(groupName);

        if (count != null) {
            memberCount = (Integer) count;
        }

        return memberCount;
    }

    protected int updateGroupMapping(String uri, ContentValues values) {
        return EabGroupMappingTable.getInstance().updateMappingInfo(uri, values);
    }

    /**
     * Always returns 0; queryContactInfo passes this value to SciEab.queryEab.
     */
    protected static synchronized long getCookie() {
        return 0;
    }

}
