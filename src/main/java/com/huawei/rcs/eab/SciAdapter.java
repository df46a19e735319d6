/*
 * Builds native SciXBuffer request buffers for EAB queries and sends batched group queries through
 * SciEab. A lazily created singleton serves BatchQueryEab, and the static helpers build "Contact"
 * and "QueryEab" buffers for other callers. getContactBufId chooses between two contact layouts
 * depending on EabManager's private-EAB flag. batchGetContactInfo selects a group's members whose
 * query state is 0 and whose stored timestamp needs a refresh, marks each one 1, and packs them
 * into "BatchQueryEab" buffers of at most twenty contacts. It then issues one queryGroupEab call
 * per buffer, and the response callbacks later move those contacts to state 2.
 */
package com.huawei.rcs.eab;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciEab;
import com.huawei.sci.SciXBuffer;

import java.util.ArrayList;
import java.util.List;

public class SciAdapter {
    /**
     * These priority values are passed straight to SciEab.queryGroupEab through
     * batchGetContactInfo's priority argument; BatchQueryEab always passes NORMAL.
     */
    protected static final int EAB_TASK_PRIORITY_HIGH = 2;
    protected static final int EAB_TASK_PRIORITY_NORMAL = 1;
    // 一次批量查询的contact个数上限
    protected static final int MAX_BATCH_QUERY_CONTACT_NUM = 20;
    protected static final String TAG = "EAB_SciAdapter";

    private static SciAdapter instance = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance. getInstance is
     * not synchronized and returns null until this has run.
     */
    protected static synchronized void createInstance() {
        if (instance == null) {
            instance = new SciAdapter();
        }
    }

    protected static SciAdapter getInstance() {
        return instance;
    }

    /**
     * 获取EAB随机组id
     */
    protected String getRandomGroupId() {
        return SciEab.getRandomGroupId();
    }

    /**
     * 组装buffer
     * @param uri
     * @param etag
     */
    protected static long setBuffer(String uri, String etag) {
        // Returns the new buffer id. The caller must either attach it to another buffer, as
        // batchGetContactInfo does, or delete it.
        long contactBufId = SciXBuffer.XBufCreate( "Contact");
        SciXBuffer.XBufAddStr(contactBufId, 6, uri);
        SciXBuffer.XBufAddStr(contactBufId, 24, etag);
        return contactBufId;
    }

    /**
     * 组装buffer
     * @param uri
     * @param etag
     */
    protected static long querySingleEabSetBuffer(String uri, String etag) {
        // The Contact buffer is nested by storing its id as a long in field 0 of the QueryEab
        // buffer, and only the outer id is returned. NotifyCallbackImpl passes that id to
        // SciEab.queryEab to query the current user.
        long bufId = SciXBuffer.XBufCreate( "QueryEab");
        long contactBufId = SciXBuffer.XBufCreate( "Contact");

        SciXBuffer.XBufAddStr(contactBufId, 6, uri);
        SciXBuffer.XBufAddStr(contactBufId, 24, etag);
        SciXBuffer.XBufAddLong(bufId, 0, contactBufId);
        return bufId;
    }
    
