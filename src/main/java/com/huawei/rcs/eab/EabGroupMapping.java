package com.huawei.rcs.eab;

import android.content.ContentValues;

import com.huawei.rcs.log.LogApi;

/**
 * Holds one mapping row, which links a contact uri to a group by group name. The group uri is not
 * stored. This class is not Serializable, unlike EabGroup and EabDept.
 */
public class EabGroupMapping {
    /**
     * feature : class name
     * 
     */
    protected static final String TAG = "EAB_EabGroupMapping";

    /**
     * feature : group name
     * 
     */
    private String groupName;

    /**
     * feature : contact uri
     * 
     */
    private String contactUri;

    /**
     * feature : get content values <br>
     * get the contact info through the content values <br>
     * 
     */
    protected static ContentValues getContentValues(EabGroupMapping mapping) {

        // A null mapping gives null values instead of an empty ContentValues. Callers get no row
        // data back for it.
        if (mapping == null) {
            LogApi.i(TAG, "getContentValues group is null.");
            return null;
        }

        ContentValues values = new ContentValues();

        values.put(EabGroupMappingTable.EAB_COLUMN_GROUP_NAME, mapping.getGroupName());
        values.put(EabGroupMappingTable.EAB_COLUMN_CONTACT_URI, mapping.getContactUri());

        return values;
    }

    /**
     * feature : return ContactUri
     * 
     * @return ContactUri
     */
    public String getContactUri() {
        return contactUri;
    }

    /**
     * feature : return GroupName
     * 
     * @return GroupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * feature : set ContactUri
     * 
     * @param uri
     */
    protected void setContactUri(String uri) {
        this.contactUri = uri;
    }

    /**
     * feature : set GroupName
     * 
     * @param name
     */
    protected void setGroupName(String name) {
        this.groupName = name;
    }

}
