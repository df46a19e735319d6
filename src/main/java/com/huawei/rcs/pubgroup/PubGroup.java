package com.huawei.rcs.pubgroup;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciGroup;

import java.io.Serializable;
import java.util.List;

/**
 * This is the description of the public group.
 * 
 */
public class PubGroup implements Serializable {
    private static final long serialVersionUID = 8834698440818151634L;

    private static final String PUBGROUP_LOG = "SA_PUBGROUP";

    /**
     * Returned for every local check failure; once the checks pass, the SciGroup result is passed
     * through unchanged.
     */
    private static final int ZERROR = 1;

    private String bulletin;

    private String createTime;

    private String creator;

    private String description;

    /**
     * Used as the group URI in every server call except join, which expects it to hold the URI and
     * URL joined by '&'.
     */
    private String groupId;

    private String groupUrl;

    private List memberList;

    private String name;

    private String number;

    /**
     * Expected in 0..2, the range modifyPermit and modifyInfo accept; the setter does not check
     * it.
     */
    private int permitType;

    private String eTag;

    /**
     * ZOK: operate successful ;ZERROR:operate failed.
     */
    public final static int ZOK = 0;

    /**
     * add member to group
     * 
     * @param name
     *            my display name in group.
     * @param uri
     *            the uri of member to be added in group
     * @param info
     *            additional info
     * @return result code
     */
    public int addMember(String name, String uri, String info) {
        // Checks run in a fixed order: member uri, then groupId, then the stored URL. The first
        // missing value is the one logged.
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "addMember : name:" + name + " uri:" + uri + " info:" + info);

        String valueMember = uri;
        if (valueMember == null) {
            LogApi.e(PUBGROUP_LOG, "addMember uri is null.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "addMember groupId is null.");
            return ZERROR;
        }

        // The URL is looked up in PubGroupTable by groupId, not read from the groupUrl field. A
        // group not stored there fails here.
        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "addMember groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "addMember groupUrl:" + valueGroupUrl);

        return SciGroup.addMember(valueGroupUrl, valueGroupUri, valueMember, name, info, 0L);
    }

    /**
     * delete member of group
     * 
     * @param uri
     *            target of member
     * @return result code
     */
    public int deleteMember(String uri) {
        // Same check order as addMember: target uri, groupId, then the URL looked up in
        // PubGroupTable.
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "deleteMember : uri:" + uri);

        String valueUri = uri;
        if (valueUri == null) {
            LogApi.e(PUBGROUP_LOG, "deleteMember uri is null.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "deleteMember groupId is null.");
            return ZERROR;
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "deleteMember groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "deleteMember groupUrl:" + valueGroupUrl);

        return SciGroup.deleteMember(valueGroupUrl, valueGroupUri, valueUri, 0L);
    }

    /**
     * Exit from the group
     * 
     * @return result code
     */
    public int exit() {
        // exit has no target, so only groupId and the stored URL are checked.
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "exit");

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "exit groupId is null.");
            return ZERROR;
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "exit groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "exit groupUrl:" + valueGroupUrl);