    /**
     * 组装buffer
     * @param contactInfo
     */
    protected long getContactBufId(EabContact contactInfo) {
        // Returns -1 for a null contact on both paths, because getPrvContactBufId makes the same
        // null check before creating anything.
        long contactBufId = -1;
        EabManager eabManager = EabManager.getInstance();
        if (eabManager.getIsSuptPrvEab())
        {
            contactBufId = getPrvContactBufId(contactInfo);
        }
        else
        {
            if (contactInfo == null) {
                LogApi.i(TAG, "getContactBufId contact is null");
                return contactBufId;
            }
            
            // The non-private layout writes the URI at tag 38 and the same string fields that
            // getCusContactInfo reads back, so a contact built here mirrors the custom-contact
            // parse.
            contactBufId = SciXBuffer.XBufCreate( "Contact");
    
            SciXBuffer.XBufAddStr(contactBufId, 3, contactInfo.getName());
            SciXBuffer.XBufAddStr(contactBufId, 4,
                    contactInfo.getNativeName());
            SciXBuffer
                    .XBufAddStr(contactBufId, 38, contactInfo.getUri());
            SciXBuffer.XBufAddStr(contactBufId, 8,
                    contactInfo.getWorkId());
            SciXBuffer.XBufAddStr(contactBufId, 9,
                    contactInfo.getGender());
            SciXBuffer
                    .XBufAddStr(contactBufId, 10, contactInfo.getTitle());
            SciXBuffer.XBufAddStr(contactBufId, 11,
                    contactInfo.getCompany());
            SciXBuffer.XBufAddStr(contactBufId, 12,
                    contactInfo.getDepartment());
            SciXBuffer.XBufAddStr(contactBufId, 13,
                    contactInfo.getMobilePhone());
            SciXBuffer.XBufAddStr(contactBufId, 14,
                    contactInfo.getFixedPhone());
            SciXBuffer.XBufAddStr(contactBufId, 18,
                    contactInfo.getOtherPhone());
            SciXBuffer.XBufAddStr(contactBufId, 17, contactInfo.getFax());
            SciXBuffer.XBufAddStr(contactBufId, 16,
                    contactInfo.getExtension());
            SciXBuffer.XBufAddStr(contactBufId, 19, contactInfo.getEmail());
            SciXBuffer.XBufAddStr(contactBufId, 20,
                    contactInfo.getZipcode());
            SciXBuffer.XBufAddStr(contactBufId, 22,
                    contactInfo.getAddress());
            SciXBuffer.XBufAddStr(contactBufId, 44,
                    contactInfo.getDisplayName());
            SciXBuffer.XBufAddStr(contactBufId, 42,
                    contactInfo.getDescription());
        }
        return contactBufId;
    }

    
    /**
     * 组装buffer
     * @param contactInfo
     */
    protected long getPrvContactBufId(EabContact contactInfo) {
        // Builds a Contact buffer in the private-EAB layout, which adds etag, account, phone,
        // address and personal fields. Returns -1 without creating a buffer when contactInfo is
        // null.
        long contactBufId = -1;

        if (contactInfo == null) {
            LogApi.i(TAG, "getPrvContactBufId contactInfo is null");
            return contactBufId;
        }        
        contactBufId = SciXBuffer.XBufCreate( "Contact");

        SciXBuffer.XBufAddStr(contactBufId, 24, contactInfo.getEtag());
        SciXBuffer.XBufAddStr(contactBufId, 38, contactInfo.getUri());
        SciXBuffer.XBufAddStr(contactBufId, 6, contactInfo.getAccount());
        SciXBuffer.XBufAddStr(contactBufId, 50, contactInfo.getPocNum());
        SciXBuffer.XBufAddStr(contactBufId, 51, contactInfo.getMsgNum());
        SciXBuffer.XBufAddStr(contactBufId, 17, contactInfo.getFax());
        SciXBuffer.XBufAddStr(contactBufId, 15, contactInfo.getHomeTel());
        SciXBuffer.XBufAddStr(contactBufId, 53, contactInfo.getOfficeTel());
        SciXBuffer.XBufAddStr(contactBufId, 13,
                contactInfo.getMobilePhone());
        SciXBuffer.XBufAddStr(contactBufId, 52, contactInfo.getAutoTel());
        SciXBuffer.XBufAddStr(contactBufId, 54,
                contactInfo.getSecondHomeTel());
        SciXBuffer.XBufAddStr(contactBufId, 55,
                contactInfo.getSecondOfficeTel());
        SciXBuffer.XBufAddStr(contactBufId, 56,
                contactInfo.getSecondMobileTel());
        SciXBuffer.XBufAddStr(contactBufId, 57,
                contactInfo.getHomeAddress());
        SciXBuffer.XBufAddStr(contactBufId, 58,
                contactInfo.getOfficeAddress());
        SciXBuffer.XBufAddStr(contactBufId, 59,
                contactInfo.getOtherAddress());
        SciXBuffer.XBufAddStr(contactBufId, 19, contactInfo.getEmail());
        SciXBuffer.XBufAddStr(contactBufId, 3, contactInfo.getName());
        SciXBuffer.XBufAddStr(contactBufId, 9, contactInfo.getGender());
        SciXBuffer.XBufAddStr(contactBufId, 61, contactInfo.getBirthday());
        SciXBuffer.XBufAddStr(contactBufId, 62, contactInfo.getInterest());
        SciXBuffer.XBufAddStr(contactBufId, 10, contactInfo.getTitle());
        SciXBuffer.XBufAddStr(contactBufId, 63, contactInfo.getCountry());
        SciXBuffer.XBufAddStr(contactBufId, 64, contactInfo.getZone());
        SciXBuffer.XBufAddStr(contactBufId, 65, contactInfo.getCity());
        // should convert int to string
        int age = contactInfo.getAge();
        // Age is written as a decimal string only when it is positive; for example, 30 is written
        // as "30". Zero or a negative age writes a null string at tag 60.
        if (age > 0) {
            SciXBuffer.XBufAddStr(contactBufId, 60, String.valueOf(age));
        }
        else {
            SciXBuffer.XBufAddStr(contactBufId, 60, null);
        }
        return contactBufId;
    }
    

