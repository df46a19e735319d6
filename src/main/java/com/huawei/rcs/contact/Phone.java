/*
 * Models one phone number of a contact, holding cached display data, RCS state and an optional
 * Presence, and forwards buddy, capability and presence-rule requests for that number to
 * CapabilityApi. Before a request, the buddy methods find the current friend relation. They take
 * it from the attached Presence when there is one, and otherwise from the CapabilityApi presence
 * map entry keyed by the number's normalized URI. They skip the request when that relation makes
 * it pointless. User data is read and written in that same map entry rather than in this object,
 * and only this package can fill the cached fields, whose setters are protected.
 */
package com.huawei.rcs.contact;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciCfg;

import java.io.Serializable;
import java.util.Map;

public class Phone implements Serializable {
    private static final String TAG = "Contact_Phone";
    private static final long serialVersionUID = 4577269544435216084L;
    private Capability capability;
    private long contactId;
    private String displayname;
    private long id;
    private int iRCSType;
    private int iRealStatus;
    private int iServiceStatus;
    private int iStatus;
    private SearchMatchInfo mSearchInfo;
    private String nickName;
    private String number;
    private long photoid;
    private Presence presence;
    private String sipNumber;
    private String sortkey;
    private int type;

    public Phone(String number) {
        this.number = number;
        this.displayname = "";
        this.presence = null;
        this.capability = null;
        // The value 255 marks status, service status and RCS type as not yet known; with iRCSType
        // at 255, isRcsUser reports false until setRCSType runs.
        this.iStatus = 255;
        this.iServiceStatus = 255;
        this.iRCSType = 255;
    }

