/*
 * Holds one contact group's etag, name, URI and member count, and turns requests to add, move,
 * update or delete members and to rename the group into SciEab calls. Each operation first checks
 * local state through the singletons EabGroupMappingTable, EabContactTable and EabGroupTable,
 * which must already have been created, since their getInstance returns a static field that starts
 * as null. Most calls use a cookie from EabManager.getCookie. Methods return 1 on a failed check;
 * otherwise they return either 0 or SciEab's own result, depending on the method.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciEab;
import com.huawei.sci.SciXBuffer;

import java.io.Serializable;
import java.util.List;

/**
 * feature : Group Info class <br>
 * This class contains Group Info operation. <br>
 * 
 */
public class EabGroup implements Serializable {
    /**
     * feature : serializable uid
     * 
     */
    private static final long serialVersionUID = 1L;

    public static final String TAG = "EAB_EabGroup";

    /**
     * feature : group etag
     * 
     */
    private String etag;

    /**
     * feature : group name
     * 
     */
    private String groupName;

    /**
     * feature : group uri
     * 
     */
    private String groupUri;

    /**
     * feature : member count
     * 
     */
    private int memberCount;

    /**
     * feature : get content values <br>
     * get the group info through the content values <br>
     * 
     */
    protected static ContentValues getContentValues(EabGroup group) {

        // A null group yields null rather than an empty ContentValues, so callers must handle a
        // null result before inserting or updating.
        if (group == null) {
            LogApi.d(TAG, "getContentValues group is null.");
            return null;
        }

        ContentValues values = new ContentValues();

        // The keys are literal column names; they must match the group table's columns or the
        // stored row will not line up.
        values.put("GroupUri", group.getGroupUri());
        values.put("GroupName", group.getGroupName());
        values.put("MemberCount", group.getMemberCount());
        values.put("Etag", group.getEtag());

        return values;
    }

    /**
     * feature : add a contact into group
     * 
     * @param contactUri
     * @return 0:success 1:fail
     */
    public int addContact(String contactUri) {
        LogApi.i(TAG, "addContact contactUri is " + contactUri + ", groupName is " + groupName);
        // The result starts at 1, so every early return below reports failure.
        int ret = 1;
        String userName = LoginApi.getCurUserName();

        // This rejects a missing URI, the case where no user is logged in, and any URI that
        // contains the current user name as a substring. For example, user name "123" rejects both
        // "sip:123@x" and "sip:91234@x".
        if (contactUri == null || userName == null || contactUri.contains(userName)) {
            return ret;
        }

        // This stops a duplicate mapping row for the same group name and contact URI.
        if (EabGroupMappingTable.getInstance().isContactInGroup(groupName, contactUri)) {
            LogApi.e(TAG, "addContact contact is already in this group");
            return ret;
        }

        long cookie = EabManager.getCookie();
        String groupUri = this.groupUri;
        // The result is set to 0 before the SciEab call and that call's return value is not read,
        // so 0 only means the request was issued.
        ret = 0;
        EabContactTable contactTable = EabContactTable.getInstance();
        // A contact unknown to the contact table goes through contactGroupAddNewMember; a known
        // one is added with contact type 0.
        if (!contactTable.isExistContact(contactUri)) {
            SciEab.contactGroupAddNewMember(cookie, groupUri, contactUri);
        } else {
            SciEab.contactGroupAddMember(cookie, groupUri, contactUri, 0);
        }
        return ret;
    }

