/*
 * Handles three kinds of notification from the SCI EAB layer: a buddy invite is forwarded as a
 * local broadcast, a custom-contact sync empties and refills the contact table, and a group sync
 * rebuilds the group, group-mapping and (in private-EAB mode) contact tables. After the rebuild,
 * the group sync starts a background BatchQueryEab over the synced group names and broadcasts
 * which groups were added, modified or deleted. Each handler takes a native buffer id, reads
 * fields from it, and deletes the buffers it walked; a zero id is rejected with return value 1 and
 * nothing is deleted. The group sync takes a snapshot of the old group list before wiping the
 * tables, because the change broadcast is a diff between that snapshot and the rebuilt table.
 * Broadcasts go through LocalBroadcastManager using the static SciEabCbImpl.mContext.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciEab;
import com.huawei.sci.SciEabCb;
import com.huawei.sci.SciXBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class NotifyCallbackImpl implements SciEabCb.NotifyCallback {
    /**
     * Constructor
     */
    protected NotifyCallbackImpl()
    {
    }
    
    /**
     * Reads the string at tag 38 and broadcasts it as PARAM_EAB_CONTACT_URI under
     * EVENT_EAB_BE_ADDED_CONTACT. Returns 0 after broadcasting, or 1 for a zero buffer id.
     */
    public int sciEabCbBuddyInviteNty(long msgId) {
        int ret = 0;
        long zBufId = msgId;
        if (0 == zBufId) {
            LogApi.e("EAB_SciEabCbImpl", "sciEabCbBuddyInviteNty zBufId is null");
            return 1;
        }
        
        String contactUri = SciXBuffer.XBufGetFiledStrX(zBufId, 38, 0, null);

        Intent intent       = new Intent();
        intent.setAction("EVENT_EAB_BE_ADDED_CONTACT");
        intent.putExtra("PARAM_EAB_CONTACT_URI", contactUri);

        LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
        LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbBuddyInviteNty");

        // The notification buffer is deleted only after its field has been copied into a Java
        // string, so the broadcast does not depend on the native buffer staying alive.
        SciXBuffer.XBufDelete(zBufId);
        return ret;
    }

    /**
     * Replaces the whole local contact table with the custom contacts carried by the notification.
     * The top buffer holds a count at tag 35 and, at tag 30, the id of a list buffer whose
     * elements are individual contact buffers.
     */
    public int sciEabCbSyncCusContactNty(long msgId) {
        long zBufId = msgId;
        int ret = 0;
        int contactCount = 0;
        int contactBufId = 0;
        if (0 == zBufId) {
            LogApi.e("EAB_SciEabCbImpl", "sciEabCbSyncCusContactNty zBufId is null");
            return 1;
        }

        // Both values arrive as long fields and are narrowed to int here; the list id is later
        // passed back to XBufGetNextUlong and XBufDelete.
        contactCount = (int) SciXBuffer.XBufGetFiledLongX(zBufId, 35, 0, 0);
        contactBufId = (int) SciXBuffer.XBufGetFiledLongX(zBufId, 30, 0, 0);

        LogApi.i("EAB_SciEabCbImpl", "sciEabCbSyncCusContactNty custom_count : " + contactCount);

        // clean contact table
        EabContactTable.getInstance().deleteAll();
        
        // Each path deletes the list buffer exactly once. With zero contacts it is deleted here.
        // Otherwise getSyncCusContactList deletes it after walking it, so only the top buffer is
        // deleted in this branch.
        if (0 == contactCount) {
            SciXBuffer.XBufDelete(contactBufId);
            SciXBuffer.XBufDelete(zBufId);
        } else {
            getSyncCusContactList(contactCount, contactBufId);
            SciXBuffer.XBufDelete(zBufId);
        }
        
        return ret;
    }

    /**
     * Calls XBufGetNextUlong exactly contactCount times on the same list id, and each call yields
     * the next element id. For each element it converts the buffer to a contact, inserts it, and
     * deletes it, then deletes the list itself. Always returns 0.
     */
    private int getSyncCusContactList(int contactCount, int contactBufId)
    {
        EabContact contactInfo = null;
        for (int i = 0; i < contactCount; i++) {
            int cusBufId = (int) SciXBuffer.XBufGetNextUlong(contactBufId);
            
            contactInfo = getCusContactInfo(cusBufId);
            
            // insert contact into sqlite
            if (!EabContactTable.getInstance().isExistContact(contactInfo.getUri())) {
                // The table was emptied just before this walk, so the existence check only stops a
                // second row when the same URI is already stored from this walk.
                ContentValues cv = EabContact.getContentValues(contactInfo);
                EabContactTable.getInstance().insert(cv);
            }
            SciXBuffer.XBufDelete(cusBufId);
        }
        SciXBuffer.XBufDelete(contactBufId);
        return 0;
    }
    
    /**
     * Copies the string fields of one custom-contact buffer into a new EabContact with contact
     * type 1 and the stranger flag cleared. The sort key is the first character of the capitalized
     * pinyin of the name, upper-cased again, so a pinyin starting with "z" gives "Z". A null or
     * empty pinyin leaves the sort key unset.
     */
    private EabContact getCusContactInfo(long cusBufId)
    {
        EabContact contactInfo = new EabContact();

        String name = SciXBuffer
                .XBufGetFiledStrX(cusBufId, 3, 0, null);
        String nativeName = SciXBuffer.XBufGetFiledStrX(cusBufId,
                4, 0, null);
        String uri = SciXBuffer.XBufGetFiledStrX(cusBufId, 38, 0,
                null);
        String workId = SciXBuffer.XBufGetFiledStrX(cusBufId,
                8, 0, null);
        String gender = SciXBuffer.XBufGetFiledStrX(cusBufId,
                9, 0, null);
        String title = SciXBuffer.XBufGetFiledStrX(cusBufId, 10,
                0, null);
        String company = SciXBuffer.XBufGetFiledStrX(cusBufId,
                11, 0, null);
        String department = SciXBuffer.XBufGetFiledStrX(cusBufId,
                12, 0, null);
        String mobilePhone = SciXBuffer.XBufGetFiledStrX(cusBufId,
                13, 0, null);
        String fixedPhone = SciXBuffer.XBufGetFiledStrX(cusBufId,
                14, 0, null);
        String otherPhone = SciXBuffer.XBufGetFiledStrX(cusBufId,
                18, 0, null);
        String fax = SciXBuffer.XBufGetFiledStrX(cusBufId, 17, 0,
                null);
        String extension = SciXBuffer.XBufGetFiledStrX(cusBufId,
                16, 0, null);
        String email = SciXBuffer.XBufGetFiledStrX(cusBufId,
                19, 0, null);
        String zipcode = SciXBuffer.XBufGetFiledStrX(cusBufId,
                20, 0, null);
        String address = SciXBuffer.XBufGetFiledStrX(cusBufId,
                22, 0, null);
        String displayName = SciXBuffer.XBufGetFiledStrX(cusBufId,
                44, 0, null);
        String description = SciXBuffer.XBufGetFiledStrX(cusBufId,
                42, 0, null);

        // search type contact
        contactInfo.setContactType(1);

        contactInfo.setName(name);
        contactInfo.setNativeName(nativeName);
        contactInfo.setUri(uri);
        contactInfo.setWorkId(workId);
        contactInfo.setGender(gender);
        contactInfo.setTitle(title);
        contactInfo.setCompany(company);
        contactInfo.setDepartment(department);
        contactInfo.setMobilePhone(mobilePhone);
        contactInfo.setFixedPhone(fixedPhone);
        contactInfo.setOtherPhone(otherPhone);
        contactInfo.setFax(fax);
        contactInfo.setExtension(extension);
        contactInfo.setEmail(email);
        contactInfo.setZipcode(zipcode);
        contactInfo.setAddress(address);
        contactInfo.setDisplayName(displayName);
        contactInfo.setDescription(description);
        String contactPinyin = PinyinUtils.getPinYin(name);
        contactInfo.setPinYin(contactPinyin);
        if (null != contactPinyin && 0 != contactPinyin.length()) {
            contactPinyin = PinyinUtils.capitalize(contactPinyin);
            contactInfo.setSortkey(String.valueOf(contactPinyin.charAt(0)).toUpperCase());
        }
        contactInfo.setIsStranger(false);
        
        return contactInfo;
    }
    
    /**
     * Rebuilds the local group state from a full server group sync. The top buffer carries the
     * group count (36), the membership count (37), and two list buffer ids (31 for groups, 32 for
     * memberships). The memberships are processed only when there is at least one group.
     */
    public int sciEabCbSyncGroupNty(long msgId) {
        long zBufId = msgId;
        int ret = 0;
        int groupCount = 0;
        int contactCount = 0;
        int groupBufId = 0;
        int contactBufId = 0;

        if (0 == zBufId) {
            LogApi.e("EAB_SciEabCbImpl", "sciEabCbSyncGroupNty zBufId is null");
            return 1;
        }

        groupCount = (int)SciXBuffer.XBufGetFiledLongX(zBufId, 36, 0, 0);
        contactCount = (int)SciXBuffer.XBufGetFiledLongX(zBufId, 37, 0, 0);
        groupBufId = (int)SciXBuffer.XBufGetFiledLongX(zBufId, 31, 0, 0);
        contactBufId = (int)SciXBuffer.XBufGetFiledLongX(zBufId, 32, 0, 0);

        LogApi.i("EAB_SciEabCbImpl", "sciEabCbSyncGroupNty group_count : " + groupCount);
        LogApi.i("EAB_SciEabCbImpl", "sciEabCbSyncGroupNty contact_count : " + contactCount);

        // This snapshot must be taken before the tables are cleared. Otherwise
        // sendSyncGroupBroadcast would compare the new list against an empty one and report every
        // group as added.
        List oldGroupList = EabGroupTable.getInstance().getGroupList();
        
        EabManager.getInstance().cleanTable();
        // 清空各种数据
        EabGroupTable.getInstance().deleteAll();
        EabGroupMappingTable.getInstance().deleteAll(); // mapping表从头建立
        // The contact table is emptied only in private-EAB mode. Otherwise existing contact rows
        // survive, and getSyncContactList only adds placeholders for URIs that are still missing.
        if (EabManager.getIsSuptPrvEab()) {
            EabContactTable.getInstance().deleteAll();
        }
        
        // 调用queryEab接口，向服务器同步自己的信息
        SciEab.queryEab(0,
                SciAdapter.querySingleEabSetBuffer(SysApi.PhoneUtils.adjustNumberToUri(LoginApi
                .getCurUserName()), null), 1);
        
        List groupNameList = null;
        // With groups present, both helpers delete their own list buffers after walking them. With
        // none, the two list buffers are deleted unread in the else branch, so each list is
        // deleted once on either path.
        if (groupCount > 0) {
            groupNameList = getSyncGroupList(groupCount,groupBufId);
            // This must run before the thread below starts. It commits the mapping rows and sets
            // query state 0, and batchGetContactInfo later reads both of these for each group.
            getSyncContactList(contactCount,contactBufId);
            
            // 批量获取group里的contact信息
            BatchQueryEab batchQueryEab = new BatchQueryEab(this,groupNameList);
            // A separate thread keeps the half-second pauses between group queries off this
            // callback's thread.
            Thread batchQueryEabThread = new Thread(batchQueryEab);
            batchQueryEabThread.start();
        } else {
            SciXBuffer.XBufDelete(groupBufId);
            SciXBuffer.XBufDelete(contactBufId);
        }
        // The new list is read after getSyncGroupList has inserted the rows. The broadcast is sent
        // even when nothing changed; in that case it carries no change-list extra.
        sendSyncGroupBroadcast(oldGroupList,EabGroupTable.getInstance().getGroupList());
        
        LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbSyncGroupNty");

        SciXBuffer.XBufDelete(zBufId);
        return ret;
    }

    /**
     * Each element of the group list buffer becomes one EabGroup row with the strings at tags 38,
     * 27 and 24. Group names are collected in list order and returned for BatchQueryEab. The
     * element buffers and then the list buffer are deleted.
     */
    private List getSyncGroupList(int groupCount, int groupBufId)
    {
        List groupNameList = new ArrayList<String>();
        for (int j = 0; j < groupCount; j++) {
            int groupBuffId = (int) SciXBuffer.XBufGetNextUlong(groupBufId);
            String groupUri = SciXBuffer.XBufGetFiledStrX(groupBuffId, 38, 0,
                    null);
            String groupName = SciXBuffer.XBufGetFiledStrX(groupBuffId, 27, 0,
                    null);
            String etag = SciXBuffer.XBufGetFiledStrX(groupBuffId, 24, 0, null);
            
            groupNameList.add(groupName);
            LogApi.i("EAB_SciEabCbImpl", "getSyncGroupList group_uri : " + groupUri);
            LogApi.i("EAB_SciEabCbImpl", "getSyncGroupList group_name : " + groupName);
            LogApi.i("EAB_SciEabCbImpl", "getSyncGroupList etag : " + etag);

            EabGroup groupInfo = new EabGroup();
            groupInfo.setGroupUri(groupUri);
            groupInfo.setGroupName(groupName);
            groupInfo.setEtag(etag);

            ContentValues cv = EabGroup.getContentValues(groupInfo);
            EabGroupTable.getInstance().insert(cv);
            
            SciXBuffer.XBufDelete(groupBuffId);
        }
        
        SciXBuffer.XBufDelete(groupBufId);
        return groupNameList;
    }

    /**
     * Each element of this list is one group/contact membership. The method bumps the in-memory
     * member count of the group, queues a mapping row, and for type-0 contacts not yet in the
     * table queues a placeholder contact. All mapping rows and placeholders are committed in two
     * bulk calls after the walk, and then the counts are written into the group table. Always
     * returns 0.
     */
    private int getSyncContactList(int contactCount,int contactBufId)
    {
        List eabGroupMappingList = new ArrayList<EabGroupMapping>();
        List newContactList = new ArrayList<EabContact>();
        for (int i = 0; i < contactCount; i++) {
            int contactBuffId = (int) SciXBuffer.XBufGetNextUlong(contactBufId);
            String contactUri = SciXBuffer.XBufGetFiledStrX(contactBuffId, 38, 0,
                    null);
            String groupName = SciXBuffer.XBufGetFiledStrX(contactBuffId, 27, 0,
                    null);
            int type = (int) SciXBuffer.XBufGetFiledLongX(contactBuffId, 25, 0, 0);

            LogApi.i("EAB_SciEabCbImpl", "getSyncContactList contact_uri : " + contactUri);
            LogApi.i("EAB_SciEabCbImpl", "getSyncContactList group_name : " + groupName);
            LogApi.i("EAB_SciEabCbImpl", "getSyncContactList contact_type : " + type);
            
            EabManager.addGroupMemberCount(groupName);
            // State 0 is the only state that batchGetContactInfo selects for a refresh. A group
            // sync therefore makes every type-0 member eligible again, even one marked 1 or 2
            // earlier.
            if (0 == type)
            {
                EabManager.setQueryState(contactUri, 0);
            }
            
            EabGroupMapping entity = new EabGroupMapping();

            entity.setGroupName(groupName);
            entity.setContactUri(contactUri);

            eabGroupMappingList.add(entity);
            
            // The element buffer can be deleted here because its three fields are already copied
            // into locals; the placeholder below uses only those locals.
            SciXBuffer.XBufDelete(contactBuffId);
            
            if (0 == type && !EabContactTable.getInstance().isExistContact(contactUri))
            {
                // The placeholder uses the URI as name, URI and pinyin, so it sorts and displays
                // by URI until a query response replaces the row.
                EabContact contactFromGroup = new EabContact();
                contactFromGroup.setContactType(0);
                contactFromGroup.setName(contactUri);
                contactFromGroup.setUri(contactUri);
                contactFromGroup.setPinYin(contactUri);
                if (EabManager.getIsSuptPrvEab()) {
                    String account = EabManager.getInstance().getAccountFromUri(contactUri);
                    contactFromGroup.setAccount(account);
                }
                if (null != contactUri) {
                    // Only the first character of the URI is used: a URI of "tel:+100" gets the
                    // sort key "T".
                    contactFromGroup.setSortkey(String.valueOf(contactUri.charAt(0)).toUpperCase());
                }
                newContactList.add(contactFromGroup);
            }
        }
        EabGroupMappingTable.getInstance().commitEabGroupMapping(eabGroupMappingList);
        EabContactTable.getInstance().commitEabContactTable(newContactList);

        // 确认群成员个数
        List nameList = EabGroupTable.getInstance().getGroupNameList();
        for (String groupK : (List<String>)nameList) {
            int memCount = EabManager.getInstance().getGroupMemberCount(groupK);
            LogApi.i("EAB_SciEabCbImpl", "getSyncContactList member_count : " + memCount);
            EabGroupTable.getInstance().updateGroupMemberCount(groupK, memCount);
        }
        
        SciXBuffer.XBufDelete(contactBufId);
        return 0;
    }
    
    // change types: 0 added, 1 modified, 2 deleted
    private int sendSyncGroupBroadcast(List oldGroupList, List newGroupList)
    {
        List groupChangeList = new ArrayList<EabGroupChangeInfo>();

        String oldGroupName = null;
        String oldGroupEtag = null;

        // The flag is shared by both scans and is reset at the end of each outer iteration.
        // Without the reset, one match would mark every later group as existing.
        boolean isExist = false;

        for (Iterator iterator = newGroupList.iterator(); iterator.hasNext();) {
            EabGroup newGroup = (EabGroup)iterator.next();
            String newGroupName = newGroup.getGroupName();
            String newGroupEtag = newGroup.getEtag();

            for (Iterator iterator2 = oldGroupList.iterator(); iterator2.hasNext();) {
                EabGroup oldGroup = (EabGroup)iterator2.next();
                oldGroupName = oldGroup.getGroupName();
                oldGroupEtag = oldGroup.getEtag();

                if (newGroupName.equals(oldGroupName)) {
                    isExist = true;
                    break;
                }
            }
            
            if (isExist) {
                // oldGroupEtag still holds the etag of the group that triggered the break, because
                // the inner loop stops right after assigning it.
                if(!newGroupEtag.equals(oldGroupEtag)){
                    EabGroupChangeInfo changeInfo = new EabGroupChangeInfo();
                    changeInfo.setGroupName(newGroupName);
                    changeInfo.setChangeType(1);
                    groupChangeList.add(changeInfo);
                }
            } else {
                EabGroupChangeInfo changeInfo = new EabGroupChangeInfo();
                changeInfo.setGroupName(newGroupName);
                changeInfo.setChangeType(0);
                groupChangeList.add(changeInfo);
            }
            isExist = false;
        }
        
        for (Iterator iterator = oldGroupList.iterator(); iterator.hasNext();) {
            EabGroup oldGroup = (EabGroup)iterator.next();
            String tmpOldGroupName = oldGroup.getGroupName();
            String tmpOldGroupEtag = oldGroup.getEtag();

            for (Iterator iterator2 = newGroupList.iterator(); iterator2.hasNext();) {
                EabGroup newGroup = (EabGroup)iterator2.next();
                String groupName = newGroup.getGroupName();
                String groupEtag = newGroup.getEtag();

                if (tmpOldGroupName.equals(groupName)) {
                    isExist = true;
                    break;
                }
            }
            
            if (!isExist) {
                EabGroupChangeInfo changeInfo = new EabGroupChangeInfo();
                changeInfo.setGroupName(tmpOldGroupName);
                changeInfo.setChangeType(2);
                groupChangeList.add(changeInfo);
            }
            isExist = false;    
        }
        
        Intent intent = null;
        intent = new Intent("EVENT_EAB_GROUP_LIST_CHANGED");
        // The change list is attached only when it is non-empty. Receivers get the action either
        // way and must handle the extra being missing.
        if (groupChangeList.size() > 0) {
            intent.putExtra("PARAM_EAB_GROUP_CHANGE_LIST", (ArrayList<EabGroupChangeInfo>)groupChangeList);
        }
        
        LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
        return 0;
    }
}