        return SciGroup.exit(valueGroupUrl, valueGroupUri, 0L);
    }

    /**
     * get Bulletin
     * 
     * @return bulletin
     */
    public String getBulletin() {
        return bulletin;
    }

    /**
     * get createTime
     * 
     * @return createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * get creator
     * 
     * @return creator
     */
    public String getCreator() {
        return creator;
    }

    /**
     * get description
     * 
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * get GroupUri
     * 
     * @return groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * get GroupUrl
     * 
     * @return groupUrl
     */
    protected String getGroupUrl() {
        return groupUrl;
    }

    /**
     * get member List
     * 
     * @return member List
     */
    public List getMemberList() {
        // Returns the stored list itself, so changes made by the caller are seen by this object.
        return memberList;
    }

    /**
     * get name
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get number
     * 
     * @return number
     */
    public String getNumber() {
        return number;
    }

    /**
     * get permitType
     * 
     * @return permitType
     */
    public int getPermitType() {
        return permitType;
    }

    /**
     * get eTag
     * 
     * @return eTag
     */
    protected String geteTag() {
        return eTag;
    }

    /**
     * join group
     * 
     * @param info
     *            additional info
     * @return result code
     */
    public int join(String info) {
        String valueInfo = info;
        LogApi.i(PUBGROUP_LOG, "join : info:" + info);

        // A null info is only logged. join still proceeds and passes null to SciGroup.
        if (valueInfo == null) {
            LogApi.e(PUBGROUP_LOG, "join : info in null.");
        }

        // join takes the URL from groupId itself rather than from PubGroupTable, so it works for a
        // group not yet stored.
        String valueGroupId = groupId;

        if (valueGroupId == null) {
            LogApi.e(PUBGROUP_LOG, "join groupId is null.");
            return ZERROR;
        }

        // Without '&' the id cannot be split into URI and URL, so join fails rather than sending a
        // partial id.
        if (!valueGroupId.contains("&")) {
            LogApi.e(PUBGROUP_LOG, "join groupId is invalid:" + groupId);
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "join groupId:" + groupId);

        // groupId has the form "<groupUri>&<groupUrl>"
        int pos = valueGroupId.indexOf("&");
        // The split is at the first '&' only. "a&b&c" gives URI "a" and URL "b&c", and a leading
        // '&' gives an empty URI.
        String valueGroupUrl = valueGroupId.substring(pos + 1);
        String valueGroupUri = valueGroupId.substring(0, pos);

        LogApi.i(PUBGROUP_LOG, "join groupUrl:" + valueGroupUrl + " realGroupUri:" + valueGroupUri);

        LogApi.i(PUBGROUP_LOG, "join groupUrl:" + valueGroupUrl);

        return SciGroup.join(valueGroupUrl, valueGroupUri, valueInfo, 0L);
    }

    /**
     * Modify bulletin
     * 
     * @param bulletin
     *            new bulletin
     * @return result code
     */
    public int modifyBulletin(String bulletin) {
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "modifyBulletin : bulletin:" + bulletin);

        String valueBulletin = bulletin;
        // A null bulletin is rejected, but an empty one is sent unchanged; modifyInfo instead
        // replaces empty with a space.
        if (valueBulletin == null) {
            LogApi.e(PUBGROUP_LOG, "modifyBulletin bulletin is null.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "modifyBulletin groupId is null.");
            return ZERROR;
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "modifyBulletin groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "modifyBulletin groupUrl:" + valueGroupUrl);

        return SciGroup.modifyGrpBulletin(valueGroupUrl, valueGroupUri, valueBulletin, 0L);
    }

    /**
     * Modify group description
     * 
     * @param description
     *            new description
     * @return result code
     */
    public int modifyDescription(String description) {
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "modifyDescription : description:" + description);

        String valueDescription = description;
        if (valueDescription == null) {
            LogApi.e(PUBGROUP_LOG, "modifyDescription description is null.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "modifyDescription groupId is null.");
            return ZERROR;
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "modifyDescription groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "modifyDescription groupUrl:" + valueGroupUrl);

        return SciGroup.modifyGrpDescription(valueGroupUrl, valueGroupUri, valueDescription, 0L);
    }

    /**
     * Modify group information
     * 
     * @param name
     *            new group name
     * @param bulletin
     *            new bulletin
     * @param description
     *            new description
     * @param permit
     *            new permit
     * @return result code
     */
    public int modifyInfo(String name, String bulletin, String description, int permit) {
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "modifyInfo : name:" + name + " bulletin:" + bulletin + " description:"
                + description + "permitType:" + permit);

        int valueType = permit;
        // permit must be 0, 1 or 2. It is checked before groupId, so an invalid permit is reported
        // even when groupId is null.
        if (valueType < 0 || valueType > 2) {
            LogApi.e(PUBGROUP_LOG, "modifyInfo: permitType:" + valueType + " is invalid.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "modifyInfo groupId is null.");
            return ZERROR;
        }

        String valueName = name;
        // An empty string becomes a single space before sending, and null passes through
        // untouched. The same applies to description and bulletin below.
        if (valueName != null && "".equals(valueName)) {
            valueName = " ";
        }

        String valueDescription = description;
        if (valueDescription != null && "".equals(valueDescription)) {
            valueDescription = " ";
        }

        String valueBulletin = bulletin;
        if (valueBulletin != null && "".equals(valueBulletin)) {
            valueBulletin = " ";
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "modifyInfo groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "modifyGrpInfo groupUrl:" + valueGroupUrl);

        return SciGroup.modifyGrpInfo(valueGroupUrl, valueName, valueDescription, valueBulletin, valueType, 0L);
    }

    /**
     * Modify group name
     * 
     * @param name
     *            new name
     * @return result code
     */
    public int modifyName(String name) {
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "modifyName:name:" + name);

        String valueName = name;
        // Only null is rejected; an empty name reaches SciGroup unchanged.
        if (valueName == null) {
            LogApi.e(PUBGROUP_LOG, "modifyName name is null.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "modifyName groupId is null.");
            return ZERROR;
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "modifyName groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "modifyName groupUrl:" + valueGroupUrl);

        return SciGroup.modifyGrpName(valueGroupUrl, valueGroupUri, valueName, 0L);
    }

    /**
     * Modify group permission
     * 
     * @param permit
     *            new permission
     * @return result code
     */
    public int modifyPermit(int permit) {
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "modifyPermit : permitType:" + permit);

        int valuePermitype = permit;
        // Same 0..2 range as modifyInfo; keep the two checks in step if the permit types change.
        if (valuePermitype < 0 || valuePermitype > 2) {
            LogApi.e(PUBGROUP_LOG, "modifyPermit: permitType:" + valuePermitype + " is invalid.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "modifyPermit groupId is null.");
            return ZERROR;
        }

        String valueGroupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (valueGroupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "modifyPermit groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "modifyPermit groupUrl:" + valueGroupUrl);

        return SciGroup.modifyGrpPermit(valueGroupUrl, valueGroupUri, valuePermitype, 0L);
    }

    /**
     * set Bulletin
     * 
     * @param bulletin
     *            the bulletin to set
     */
    protected void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    /**
     * set createTime
     * 
     * @param createTime
     *            the createTime to set
     */
    protected void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * set creator
     * 
     * @param creator
     *            the creator to set
     */
    protected void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * set description
     * 
     * @param description
     *            the description to set
     */
    protected void setDescription(String description) {
        this.description = description;
    }

    /**
     * set GroupUri
     * 
     * @param groupId
     *            the GroupId to set
     */
    protected void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * set groupUrl
     * 
     * @param groupUrl
     *            the groupUrl to set
     */
    protected void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    /**
     * set member list
     * 
     * @param memberList
     *            the memberList to set
     */
    protected void setMemberList(List memberList) {
        this.memberList = memberList;
    }

    /**
     * set name
     * 
     * @param name
     *            the name to set
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * set number
     * 
     * @param number
     *            the number to set
     */
    protected void setNumber(String number) {
        this.number = number;
    }

    /**
     * set permitType
     * 
     * @param permitType
     *            the permitType to set
     */
    protected void setPermitType(int permitType) {
        this.permitType = permitType;
    }

    /**
     * set eTag
     * 
     * @param eTag
     *            the eTag to set
     */
    protected void seteTag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * transfer Owner to group
     * 
     * @param uri
     *            target of new administrator
     * @return result code
     */
    public int transferOwner(String uri) {
        String valueGroupUri = groupId;
        LogApi.i(PUBGROUP_LOG, "transferOwner : uri:" + uri);

        String valueUri = uri;
        if (valueUri == null) {
            LogApi.e(PUBGROUP_LOG, "transferOwner uri is null.");
            return ZERROR;
        }

        if (valueGroupUri == null) {
            LogApi.e(PUBGROUP_LOG, "transferOwner groupId is null.");
            return ZERROR;
        }

        // This local groupUrl shadows the field of the same name and holds the PubGroupTable
        // lookup.
        String groupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(valueGroupUri);
        if (groupUrl == null) {
            LogApi.e(PUBGROUP_LOG, "transferOwner groupUrl is null.");
            return ZERROR;
        }

        LogApi.i(PUBGROUP_LOG, "transferOwner groupUrl:" + groupUrl);

        return SciGroup.transferOwner(groupUrl, valueGroupUri, valueUri, 0L);
    }

}
