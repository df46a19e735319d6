package com.huawei.rcs.contact;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.s;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi$PhoneUtils;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciCapqCb$BUDDY_PRES_DB_INFO;
import com.huawei.sci.SciCapqCb$BUDDY_PRES_NTY_INFO;
import com.huawei.sci.SciCapqCb$CAP_INFO;
import com.huawei.sci.SciCapqCb$Callback;
import com.huawei.sci.SciCapqCb$MY_PRES_DB_INFO;
import com.huawei.sci.SciCapqCb$MY_PRES_NTY_INFO;
import com.huawei.sci.SciCapqCb$USER_INFO;
import com.huawei.sci.SciCfg;

import java.io.File;
import java.util.Iterator;

class CapabilityApi$2 implements SciCapqCb$Callback {
    final /* synthetic */ CapabilityApi this$0;

    CapabilityApi$2(CapabilityApi capabilityApi) {
        this.this$0 = capabilityApi;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyPeerCapInfo(long dwCookie, String pcUri, SciCapqCb$CAP_INFO capInfo) {
        LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyPeerCapInfo cookie = " + dwCookie + " pcUri = " + pcUri);
        // Maps are keyed by the normalized only-URI, while broadcasts carry the raw pcUri. A null
        // or blank key means nothing can be stored, so this returns 1.
        String pcOnlyUri = SysApi$PhoneUtils.getOnlyUri(pcUri);
        if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
            return 1;
        }
        // The existing entry is reused so that state not carried in capInfo survives the update.
        // The put below is what stores a newly created entry.
        BO_Capability capability = (BO_Capability) this.this$0.capabilities.get(pcOnlyUri);
        if (capability == null) {
            capability = new BO_Capability();
        }
        capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
        this.this$0.capabilities.put(pcOnlyUri, capability);
        // A peer with phone ids is announced as a phone change, and any other peer as a stranger
        // change.
        if (this.this$0.getPhoneIds(pcOnlyUri) != null) {
            this.this$0.sendBroadcastPhoneChange(pcUri);
        } else {
            this.this$0.sendBroadcastStrangerChange(pcUri);
        }
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyPeerUserInfo(long dwCookie, String pcUri, SciCapqCb$USER_INFO stUserInfo, SciCapqCb$CAP_INFO capInfo) {
        String pcOnlyUri = SysApi$PhoneUtils.getOnlyUri(pcUri);
        LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyPeerUserInfo pcOnlyUri:" + pcOnlyUri);
        if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
            return 1;
        }
        BO_Capability capability = (BO_Capability) this.this$0.capabilities.get(pcOnlyUri);
        if (capability == null) {
            capability = new BO_Capability();
        }
        capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
        this.this$0.capabilities.put(pcOnlyUri, capability);
        // An existing pres entry whose iUserType is 0 is left untouched and no broadcast goes out.
        // The capability map has already been updated above, so the early return 0 still keeps
        // that change.
        PresAllInfo presData = (PresAllInfo) this.this$0.pres.get(pcOnlyUri);
        if (presData != null) {
            if (presData.iUserType == 0) {
                return 0;
            }
        } else {
            // New entries start unread, and that flag seeds the recommendation created below.
            presData = new PresAllInfo();
            presData.bReadFlag = false;
        }
        presData.iUserType = stUserInfo.iUserType;
        presData.strNickName = stUserInfo.pcNickName;
        presData.iFriendRelation = 0;
        presData.only_number = pcOnlyUri;
        presData.sip_number = pcUri;
        this.this$0.pres.put(pcOnlyUri, presData);
        // User types 1 and 4 are broadcast like contacts. My own URI gets only a stranger change
        // and never becomes a recommendation.
        if (1 == stUserInfo.iUserType || 4 == stUserInfo.iUserType) {
            this.this$0.sendBroadcastPhoneChange(pcUri);
        } else if (pcUri != null && pcUri.equals(this.this$0.m_MySipUri)) {
            this.this$0.sendBroadcastStrangerChange(pcUri);
        } else {
            String pcName = this.this$0.getUriUserPart(pcUri);
            String pcNickName = presData.strNickName;
            // The URI user part is the fallback when the nick name is null or blank.
            if (pcNickName == null || pcNickName.trim().equals("")) {
                pcNickName = pcName;
            }
            BO_Recommend recommend = (BO_Recommend) this.this$0.recommends.get(pcOnlyUri);
            if (recommend == null) {
                CapabilityApi capabilityApi = this.this$0;
                // recommendCount counts downward and is read before it is decremented, so the
                // current value becomes the id. After sciCapqDbClear resets it to -11, the first
                // new stranger gets -11, the next -12, and so on. Ids stay negative and unique
                // until the next clear, and strangerId maps each id back to its only-URI key.
                long recommendId = capabilityApi.recommendCount;
                capabilityApi.recommendCount = recommendId - 1;
                recommend = new BO_Recommend(recommendId, pcOnlyUri, pcName, pcNickName, presData.bReadFlag);
                this.this$0.strangerId.put(recommendId, pcOnlyUri);
            } else {
                recommend.setDisplayName(pcNickName);
            }
            this.this$0.recommends.put(pcOnlyUri, recommend);
            this.this$0.sendBroadcastRecommendChange(pcUri);
            this.this$0.sendBroadcastStrangerChange(pcUri);
        }
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyMyInfo(SciCapqCb$MY_PRES_NTY_INFO stMyInfo) {
        // My info is created on first use so that the setters below have a target.
        if (this.this$0.m_BO_MyInfos == null) {
            this.this$0.initMyInfo();
        }
        this.this$0.m_BO_MyInfos.setNickName(stMyInfo.pcNickName);
        this.this$0.m_BO_MyInfos.setHomepage(stMyInfo.pcHomePage);
        this.this$0.m_BO_MyInfos.setSocialNetwork(stMyInfo.pcSocialNetwork);
        this.this$0.m_BO_MyInfos.setSelfNote(stMyInfo.pcSelfNote);
        this.this$0.m_BO_MyInfos.setActiveStatus(stMyInfo.iActiveStatus);
        // Whether updateMyIcon reports a download decides the first flag of the broadcast.
        boolean bDownLoad = this.this$0.updateMyIcon(stMyInfo.pcIconPath);
        this.this$0.sendBroadcastMyInfo(bDownLoad, false);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyRefreshOffline() {
        LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyRefreshOffline enter.");
        int refreshCount = 0;
        Iterator it = this.this$0.capabilities.keySet().iterator();
        while (it.hasNext()) {
            String uriKey = (String) it.next();
            BO_Capability cap = (BO_Capability) this.this$0.capabilities.get(uriKey);
            // Entries with RCS type 255 keep their status and are not counted. Every other entry
            // is forced to active and real status 4, the same pair sciCapqDbReadBuddyInfo reports
            // for an unknown capability.
            if (cap.getRCSType() != 255) {
                cap.setActiveStatus(4);
                cap.setRealStatus(4);
                refreshCount++;
            }
        }
        LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyRefreshOffline refreshCount is " + refreshCount);
        this.this$0.sendBroadcastRefreshOffline();
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyBuddyInfo(SciCapqCb$BUDDY_PRES_NTY_INFO[] pstBDInfo) {
        // The batch runs on mExecutorService, so this returns 0 at once, before any entry is
        // processed. The return value never reflects the task's outcome.
        CapabilityApi$2$2 task = new CapabilityApi$2$2(this, pstBDInfo);
        CapabilityApi.mExecutorService.execute(task);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyGetPhotoResult(long dwCookie, long dwStateCode, String pcPeerUri, String pcFilePath) {
        LogApi.i("Contact_CapabilityApi", "sciCapqCbNtyGetPhotoResult  dwCookie : " + dwCookie + " dwStateCode : " + dwStateCode + " pcPeerUri : " + pcPeerUri + " pcFilePath : " + pcFilePath);
        this.this$0.sendBroadcastGetPhoneResult(dwCookie, dwStateCode, pcPeerUri, pcFilePath);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbWriteBuddyInfo(SciCapqCb$BUDDY_PRES_DB_INFO[] pstBDInfo) {
        // The write happens later on mExecutorService, so 0 means the batch was queued, not
        // stored.
        CapabilityApi$2$1 task = new CapabilityApi$2$1(this, pstBDInfo);
        CapabilityApi.mExecutorService.execute(task);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbWriteMyInfo(String pcMyUri, SciCapqCb$MY_PRES_DB_INFO stMyInfo) {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteMyInfo enter.");
        this.this$0.sciPrintMyPresDbInfo("sciCapqDbWriteMyInfo", stMyInfo);
        ContentValues myInfoValues = this.this$0.getMyInfoValues(stMyInfo);
        // Nothing is written and 1 is returned when no values can be built. The icon path is then
        // not stored either.
        if (myInfoValues == null) {
            return 1;
        }
        this.this$0.mcontext.getContentResolver().insert(CapabilityProvider.CONTENT_MYINFO_URI, myInfoValues);
        // A null or empty icon path keeps whatever path was stored before.
        if (stMyInfo.pcIconPath != null && stMyInfo.pcIconPath.length() != 0) {
            // The stored path is the app path, then "files", then the relative icon path. For
            // example, app path "/data/x" and icon "a.png" give "/data/x/files/a.png", keyed by
            // the current user's only URI.
            String pcFullPath = FileUtils.getAppPath(this.this$0.mcontext) + File.separator + "files" + File.separator + stMyInfo.pcIconPath;
            String get_only_number = SciCfg.getOnlyUri(LoginApi.getCurUserName());
            SharedPreferences.Editor editor = this.this$0.mcontext.getSharedPreferences("IconPath", 0).edit();
            editor.putString(get_only_number, pcFullPath);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbWriteCapInfo(long dwCookie, String pcUri, SciCapqCb$CAP_INFO capInfo) {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteCapInfo : pcUri [" + pcUri + "] iRCSType [" + capInfo.iRCSType + "] iActiveStatus [" + capInfo.iActiveStatus + "] iLastCheckTime [" + capInfo.iLastCheckTime + "] bIsSuptIm [" + capInfo.stCap.bIsSuptIm + "] bIsSuptFt [" + capInfo.stCap.bIsSuptFt + "] bIsSuptFTvHTTP [" + capInfo.stCap.bIsSuptFTvHTTP + "] bIsSuptIs [" + capInfo.stCap.bIsSuptIs + "] bIsSuptVs [" + capInfo.stCap.bIsSuptVs + "]] bIsSuptBarCycle [" + capInfo.stCap.bIsSuptBarCycle + "]");
        String pcOnlyUri = SysApi$PhoneUtils.getOnlyUri(pcUri);
        if (TextUtils.isEmpty(pcOnlyUri)) {
            LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteCapInfo : pcOnlyUri == null, error");
            return 1;
        }
        BO_Capability capability = (BO_Capability) this.this$0.capabilities.get(pcOnlyUri);
        if (capability == null) {
            capability = new BO_Capability();
        }
        // The in-memory map is updated before the row values are built. A null from
        // getCapabilityValuesByCapInfo returns 1, but the cached capability has already changed.
        capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
        this.this$0.capabilities.put(pcOnlyUri, capability);
        ContentValues capabilityValues = this.this$0.getCapabilityValuesByCapInfo(pcOnlyUri, pcUri, capInfo);
        if (capabilityValues == null) {
            LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteCapInfo : values == null, error");
            return 1;
        }
        this.this$0.updateDB(CapabilityProvider.CONTENT_CAPABILITY_URI, capabilityValues);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbWriteUserInfo(long dwCookie, String pcUri, SciCapqCb$USER_INFO stUserInfo, SciCapqCb$CAP_INFO capInfo) {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteUserInfo begin iUserType [ " + stUserInfo.iUserType + " ] pcNickName [ " + this.this$0.saEncryptData(stUserInfo.pcNickName) + " ] pcRelNumber1 [ " + stUserInfo.pcRelNumber1 + " ] pcRelNumber2 [ " + stUserInfo.pcRelNumber2 + " ]");
        LogApi.d("Contact_CapabilityApi", "sciCapqDbWriteUserInfo pcUri [" + pcUri + "] iRCSType [" + capInfo.iRCSType + "] iActiveStatus [" + capInfo.iActiveStatus + "] iLastCheckTime [" + capInfo.iLastCheckTime + "] bIsSuptIm [" + capInfo.stCap.bIsSuptIm + "] bIsSuptFt [" + capInfo.stCap.bIsSuptFt + "] bIsSuptFTvHTTP [" + capInfo.stCap.bIsSuptFTvHTTP + "] bIsSuptIs [" + capInfo.stCap.bIsSuptIs + "] bIsSuptVs [" + capInfo.stCap.bIsSuptVs + "] bIsSuptBarCycle [" + capInfo.stCap.bIsSuptBarCycle + "]");
        String pcOnlyUri = SysApi$PhoneUtils.getOnlyUri(pcUri);
        if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
            return 1;
        }
        BO_Capability capability = (BO_Capability) this.this$0.capabilities.get(pcOnlyUri);
        if (capability == null) {
            capability = new BO_Capability();
        }
        capability.updataCapabilityByCapInfo(pcOnlyUri, pcUri, capInfo);
        this.this$0.capabilities.put(pcOnlyUri, capability);
        ContentValues capabilityValues = this.this$0.getCapabilityValuesByCapInfo(pcOnlyUri, pcUri, capInfo);
        if (capabilityValues == null) {
            return 1;
        }
        // Insert failures are logged and swallowed so that the presence entry below is still
        // updated and written.
        try {
            this.this$0.mcontext.getContentResolver().insert(CapabilityProvider.CONTENT_CAPABILITY_URI, capabilityValues);
        } catch (Exception e) {
            LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteUserInfo  CONTENT_CAPABILITY_URI Exception " + e);
        }
        // The same iUserType 0 rule applies here, but the capability row above has already been
        // inserted by the time it returns.
        PresAllInfo presData = (PresAllInfo) this.this$0.pres.get(pcOnlyUri);
        if (presData != null) {
            if (presData.iUserType == 0) {
                return 0;
            }
        } else {
            presData = new PresAllInfo();
            presData.bReadFlag = false;
        }
        presData.iUserType = stUserInfo.iUserType;
        presData.strNickName = stUserInfo.pcNickName;
        presData.iFriendRelation = 0;
        presData.only_number = pcOnlyUri;
        presData.sip_number = pcUri;
        this.this$0.pres.put(pcOnlyUri, presData);
        ContentValues presenceValues = this.this$0.getPresenceValues(pcOnlyUri, presData);
        // Null presence values skip the provider write, but the in-memory entry stays updated.
        if (presenceValues != null) {
            try {
                this.this$0.mcontext.getContentResolver().insert(CapabilityProvider.CONTENT_PRESENCE_URI, presenceValues);
            } catch (Exception e) {
                LogApi.e("Contact_CapabilityApi", "sciCapqDbWriteUserInfo  CONTENT_PRESENCE_URI Exception " + e);
            }
        }
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbReadCapInfo(long dwCookie, String pcUri, SciCapqCb$CAP_INFO[] pstCapInfo) {
        String pcOnlyUri = SysApi$PhoneUtils.getOnlyUri(pcUri);
        if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
            return 1;
        }
        BO_Capability capability = (BO_Capability) this.this$0.capabilities.get(pcOnlyUri);
        if (capability == null) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbReadCapInfo no capability, return failed pcUri = " + pcUri + ", pcOnlyUri = " + pcOnlyUri);
            return 1;
        }
        // The caller must supply a non-null element at index 0. When no capability is cached, the
        // method returns 1 and leaves it untouched.
        pstCapInfo[0].iRCSType = capability.getRCSType();
        pstCapInfo[0].iActiveStatus = capability.getActiveStatus();
        pstCapInfo[0].stCap = this.this$0.setCAP(capability);
        pstCapInfo[0].iLastCheckTime = capability.getLastCheckTime();
        LogApi.d("Contact_CapabilityApi", "sciCapqDbReadCapInfo : pcUri [" + pcUri + "] iRCSType [" + pstCapInfo[0].iRCSType + "] iActiveStatus [" + pstCapInfo[0].iActiveStatus + "] iLastCheckTime [" + pstCapInfo[0].iLastCheckTime + "] bIsSuptIm [" + pstCapInfo[0].stCap.bIsSuptIm + "] bIsSuptFt [" + pstCapInfo[0].stCap.bIsSuptFt + "] bIsSuptIs [" + pstCapInfo[0].stCap.bIsSuptIs + "] bIsSuptVs [" + pstCapInfo[0].stCap.bIsSuptVs + "] bIsSuptFTvHTTP [" + pstCapInfo[0].stCap.bIsSuptFTvHTTP + "] bIsSuptBarCycle [" + pstCapInfo[0].stCap.bIsSuptBarCycle + "]");
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbReadBuddyInfo(SciCapqCb$BUDDY_PRES_DB_INFO[] pstBDInfo) {
        // Only slot 0 is read and filled, so it must be non-null.
        String pcUri = pstBDInfo[0].pcBuddyURI;
        String pcOnlyUri = SysApi$PhoneUtils.getOnlyUri(pcUri);
        if (pcOnlyUri == null || pcOnlyUri.trim().equals("")) {
            return 1;
        }
        PresAllInfo presData = (PresAllInfo) this.this$0.pres.get(pcOnlyUri);
        if (presData == null) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbReadBuddyInfo pcUri = " + pcUri + " not find in db, pcOnlyUri = " + pcOnlyUri);
            return 1;
        }
        BO_Capability capability = (BO_Capability) this.this$0.capabilities.get(pcOnlyUri);
        // When no capability is cached, the defaults are RCS type 255, status 4 and check time 0,
        // and setCAP receives null. Only a missing pres entry makes this call fail.
        pstBDInfo[0].iRCSType = capability == null ? 255 : capability.getRCSType();
        pstBDInfo[0].iFriendRelation = presData.iFriendRelation;
        pstBDInfo[0].iAutoDiscoveryFlag = presData.iAutoDiscoveryFlag;
        pstBDInfo[0].iActiveStatus = capability == null ? 4 : capability.getActiveStatus();
        pstBDInfo[0].iDeviceType = presData.iDeviceType;
        pstBDInfo[0].pcGrpName = presData.strGrpName;
        pstBDInfo[0].pcNickName = presData.strNickName;
        pstBDInfo[0].pcLocalNickName = presData.strNoteName;
        pstBDInfo[0].pcHomePage = presData.strHomepage;
        pstBDInfo[0].pcSocialNetwork = presData.strSocialNetwork;
        pstBDInfo[0].pcSelfNote = presData.strSelfNote;
        pstBDInfo[0].pcIconPath = presData.strIconPath;
        pstBDInfo[0].pcEtag = presData.strIconEtag;
        pstBDInfo[0].pcMD5 = presData.strIconMD5;
        pstBDInfo[0].pcHDIconPath = presData.strHDIconPath;
        pstBDInfo[0].pcHDEtag = presData.strHDIconEtag;
        pstBDInfo[0].stCap = this.this$0.setCAP(capability);
        pstBDInfo[0].iLastCheckTime = capability == null ? 0L : capability.getLastCheckTime();
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbReadAllBuddyInfo() {
        // The field holds only the latest reader thread, and an earlier one is not stopped here.
        this.this$0.threadReadCapq = new CapabilityApi$ReadAllBuddyInfoThread(this.this$0);
        this.this$0.threadReadCapq.start();
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbReadAllContactInfo() {
        // Each call starts a fresh thread, and the field keeps only the newest one.
        this.this$0.threadReadContact = new CapabilityApi$ReadAllContactInfoThread(this.this$0);
        this.this$0.threadReadContact.start();
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbClear() {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbClear enter.");
        this.this$0.pres.clear();
        this.this$0.capabilities.clear();
        this.this$0.recommends.clear();
        this.this$0.strangerPhones.clear();
        this.this$0.strangerId.clear();
        // This restarts recommendation ids at -11, the value sciCapqCbNtyPeerUserInfo hands out
        // first. In-memory state is cleared before the provider tables, and pending writes are
        // dropped with the write flag set back to idle.
        this.this$0.recommendCount = -11L;
        this.this$0.pendingOperations.clear();
        this.this$0.isIdle2Write = true;
        this.this$0.initMyInfo();
        CapabilityProvider.clearTable(CapabilityProvider.CONTENT_MYINFO_URI);
        CapabilityProvider.clearTable(CapabilityProvider.CONTENT_CAPABILITY_URI);
        CapabilityProvider.clearTable(CapabilityProvider.CONTENT_PRESENCE_URI);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbReadMyInfo(String pcMyUri, SciCapqCb$MY_PRES_DB_INFO[] pstMyInfo) {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbReadMyInfo begin.");
        // Only slot 0 is checked and filled. The array itself must be non-null.
        if (pstMyInfo[0] == null) {
            LogApi.d("Contact_CapabilityApi", "sciCapqDbReadMyInfo stMyInfo is null.");
            return 1;
        }
        if (this.this$0.m_BO_MyInfos == null) {
            this.this$0.initMyInfo();
        }
        // Fields are preset to null and the status to the in-memory value. If there is no row, the
        // cursor is null, or the query throws, the caller receives these defaults and the method
        // still returns 0.
        pstMyInfo[0].pcMyURI = this.this$0.m_MySipUri;
        pstMyInfo[0].pcIconPath = null;
        pstMyInfo[0].pcEtag = null;
        pstMyInfo[0].pcHDIconPath = null;
        pstMyInfo[0].pcHDEtag = null;
        pstMyInfo[0].pcNickName = null;
        pstMyInfo[0].pcHomePage = null;
        pstMyInfo[0].pcSocialNetwork = null;
        pstMyInfo[0].pcSelfNote = null;
        pstMyInfo[0].iActiveStatus = this.this$0.m_BO_MyInfos.getActiveStatus();
        Cursor cursor = null;
        try {
            // Only the first row of the my-info table is read.
            cursor = this.this$0.mcontext.getContentResolver().query(CapabilityProvider.CONTENT_MYINFO_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int iIconPath = cursor.getColumnIndex("iconPath");
                int iICIconEtag = cursor.getColumnIndex("iconEtag");
                int iHDIconPath = cursor.getColumnIndex("HDIconPath");
                int iHDIconEtag = cursor.getColumnIndex("HDIconEtag");
                int iNickName = cursor.getColumnIndex("nickName");
                int iHomePage = cursor.getColumnIndex("homePage");
                int iSocialNetwork = cursor.getColumnIndex("socialNetwork");
                int iNote = cursor.getColumnIndex("note");
                int iStatus = cursor.getColumnIndex("status");
                pstMyInfo[0].pcIconPath = cursor.getString(iIconPath);
                pstMyInfo[0].pcEtag = cursor.getString(iICIconEtag);
                pstMyInfo[0].pcHDIconPath = cursor.getString(iHDIconPath);
                pstMyInfo[0].pcHDEtag = cursor.getString(iHDIconEtag);
                pstMyInfo[0].pcNickName = cursor.getString(iNickName);
                pstMyInfo[0].pcHomePage = cursor.getString(iHomePage);
                pstMyInfo[0].pcSocialNetwork = cursor.getString(iSocialNetwork);
                pstMyInfo[0].pcSelfNote = cursor.getString(iNote);
                pstMyInfo[0].iActiveStatus = cursor.getInt(iStatus);
            }
        } catch (Exception e) {
            LogApi.e("Contact_CapabilityApi", "sciCapqDbReadMyInfo Exception " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        this.this$0.sciPrintMyPresDbInfo("sciCapqDbReadMyInfo end", pstMyInfo[0]);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqDbRefreshOffline() {
        LogApi.d("Contact_CapabilityApi", "sciCapqDbRefreshOffline enter.");
        // Only the provider table is marked offline here. The in-memory map is handled by
        // sciCapqCbNtyRefreshOffline.
        CapabilityProvider.refreshAllToOffline(CapabilityProvider.CONTENT_CAPABILITY_URI);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbRcvLoutTimestamp(String pcTime) {
        LogApi.d("Contact_CapabilityApi", "sciCapqCbRcvLoutTimestamp pcTime = " + pcTime);
        Intent intent = new Intent("com.huawei.rcs.contact.EVENT_PRESENCE_OFFLINE_TIME");
        intent.putExtra("PARA_LOGOUT_TIMESTAMP", pcTime);
        s.a(this.this$0.mcontext).a(intent);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbBatFinishNty() {
        LogApi.d("Contact_CapabilityApi", "sciCapqCbBatFinishNty enter.");
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbNtyClear() {
        LogApi.d("Contact_CapabilityApi", "sciCapqCbNtyClear enter.");
        this.this$0.sendBroadcastDataClear();
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbPresOperRst(long dwCookie, long dwType, String pcUri, String pcGrpName, long dwStatCode) {
        long dwNewType;
        LogApi.d("Contact_CapabilityApi", "sciCapqCbPresOperRst:dwCookie:" + dwCookie + " dwType:" + dwType + " pcUri:" + pcUri + " pcGrpName:" + this.this$0.saEncryptData(pcGrpName) + " dwStatCode: " + dwStatCode);
        // Operation types from the stack are renumbered as 4→10, 6→7, 7→11, 11→1, 12→2, 13→3,
        // 14→0, 15→4 and 16→5. Any other type returns 1 and sends no broadcast.
        int i = (int) dwType;
        if (i == 4) {
            dwNewType = 10;
        } else if (i == 6) {
            dwNewType = 7;
        } else if (i == 7) {
            dwNewType = 11;
        } else if (i == 11) {
            dwNewType = 1;
        } else if (i == 12) {
            dwNewType = 2;
        } else if (i == 13) {
            dwNewType = 3;
        } else if (i == 14) {
            dwNewType = 0;
        } else if (i == 15) {
            dwNewType = 4;
        } else if (i != 16) {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbPresOperRst: unknown type");
            return 1;
        } else {
            dwNewType = 5;
        }
        LogApi.d("Contact_CapabilityApi", "sciCapqCbPresOperRst: dwNewType = " + dwNewType);
        // Mapped types 0 to 5 (from 11 to 16) are results for my own info. The rest (7, 10 and 11,
        // from 6, 4 and 7) are reported as contact operations carrying the URI user part.
        if (dwNewType >= 0 && dwNewType <= 5) {
            Intent intent = new Intent("com.huawei.rcs.contact.UPDATE_MYINFO_RESULT");
            intent.putExtra("PARAM_MYINFO_TYPE", dwNewType);
            intent.putExtra("operate_statcode", dwStatCode);
            s.a(this.this$0.mcontext).a(intent);
        } else {
            String buddyUri = this.this$0.getUriUserPart(pcUri);
            Intent intent2 = new Intent("com.huawei.rcs.contact.CONTACT_OPERATE_RESULT");
            intent2.putExtra("CONTACT_OPERATE_TYPE", dwNewType);
            intent2.putExtra("PARAM_BUDDY_URI", buddyUri);
            intent2.putExtra("operate_statcode", dwStatCode);
            s.a(this.this$0.mcontext).a(intent2);
        }
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbRcvAddBuddyReq(String pcUri, String pcNickName) {
        LogApi.d("Contact_CapabilityApi", "sciCapqCbRcvAddBuddyReq pcUri = " + this.this$0.saEncryptData(pcUri) + " pcNickName = " + this.this$0.saEncryptData(pcNickName));
        this.this$0.getUriUserPart(pcUri);
        return 0;
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public boolean sciCapqCbFindIfInContact(String pcUri, String[] pcNumber) {
        boolean isInContact = false;
        LogApi.d("Contact_CapabilityApi", "sciCapqCbFindIfInContact begin pcUri = " + pcUri);
        // A null or blank URI returns false and leaves pcNumber unchanged.
        if (pcUri == null || pcUri.trim().equals("")) {
            return false;
        }
        Cursor rawContactCursor = null;
        try {
            try {
                // This scans every phone row of the Contacts provider and stops at the first
                // number compareUri accepts. pcNumber must have at least one slot, and it receives
                // the formatted number. A query refused for lack of contacts permission throws, is
                // caught below, and yields false.
                rawContactCursor = this.this$0.mcontext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                if (rawContactCursor != null && rawContactCursor.moveToFirst()) {
                    // "data1" is the column name behind Phone.NUMBER.
                    int pos = rawContactCursor.getColumnIndex("data1");
                    while (true) {
                        String phone = SysApi$PhoneUtils.phoneNumFomat(rawContactCursor.getString(pos));
                        if (SysApi$PhoneUtils.compareUri(pcUri, phone)) {
                            isInContact = true;
                            pcNumber[0] = phone;
                            LogApi.d("Contact_CapabilityApi", "sciCapqCbFindIfInContact:pcUri[" + pcUri + "] is in contact, strNumber is " + phone);
                            break;
                        } else if (!rawContactCursor.moveToNext()) {
                            break;
                        }
                    }
                }
                // The cursor is closed on every exit: normal return, a caught Exception, or a
                // rethrown Throwable.
                if (rawContactCursor != null) {
                    rawContactCursor.close();
                }
                return isInContact;
            } catch (Exception e) {
                LogApi.e("Contact_CapabilityApi", "sciCapqCbFindIfInContact Exception " + e);
                if (rawContactCursor != null) {
                    rawContactCursor.close();
                }
                return isInContact;
            }
        } catch (Throwable th) {
            if (rawContactCursor != null) {
                rawContactCursor.close();
            }
            throw th;
        }
    }

    @Override // com.huawei.sci.SciCapqCb.Callback
    public int sciCapqCbPresenceRulesOperRst(long dwCookie, int iNtyType, long dwStatCode, long aBufId) {
        long dwNewType;
        LogApi.d("Contact_CapabilityApi", "sciCapqCbPresenceRulesOperRst:dwCookie:" + dwCookie + " iNtyType:" + iNtyType + " dwStatCode:" + dwStatCode + " aBufId:" + aBufId);
        // Types 18, 19 and 20 pass through unchanged. Any other type returns 1 and sends no
        // broadcast.
        if (iNtyType == 18) {
            dwNewType = 18;
        } else if (iNtyType == 19) {
            dwNewType = 19;
        } else if (iNtyType != 20) {
            LogApi.d("Contact_CapabilityApi", "sciCapqCbPresenceRulesOperRst: unknown type");
            return 1;
        } else {
            dwNewType = 20;
        }
        LogApi.d("Contact_CapabilityApi", "sciCapqCbPresenceRulesOperRst: dwNewType = " + dwNewType);
        Intent intent = new Intent("com.huawei.rcs.contact.RECV_PRESENCE_RULES_RESULT");
        intent.putExtra("PRESENCE_RULES_OPER_TYPE", dwNewType);
        intent.putExtra("PRESENCE_RULES_STAT_CODE", dwStatCode);
        intent.putExtra("PARA_COOKIE", dwCookie);
        intent.putExtra("PRESENCE_RULES_BUFFID", aBufId);
        s.a(this.this$0.mcontext).a(intent);
        return 0;
    }
}
