/*
 * Holds one address-book contact as a serializable set of nullable fields, and turns it into
 * ContentValues whose keys are the column names that EabDatabaseHelper creates. getContentValues
 * covers every contact-table column except _id. getStrangerContentValues leaves out ContactType,
 * DisplayName and Description, the three columns that EabStrangerTable lacks. Neither method
 * writes groupList, so group membership does not reach either map. Fields with protected setters
 * can be filled only from this package or a subclass, yet most of them have public getters.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;

import com.huawei.rcs.log.LogApi;

import java.io.Serializable;
import java.util.List;

public class EabContact implements Serializable {
    /**
     * Log tag for the LogApi calls in both ContentValues builders.
     */
    protected static final String TAG = "EAB_EabContact";

    /**
     * Fixed rather than computed, so adding or removing methods does not change the stream
     * identifier, and contacts serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returns null, after a debug log, when the contact is null, so callers must check the result.
     * Otherwise it puts every column key on each call, even when the field is null, so an update
     * with this map writes SQL NULL over any column left unset instead of keeping the old value.
     * It never puts _id, so the table's AUTOINCREMENT key assigns the row id on insert.
     */
    protected static ContentValues getContentValues(EabContact contact) {
        ContentValues values = null;
        if (contact == null) {
            LogApi.d(TAG, "getContentValues contact is null.");
            return null;
        } else {
            values = new ContentValues();
        }
        // Keys must match the column names in EabDatabaseHelper, because a key with no matching
        // column makes the insert or update fail.
        values.put("ContactType", contact.getContactType());
        values.put("Name", contact.getName());
        values.put("NativeName", contact.getNativeName());
        values.put("Account", contact.getAccount());
        values.put("ServiceNumber", contact.getServiceNumber());
        values.put("Uri", contact.getUri());
        values.put("WorkId", contact.getWorkId());
        values.put("Gender", contact.getGender());
        values.put("Title", contact.getTitle());
        values.put("Company", contact.getCompany());
        values.put("Department", contact.getDepartment());
        values.put("MobilePhone", contact.getMobilePhone());
        values.put("FixedPhone", contact.getFixedPhone());
        values.put("OtherPhone", contact.getOtherPhone());
        values.put("Fax", contact.getFax());
        values.put("Extension", contact.getExtension());
        values.put("Email", contact.getEmail());
        // The key is spelled Zipcode and the column ZipCode; SQLite matches column names without
        // regard to case, so they still line up.
        values.put("Zipcode", contact.getZipcode());
        values.put("Address", contact.getAddress());
        values.put("Signature", contact.getSignature());
        // DisplayName and Description exist only in EabContactTable, which gains them in schema
        // version 3.
        values.put("DisplayName", contact.getDisplayName());
        values.put("Description", contact.getDescription());
        values.put("PinYin", contact.getPinYin());
        values.put("SortKey", contact.getSortkey());
        // A boolean, which Android writes into the INTEGER column IsStranger as 1 or 0.
        values.put("IsStranger", contact.getIsStranger());
        values.put("Etag", contact.getEtag());
        // Etag and TimeStamp are copied as plain strings; nothing here compares or refreshes them.
        values.put("TimeStamp", contact.getTimeStamp());
        values.put("PocNum", contact.getPocNum());
        values.put("MsgNum", contact.getMsgNum());
        values.put("AutoTel", contact.getAutoTel());
        values.put("OfficeTel", contact.getOfficeTel());
        values.put("HomeTel", contact.getHomeTel());
        values.put("SecondHomeTel", contact.getSecondHomeTel());
        values.put("SecondOfficeTel", contact.getSecondOfficeTel());
        values.put("SecondMobileTel", contact.getSecondMobileTel());
        values.put("HomeAddress", contact.getHomeAddress());
        values.put("OfficeAddress", contact.getOfficeAddress());
        values.put("OtherAddress", contact.getOtherAddress());
        // Age is a primitive int, so it is always written, as 0 when never set and never as NULL.
        values.put("Age", contact.getAge());
        values.put("Birthday", contact.getBirthday());
        values.put("Interest", contact.getInterest());
        values.put("Country", contact.getCountry());
        values.put("Zone", contact.getZone());
        values.put("City", contact.getCity());
        // HomePhone exists only from schema version 4 on; upgradeDbToVersion4 adds it to databases
        // created earlier.
        values.put("HomePhone", contact.getHomePhone());
        return values;
    }

    /**
     * Builds the same map as getContentValues without ContactType, DisplayName and Description.
     * EabStrangerTable has no such columns, so putting them here would make an insert into that
     * table fail with an unknown-column error. Like getContentValues, it returns null for a null
     * contact and writes null fields as SQL NULL.
     */
    protected static ContentValues getStrangerContentValues(EabContact contact) {
        ContentValues values = null;
        if (contact == null) {
            LogApi.d(TAG, "getStrangerContentValues contact is null.");
            return null;
        } else {
            values = new ContentValues();
        }
        // Each key below also exists in EabStrangerTable, including the columns added by the
        // version 2 and version 4 upgrades.
        values.put("Name", contact.getName());
        values.put("NativeName", contact.getNativeName());
        values.put("Account", contact.getAccount());
        values.put("ServiceNumber", contact.getServiceNumber());
        values.put("Uri", contact.getUri());
        values.put("WorkId", contact.getWorkId());
        values.put("Gender", contact.getGender());
        values.put("Title", contact.getTitle());
        values.put("Company", contact.getCompany());
        values.put("Department", contact.getDepartment());
        values.put("MobilePhone", contact.getMobilePhone());
        values.put("FixedPhone", contact.getFixedPhone());
        values.put("OtherPhone", contact.getOtherPhone());
        values.put("Fax", contact.getFax());
        values.put("Extension", contact.getExtension());
        values.put("Email", contact.getEmail());
        values.put("Zipcode", contact.getZipcode());
        values.put("Address", contact.getAddress());
        values.put("Signature", contact.getSignature());
        values.put("PinYin", contact.getPinYin());
        values.put("SortKey", contact.getSortkey());
        // IsStranger is copied from the object as it stands; nothing here forces it to true for
        // the stranger table.
        values.put("IsStranger", contact.getIsStranger());
        values.put("Etag", contact.getEtag());
        values.put("TimeStamp", contact.getTimeStamp());
        values.put("PocNum", contact.getPocNum());
        values.put("MsgNum", contact.getMsgNum());
        values.put("AutoTel", contact.getAutoTel());
        values.put("OfficeTel", contact.getOfficeTel());
        values.put("HomeTel", contact.getHomeTel());
        values.put("SecondHomeTel", contact.getSecondHomeTel());
        values.put("SecondOfficeTel", contact.getSecondOfficeTel());
        values.put("SecondMobileTel", contact.getSecondMobileTel());
        values.put("HomeAddress", contact.getHomeAddress());
        values.put("OfficeAddress", contact.getOfficeAddress());
        values.put("OtherAddress", contact.getOtherAddress());
        values.put("Age", contact.getAge());
        values.put("Birthday", contact.getBirthday());
        values.put("Interest", contact.getInterest());
        values.put("Country", contact.getCountry());
        values.put("Zone", contact.getZone());
        values.put("City", contact.getCity());
        values.put("HomePhone", contact.getHomePhone());
        return values;
    }

    /**
     * Defaults to 0, the same value the ContactType column takes by default.
     */
    private int contactType;
    /**
     * Every String field starts as null, and both builders write a null value as SQL NULL.
     */
    private String name = null;
    private String nativeName = null;
    private String account = null;
    private String serviceNumber = null;
    private String uri = null;
    private String workId = null;
    private String gender = null;
    private String title = null;
    private String company = null;
    private String department = null;
    private String mobilePhone = null;
    private String fixedPhone = null;
    private String otherPhone = null;
    private String fax = null;
    private String extension = null;
    private String email = null;
    private String zipcode = null;
    private String address = null;
    private String signature = null;
    private String displayName = null;
    private String description = null;
    private String pinyin = null;
    private String sortkey = null;
    private boolean isStranger = false;
    private String etag = null;
    private String timeStamp = null;
    private String pocNum = null;
    private String msgNum = null;
    private String autoTel = null;
    private String officeTel = null;
    private String homeTel = null;
    private String secondHomeTel = null;
    private String secondOfficeTel = null;
    private String secondMobileTel = null;
    private String homeAddress = null;
    private String officeAddress = null;
    private String otherAddress = null;
    private int age = 0;
    private String birthday = null;
    private String interest = null;
    private String country = null;
    private String zone = null;
    private String city = null;
    private String homePhone = null;
    /**
     * A raw, untyped List that neither ContentValues method writes. Serializing a contact succeeds
     * only if this list and each of its elements are serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    private List groupList = null;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAutoTel() {
        return autoTel;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public int getContactType() {
        return contactType;
    }

    public String getCountry() {
        return country;
    }

    public String getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Etag, PinYin, SortKey and TimeStamp have protected getters as well as protected setters, so
     * code outside this package and its subclasses can neither read nor change them.
     */
    protected String getEtag() {
        return etag;
    }

    public String getExtension() {
        return extension;
    }

    public String getFax() {
        return fax;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * contact.
     */
    public List getGroupList() {
        return groupList;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getHomeTel() {
        return homeTel;
    }

    public String getInterest() {
        return interest;
    }

    public boolean getIsStranger() {
        return isStranger;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public String getOtherAddress() {
        return otherAddress;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    protected String getPinYin() {
        return pinyin;
    }

    public String getPocNum() {
        return pocNum;
    }

    public String getSecondHomeTel() {
        return secondHomeTel;
    }

    public String getSecondMobileTel() {
        return secondMobileTel;
    }

    public String getSecondOfficeTel() {
        return secondOfficeTel;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getSignature() {
        return signature;
    }

    protected String getSortkey() {
        return sortkey;
    }

    protected String getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getWorkId() {
        return workId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getZone() {
        return zone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Setters like this one are protected while the matching getter is public, so outside code can
     * read the value but only this package or a subclass can set it.
     */
    protected void setAge(int age) {
        this.age = age;
    }

    protected void setAutoTel(String autoTel) {
        this.autoTel = autoTel;
    }

    protected void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    protected void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    protected void setCountry(String country) {
        this.country = country;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    protected void setEtag(String etag) {
        this.etag = etag;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen by this contact.
     */
    protected void setGroupList(List groupList) {
        this.groupList = groupList;
    }

    protected void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    protected void setHomeTel(String homeTel) {
        this.homeTel = homeTel;
    }

    protected void setInterest(String interest) {
        this.interest = interest;
    }

    protected void setIsStranger(boolean isStranger) {
        this.isStranger = isStranger;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    protected void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    protected void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    protected void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    protected void setOtherAddress(String otherAddress) {
        this.otherAddress = otherAddress;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    protected void setPinYin(String pinyin) {
        this.pinyin = pinyin;
    }

    protected void setPocNum(String pocNum) {
        this.pocNum = pocNum;
    }

    protected void setSecondHomeTel(String secondHomeTel) {
        this.secondHomeTel = secondHomeTel;
    }

    protected void setSecondMobileTel(String secondMobileTel) {
        this.secondMobileTel = secondMobileTel;
    }

    protected void setSecondOfficeTel(String secondOfficeTel) {
        this.secondOfficeTel = secondOfficeTel;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    protected void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }

    protected void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void setUri(String uri) {
        this.uri = uri;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    protected void setZone(String zone) {
        this.zone = zone;
    }
}
