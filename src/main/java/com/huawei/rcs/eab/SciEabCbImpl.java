/*
 * Registers the EAB request and notify callbacks with SciEabCb and implements the request
 * callbacks for group, contact, query and search responses. Each handler takes a native buffer id
 * and reads fields by numeric tag. Most handlers then update the local tables (group, group
 * mapping, contact, stranger) and EabManager's in-memory member counts and query states. Each
 * sends a local broadcast with a result code (0 for success, 1 or a mapped code for failure) and
 * deletes its buffers with XBufDelete. The query responses set query state 2, which completes the
 * 0-to-1-to-2 cycle that the group sync and SciAdapter.batchGetContactInfo start. A zero buffer id
 * makes each handler log and return 1 without broadcasting.
 */
package com.huawei.rcs.eab;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciEabCb;
import com.huawei.sci.SciXBuffer;
import java.util.ArrayList;
import java.util.List;


public class SciEabCbImpl {
    private static final String TAG = "EAB_SciEabCbImpl";

    private static final int EAB_TYPE_OTHER = 0;

    /// EAB 搜索 catory
    private static final int EAB_TYPE_SEARCH = 1;

    /**
     * Set at class load from EabApi.getContext() and replaced by the context passed to init. Every
     * broadcast in both callback classes uses this field.
     */
    static Context mContext = EabApi.getContext();
    
    /**
     * Stores the context first and then registers both callback objects, so any callback delivered
     * after registration broadcasts with the new context. Always returns 0.
     */
    protected static int init(Context context)
    {
        mContext = context;
        SciEabCb.setRequestCallback(sciEabRequestCb);
        SciEabCb.setNotifyCallback(sciEabNotifyCb);
        
        return 0;
    }

    protected static int destroy()
    {   
        
        return 0;
    }
    
    ///请求回调
    private static SciEabCb.RequestCallback sciEabRequestCb = new RequestCallbackImpl();
    
    private static SciEabCb.NotifyCallback sciEabNotifyCb = new NotifyCallbackImpl();

    /**
     * Tells a query-response caller whether to broadcast a single-contact change and with which
     * code. The update helpers set resultCode to 0 or 5.
     */
    static class QueryResult
    {
        boolean isNeedBroadcast;
        int resultCode;
    }

    // SciEabCb request callback implementation
    static final class RequestCallbackImpl implements SciEabCb.RequestCallback {

        /**
         * Broadcasts that a group's contact summary changed, always with result code 0;
         * sciEabCbQueryEabRsp uses it whenever the response names a group.
         */
        private int eabCbQueryBatchContact(String group_name) {
            // send broadcast
            Intent intent = new Intent("EVENT_EAB_GROUP_CONTACT_SUMMARY_CHANGED");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            return 0;
        }

        private int eabCbQuerySingleContact(String contact_uri, int result_code) {
            // send broadcast
            Intent intent = new Intent("EVENT_EAB_CONTACT_INFO_CHANGED");
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", result_code);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            return 0;
        }