    /**
     * feature : add a custom contact into group
     * 
     * @param contact
     * @param cookie
     * @return 0:success 1:fail
     */
    public int addCustomContact(EabContact contact, int cookie) {

        int ret = 1;
        // The contact must be non-null, since it is dereferenced before any check.
        int contactType = contact.getContactType();
        String contactUri = contact.getUri();
        String groupUri = this.groupUri;
        String groupName = this.groupName;
        LogApi.i(TAG, "addCustomContact contactType is " + contactType + ", contactUri is " + contactUri
                + ", groupName is " + groupName + ", cookie is " + cookie);
        // Only contacts of type 1 are accepted here; every other type returns 1.
        if (1 != contactType) {
            LogApi.e(TAG, "addCustomContact contactType is not CONTACT_TYPE_CUSTOM");
            return ret;
        }

        // customer contact
        if (contactUri == null || contactUri.length() == 0) {
            // For a contact with no URI, addCustomGroup(0, 0) is called first when the contact
            // table holds no custom contacts yet. That creates the custom group before the first
            // custom member is added.
            int cusContactCount = EabContactTable.getInstance().getCusContactCount();
            if (cusContactCount == 0) {
                int state = 0;
                int isNative = 0;
                SciEab.addCustomGroup(state, isNative);
            }

            // The contact's fields are packed into a native buffer, and SciEab's result is passed
            // straight back to the caller.
            long bufId = SciAdapter.getInstance().getContactBufId(contact);
            ret = SciEab.contactGroupAddCustomMember(cookie, groupUri, bufId);
            return ret;
        }

        // non-customer contact
        String userName = LoginApi.getCurUserName();
        if (contactUri == null || userName == null || contactUri.contains(userName)) {
            LogApi.e(TAG, "addCustomContact user_name is " + userName);
            return ret;
        }

        if (EabGroupMappingTable.getInstance().isContactInGroup(groupName, contactUri)) {
            LogApi.e(TAG, "addCustomContact contact is already in this group");
            return ret;
        }

        int contactType0 = 1;
        EabContactTable contactTable = EabContactTable.getInstance();
        EabContactSummary contactSummary = contactTable.getContactSummary(contactUri);
        // A URI-bearing contact is added only if the contact table already holds it as type 1. It
        // is then added with contact type 1.
        if (contactSummary == null || contactSummary.getContactType() != 1) {
            LogApi.e(TAG, "addCustomContact contactUri does not exist in other group");
            return ret;
        }

        ret = SciEab.contactGroupAddMember(cookie, groupUri, contactUri, contactType0);
        return ret;
    }

    /**
     * feature : delete a contact from group
     * 
     * @param contactUri
     * @return 0:success 1:fail
     */
    public int deleteContact(String contactUri) {
        LogApi.i(TAG, "deleteContact contactUri is " + contactUri + ", groupName is " + groupName);
        int ret = 1;

        // Null and empty URIs both fail here, before any table lookup.
        if (contactUri == null || contactUri.length() == 0) {
            return ret;
        }

        if (!EabGroupMappingTable.getInstance().isContactInGroup(groupName, contactUri)) {
            LogApi.e(TAG, "deleteContact contact does not exist in the group");
            return ret;
        }

        // This path passes cookie 0 instead of the value from EabManager.getCookie.
        long cookie = 0;
        // The list holds every group name mapped to this contact. Its size decides whether only
        // this group's membership is removed or the contact's relation is removed too.
        List nameList = EabGroupMappingTable.getInstance().getGroupNameList(contactUri);
        EabContactSummary contactSummary = EabContactTable.getInstance().getContactSummary(contactUri);
        if (contactSummary == null) {
            LogApi.e(TAG, "deleteContact contact is null");
            return ret;
        }

        int contactType = contactSummary.getContactType();
        // Contact types 0 and 1 are handled; any other type leaves the result at 1.
        if (contactType == 0) {

            // A size of 1 means this group is the contact's only group, so
            // contactGroupDelMemberAndRelation is used with deleteAll 0. For example, a contact in
            // "Family" and "Work" has size 2 and only gets contactGroupDelMember for this group.
            if (nameList.size() == 1) {
                int contactType0 = 0;
                int deleteAll = 0;
                ret = SciEab.contactGroupDelMemberAndRelation(cookie, contactUri, groupUri, contactType0, deleteAll);
            } else {
                int contactType0 = 0;
                ret = SciEab.contactGroupDelMember(cookie, groupUri, contactUri, contactType0);
            }
        } else if (contactType == 1) {

            if (nameList.size() == 1) {
                int contactType0 = 1;
                int deleteAll = 0;
                ret = SciEab.contactGroupDelMemberAndRelation(cookie, contactUri, groupUri, contactType0, deleteAll);
            } else {
                int contactType0 = 1;
                ret = SciEab.contactGroupDelMember(cookie, groupUri, contactUri, contactType0);
            }
        }

        return ret;
    }

    /**
     * feature : return etag
     * 
     * @return etag
     */
    protected String getEtag() {
        return etag;
    }

    /**
     * feature : return group_name
     * 
     * @return group_name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * feature : return group_uri
     * 
     * @return group_uri
     */
    public String getGroupUri() {
        return groupUri;
    }

    /**
     * feature : return member count
     * 
     * @return member account
     */
    public int getMemberCount() {
        return memberCount;
    }

    /**
     * feature : modify new group_name
     * 
     * @param newGroupName
     * @return 0:success 1:fail
     */
    public int modifyGroupName(String newGroupName) {
        LogApi.i(TAG, "modifyGroupName newGroupName is " + newGroupName + ", oldGroupName is " + groupName);
        int ret = 1;

        if (newGroupName == null || newGroupName.length() == 0) {
            LogApi.e(TAG, "modifyGroupName newGroupName is null");
            return ret;
        }

        // The new name must not already be used by another group in EabGroupTable.
        if (EabGroupTable.getInstance().isGroupExist(newGroupName)) {
            LogApi.e(TAG, "modifyGroupName newGroupName is already exist");
            return ret;
        }

        long cookie = EabManager.getCookie();
        String groupUri = this.groupUri;
        ret = 0;
        // This method does not change the groupName field; it only passes the new name to SciEab,
        // and the result is 0 whatever SciEab returns.
        SciEab.modContactGroup(cookie, groupUri, newGroupName);
        return ret;
    }