    public int addBuddy(Context ctx) {
        int iFriendRelation = 0;
        if (this.presence != null) {
            iFriendRelation = this.presence.getFriendRelation();
        } else {
            Map mapPres = CapabilityApi.getInstance(ctx).getPres();
            // The lookup key is the number after phoneNumFomat and then getOnlyUri; refuseBuddy,
            // rmvBuddy, getUserData and setUserData derive it the same way.
            String uri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(this.number));
            PresAllInfo presAllInfo = (PresAllInfo) mapPres.get(uri);
            // With no entry for this number the relation stays 0, which lets the add request go
            // ahead.
            if (presAllInfo != null) {
                iFriendRelation = presAllInfo.iFriendRelation;
            }
        }
        LogApi.i(TAG, "addBuddy iFriendRelation : " + iFriendRelation);
        // A relation of 1 or 2 counts as already a buddy, so 0 is returned and no request is sent.
        if (1 == iFriendRelation || 2 == iFriendRelation) {
            return 0;
        }
        if (this.presence != null) {
            // The local relation is set to 1 before the request, so later calls on this object
            // skip the request even if this one fails.
            this.presence.setFriendRelation(1);
        }
        return CapabilityApi.getInstance(ctx).addBuddy(this.number);
    }

    /**
     * Returns 0 whatever requestCapabilities does; its outcome is not read here.
     */
    public int checkRcsUser(Context ctx) {
        CapabilityApi.getInstance(ctx).requestCapabilities(this.number);
        return 0;
    }

    public int delPresenceRules(Context ctx, long ruleId, String ruleVersion) {
        return CapabilityApi.getInstance(ctx).delPresenceRules(ruleId, ruleVersion);
    }

    public Capability getCapability() {
        return this.capability;
    }

    public long getContactId() {
        return this.contactId;
    }

    public String getDisplayname() {
        return this.displayname;
    }

    public long getId() {
        return this.id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getNumber() {
        return this.number;
    }

    public Bitmap getPhoto(Context ctx) {
        // ctx is not used; the photo is looked up by contactId only.
        return ContactsManager.getInstance().getPhoto(this.contactId);
    }

    public long getPhotoid() {
        return this.photoid;
    }

    public Presence getPresence() {
        return this.presence;
    }

    public int getPresenceRules(Context ctx, String ruleVersion) {
        return CapabilityApi.getInstance(ctx).getPresenceRules(ruleVersion);
    }

    public int getRCSType() {
        return this.iRCSType;
    }

    public int getRealStatus() {
        return this.iRealStatus;
    }

    public int getSearchMatchBegin() {
        return this.mSearchInfo == null ? 0 : this.mSearchInfo.getBegin();
    }

    public String getSearchMatchContent() {
        return this.mSearchInfo == null ? "" : this.mSearchInfo.getContent();
    }

    public int getSearchMatchEnd() {
        return this.mSearchInfo == null ? 0 : this.mSearchInfo.getEnd();
    }

    public int getServiceStatus() {
        return this.iServiceStatus;
    }

    public String getSipNumber() {
        return this.sipNumber;
    }

    public String getSortkey() {
        return this.sortkey;
    }

    public int getStatus() {
        return this.iStatus;
    }

    public int getType() {
        return this.type;
    }

    public String getUri() {
        // Spaces and hyphens are stripped first, so "+1 555-0100" becomes "+15550100" before
        // adjustNumberToUriX; a null number throws here.
        String number = this.number.replaceAll(" ", "").replaceAll("-", "");
        return SciCfg.adjustNumberToUriX(number);
    }

    public Object getUserData(Context ctx, String key) {
        Map mapPres = CapabilityApi.getInstance(ctx).getPres();
        String uri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(this.number));
        PresAllInfo presInfo = (PresAllInfo) mapPres.get(uri);
        // Returns null when there is no presence entry for this number or key is null.
        if (presInfo == null || key == null) {
            LogApi.d(TAG, "getUserData presInfo or key is null.");
            return null;
        }
        return presInfo.userDataMap.get(key);
    }

    /**
     * Only RCS types 0 and 1 count as RCS users; the default of 255 and any other value do not.
     */
    public boolean isRcsUser() {
        return this.iRCSType == 0 || this.iRCSType == 1;
    }

    public int putPresenceRules(Context ctx, long setType, String ruleVersion, int setStatus) {
        return CapabilityApi.getInstance(ctx).putPresenceRules(setType, ruleVersion, setStatus);
    }

    /**
     * Like checkRcsUser, returns 0 regardless of what optionQuery does.
     */
    public int queryCapability(Context ctx) {
        CapabilityApi.getInstance(ctx).optionQuery(this.number);
        return 0;
    }

    public int refuseBuddy(Context ctx) {
        int iFriendRelation = 0;
        if (this.presence != null) {
            iFriendRelation = this.presence.getFriendRelation();
        } else {
            Map mapPres = CapabilityApi.getInstance(ctx).getPres();
            String uri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(this.number));
            PresAllInfo presAllInfo = (PresAllInfo) mapPres.get(uri);
            if (presAllInfo != null) {
                iFriendRelation = presAllInfo.iFriendRelation;
            }
        }
        // Only a relation of 3 leads to a refuse request; any other relation, including 0 when no
        // entry exists, returns 0. The cached Presence is not changed here.
        if (3 != iFriendRelation) {
            return 0;
        }
        return CapabilityApi.getInstance(ctx).refuseBuddy(this.number);
    }

    public int rmvBuddy(Context ctx) {
        int iFriendRelation = 0;
        if (this.presence != null) {
            iFriendRelation = this.presence.getFriendRelation();
        } else {
            Map mapPres = CapabilityApi.getInstance(ctx).getPres();
            String uri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(this.number));
            PresAllInfo presAllInfo = (PresAllInfo) mapPres.get(uri);
            if (presAllInfo != null) {
                iFriendRelation = presAllInfo.iFriendRelation;
            }
        }
        // The removal is sent only when the relation is 1 or 2; otherwise 0 is returned without a
        // request.
        if (1 != iFriendRelation && 2 != iFriendRelation) {
            return 0;
        }
        if (this.presence != null) {
            // Resets the cached relation to 0 before the request, the reverse of what addBuddy
            // does.
            this.presence.setFriendRelation(0);
        }
        return CapabilityApi.getInstance(ctx).rmvBuddy(this.number);
    }

    protected void setCapability(Capability capa) {
        this.capability = capa;
    }

    protected void setContactId(long contactId) {
        this.contactId = contactId;
    }

    protected void setDisplayname(String displayName) {
        this.displayname = displayName;
    }

    protected void setId(long id) {
        this.id = id;
    }

    protected void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int setNoteName(Context ctx, String noteName) {
        return CapabilityApi.getInstance(ctx).setNoteName(this.number, noteName);
    }

    /**
     * Public, unlike the other setters; every lookup and request in this class uses the number, so
     * changing it moves all of them to the new number.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    protected void setPhotoid(long photoid) {
        this.photoid = photoid;
    }

    protected void setPres(Presence pres) {
        this.presence = pres;
    }

    protected void setRCSType(int type) {
        this.iRCSType = type;
    }

    protected void setRealStatus(int realStatus) {
        this.iRealStatus = realStatus;
    }

    protected void setSearchMatchInfo(SearchMatchInfo searchMatchInfo) {
        this.mSearchInfo = searchMatchInfo;
    }

    protected void setServiceStatus(int status) {
        this.iServiceStatus = status;
    }

    protected void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    protected void setSortkey(String sortKey) {
        this.sortkey = sortKey;
    }

    protected void setStatus(int status) {
        this.iStatus = status;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public int setUserData(Context ctx, String key, Object value) {
        Map mapPres = CapabilityApi.getInstance(ctx).getPres();
        String uri = SysApi.PhoneUtils.getOnlyUri(SysApi.PhoneUtils.phoneNumFomat(this.number));
        PresAllInfo presInfo = (PresAllInfo) mapPres.get(uri);
        // Returns 1 when there is no presence entry for this number or key is null.
        if (presInfo == null || key == null) {
            LogApi.d(TAG, "setUserData presInfo or key is null.");
            return 1;
        }
        // A non-null value is stored under key and a null value removes key; both return 0.
        if (value != null) {
            presInfo.userDataMap.put(key, value);
            return 0;
        }
        presInfo.userDataMap.remove(key);
        return 0;
    }
}