        /**
         * Builds an EabContact from a custom-contact buffer using the same tags and rules as
         * NotifyCallbackImpl.getCusContactInfo. It sets contact type 1, clears the stranger flag,
         * and sets the sort key from the first character of the capitalized pinyin when the pinyin
         * is non-empty.
         */
        private EabContact getCusContactInfo(long buffer_id) {

            EabContact contact = new EabContact();

            String name = SciXBuffer.XBufGetFiledStrX(buffer_id, 3, 0, null);
            String native_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 4, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String work_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 8, 0, null);
            String gender = SciXBuffer.XBufGetFiledStrX(buffer_id, 9, 0, null);
            String title = SciXBuffer.XBufGetFiledStrX(buffer_id, 10, 0, null);
            String company = SciXBuffer.XBufGetFiledStrX(buffer_id, 11, 0, null);
            String department = SciXBuffer.XBufGetFiledStrX(buffer_id, 12, 0, null);
            String mobile_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 13, 0, null);
            String fixed_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 14, 0, null);
            String other_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 18, 0, null);
            String fax = SciXBuffer.XBufGetFiledStrX(buffer_id, 17, 0, null);
            String extension = SciXBuffer.XBufGetFiledStrX(buffer_id, 16, 0, null);
            String email = SciXBuffer.XBufGetFiledStrX(buffer_id, 19, 0, null);
            String zipcode = SciXBuffer.XBufGetFiledStrX(buffer_id, 20, 0, null);
            String address = SciXBuffer.XBufGetFiledStrX(buffer_id, 22, 0, null);
            String display_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 44, 0, null);
            String description = SciXBuffer.XBufGetFiledStrX(buffer_id, 42, 0, null);

            // custom contact
            contact.setContactType(1);
            contact.setName(name);
            contact.setNativeName(native_name);
            contact.setUri(contact_uri);
            contact.setWorkId(work_num);
            contact.setGender(gender);
            contact.setTitle(title);
            contact.setCompany(company);
            contact.setDepartment(department);
            contact.setMobilePhone(mobile_phone);
            contact.setFixedPhone(fixed_phone);
            contact.setOtherPhone(other_phone);
            contact.setFax(fax);
            contact.setExtension(extension);
            contact.setEmail(email);
            contact.setZipcode(zipcode);
            contact.setAddress(address);
            contact.setDisplayName(display_name);
            contact.setDescription(description);

            String pinyin = PinyinUtils.getPinYin(name);
            contact.setPinYin(pinyin);

            if (pinyin != null && !(pinyin.length() == 0)) {
                char sort_key = PinyinUtils.capitalize(pinyin).charAt(0);
                contact.setSortkey(String.valueOf(sort_key).toUpperCase());
            }

            contact.setIsStranger(false);

            return contact;
        }

        /**
         * Builds a full EabContact from a query or search result buffer. The string at tag 7
         * always becomes the service number. The account comes from the tag-38 string through
         * getAccountFromUri in private-EAB mode, and from tag 6 otherwise. The contact URI is the
         * tag-38 string only when private-EAB mode is on and request_type is 0; in every other
         * case it is the tag-7 string. A non-numeric, non-empty age string makes Integer.parseInt
         * throw a NumberFormatException out of this method.
         */
        private EabContact getSingleContactInfo(long buffer_id, int request_type) {
            EabContact contact = new EabContact();

            String name = SciXBuffer.XBufGetFiledStrX(buffer_id, 3, 0, null);
            String native_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 4, 0, null);
            String account = SciXBuffer.XBufGetFiledStrX(buffer_id, 6, 0, null);
            String uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 7, 0, null);
            String prv_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String work_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 8, 0, null);
            String gender = SciXBuffer.XBufGetFiledStrX(buffer_id, 9, 0, null);
            String title = SciXBuffer.XBufGetFiledStrX(buffer_id, 10, 0, null);
            String company = SciXBuffer.XBufGetFiledStrX(buffer_id, 11, 0, null);
            String department = SciXBuffer.XBufGetFiledStrX(buffer_id, 12, 0, null);
            String mobile_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 13, 0, null);
            String fixed_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 14, 0, null);
            String other_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 18, 0, null);
            String fax = SciXBuffer.XBufGetFiledStrX(buffer_id, 17, 0, null);
            String extension = SciXBuffer.XBufGetFiledStrX(buffer_id, 16, 0, null);
            String email = SciXBuffer.XBufGetFiledStrX(buffer_id, 19, 0, null);
            String zipcode = SciXBuffer.XBufGetFiledStrX(buffer_id, 20, 0, null);
            String address = SciXBuffer.XBufGetFiledStrX(buffer_id, 22, 0, null);
            String autograph = SciXBuffer.XBufGetFiledStrX(buffer_id, 23, 0, null);
            String display_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 44, 0, null);
            String description = SciXBuffer.XBufGetFiledStrX(buffer_id, 42, 0, null);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);
            String home_phone = SciXBuffer.XBufGetFiledStrX(buffer_id, 15, 0, null);
            String poc_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 50, 0, null);
            String msg_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 51, 0, null);
            String auto_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 52, 0, null);
            String company_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 53, 0, null);
            String home_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 15, 0, null);
            String second_home_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 54, 0, null);
            String second_company_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 55, 0, null);
            String second_mobile_phone_num = SciXBuffer.XBufGetFiledStrX(buffer_id, 56, 0, null);
            String personal_postal_address = SciXBuffer.XBufGetFiledStrX(buffer_id, 57, 0, null);
            String company_postal_address = SciXBuffer.XBufGetFiledStrX(buffer_id, 58, 0, null);
            String other_postal_address = SciXBuffer.XBufGetFiledStrX(buffer_id, 59, 0, null);
            String age_str = SciXBuffer.XBufGetFiledStrX(buffer_id, 60, 0, null);
            String birthday = SciXBuffer.XBufGetFiledStrX(buffer_id, 61, 0, null);
            String interest = SciXBuffer.XBufGetFiledStrX(buffer_id, 62, 0, null);
            String country = SciXBuffer.XBufGetFiledStrX(buffer_id, 63, 0, null);
            String zone = SciXBuffer.XBufGetFiledStrX(buffer_id, 64, 0, null);
            String city = SciXBuffer.XBufGetFiledStrX(buffer_id, 65, 0, null);

            contact.setName(name);
            contact.setNativeName(native_name);
            contact.setServiceNumber(uri);

            if (EabManager.getIsSuptPrvEab()) {
                contact.setAccount(EabManager.getInstance().getAccountFromUri(prv_uri));
            } else {
                contact.setAccount(account);
            }

            // request type 0 is a single contact query
            if (EabManager.getIsSuptPrvEab() && request_type == 0) {
                contact.setUri(prv_uri);
            } else {
                contact.setUri(uri);
            }

            contact.setWorkId(work_num);

            contact.setGender(gender);
            contact.setTitle(title);
            contact.setCompany(company);
            contact.setDepartment(department);
            contact.setMobilePhone(mobile_phone);
            contact.setFixedPhone(fixed_phone);
            contact.setOtherPhone(other_phone);
            contact.setFax(fax);
            contact.setExtension(extension);
            contact.setEmail(email);
            contact.setZipcode(zipcode);
            contact.setAddress(address);
            contact.setSignature(autograph);
            contact.setDisplayName(display_name);
            contact.setDescription(description);
            contact.setEtag(etag);
            contact.setHomePhone(home_phone);

            contact.setPocNum(poc_phone_num);
            contact.setMsgNum(msg_phone_num);
            contact.setAutoTel(auto_phone_num);
            contact.setOfficeTel(company_phone_num);
            contact.setHomeTel(home_phone_num);
            contact.setSecondHomeTel(second_home_phone_num);
            contact.setSecondOfficeTel(second_company_phone_num);
            contact.setSecondMobileTel(second_mobile_phone_num);

            contact.setHomeAddress(personal_postal_address);
            contact.setOfficeAddress(company_postal_address);
            contact.setOtherAddress(other_postal_address);

            contact.setBirthday(birthday);

            contact.setInterest(interest);
            contact.setCountry(country);
            contact.setZone(zone);
            contact.setCity(city);

            // A null or empty age string leaves the contact's age untouched.
            if (age_str != null && !(age_str.length() == 0)) {
                contact.setAge(Integer.parseInt(age_str));
            }

            String pinyin = PinyinUtils.getPinYin(name);
            contact.setPinYin(pinyin);
            if (pinyin != null && !(pinyin.length() == 0)) {
                char sort_key = PinyinUtils.capitalize(pinyin).charAt(0);
                contact.setSortkey(String.valueOf(sort_key).toUpperCase());
            }

            return contact;
        }

        /**
         * Reports a failed add of a custom contact with result code 1. If the response nests a
         * contact buffer at tag 43, that buffer's tag-38 string replaces the outer URI. The group
         * name is looked up from the group id at tag 28 in the local group table, so an unknown id
         * gives whatever getGroupName returns for it.
         */
        private int groupAddCustomContactErrRsp(long buffer_id) {

            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "groupAddCustomContactErrRsp zBufId is null");
                return 1;
            }

            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);
            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0,
                    null);
            int buffer_new_cus = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);
            if(0 != buffer_new_cus){
                contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_new_cus, 38, 0, null);
            }

            String group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_ADD_CUSTOM_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_COOKIE", cookie);
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent groupAddCustomContactErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_new_cus);
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        /**
         * Applies a successful custom-contact add. It inserts the nested contact (if present and
         * not already stored), adds the mapping row, stores the new group etag, increments the
         * in-memory member count, and broadcasts result 0 with the cookie from tag 1. Both the
         * nested and the outer buffers are deleted at the end.
         */
        private int groupAddCustomContactRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "groupAddCustomContactRsp zBufId is null");
                return 1;
            }

            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);
            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0,
                    null);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            int buffer_new_cus = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);

            if (0 != buffer_new_cus) {
                contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_new_cus,
                        38, 0, null);
                LogApi.i("EAB_SciEabCbImpl", "groupAddCustomContactRsp buffer_id is not null, contact_uri is "
                        + contact_uri);
                EabContact new_cus_contact = getCusContactInfo(buffer_new_cus);
                // An existing row with the same URI is left unchanged and only logged, so a
                // repeated add does not overwrite local edits to that contact.
                if (!EabContactTable.getInstance().isExistContact(new_cus_contact.getUri())) {
                    ContentValues new_cus_contact_cv = EabContact.getContentValues(new_cus_contact);
                    EabContactTable.getInstance().insert(new_cus_contact_cv);
                }else {
                    LogApi.e("EAB_SciEabCbImpl", "groupAddCustomContactRsp EabContactTable isExistContact, contact_uri is "
                            + contact_uri);
                }
            }

            // The group id must be resolved to a name before the mapping and group tables are
            // touched, because both are keyed by group name. Passing the same name twice to
            // updateGroupNameAndEtag changes only the etag.
            String group_name = EabGroupTable.getInstance().getGroupName(group_id);
            // add entry to EabGroupMappingTable
            EabGroupMappingTable.getInstance().addContact(group_name, contact_uri);

            // update entry to EabGroupTable
            EabGroupTable.getInstance().updateGroupNameAndEtag(group_name, group_name, etag);

            EabManager.addGroupMemberCount(group_name);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_ADD_CUSTOM_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_COOKIE", cookie);
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent groupAddCustomContactRsp");

            // delete buffer_id
            SciXBuffer.XBufDelete(buffer_new_cus);
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        /**
         * Reports a failed add of an enterprise contact with result code 1 under
         * EVENT_EAB_ADD_CONTACT_RESULT, which is a different action from the custom-contact case.
         * No table is changed.
         */
        private int groupAddEnterpriseContactErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "groupAddEnterpriseContactErrRsp zBufId is null");
                return 1;
            }
            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);

            String group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_ADD_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent groupAddEnterpriseContactErrRsp");

            // delete buffer_id
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        /**
         * Applies a successful enterprise-contact add. It records the mapping, stores the group
         * etag and increments the member count, then starts a single-contact query and stores a
         * placeholder row until the answer arrives. The broadcast follows with result 0.
         */
        private int groupAddEnterpriseContactRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "groupAddEnterpriseContactRsp zBufId is null");
                return 1;
            }
            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            String group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // add entry to EabGroupMappingTable
            EabGroupMappingTable.getInstance().addContact(group_name, contact_uri);

            // update entry to EabGroupTable
            EabGroupTable.getInstance().updateGroupNameAndEtag(group_name, group_name, etag);
            EabManager.addGroupMemberCount(group_name);

            // The state is initialized to 0 only when the query map has no entry, so a contact
            // that another group already queued (1) or answered (2) keeps its state.
            if (EabManager.getQueryInstance().get(contact_uri) == null) {
                EabManager.setQueryState(contact_uri, 0);
            }

            // query single contact
            EabManager.getInstance().queryContactInfo(contact_uri);

            // The placeholder uses the URI as name, pinyin and sort-key source, the same as the
            // group-sync placeholders, so the contact lists immediately and later query responses
            // fill in the details.
            if (!EabContactTable.getInstance().isExistContact(contact_uri)) {
                EabContact contact = new EabContact();
                contact.setName(contact_uri);
                contact.setUri(contact_uri);
                contact.setPinYin(contact_uri);
                // enterprise contact
                contact.setContactType(0);

                if (contact_uri != null) {
                    char sort_key = contact_uri.charAt(0);
                    contact.setSortkey(String.valueOf(sort_key).toUpperCase());
                }

                ContentValues cv = EabContact.getContentValues(contact);
                EabContactTable.getInstance().insert(cv);
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_ADD_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent groupAddEnterpriseContactRsp");

            // delete buffer_id
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        /**
         * Walks member_count elements of the contact list buffer. A result code of "50000" parses
         * the full contact, stamps the current time, sets query state 2, and updates or inserts
         * the row. Any other code, including a missing one (which defaults to "50002"), only
         * refreshes the timestamp and sets state 2. Each element is then deleted; the list buffer
         * itself is deleted by the caller. Always returns 0.
         */
        private int updateBatchContactInfo(int member_count, int contact_list_buffer) {
            LogApi.i("EAB_SciEabCbImpl", "updateBatchContactInfo");
            int st = 0;
            while (st < member_count) {
                st++;

                int buffer_id = (int) SciXBuffer.XBufGetNextUlong(contact_list_buffer);

                String result_code = SciXBuffer.XBufGetFiledStrX(buffer_id,
                        39, 0, null);
                String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0,
                        null);
                // A missing result code is treated like any other non-"50000" code, so the element
                // still gets a timestamp and state 2 instead of being retried.
                if (result_code == null) {
                    result_code = "50002";
                }

                LogApi.i("EAB_SciEabCbImpl", "updateBatchContactInfo contact_uri : " + contact_uri);
                LogApi.i("EAB_SciEabCbImpl", "updateBatchContactInfo result_code : " + result_code);

                if (result_code.equals("50000")) {
                    EabContact contact = getSingleContactInfo(buffer_id, 0);

                    contact.setTimeStamp(EabUtils.getCurrentSysTime());
                    contact.setContactType(0);
                    contact.setIsStranger(false);
                    // State 2 keeps batchGetContactInfo from selecting this contact again until
                    // something resets it to 0, such as a group sync or a failed batch query.
                    EabManager.setQueryState(contact.getUri(), 2);

                    ContentValues cv = EabContact.getContentValues(contact);
                    if (EabContactTable.getInstance().isExistContact(contact_uri)) {
                        LogApi.i("EAB_SciEabCbImpl", "updateBatchContactInfo update");
                        EabContactTable.getInstance().updateContactInfo(contact.getUri(), cv);
                    } else {
                        LogApi.i("EAB_SciEabCbImpl", "updateBatchContactInfo insert");
                        EabContactTable.getInstance().insert(cv);
                    }

                } else {
                    // update time_stamp
                    EabContactTable.getInstance().updateTimeStamp(contact_uri);
                    EabManager.setQueryState(contact_uri, 2);
                }
                // delete buffer, free memory
                SciXBuffer.XBufDelete(buffer_id);
            }
            return 0;
        }

        /**
         * Stores one queried contact in the contact table and decides whether to broadcast.
         * "50000" saves the contact and broadcasts with code 0, unless an insert returns -1.
         * "50001" only refreshes the timestamp and suppresses the broadcast. Any other code,
         * including a missing one, broadcasts with code 5 and leaves the table untouched. The
         * buffer is deleted here; the caller does not delete it.
         */
        private QueryResult updateSingleContactInfo(int buffer_id) {
            QueryResult qr = new QueryResult();
            qr.resultCode = 0;
            qr.isNeedBroadcast = true;

            LogApi.i("EAB_SciEabCbImpl", "updateSingleContactInfo");

            String result_code = SciXBuffer.XBufGetFiledStrX(buffer_id, 39, 0,
                    null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);

            if (result_code == null) {
                result_code = "50002";
            }

            if (result_code.equals("50000")) {

                EabContact contact = getSingleContactInfo(buffer_id, 0);
                contact.setTimeStamp(EabUtils.getCurrentSysTime());
                contact.setContactType(0);
                contact.setIsStranger(false);
                ContentValues cv = EabContact.getContentValues(contact);

                if (EabContactTable.getInstance().isExistContact(contact_uri)) {
                    LogApi.i("EAB_SciEabCbImpl", "EabContactTable update");
                    EabContactTable.getInstance().updateContactInfo(contact.getUri(), cv);
                } else {
                    LogApi.i("EAB_SciEabCbImpl", "EabContactTable insert");
                    // An insert result of -1 suppresses the broadcast, so listeners are not told
                    // about a contact that was not stored.
                    if (-1 == EabContactTable.getInstance().insert(cv)) {
                        qr.isNeedBroadcast = false;
                    }
                }
            }
            // not main account
            else if (result_code.equals("50001")) {
                // update time_stamp
                EabContactTable.getInstance().updateTimeStamp(contact_uri);

                qr.isNeedBroadcast = false;
            } else {
                qr.resultCode = 5;
            }

            SciXBuffer.XBufDelete(buffer_id);
            return qr;
        }

        /**
         * Stranger counterpart of updateSingleContactInfo. It makes the same three-way choice on
         * the result code, but writes to the stranger table using getStrangerContentValues with
         * the stranger flag set. The buffer is deleted before returning.
         */
        private QueryResult updateStrangerInfo(int buffer_id) {
            QueryResult qr = new QueryResult();
            qr.resultCode = 0;
            qr.isNeedBroadcast = true;

            LogApi.i("EAB_SciEabCbImpl", "updateStrangerInfo");

            String result_code = SciXBuffer.XBufGetFiledStrX(buffer_id, 39, 0,
                    null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);

            if (result_code == null) {
                result_code = "50002";
            }

            if (result_code.equals("50000")) {

                EabContact contact = getSingleContactInfo(buffer_id, 0);
                contact.setTimeStamp(EabUtils.getCurrentSysTime());
                contact.setContactType(0);

                contact.setIsStranger(true);

                ContentValues cv = EabContact.getStrangerContentValues(contact);
                if (EabStrangerTable.getInstance().isExistContact(contact_uri)) {
                    LogApi.i("EAB_SciEabCbImpl", "EabStrangerTable update");
                    EabStrangerTable.getInstance().updateContactInfo(contact.getUri(), cv);
                } else {
                    LogApi.i("EAB_SciEabCbImpl", "EabStrangerTable insert");
                    if (-1 == EabStrangerTable.getInstance().insert(cv)) {
                        qr.isNeedBroadcast = false;
                    }
                }
            }
            // not main account
            else if (result_code.equals("50001")) {
                // update time_stamp
                EabStrangerTable.getInstance().updateTimeStamp(contact_uri);

                qr.isNeedBroadcast = false;
            } else {
                qr.resultCode = 5;
            }
            SciXBuffer.XBufDelete(buffer_id);
            return qr;
        }

        @Override
        public int sciEabCbAddGroupErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbAddGroupErrRsp zBufId is null");
                return 1;
            }

            String group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27, 0,
                    null);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_CREATE_GROUP_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbAddGroupErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbAddGroupRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbAddGroupRsp zBufId is null");
                return 1;
            }

            String group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27, 0,
                    null);
            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            EabManager.getInstance().setGroupMemberCount(group_name, 0);
            EabGroupTable.getInstance().addNewGroup(group_name, group_id, etag);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_CREATE_GROUP_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbAddGroupRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbDelGroupErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbDelGroupErrRsp zBufId is null");
                return 1;
            }

            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_DELETE_GROUP_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbDelGroupErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbDelGroupRsp(long buffer_id) {

            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbDelGroupRsp zBufId is null");
                return 1;
            }

            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            // The name must be looked up before deleteGroup removes the row; after that,
            // getGroupName would no longer find the id.
            String group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // update entry to EabGroupTable,and delete the group entry
            EabManager.getInstance().removeGroupMemberCount(group_name);
            EabGroupTable.getInstance().deleteGroup(group_name);
            // get all group entries in EabGroupMappingTable
            List<String> contact_uri_list = EabGroupMappingTable.getInstance().getContactUriList(
                    group_name);
            List<String> group_name_list;
            for (String contact_uri : contact_uri_list) {
                group_name_list = EabGroupMappingTable.getInstance().getGroupNameList(contact_uri);
                if (group_name_list.size() == 1) {
                    EabContactTable.getInstance().deleteContact(contact_uri);
                }
            }

            // delete all groups including the group entry in EabGroupMappingTable
            EabGroupMappingTable.getInstance().deleteGroup(group_name);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_DELETE_GROUP_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbDelGroupRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbGroupAddContactErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupAddContactErrRsp zBufId is null");
                return 1;
            }

            int contact_type = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    45, 0, 0);

            // 0: enterprise contact, 1: custom contact
            if (contact_type == 0) {
                return groupAddEnterpriseContactErrRsp(buffer_id);
            } else if (contact_type == 1) {
                return groupAddCustomContactErrRsp(buffer_id);
            } else {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupAddContactErrRsp contact_type = "
                        + contact_type);
                // delete buffer
                SciXBuffer.XBufDelete(buffer_id);
                return 1;
            }
        }

        @Override
        public int sciEabCbGroupAddContactRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupAddContactRsp zBufId is null");
                return 1;
            }

            int contact_type = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    45, 0, 0);

            // 0: enterprise contact, 1: custom contact
            if (contact_type == 0) {
                return groupAddEnterpriseContactRsp(buffer_id);
            } else if (contact_type == 1) {
                return groupAddCustomContactRsp(buffer_id);
            } else {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupAddContactRsp contact_type = "
                        + contact_type);
                // delete buffer
                SciXBuffer.XBufDelete(buffer_id);
                return 1;
            }
        }

        @Override
        public int sciEabCbGroupDelContactErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupDelContactErrRsp zBufId is null");
                return 1;
            }

            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_DELETE_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbGroupDelContactErrRsp");

            // delete buffer_id
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbGroupDelContactRelationErrRsp(long buffer_id) {

            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupDelContactRelationErrRsp zBufId is null");
                return 1;
            }

            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_DELETE_CONTACT_IN_ALL_GROUP_RESULT");
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbGroupDelContactRelationErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbGroupDelContactRelationRsp(long buffer_id) {

            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupDelContactRelationRsp zBufId is null");
                return 1;
            }

            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            int group_count = SciXBuffer.XBufGetFiledIntX(buffer_id, 36, 0, 0);

            LogApi.i("EAB_SciEabCbImpl", "sciEabCbGroupDelContactRelationRsp contact_uri : "
                    + contact_uri);
            LogApi.i("EAB_SciEabCbImpl", "sciEabCbGroupDelContactRelationRsp group_count : "
                    + group_count);

            List<String> group_name_list = new ArrayList<String>();
            // For each group the counter is decremented, the mapping row is removed and the etag
            // is stored. The contact row is deleted on every pass, so it is gone even if some
            // group id fails to resolve to a name.
            for (int index = 0; index < group_count; index++) {

                String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, index,
                        null);
                String etag = SciXBuffer
                        .XBufGetFiledStrX(buffer_id, 24, index, null);

                String group_name = EabGroupTable.getInstance().getGroupName(group_id);
                // decrement group count
                EabManager.getInstance().deleteGroupMemberCount(group_name);
                // delete entry in EabGroupMappingTable
                EabGroupMappingTable.getInstance().deleteContact(group_name, contact_uri);
                // update etag in EabGroupTable
                EabGroupTable.getInstance().updateGroupNameAndEtag(group_name, group_name, etag);
                // delete entry in EabContactTable
                EabContactTable.getInstance().deleteContact(contact_uri);

                group_name_list.add(group_name);

                LogApi.i("EAB_SciEabCbImpl", "sciEabCbGroupDelContactRelationRsp group_name : "
                        + group_name + ", group_id : " + group_id + ", etag : " + etag);
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_DELETE_CONTACT_IN_ALL_GROUP_RESULT");
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_GROUP_NAME_LIST", (ArrayList<String>) group_name_list);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbGroupDelContactRelationRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbGroupDelContactRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbGroupDelContactRsp zBufId is null");
                return 1;
            }

            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);
            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            String group_name = EabGroupTable.getInstance().getGroupName(group_id);
            // The membership list is read before the mapping row is deleted, so a size of exactly
            // 1 means this group was the contact's last group. Reading it afterwards would give 0
            // and the contact row would never be deleted.
            List<String> group_name_list = EabGroupMappingTable.getInstance().getGroupNameList(
                    contact_uri);

            // decrement group count
            EabManager.getInstance().deleteGroupMemberCount(group_name);

            // update etag in EabGroupTable
            EabGroupTable.getInstance().updateGroupNameAndEtag(group_name, group_name, etag);

            // delete entry in EabGroupMappingTable
            EabGroupMappingTable.getInstance().deleteContact(group_name, contact_uri);

            if (group_name_list.size() == 1) {
                // delete entry in EabContactTable
                EabContactTable.getInstance().deleteContact(contact_uri);
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_DELETE_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbGroupDelContactRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbModCusContactErrRsp(long buffer_id) {
            int res;

            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModCusContactErrRsp zBufId is null");
                return 1;
            }
            int buffer_new_cus = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);

            if (0 != buffer_new_cus) {
                String group_name = SciXBuffer.XBufGetFiledStrX(buffer_new_cus,
                        27, 0, null);
                String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_new_cus,
                        38, 0, null);

                // send broadcast
                Intent intent = new Intent("EVENT_EAB_UPDATE_CUSTOM_CONTACT_RESULT");
                intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
                intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
                intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
                LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
                LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbModCusContactErrRsp");

                // delete buffer, free memory
                SciXBuffer.XBufDelete(buffer_new_cus);
                SciXBuffer.XBufDelete(buffer_id);
                res = 0;
            } else {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModCusContactErrRsp buffer_id is null");
                SciXBuffer.XBufDelete(buffer_id);
                res = 1;
            }

            return res;
        }

        @Override
        public int sciEabCbModCusContactRsp(long buffer_id) {
            int res;
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModCusContactRsp zBufId is null");
                return 1;
            }
            int buffer_new_cus = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);

            if (0 != buffer_new_cus) {

                String group_name = SciXBuffer.XBufGetFiledStrX(buffer_new_cus,
                        27, 0, null);
                String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_new_cus,
                        38, 0, null);

                // The contact type is reset to 1 by getCusContactInfo, so an edit always stores
                // the contact as custom.
                EabContact new_cus_contact = getCusContactInfo(buffer_new_cus);
                ContentValues new_cus_contact_cv = EabContact.getContentValues(new_cus_contact);
                if (EabContactTable.getInstance().isExistContact(contact_uri)) {
                    LogApi.i("EAB_SciEabCbImpl", "sciEabCbModCusContactRsp update");
                    EabContactTable.getInstance()
                            .updateContactInfo(new_cus_contact.getUri(), new_cus_contact_cv);
                } else {
                    LogApi.i("EAB_SciEabCbImpl", "sciEabCbModCusContactRsp insert");
                    EabContactTable.getInstance().insert(new_cus_contact_cv);
                }

                // send broadcast
                Intent intent = new Intent("EVENT_EAB_UPDATE_CUSTOM_CONTACT_RESULT");
                intent.putExtra("PARAM_EAB_GROUP_NAME", group_name);
                intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
                intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
                LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
                LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbModCusContactRsp");

                // delete buffer, free memory
                SciXBuffer.XBufDelete(buffer_new_cus);
                SciXBuffer.XBufDelete(buffer_id);
                res = 0;
            } else {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModCusContactRsp buffer_id is null");
                SciXBuffer.XBufDelete(buffer_id);
                res = 1;
            }

            return res;
        }

        @Override
        public int sciEabCbModGroupErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModGroupErrRsp zBufId is null");
                return 1;
            }

            String old_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 26,
                    0, null);
            String new_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27,
                    0, null);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_MOD_GROUP_NAME_RESULT");
            intent.putExtra("PARAM_EAB_OLD_GROUP_NAME", old_group_name);
            intent.putExtra("PARAM_EAB_NEW_GROUP_NAME", new_group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbModGroupErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbModGroupRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModGroupRsp zBufId is null");
                return 1;
            }

            String group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0, null);

            String new_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27,
                    0, null);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            String old_group_name = EabGroupTable.getInstance().getGroupName(group_id);

            // register new group member count
            int group_member_count = EabManager.getInstance().getGroupMemberCount(old_group_name);
            EabManager.getInstance().setGroupMemberCount(new_group_name, group_member_count);

            // deregister old group member count
            EabManager.getInstance().removeGroupMemberCount(old_group_name);

            // update EabGroupTable
            EabGroupTable.getInstance().updateGroupNameAndEtag(old_group_name, new_group_name, etag);

            // update entry in EabGroupMappingTable
            EabGroupMappingTable.getInstance().updateGroupName(old_group_name, new_group_name);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_MOD_GROUP_NAME_RESULT");
            intent.putExtra("PARAM_EAB_OLD_GROUP_NAME", old_group_name);
            intent.putExtra("PARAM_EAB_NEW_GROUP_NAME", new_group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbModGroupRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbModifyPrvEabErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModifyPrvEabErrRsp zBufId is null");
                return 1;
            }

            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);

            int buffer_contact = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);

            long error_code = SciXBuffer.XBufGetFiledLongX(buffer_id, 41, 0, 0);
            int result_code = 1;

            if (error_code == 6) {
                result_code = 6;
            } else if (error_code == 5) {
                result_code = 4;
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_MODIFY_MY_INFO_RESULT");
            intent.putExtra("PARAM_EAB_RESULT_CODE", result_code);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbModifyPrvEabErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_contact);
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbModifyPrvEabRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbModifyPrvEabRsp zBufId is null");
                return 1;
            }
            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);

            int buffer_contact = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);
            String etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            EabContact contact = getSingleContactInfo(buffer_contact, 0);
            contact.setEtag(etag);
            contact.setIsStranger(false);

            ContentValues cv = EabContact.getContentValues(contact);
            if (EabContactTable.getInstance().isExistContact(contact.getUri())) {
                LogApi.i("EAB_SciEabCbImpl", "EabContactTable update");
                EabContactTable.getInstance().updateContactInfo(contact.getUri(), cv);
            } else {
                LogApi.i("EAB_SciEabCbImpl", "EabContactTable insert");
                EabContactTable.getInstance().insert(cv);
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_MODIFY_MY_INFO_RESULT");
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbModifyPrvEabRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_contact);
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbMoveContactErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbMoveContactErrRsp zBufId is null");
                return 1;
            }

            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String old_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27, 0,
                    null);

            String new_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id,
                    70, 0, null);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_MOVE_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_GROUP_NAME", old_group_name);
            intent.putExtra("PARAM_EAB_MOVE_TO_GROUP_NAME", new_group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbMoveContactErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbMoveContactRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbMoveContactRsp zBufId is null");
                return 1;
            }

            String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id, 38, 0, null);
            String old_group_id = SciXBuffer.XBufGetFiledStrX(buffer_id, 28, 0,
                    null);
            String old_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27, 0,
                    null);
            String old_group_etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 24, 0, null);

            String new_group_id = SciXBuffer.XBufGetFiledStrX(buffer_id,
                    71, 0, null);
            String new_group_name = SciXBuffer.XBufGetFiledStrX(buffer_id,
                    70, 0, null);
            String new_group_etag = SciXBuffer.XBufGetFiledStrX(buffer_id, 72,
                    0, null);

            // deregister old group member count
            EabManager.getInstance().deleteGroupMemberCount(old_group_name);

            // register new group member count
            EabManager.addGroupMemberCount(new_group_name);

            // update old group's etag
            EabGroupTable.getInstance()
                    .updateGroupNameAndEtag(old_group_name, old_group_name, old_group_etag);
            // update new group's etag
            EabGroupTable.getInstance().updateGroupNameAndEtag(new_group_name, new_group_name,
                    new_group_etag);

            // delete contact entry in old group
            EabGroupMappingTable.getInstance().deleteContact(old_group_name, contact_uri);
            // add contact entry in new group
            EabGroupMappingTable.getInstance().addContact(new_group_name, contact_uri);

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_MOVE_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri);
            intent.putExtra("PARAM_EAB_GROUP_NAME", old_group_name);
            intent.putExtra("PARAM_EAB_MOVE_TO_GROUP_NAME", new_group_name);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbMoveContactRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbQueryEabErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbQueryEabErrRsp zBufId is null");
                return 1;
            }

            long contact_list_buffer_id = SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);
            int member_count_error = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    35, 0, 0);
            String group_name_error = SciXBuffer.XBufGetFiledStrX(buffer_id,
                    27, 0, null);
            // A negative list id causes the same field to be read a second time before the list is
            // walked.
            if (contact_list_buffer_id < 0) {
                contact_list_buffer_id = SciXBuffer.XBufGetFiledLongX(buffer_id,
                        43, 0, 0);
            }

            LogApi.i("EAB_SciEabCbImpl", "sciEabCbQueryEabErrRsp member_count : " + member_count_error);
            LogApi.i("EAB_SciEabCbImpl", "sciEabCbQueryEabErrRsp group_name : " + group_name_error);

            String contact_uri_error = null;

            if (member_count_error > 1) {
                for (int index = 0; index < member_count_error; index++) {
                    int contact_buffer_id = (int) SciXBuffer
                            .XBufGetNextUlong((int) contact_list_buffer_id);
                    String contact_uri = SciXBuffer.XBufGetFiledStrX(contact_buffer_id,
                            38, 0, null);
                    if (EabManager.getQueryState(contact_uri) != 2) {
                        EabManager.setQueryState(contact_uri, 0);
                    }
                    SciXBuffer.XBufDelete(contact_buffer_id);
                }
            } else if (member_count_error == 1) {
                int contact_buffer_id = (int) SciXBuffer.XBufGetNextUlong((int) contact_list_buffer_id);
                contact_uri_error = SciXBuffer.XBufGetFiledStrX(contact_buffer_id,
                        38, 0, null);
                EabManager.setQueryState(contact_uri_error, 2);
                if (!EabContactTable.getInstance().isExistContact(contact_uri_error)
                        && !EabStrangerTable.getInstance().isExistContact(contact_uri_error)) {
                    EabStrangerTable.getInstance().insertRecord(contact_uri_error);
                }else{
                    EabContactTable.getInstance().updateTimeStamp(contact_uri_error);
                    EabStrangerTable.getInstance().updateTimeStamp(contact_uri_error);
                }
                SciXBuffer.XBufDelete(contact_buffer_id);
            }

            // send broadcast
            if (member_count_error == 1 && TextUtils.isEmpty(group_name_error)) {
                Intent intent = new Intent("EVENT_EAB_CONTACT_INFO_CHANGED");
                intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
                intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri_error);
                LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            } else {
                Intent intent = new Intent("EVENT_EAB_GROUP_CONTACT_SUMMARY_CHANGED");
                intent.putExtra("PARAM_EAB_RESULT_CODE", 1);
                intent.putExtra("PARAM_EAB_GROUP_NAME", group_name_error);
                LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            }

            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbQueryEabErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete((int) contact_list_buffer_id);
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbQueryEabRsp(long buffer_id) {
            LogApi.i("EAB_SciEabCbImpl", "sciEabCbQueryEabRsp");
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "SciEabCbImpl sciQueryEabRsp zBufId is null");
                return 1;
            }
            int member_count = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    35, 0, 0);

            long contact_buffer_list = SciXBuffer.XBufGetFiledLongX(buffer_id,
                    30, 0, 0);

            long status_buffer_list = SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);

            long query_result_count = SciXBuffer.XBufGetFiledLongX(buffer_id,
                    66, 0, 0);

            String group_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 27, 0,
                    null);

            LogApi.i("EAB_SciEabCbImpl", "sciEabCbQueryEabRsp member_count : " + member_count);

            for (int index = 0; index < query_result_count; index++) {
                int contact_status_id = (int) SciXBuffer.XBufGetNextUlong((int) status_buffer_list);
                // A negative element id is replaced by one more fetch from the list within the
                // same iteration, so the loop still runs query_result_count times.
                if (contact_status_id < 0) {
                    contact_status_id = (int) SciXBuffer.XBufGetNextUlong((int) status_buffer_list);
                }
                String account_uri = SciXBuffer.XBufGetFiledStrX(contact_status_id,
                        6, 0, null);
                EabManager.setQueryState(account_uri, 2);
                SciXBuffer.XBufDelete(contact_status_id);
            }

            QueryResult qr = null;
            String contact_uri = null;

            // single contact
            if (member_count == 1) {
                int contact_buffer_id = (int) SciXBuffer.XBufGetNextUlong((int) contact_buffer_list);
                contact_uri = SciXBuffer.XBufGetFiledStrX(contact_buffer_id, 38, 0,
                        null);
                EabManager.setQueryState(contact_uri, 2);
                // A null URI skips both update helpers, leaving qr null, so no single-contact
                // broadcast is sent.
                if (null != contact_uri) {
                    // Contacts that the mapping table reports as strangers are stored in the
                    // stranger table; all others go to the contact table.
                    if (EabGroupMappingTable.getInstance().isStranger(contact_uri)) {
                        qr = updateStrangerInfo(contact_buffer_id);
                    } else {
                        qr = updateSingleContactInfo(contact_buffer_id);
                    }
                }
            } 
            // batch contact
            else if (member_count > 1) {
                updateBatchContactInfo(member_count, (int) contact_buffer_list);
            }

            // if group queried, send broadcast
            if (group_name != null && !(group_name.length() == 0)) {
                eabCbQueryBatchContact(group_name);
            } 
            // if contact queried, send broadcast
            else if (member_count == 1) {
                // send broadcast
                if (qr != null && qr.isNeedBroadcast) {
                    eabCbQuerySingleContact(contact_uri, qr.resultCode);
                }
            }

            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbQueryEabRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete((int) contact_buffer_list);
            SciXBuffer.XBufDelete((int) status_buffer_list);
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbQueryPrvEabErrRsp(long buffer_id) {
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbQueryPrvEabErrRsp zBufId is null");
                return 1;
            }

            long contact_list_buffer_id = SciXBuffer.XBufGetFiledLongX(buffer_id,
                    43, 0, 0);
            int member_count = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    35, 0, 0);

            long error_code = SciXBuffer.XBufGetFiledLongX(buffer_id, 41, 0, 0);

            if (contact_list_buffer_id < 0) {
                contact_list_buffer_id = SciXBuffer.XBufGetFiledLongX(buffer_id,
                        43, 0, 0);
            }

            int result_code = 1;

            if (error_code == 4) {
                result_code = 3;
            } else if (error_code == 5) {
                result_code = 4;
            }

            String contact_uri_error = null;
            if (member_count > 1) {
                for (int index = 0; index < member_count; index++) {
                    int contact_buffer_id = (int) SciXBuffer
                            .XBufGetNextUlong((int) contact_list_buffer_id);
                    // As in the success path, a negative element id triggers one extra fetch
                    // within the same iteration.
                    if (contact_buffer_id < 0) {
                        contact_buffer_id = (int) SciXBuffer
                                .XBufGetNextUlong((int) contact_list_buffer_id);
                    }
                    String account_uri_error = SciXBuffer.XBufGetFiledStrX(contact_buffer_id,
                            6, 0, null);
                    if (EabManager.getQueryState(account_uri_error) != 2) {
                        EabManager.setQueryState(account_uri_error, 0);
                    }
                    EabContactTable.getInstance().updateTimeStamp(account_uri_error);
                    EabStrangerTable.getInstance().updateTimeStamp(account_uri_error);
                    SciXBuffer.XBufDelete(contact_buffer_id);
                }
            } else if (member_count == 1) {
                int contact_buffer_id = (int) SciXBuffer.XBufGetNextUlong((int) contact_list_buffer_id);
                contact_uri_error = SciXBuffer.XBufGetFiledStrX(contact_buffer_id,
                        38, 0, null);
                EabManager.setQueryState(contact_uri_error, 2);
                EabContactTable.getInstance().updateTimeStamp(contact_uri_error);
                EabStrangerTable.getInstance().updateTimeStamp(contact_uri_error);
                SciXBuffer.XBufDelete(contact_buffer_id);
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_CONTACT_INFO_CHANGED");
            intent.putExtra("PARAM_EAB_RESULT_CODE", result_code);
            if (member_count == 1)
                intent.putExtra("PARAM_EAB_CONTACT_URI", contact_uri_error);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbQueryPrvEabErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete((int) contact_list_buffer_id);
            SciXBuffer.XBufDelete(buffer_id);
            return 0;
        }

        @Override
        public int sciEabCbQueryPrvEabRsp(long buffer_id) {
            LogApi.i("EAB_SciEabCbImpl", "sciEabCbQueryPrvEabRsp");
            return sciEabCbQueryEabRsp(buffer_id);
        }

        @Override
        public int sciEabCbSearchEabErrRsp(long buffer_id) {
            LogApi.i("EAB_SciEabCbImpl", "sciEabCbSearchEabErrRsp");
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbSearchEabErrRsp zBufId is null");
                return 1;
            }

            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);
            long error_code = SciXBuffer.XBufGetFiledLongX(buffer_id, 41, 0, 0);

            int result_code = 1;
            if (error_code == 8) {
                result_code = 2;
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_SEARCH_SERVER_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_COOKIE", cookie);
            intent.putExtra("PARAM_EAB_RESULT_CODE", result_code);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbSearchEabErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbSearchEabRsp(long buffer_id) {
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbSearchEabRsp");
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbSearchEabRsp zBufId is null");
                return 1;
            }
            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);
            long contact_list_buffer_id = SciXBuffer.XBufGetFiledLongX(buffer_id,
                    30, 0, 0);

            long start_page = SciXBuffer.XBufGetFiledLongX(buffer_id, 46, 0, 0);
            long page_size = SciXBuffer.XBufGetFiledLongX(buffer_id, 47, 0, 0);
            long total_page = SciXBuffer.XBufGetFiledLongX(buffer_id, 48, 0, 0);
            long total_count = SciXBuffer
                    .XBufGetFiledLongX(buffer_id, 49, 0, 0);

            int member_count = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    35, 0, 0);

            LogApi.i("EAB_SciEabCbImpl", "sciEabCbSearchEabRsp member_count : " + member_count);

            int index = 0;
            List<EabContact> contact_list = new ArrayList<EabContact>();

            if (member_count > 0) {
                while (index < member_count) {
                    index++;
                    int buffer_id_contact = (int) SciXBuffer.XBufGetNextUlong((int) contact_list_buffer_id);
                    String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id_contact,
                            7, 0, null);

                    boolean is_stranger = true;
                    if (contact_uri != null) {
                        is_stranger = EabGroupMappingTable.getInstance().isStranger(contact_uri);
                    }

                    // request type 1 is a search
                    EabContact contact = getSingleContactInfo(buffer_id_contact, 1);

                    // Search hits are always stored as type 0, whatever getSingleContactInfo
                    // produced; only the stranger flag varies between hits.
                    contact.setContactType(0);
                    contact.setIsStranger(is_stranger);
                    contact_list.add(contact);
                    SciXBuffer.XBufDelete(buffer_id_contact);
                }
            }

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_SEARCH_SERVER_CONTACT_RESULT");
            intent.putExtra("PARAM_EAB_COOKIE", cookie);
            intent.putExtra("PARAM_EAB_RESULT_CODE", 0);
            intent.putExtra("PARAM_EAB_START_PAGE", start_page);
            intent.putExtra("PARAM_EAB_PAGE_SIZE", page_size);
            intent.putExtra("PARAM_EAB_TOTAL_PAGE", total_page);
            intent.putExtra("PARAM_EAB_TOTAL_COUNT", total_count);
            intent.putExtra("PARAM_EAB_CONTACT_LIST", (ArrayList<EabContact>) contact_list);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);

            // delete buffer
            SciXBuffer.XBufDelete(contact_list_buffer_id);
            SciXBuffer.XBufDelete(buffer_id);

            LogApi.i("EAB_SciEabCbImpl", "sent sciSearchEabRsp");
            return 0;
        }

        @Override
        public int sciEabCbSearchStructureErrRsp(long buffer_id) {
            LogApi.i("EAB_SciEabCbImpl", "sciEabCbSearchStructureErrRsp");
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbSearchStructureErrRsp zBufId is null");
                return 1;
            }

            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);

            int result_code = 1;

            // send broadcast
            Intent intent = new Intent("EVENT_EAB_SEARCH_STRUCTURE_RESULT");
            intent.putExtra("PARAM_EAB_COOKIE", cookie);
            intent.putExtra("PARAM_EAB_RESULT_CODE", result_code);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbSearchStructureErrRsp");

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            return 0;
        }

        @Override
        public int sciEabCbSearchStructureRsp(long buffer_id) {
            LogApi.i("EAB_SciEabCbImpl", "sent sciEabCbSearchStructureRsp");
            if (0 == buffer_id) {
                LogApi.e("EAB_SciEabCbImpl", "sciEabCbSearchStructureRsp zBufId is null");
                return 1;
            }
            int cookie = (int) SciXBuffer.XBufGetFiledLongX(buffer_id, 1, 0, 0);

            long start_page = SciXBuffer.XBufGetFiledLongX(buffer_id, 46, 0, 0);
            long page_size = SciXBuffer.XBufGetFiledLongX(buffer_id, 47, 0, 0);

            int department_count = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    67, 0, 0);
            int member_count = (int) SciXBuffer.XBufGetFiledLongX(buffer_id,
                    35, 0, 0);

            LogApi.i("EAB_SciEabCbImpl", "sciEabCbSearchStructureRsp dept_count : " + department_count
                    + " member_count : " + member_count);

            // parse dept_list
            List<EabDept> dept_list = new ArrayList<EabDept>();
            for (int index = 0; index < department_count; index++) {
                String dept_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 68,
                        index, null);
                String dept_code = SciXBuffer.XBufGetFiledStrX(buffer_id, 69,
                        index, null);

                EabDept dept = new EabDept();
                dept.setDeptName(dept_name);
                dept.setDeptCode(dept_code);
                dept_list.add(dept);
            }

            // parse contact_list
            List<EabContact> contact_list = new ArrayList<EabContact>();
            for (int index = 0; index < member_count; index++) {
                String contact_name = SciXBuffer.XBufGetFiledStrX(buffer_id, 3,
                        index, null);
                String contact_account = SciXBuffer.XBufGetFiledStrX(buffer_id, 6,
                        index, null);
                String contact_uri = SciXBuffer.XBufGetFiledStrX(buffer_id,
                        7, index, null);

                EabContact contact = new EabContact();
                contact.setName(contact_name);
                contact.setAccount(contact_account);
                contact.setServiceNumber(contact_uri);

                boolean is_stranger = true;
                if (contact_uri != null) {
                    is_stranger = EabGroupMappingTable.getInstance().isStranger(contact_uri);
                }

                contact.setIsStranger(is_stranger);
                contact_list.add(contact);
            }

            int result_code = 0;
            // send broadcast
            Intent intent = new Intent("EVENT_EAB_SEARCH_STRUCTURE_RESULT");
            intent.putExtra("PARAM_EAB_COOKIE", cookie);
            intent.putExtra("PARAM_EAB_RESULT_CODE", result_code);
            intent.putExtra("PARAM_EAB_START_PAGE", start_page);
            intent.putExtra("PARAM_EAB_PAGE_SIZE", page_size);
            intent.putExtra("PARAM_EAB_DEPT_LIST", (ArrayList<EabDept>) dept_list);
            intent.putExtra("PARAM_EAB_CONTACT_LIST", (ArrayList<EabContact>) contact_list);
            LocalBroadcastManager.getInstance(SciEabCbImpl.mContext).sendBroadcast(intent);

            // delete buffer, free memory
            SciXBuffer.XBufDelete(buffer_id);

            LogApi.i("EAB_SciEabCbImpl", "sent sciSearchStructureRsp");
            return 0;
        }
    }
}
