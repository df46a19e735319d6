package com.huawei.rcs.eab;

/**
 * feature : Group change Info class <br>
 * This class contains Group change Info operation. <br>
 * 
 */
public class EabGroupChangeInfo {

    /**
     * feature : change type <br>
     * 
     */
    private int changeType;

    /**
     * feature : group name <br>
     * 
     */
    private String groupName;

    /**
     * feature : return change type
     * 
     * @return change_type
     */
    public int getChangeType() {
        return changeType;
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
     * feature : set change_type
     * 
     * @param changeType
     */
    protected void setChangeType(int changeType) {
        // The setters are protected, so only code in this package fills in change info. Callers
        // outside the package can only read the change type and group name.
        this.changeType = changeType;
    }

    /**
     * feature : set group_name
     * 
     * @param groupName
     */
    protected void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