    /**
     * 批量查询组内需要刷新的contact信息
     * @param groupName
     * @param priority
     */
    protected int batchGetContactInfo(String groupName, int priority) {
        // Refreshes the members of one group from the server in chunks. Returns 0 in every case,
        // including when no member needs a query.
        EabGroupMappingTable eabGroupMappingTable = EabGroupMappingTable.getInstance();
        List contactUriList = eabGroupMappingTable.getContactUriList(groupName);
        LogApi.i(TAG, "batchGetContactInfo groupName : " + groupName);
        /* 将member拆包装填 */
        List bufList=new ArrayList<BatchQuery>();
        List needToFresh=new ArrayList<String>();
        
        long zBufId=0;
        int queryMemberCount = 0;

        String etag="";
        // A member qualifies only if its query state is 0 and EabUtils.isNeedFresh accepts the
        // timestamp from getTimeStamp, which is read into the variable named etag, together with
        // the current system time. Members in state 1 (queued) or 2 (answered) are skipped.
        for(String contact_uri : (List<String>)contactUriList){
            int queryState = EabManager.getQueryState(contact_uri);
            if (queryState == 0) {
                etag = EabContactTable.getInstance().getTimeStamp(contact_uri);
                String current = EabUtils.getCurrentSysTime();
                if (EabUtils.isNeedFresh(etag, current)) {
                    queryMemberCount++;
                    // add to contact uri list which need to fresh
                    needToFresh.add(contact_uri);
                }
            }
        }
        LogApi.i(TAG, "batchGetContactInfo unquery_count : " + queryMemberCount);
        
        boolean isNeedQuery = queryMemberCount>0;
        if (isNeedQuery) {
            // seperate the group to some little group at 20 person
            if (queryMemberCount<MAX_BATCH_QUERY_CONTACT_NUM){
                zBufId = SciXBuffer.XBufCreate("BatchQueryEab");
                bufList.add(new BatchQuery(this,zBufId,(int)queryMemberCount));
                
                for (int j =0; j < queryMemberCount; j ++) {
                    String contactUri = (String) needToFresh.get(j);
                    String contactEtag = EabContactTable.getInstance().getEtag(contactUri);
                    LogApi.i(TAG, "batchGetContactInfo contact_uri : " + contactUri);
                    LogApi.i(TAG, "batchGetContactInfo etag : " + contactEtag);
                    long tmpBufId = setBuffer(contactUri,contactEtag);
                    // The state is set to 1 as soon as a member is packed, so a second call for
                    // the same group before the response arrives will not queue it again.
                    EabManager.setQueryState(contactUri, 1);
                    SciXBuffer.XBufAddLong(zBufId, 0, tmpBufId);
                }
            } 
            else {
                for (int i = 0; i < queryMemberCount; i++) {
                    String localContactUri = (String) needToFresh.get(i);

                    // build z_buf one times while MAX_BATCH_QUERY_CONTACT_NUM uris
                    if (i % MAX_BATCH_QUERY_CONTACT_NUM == 0) {
                        zBufId = SciXBuffer.XBufCreate("BatchQueryEab");
                        int upperLimit = MAX_BATCH_QUERY_CONTACT_NUM;
                        if ((queryMemberCount - i) < MAX_BATCH_QUERY_CONTACT_NUM) {
                            // needToFresh.size() equals queryMemberCount, because the count is
                            // incremented exactly when a URI is appended.
                            upperLimit =(needToFresh.size()-i);
                        }
                        bufList.add(new BatchQuery(this,zBufId,upperLimit));
                    }
                    // add group list , create Contact buffer
                    String localContactEtag = EabContactTable.getInstance().getEtag(localContactUri);

                    long tmpBufId = setBuffer(localContactUri, localContactEtag);
                    EabManager.setQueryState(localContactUri, 1);
                    // build Query_buf to include many Contact buffer
                    SciXBuffer.XBufAddLong(zBufId, 0, tmpBufId);
                }
            }

            // for batch_query
            for (BatchQuery buf:(List<BatchQuery>)bufList) {
                // One request is sent per chunk, each carrying the group name so that the response
                // callback can broadcast the group's summary change.
                SciEab.queryGroupEab(EabManager.getCookie(), buf.getBufId(),buf.getMemberCount(), groupName, priority);
            }       
        }
        return 0;
    }
}