    /**
     * feature : move a contact from this group to toGroupName
     * 
     * @param contactUri
     * @param toGroupName
     * @return 0:success 1:fail
     */
    public int moveContactToGroup(String contactUri, String toGroupName) {
        LogApi.i(TAG, "moveContactToGroup contactUri is " + contactUri + ", fromGroupName is " + groupName
                + ", toGroupName is " + toGroupName);
        int ret = 1;

        // The contact, source and target names must all be non-empty and the two groups must
        // differ. This is also why the loop below can use else-if.
        if (contactUri == null || contactUri.length() == 0 || groupName == null || groupName.length() == 0
                || toGroupName == null || toGroupName.length() == 0 || groupName.equals(toGroupName)) {
            return ret;
        }

        // A contact with no mapping rows belongs to no group and cannot be moved.
        List list = EabGroupMappingTable.getInstance().getGroupNameList(contactUri);
        if (list.size() == 0) {
            LogApi.e(TAG, "moveContactToGroup " + contactUri + " does not belong to any group");
            return ret;
        }

        // Each flag records whether the contact's mappings include the source group or the target
        // group.
        boolean isExistFromGroupName = false;
        boolean isExistToGroupName = false;
        for (String item : (List<String>) list) {
            if (item.equals(groupName)) {
                isExistFromGroupName = true;
            } else if (item.equals(toGroupName)) {
                isExistToGroupName = true;
            }
        }

        long cookie = EabManager.getCookie();
        // The target URI is looked up by name, and the cookie is fetched even when no move
        // follows.
        String groupUri = EabGroupTable.getInstance().getGroupUri(toGroupName);
        // The move happens only when the contact is in this group and not yet in the target.
        // Otherwise 1 is returned.
        if (isExistFromGroupName && !isExistToGroupName) {
            // Both URI and name are passed for the source group and for the target group.
            ret = SciEab.contactGroupMoveMember(cookie, contactUri, this.groupUri, groupName, groupUri, toGroupName);
        }

        return ret;
    }

    /**
     * feature : set etag
     * 
     * @param etag
     */
    protected void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * feature : set group_name
     * 
     * @param groupName
     */
    protected void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * feature : set group_uri
     * 
     * @param groupUri
     */
    protected void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    /**
     * feature : set member account
     * 
     * @param memberCount
     */
    protected void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * feature : update a custom contact
     * 
     * @param contact
     * @return 0:success 1:fail
     */
    public int updateCustomContact(EabContact contact) {
        int ret = 1;
        // The contact must be non-null, since it is dereferenced before any check.
        int contactType = contact.getContactType();
        String contactUri = contact.getUri();
        LogApi.i(TAG, "updateCustomContact contactType is " + contactType + ", contactUri is " + contactUri
                + ", groupName is " + groupName);
        if (1 != contactType) {
            LogApi.e(TAG, "updateCustomContact contactType is not CONTACT_TYPE_CUSTOM");
            return ret;
        }

        // customer contact
        String userName = LoginApi.getCurUserName();
        if (contactUri == null || userName == null || contactUri.contains(userName)) {
            LogApi.e(TAG, "updateCustomContact user_name is " + userName);
            return ret;
        }

        // Unlike adding, an update needs the contact to be already mapped to this group.
        if (!EabGroupMappingTable.getInstance().isContactInGroup(groupName, contactUri)) {
            LogApi.e(TAG, "updateCustomContact contact is not in this group");
            return ret;
        }

        EabContactTable contactTable = EabContactTable.getInstance();
        EabContactSummary contactSummary = contactTable.getContactSummary(contactUri);
        // The contact must also exist in the contact table as type 1.
        if (contactSummary == null || contactSummary.getContactType() != 1) {
            LogApi.e(TAG, "updateCustomContact contact does not exist in Contact Table");
            return ret;
        }

        long bufId = SciAdapter.getInstance().getContactBufId(contact);
        // 27: group name key of the custom contact buffer
        SciXBuffer.XBufAddStr(bufId, 27, groupName);
        // The buffer now carries this group's name, and SciEab's result is returned as is.
        ret = SciEab.customModifyMember(0, bufId);

        return ret;
    }

}
