/*
 * Static facade over the SciGroup group service for public groups. init stores the Context used
 * for every broadcast, registers PubGroupCallBack, opens the per-user database and both table
 * singletons, registers LoginStatusReceiver and then calls SciGroup.initial. Request methods check
 * their arguments, look up group URLs in PubGroupTable where needed, and return SciGroup's result,
 * or 1 when a check fails. Replies come back through PubGroupCallBack, which calls
 * procCreatGroupEvent and procCommonOperateEvent here to update the tables and broadcast EVENT_*
 * actions with PARAM_* extras. The static isGetGroupListFromServer flag, shared with
 * LoginStatusReceiver, allows getGroupList one server refresh after each successful login.
 */
package com.huawei.rcs.pubgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciGroup;
import com.huawei.sci.SciGroupCb;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciXBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共群组Api
 */
public class PubGroupApi {
	private static final String PUBGROUP_LOG = "SA_PUBGROUP";

	/**
	 * Field number under which dismiss writes the group ID into the buffer it passes to
	 * SciGroup.dismissGrp.
	 */
	private static final int EN_SCI_CGS_PARAM_GROUP_URI = 1;
	
    /**
     * Set by init and used by every LocalBroadcastManager call here and in PubGroupCallBack, so
     * init has to have run before any event is broadcast.
     */
    static Context mContext = null;
    /**
     * 是否从服务器更新群列表
     */
    static boolean isGetGroupListFromServer = true;

	// 发布群API状态事件
	public static final String EVENT_PUBGROUP_CREATE_GROUP_RSP = "EVENT_PUBGROUP_CREATE_GROUP_RSP";
	/**
	 * Sent by PubGroupCallBack.sciGroupCbCreateGrpWithMemberRsp. EVENT_PUBGROUP_CREATE_GROUP_RSP
	 * is sent by procCommonOperateEvent for a plain create.
	 */
	public static final String EVENT_PUBGROUP_CREATE_GROUP_WITH_MEMBER_RSP = "EVENT_PUBGROUP_CREATE_GROUP_WITH_MEMBER_RSP";
	public static final String EVENT_PUBGROUP_MODIFY_GROUP_NAME_RSP = "EVENT_PUBGROUP_MODIFY_GROUP_NAME_RSP";
	public static final String EVENT_PUBGROUP_MODIFY_GROUP_DESCRIPTION_RSP = "EVENT_PUBGROUP_MODIFY_GROUP_DESCRIPTION_RSP";
	public static final String EVENT_PUBGROUP_MODIFY_GROUP_BULLETIN_RSP = "EVENT_PUBGROUP_MODIFY_GROUP_BULLETIN_RSP";
	public static final String EVENT_PUBGROUP_MODIFY_GROUP_PERMIT_RSP = "EVENT_PUBGROUP_MODIFY_GROUP_PERMIT_RSP";
	/**
	 * Sent by sciGroupCbModifyGroupInfoRsp with the result code and the local group ID found from
	 * the reply's group URL.
	 */
	public static final String EVENT_PUBGROUP_MODIFY_GROUP_INFO_RSP = "EVENT_PUBGROUP_MODIFY_GROUP_INFO_RSP";
	public static final String EVENT_PUBGROUP_DISMISS_GROUP_RSP = "EVENT_PUBGROUP_DISMISS_GROUP_RSP";
	/**
	 * Sent by sciGroupCbGrpDismissed. EVENT_PUBGROUP_DISMISS_GROUP_RSP answers this client's own
	 * dismiss request through command type 7.
	 */
	public static final String EVENT_PUBGROUP_GROUP_DISMISSED = "EVENT_PUBGROUP_GROUP_DISMISSED";
	public static final String EVENT_PUBGROUP_TRANSFER_OWNER_RSP = "EVENT_PUBGROUP_TRANSFER_OWNER_RSP";
	public static final String EVENT_PUBGROUP_INVITE_MEMBER_RSP = "EVENT_PUBGROUP_INVITE_MEMBER_RSP";
	public static final String EVENT_PUBGROUP_INVITE_INCOMING = "EVENT_PUBGROUP_INVITE_INCOMING";
	public static final String EVENT_PUBGROUP_INVITE_RESULT = "EVENT_PUBGROUP_INVITE_RESULT";
	public static final String EVENT_PUBGROUP_ACCEPT_INVITATION_RSP = "EVENT_PUBGROUP_ACCEPT_INVITATION_RSP";
	public static final String EVENT_PUBGROUP_REJECT_INVITATION_RSP = "EVENT_PUBGROUP_REJECT_INVITATION_RSP";
	public static final String EVENT_PUBGROUP_JOIN_GROUP_RSP = "EVENT_PUBGROUP_JOIN_GROUP_RSP";
	public static final String EVENT_PUBGROUP_JOIN_INCOMING = "EVENT_PUBGROUP_JOIN_INCOMING";
	public static final String EVENT_PUBGROUP_JOIN_RESULT = "EVENT_PUBGROUP_JOIN_RESULT";
	public static final String EVENT_PUBGROUP_ACCEPT_JOIN_REQ_RSP = "EVENT_PUBGROUP_ACCEPT_JOIN_REQ_RSP";
	public static final String EVENT_PUBGROUP_REJECT_JOIN_REQ_RSP = "EVENT_PUBGROUP_REJECT_JOIN_REQ_RSP";
	public static final String EVENT_PUBGROUP_DELETE_MEMBER_RSP = "EVENT_PUBGROUP_DELETE_MEMBER_RSP";
	public static final String EVENT_PUBGROUP_MEMBER_ENTER = "EVENT_PUBGROUP_MEMBER_ENTER";
	public static final String EVENT_PUBGROUP_MEMBER_LEAVE = "EVENT_PUBGROUP_MEMBER_LEAVE";
	public static final String EVENT_PUBGROUP_MEMBER_STATE_CHANGED = "EVENT_PUBGROUP_MEMBER_STATE_CHANGED";
	public static final String EVENT_PUBGROUP_EXIT_GROUP_RSP = "EVENT_PUBGROUP_EXIT_GROUP_RSP";
	/**
	 * The action string differs from the constant name. Receivers must register with this
	 * constant, not with a string spelled after its name.
	 */
	public static final String EVENT_PUBGROUP_SELF_DELETED = "EVENT_PUBGROUP_MEMBER_DELETED";
	public static final String EVENT_PUBGROUP_OWNER_TRANSFERED = "EVENT_PUBGROUP_OWNER_TRANSFERED";
	public static final String EVENT_PUBGROUP_SEARCH_GROUP_RSP = "EVENT_PUBGROUP_SEARCH_GROUP_RSP";
	/**
	 * Sent by sciGroupCbQueryGrpRsp after each successful query reply, with
	 * PARAM_PUBGROUP_GROUP_STATE holding the reply's state.
	 */
	public static final String EVENT_PUBGROUP_GROUP_INFO_CHANGED = "EVENT_PUBGROUP_GROUP_INFO_CHANGED";
	public static final String EVENT_PUBGROUP_MODIFY_MY_DISPLAY_NAME_RSP = "EVENT_PUBGROUP_MODIFY_MY_DISPLAY_NAME_RSP";
	public static final String EVENT_PUBGROUP_DISPLAY_NAME_CHANGE = "EVENT_PUBGROUP_DISPLAY_NAME_CHANGE";

	
	// 发布群API事件传递的参数名称
	public final static String PARAM_PUBGROUP_GROUP_URL = "PARAM_PUBGROUP_GROUP_URL";
	public final static String PARAM_PUBGROUP_GROUP_ID = "PARAM_PUBGROUP_GROUP_ID";
	public final static String PARAM_PUBGROUP_GROUP_NAME = "PARAM_PUBGROUP_GROUP_NAME";
	public final static String PARAM_PUBGROUP_DETAIL_INFO = "PARAM_PUBGROUP_DETAIL_INFO";
	public final static String PARAM_PUBGROUP_OPINION = "PARAM_PUBGROUP_OPINION";
	public final static String PARAM_PUBGROUP_OWNER_URI = "PARAM_PUBGROUP_OWNER_URI";
	/**
	 * Read from buffer field 100 of each reply and forwarded unchanged, so a caller can match a
	 * broadcast to the cookie it passed in.
	 */
	public final static String PARAM_PUBGROUP_COOKIE = "PARAM_PUBGROUP_COOKIE";
	public final static String PARAM_PUBGROUP_MEMBER_URI = "PARAM_PUBGROUP_MEMBER_URI";
	public final static String PARAM_PUBGROUP_MEMBER_STATE = "PARAM_PUBGROUP_MEMBER_STATE";
	/**
	 * Holds an ArrayList of PubGroup from sciGroupCbSearchGrpRsp. It is present only when the
	 * search result code is 0.
	 */
	public final static String PARAM_PUBGROUP_GROUP_INFO_LIST = "PARAM_PUBGROUP_GROUP_INFO_LIST";
	/**
	 * Carries the group state from a query reply; its values are PUBGROUP_GROUP_STATE_ADD, UPDATE
	 * and DELETE, or anything else the reply held.
	 */
	public final static String PARAM_PUBGROUP_GROUP_STATE = "PARAM_PUBGROUP_GROUP_STATE";
	/**
	 * Every sender puts the result code as a long, so receivers have to read it with getLongExtra.
	 */
	public final static String PARAM_PUBGROUP_RESULT_CODE = "PARAM_PUBGROUP_RESULT_CODE";
	/**
	 * ArrayList of MemberAddFailResult, one per member entry in the reply. It is present only when
	 * creation with members returned result 0.
	 */
	public final static String PARAM_PUBGROUP_ADD_MEMBER_FAIL_ARRAY = "PARAM_PUBGROUP_ADD_MEMBER_FAIL_ARRAY";
	/**
	 * procCommonOperateEvent adds this only when the name is non-null and not a single space. The
	 * display-name change broadcast always includes it.
	 */
	public final static String PARAM_PUBGROUP_MEMBER_DISPLAY_NAME= "PARAM_PUBGROUP_MEMBER_DISPLAY_NAME";
	// 发布群API(SciGroup)配置参数主类型
	public final static int PUBGROUP_CFG_MAJOR_BUTT         = 0x7FFFFFFF;
	/**
	 * Major configuration types are passed straight to SciGroup.setCfgValue and getCfgValue. Only
	 * PUBGROUP_CFG_MAJOR_SUPPORT_PRIVATE_GROUP is also acted on locally, by setConfig.
	 */
	public final static int PUBGROUP_CFG_MAJOR_SERVER_IP    = 0;
	public final static int PUBGROUP_CFG_MAJOR_SERVER_PORT  = 1;
	public final static int PUBGROUP_CFG_MAJOR_URI          = 2;
	public final static int PUBGROUP_CFG_MAJOR_HTTP_TYPE    = 3;
	public final static int PUBGROUP_CFG_MAJOR_ALL          = 4;
	/**
	 * A non-null value other than "0" for this type makes setConfig turn on
	 * PubGroupDatabaseHelper.isSupportHaige before forwarding the value.
	 */
	public final static int PUBGROUP_CFG_MAJOR_SUPPORT_PRIVATE_GROUP    = 5;

	// 发布群API(setConfig)配置参数次类型
	public final static int PUBGROUP_CFG_MINOR_BUTT         = 0x7FFFFFFF;
	
	// 发布群API(searchGroup)配置参数
	public final static int PUBGROUP_SEARCH_KEY_BY_NAME = 0;
	/**
	 * searchGroup turns each of these into fixed arguments for SciGroup.searchGrp. Any other value
	 * is rejected with 1.
	 */
	public final static int PUBGROUP_SEARCH_KEY_BY_ID   = 1;
	public final static int PUBGROUP_SEARCH_KEY_BY_ALL  = 2;
	
	// 发布群API(create)传递permitType
	public final static int PUBGROUP_PERMIT_TYPE_ADMIN_PERMIT = 0;
	/**
	 * sciGroupCbModifyGroupInfoRsp stores a permit value only when it lies in 0..2, the range of
	 * these three types.
	 */
	public final static int PUBGROUP_PERMIT_TYPE_APPROVE = 1;
	public final static int PUBGROUP_PERMIT_TYPE_FORBIDDEN = 2;
	
	/**
	 * These are the same values as EN_GROUP_STATE_* in PubGroupCallBack, which picks the local
	 * add/update/delete action from them.
	 */
	public final static int PUBGROUP_GROUP_STATE_ADD    = 0;
	public final static int PUBGROUP_GROUP_STATE_UPDATE = 1;
	public final static int PUBGROUP_GROUP_STATE_DELETE = 2;
	/**
	 * Status 0 equals MEMBER_ACTIVE in PubGroupCallBack. That value is set on members added
	 * through an accepted invite or listed in a search result.
	 */
	public final static int PUBGROUP_MEMBER_STATUS_ACTIVE   = 0;
	public final static int PUBGROUP_MEMBER_STATUS_PENDING  = 1;
	
	public final static int PUBGROUP_MEMBER_STATE_ONLINE   = 0;  // 在线
	public final static int PUBGROUP_MEMBER_STATE_BUSY     = 1;  // 忙
	public final static int PUBGROUP_MEMBER_STATE_AWAY     = 2;  // 离开
	public final static int PUBGROUP_MEMBER_STATE_CALLING  = 3;  // 正在通话
	public final static int PUBGROUP_MEMBER_STATE_OFFLINE  = 4;  // 隐身(离线)
	
	public final static int PUBGROUP_OPINION_NOT_FOUND	=	0;
	/**
	 * sciGroupCbInviteMemberRsp adds or keeps the invited member only for PUBGROUP_OPINION_AGREE.
	 * Any other opinion removes an existing member row.
	 */
	public final static int PUBGROUP_OPINION_AGREE		=	1;
	public final static int PUBGROUP_OPINION_NO_AGREE	=	2;

	// 发布群API结果码
	public final static int PUBGROUP_RESULT_CODE_ERR_NO                     = 0;
	public final static int PUBGROUP_RESULT_ERR_CONN_FAIL                   = 1;
	public final static int PUBGROUP_RESULT_ERR_CONN_TIMEOUT                = 2;
	public final static int PUBGROUP_RESULT_ERR_SERV_DISCED                 = 3;
	public final static int PUBGROUP_RESULT_ERR_SEND_FAIL                   = 4;
	public final static int PUBGROUP_RESULT_ERR_WAIT_RSP_TIMEOUT            = 5;
	public final static int PUBGROUP_RESULT_ERR_IN_REQING                   = 6;
	public final static int PUBGROUP_RESULT_ERR_AUTH_FAILED                 = 7;
	public final static int PUBGROUP_RESULT_ERR_SERV_ERR                    = 8;
	public final static int PUBGROUP_RESULT_ERR_CREATE_GRP_EXCEED_MAX_NUM   = 9;
	public final static int PUBGROUP_RESULT_ERR_ADD_GRP_MEMBER_EXCEED_MAX_NUM    = 10;
	public final static int PUBGROUP_RESULT_ERR_NO_PERMISSION_TO_MODIFY_GRP_ATTR= 11;
	public final static int PUBGROUP_RESULT_ERR_MODIFY_NOT_EXIST_GRP_ATTR   = 12;
	public final static int PUBGROUP_RESULT_ERR_INVITED_USER_IS_NOT_SAME_CORP = 13;
	public final static int PUBGROUP_RESULT_ERR_JOIN_GRP_MEMBER_EXCEED_MAX = 14;
	public final static int PUBGROUP_RESULT_ERR_NOT_GRP_MEMBER_TO_QUIT_GRP   = 15;
	public final static int PUBGROUP_RESULT_ERR_DELETE_NOT_EXIST_GRP_MEMBER = 16;
	public final static int PUBGROUP_RESULT_ERR_DELETE_NOT_EXIST_GRP        = 17;
	public final static int PUBGROUP_RESULT_ERR_INVITE_USER_EXCEED_MAX_NUM  = 18;
	public final static int PUBGROUP_RESULT_ERR_MEMBER_APPLIED_OR_INVITED_NOT_EXIST = 19;
	public final static int PUBGROUP_RESULT_ERR_FORBIDDEN_TO_TANSFER_OWNER_TO_SELF = 20;
	public final static int PUBGROUP_RESULT_ERR_USER_NOT_EXIST              = 21;
	public final static int PUBGROUP_RESULT_ERR_INVALID_PARAMETER           = 22;
	public final static int PUBGROUP_RESULT_ERR_CREATOR_NOT_EXIST           = 23;
	public final static int PUBGROUP_RESULT_ERR_GRP_ATTR_NOT_ALLOWED_TO_MODIFY = 24;
	public final static int PUBGROUP_RESULT_ERR_MODIFY_NOT_EXIST_GRP        = 25;
	public final static int PUBGROUP_RESULT_ERR_NO_PERMISSION_TO_DELETE_GRP = 26;
	public final static int PUBGROUP_RESULT_ERR_NO_PERMISSION_TO_QUERY_GRP  = 27;
	public final static int PUBGROUP_RESULT_ERR_FORBIDDEN_TO_TANSFER_OWNER_TO_INACTIVE_MEMBER = 28;
	public final static int PUBGROUP_RESULT_ERR_GRP_MEMBER_ALREADY_EXIST    = 29;
	public final static int PUBGROUP_RESULT_ERR_GRP_OWNER_NOT_ALLOWED_QUIT_GRP = 30;
	public final static int PUBGROUP_RESULT_ERR_INVITER_IS_NOT_OWNER        = 31;
	public final static int PUBGROUP_RESULT_ERR_NO_PERMISSION_TO_APPLY_JOIN_GRP = 32;
	public final static int PUBGROUP_RESULT_ERR_USR_IS_ACTIVE_MEMBER        = 33;
	public final static int PUBGROUP_RESULT_ERR_USR_IS_NOT_EXIST_WHEN_ACCEPT_APPLICATION = 34;
	public final static int PUBGROUP_RESULT_ERR_OWNER_NOT_ALLOWED_TO_DELETE_SELF = 35;
	public final static int PUBGROUP_RESULT_ERR_QUERY_NOT_EXIST_GRP         = 36;
	public final static int PUBGROUP_RESULT_ERR_JOIN_GRP_SUCCESS            = 37;
	public final static int PUBGROUP_RESULT_ERR_JOIN_GRP_WAIT_ADMIN_AGREE   = 38;
	public final static int PUBGROUP_RESULT_ERR_OTHERS                      = 39;

	/**
	 * Registered in init for the login status action and unregistered in destroy, so it only
	 * switches databases between those two calls.
	 */
	private static BroadcastReceiver LoginStatusChangedReceiver = new LoginStatusReceiver();
    protected static Context getContext()
    {
        return mContext;
    }
    
	// SciGroup入事件回调函数
	private static SciGroupCb.GroupCallBack sciGroupCallBack = new PubGroupCallBack();
	

	/**
	 * 职能: 初始化PubGroupApi<br>
	 * @param ：paramContext
	 */
	public static void init(Context paramContext) {
		// Stored first because the callback registered next broadcasts through this Context.
		mContext = paramContext;
		SciGroupCb.setGroupCallBack(sciGroupCallBack);

    	// The file name is the last user name plus a suffix, passed through SciSys.encryptData,
    	// with ".db" added. LoginStatusReceiver builds it the same way after each successful
    	// login, and the two must stay identical for a user to reopen the same file.
    	String dbName = SciSys.encryptData(LoginApi.getLastUserName()+"_PubGroupDatabase") + ".db";
        PubGroupDatabaseHelper helper = PubGroupDatabaseHelper.getInstance(paramContext, dbName);
        // Both table singletons share this one helper. LoginStatusReceiver later swaps the helper
        // in each with setHelper instead of creating new tables.
        PubGroupTable.createInstance(helper);
        PubGroupMappingTable.createInstance(helper);
        
        // This listens only on the local broadcast manager, so login status changes must be sent
        // through LocalBroadcastManager to reach the receiver.
        LocalBroadcastManager.getInstance(paramContext).registerReceiver(LoginStatusChangedReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));

		final int result = SciGroup.initial();
		// A failed SciGroup.initial is only logged. init still returns normally, with the
		// callback, tables and receiver already in place.
		if (0 != result) {
			LogApi.e(PUBGROUP_LOG, "SciGroup.initial failed");
		}
	}

	public static void destroy() {
		// Skipped when init never stored a Context, since then no receiver was registered.
		// SciGroup.destroy runs either way.
		if (mContext != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(LoginStatusChangedReceiver);
		}
		SciGroup.destroy();
	}

	/**
	 * 设置参数接口<br>
	 * @param ：majorType 主类型
	 * @param ：minorType 次类型
	 * @param ：configValue 配置值
	 * @return ：0
	 */

	public static int setConfig(int majorType, int minorType, String configValue) {
		LogApi.i(PUBGROUP_LOG, "setConfig majorType:" + majorType + " minorType:"
				+ minorType + " configValue" + configValue);

		// Only this major type with a non-null value other than "0" changes local state. For
		// example, (5, any minor, "1") sets isSupportHaige, while "0" or null leaves it as it was.
		// This method never sets it back to false.
		if(PUBGROUP_CFG_MAJOR_SUPPORT_PRIVATE_GROUP == majorType
				&& (null!=configValue && !"0".equals(configValue)))
    	{
    		PubGroupDatabaseHelper.isSupportHaige = true;
    	}
		SciGroup.setCfgValue(majorType, minorType, configValue);
		
		// Always returns 0, whatever SciGroup.setCfgValue did with the value.
		return 0;
	}

	/**
	 * 获取参数接口<br>
	 * @param ：majorType 主类型
	 * @param ：minorType 次类型
	 * @return ：配置值
	 */
	public static String getConfig(int majorType, int minorType) {
		LogApi.i(PUBGROUP_LOG, "getConfig majorType:" + majorType + " minorType:"
				+ minorType);
		return SciGroup.getCfgValue(majorType, minorType);
	}

    /**
     * 刷新群列表接口<br>
     * @return ：本地群列表，无群组时为null
     */

    public static List getGroupList()
    {
        // Stays null when the buffer cannot be created or the local table holds no groups, so
        // callers must treat null as no groups.
        List groupList = null;
        // The buffer is filled with the local list on every call. It is handed to SciGroup only
        // when a server refresh is due, and deleted in both cases.
        long zBufId = SciXBuffer.XBufCreate("getGroupList");
        if (0L == zBufId) {
            LogApi.e(PUBGROUP_LOG, "getGroupList : zBufId is null!");
        }
        else
        {   
            // Reads only the local PubGroupTable. Any server reply arrives later through the
            // callbacks, not in this return value.
            List pubGroupList = PubGroupTable.getInstance().getPubGroupList();

            LogApi.i(PUBGROUP_LOG, "getGroupList : group count:"
                    + pubGroupList.size());
            
            if(pubGroupList.size() > 0)
            {
                groupList = new ArrayList();
                for (int i = 0; i < pubGroupList.size(); i++) {
                    // Each group adds five strings under 205, 202, 206, 203 and 204, the numbers
                    // PubGroupCallBack names GROUP_ID, GROUP_URL, NAME, GROUP_ETAG and
                    // GROUP_NUMBER. Groups are added in table order.
                    SciXBuffer.XBufAddStr(zBufId,
                            205,
                            ((PubGroup) pubGroupList.get(i)).getGroupId());
                    SciXBuffer.XBufAddStr(zBufId,
                            202,
                            ((PubGroup) pubGroupList.get(i)).getGroupUrl());
                    SciXBuffer.XBufAddStr(zBufId,
                            206,
                            ((PubGroup) pubGroupList.get(i)).getName());
                    SciXBuffer.XBufAddStr(zBufId,
                            203,
                            ((PubGroup) pubGroupList.get(i)).geteTag());
                    SciXBuffer.XBufAddStr(zBufId,
                            204,
                            ((PubGroup) pubGroupList.get(i)).getNumber());

                    LogApi.i(PUBGROUP_LOG,
                            "---------getGroupList group index:" + i
                                    + "----------------------");
                    LogApi.i(PUBGROUP_LOG, "groupId:"
                            + ((PubGroup) pubGroupList.get(i)).getGroupId());
                    LogApi.i(PUBGROUP_LOG, "number:"
                            + ((PubGroup) pubGroupList.get(i)).getNumber());
                    LogApi.i(PUBGROUP_LOG, "name:"
                            + ((PubGroup) pubGroupList.get(i)).getName());
                    LogApi.i(PUBGROUP_LOG, "eTag:"
                            + ((PubGroup) pubGroupList.get(i)).geteTag());
                    LogApi.i(PUBGROUP_LOG, "Description:"
                            + ((PubGroup) pubGroupList.get(i)).getDescription());
                    LogApi.i(PUBGROUP_LOG, "Bulletin:"
                            + ((PubGroup) pubGroupList.get(i)).getBulletin());
                    LogApi.i(PUBGROUP_LOG, "groupUrl:"
                            + ((PubGroup) pubGroupList.get(i)).getGroupUrl());
                    LogApi.i(PUBGROUP_LOG,
                            "---------getGroupList group index:" + i
                                    + " end-------------------");
                    // The returned summary keeps ID, name, number, description and bulletin. The
                    // URL and eTag go only into the buffer.
                    PubGroupSummary group = new PubGroupSummary();
                    group.setGroupId(((PubGroup) pubGroupList.get(i)).getGroupId());
                    group.setName(((PubGroup) pubGroupList.get(i)).getName());
                    group.setNumber(((PubGroup) pubGroupList.get(i)).getNumber());
                    group.setDescription(((PubGroup) pubGroupList.get(i)).getDescription());
                    group.setBulletin(((PubGroup) pubGroupList.get(i)).getBulletin());
                    groupList.add(group);
                }
            }
            // The flag is false only after LoginStatusReceiver saw a successful login. The first
            // call then adds the group count under 201 (GROUP_COUNT), asks SciGroup for the list
            // and sets the flag back to true. Example: after login with 3 local groups, the first
            // call sends 3 groups and count 3 and returns 3 summaries; the second returns the same
            // 3 summaries without contacting SciGroup.
            if(!isGetGroupListFromServer)
            {
                SciXBuffer.XBufAddInt(zBufId,
                        201,
                        pubGroupList.size());
                SciGroup.getGroupList(0, zBufId);
                // Both branches delete the buffer before returning, so no buffer outlives this
                // call.
                SciXBuffer.XBufDelete(zBufId);
                isGetGroupListFromServer = true;
            }
            else
            {
                SciXBuffer.XBufDelete(zBufId);
            }
        }
        return groupList;
    }

    /**
     * 查询群信息接口<br>
     * @param ：groupId 群组Id
     * @return ：群信息，不存在时为null
     */

    public static PubGroup  queryGroupInfo(String groupId)
    {
        LogApi.i(PUBGROUP_LOG, "queryGroupInfo : groupId:" + groupId);
        // Local lookup only. It returns null for an unknown ID and never contacts SciGroup.
        PubGroup group = PubGroupTable.getInstance().getPubGroupInfo(groupId);
        if (group != null) {
                LogApi.i(PUBGROUP_LOG,
                        "---------group begin----------------------");
                LogApi.i(PUBGROUP_LOG, "groupId:" + group.getGroupId());
                LogApi.i(PUBGROUP_LOG, "number:" + group.getNumber());
                LogApi.i(PUBGROUP_LOG, "name:" + group.getName());
                LogApi.i(PUBGROUP_LOG, "eTag:" + group.geteTag());
                LogApi.i(PUBGROUP_LOG, "Description:" + group.getDescription());
                LogApi.i(PUBGROUP_LOG, "Bulletin:" + group.getBulletin());
                LogApi.i(PUBGROUP_LOG,
                        "---------group end-------------------");
        }
        return group;
    }

	/**
	 * 创建组<br>
	 * @param ：groupName 组名
	 * @param ：description 组描述
	 * @param ：bulletin 群公告
	 * @param ：permitType 认证模式
	 * @return ：操作结果
	 */

	public static int create(String groupName, String description,
			String bulletin, int permitType, long cookie) {
		LogApi.i(PUBGROUP_LOG, "create name:" + groupName + " description:"
				+ description + " bulletin" + bulletin + " permitType:"
				+ permitType);

		// Only the name is checked. A null name returns 1 before SciGroup is called, while a null
		// description or bulletin is passed on as is.
		if (groupName == null) {
			LogApi.e(PUBGROUP_LOG, "create name is null.");
			return 1;
		}

		// Passes 0 in the buffer slot that the member-list overload fills with its buffer ID.
		return SciGroup.createGroup(groupName, description, bulletin,
				permitType, cookie, 0);
	}

	/**
	 * 创建组并添加成员（可以定义入群异常）<br>
	 * @param ：groupName 组名
	 * @param ：description 组描述
	 * @param ：bulletin 公告
	 * @param ：permitType 认证模式
	 * @param ：paramList 添加成员
	 * @return ：操作结果
	 */

	public static int create(String groupName, String description,
			String bulletin, int permitType, List paramList, long cookie) {
		LogApi.i(PUBGROUP_LOG,
				"create group with member name:" + groupName
						+ " description:" + description + " bulletin:"
						+ bulletin + " permitType:" + permitType);

		if (groupName == null) {
			LogApi.e(PUBGROUP_LOG, "create group with member name is null.");
			return 1;
		}

		// The buffer ID is passed to createGroup even when the list is null or empty; in that case
		// the buffer holds no member fields.
		long zBufId = SciXBuffer.XBufCreate("Group");

		if (paramList != null && paramList.size() > 0) {
			for (int n = 0; n < paramList.size(); n++) {
				String memberInfo = ((MemberAddParam) paramList.get(n))
						.getInfo();
				// A null or empty info becomes one space, so every member still writes an info
				// string under 3348 before its URI under 3340.
				if (TextUtils.isEmpty(memberInfo)) {
					memberInfo = " ";
				}
				SciXBuffer.XBufAddStr(zBufId,
						3348, memberInfo);
				SciXBuffer.XBufAddStr(zBufId,
						3340,
						((MemberAddParam) paramList.get(n)).getUri());
			}
			// The count under 3357 is written only when at least one member was added. For
			// example, two members give two info/URI pairs followed by the count 2.
			SciXBuffer.XBufAddInt(zBufId,
					3357, paramList.size());
		}
		
		return SciGroup.createGroup(groupName, description, bulletin,
				permitType, cookie, zBufId);
	}

	/**
	 * 修改我在群中的显示名 <br>
	 * @param ：groupId 群ID
	 * @param ：displayName 显示名
	 * @return ：操作结果
	 */

	public static int modifyMyDisplayName(String groupId, String displayName,
			long cookie) {

		LogApi.i(PUBGROUP_LOG, "modifyMyDisplayName groupId:"
				+ groupId + " pcDispName:" + displayName);
		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "groupId is null");
			return 1;
		}

		// A null display name is only logged; the request still goes out with it.
		if (displayName == null) {
			LogApi.i(PUBGROUP_LOG, "pcDispName is null");

		}

		// The URL comes from the local table by group ID. The reply comes back as command type 18
		// in procCommonOperateEvent, which updates the stored member row.
		String groupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(
				groupId);

		return SciGroup.modifyMyDisplayName(groupUrl, groupId,
				displayName, cookie);
	}

	/**
	 * 接受入群邀请<br>
	 * @param ：groupId 群ID
	 * @return ：操作结果
	 */

	public static int acceptInvitation(String groupId) {
		LogApi.i(PUBGROUP_LOG, "acceptInvitation groupId:" + groupId);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "acceptInvitation groupId is null.");
			return 1;
		}

		// This overload passes null for the group URL. The two-argument overload below requires a
		// URL and passes it on.
		return SciGroup.acceptAdminInvite(null, groupId, 0);
	}

	public static int acceptInvitation(String groupId, String groupUrl) {
		LogApi.i(PUBGROUP_LOG, "acceptInvitation groupId:" + groupId
				+ " groupUrl:" + groupUrl);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "acceptInvitation groupId is null.");
			return 1;
		}

		if (groupUrl == null) {
			LogApi.e(PUBGROUP_LOG, "acceptInvitation groupUrl is null.");
			return 1;
		}

		return SciGroup.acceptAdminInvite(groupUrl, groupId, 0);
	}

	/**
	 * 拒绝邀请<br>
	 * @param ：groupId 群ID
	 * @return ：操作结果
	 */
	public static int rejectInvitation(String groupId) {
		LogApi.i(PUBGROUP_LOG, "rejectInvitation groupId:" + groupId);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "rejectInvitation groupId is null.");
			return 1;
		}

		// Same pattern as acceptInvitation: null URL here, required URL in the overload.
		return SciGroup.rejectAdminInvite(null, groupId, 0);
	}

	public static int rejectInvitation(String groupId, String groupUrl) {
		LogApi.i(PUBGROUP_LOG, "rejectInvitation groupId:" + groupId
				+ " groupUrl:" + groupUrl);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "rejectInvitation groupId is null.");
			return 1;
		}

		if (groupUrl == null) {
			LogApi.e(PUBGROUP_LOG, "rejectInvitation groupUrl is null.");
			return 1;
		}

		return SciGroup.rejectAdminInvite(groupUrl, groupId, 0);
	}

	/**
	 * 同意入群 <br>
	 * @param ：memberUri 入群成员URI
	 * @param ：groupId 群ID
	 * @return ：操作结果
	 */
	public static int acceptJoinReq(String memberUri, String groupId) {
		LogApi.i(PUBGROUP_LOG, "acceptJoinReq groupId:" + groupId + " uri"
				+ memberUri);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "acceptJoinReq groupId is null.");
			return 1;
		}

		if (memberUri == null) {
			LogApi.e(PUBGROUP_LOG, "acceptJoinReq uri is null.");
			return 1;
		}

		// Member URI and group ID are both required and the URL is passed as null. The
		// three-argument overload also requires the URL.
		return SciGroup.acceptJoinRequest(null, groupId, memberUri, 0);
	}

	public static int acceptJoinReq(String memberUri, String groupId,
			String groupUrl) {
		LogApi.i(PUBGROUP_LOG, "acceptJoinReq groupId:" + groupId + " uri"
				+ memberUri + " groupUrl:" + groupUrl);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "acceptJoinReq groupId is null.");
			return 1;
		}

		if (memberUri == null) {
			LogApi.e(PUBGROUP_LOG, "acceptJoinReq uri is null.");
			return 1;
		}

		if (groupUrl == null) {
			LogApi.e(PUBGROUP_LOG, "acceptJoinReq groupUrl is null.");
			return 1;
		}

		return SciGroup.acceptJoinRequest(groupUrl, groupId,
				memberUri, 0);
	}

	/**
	 * 拒绝入群<br>
	 * @param ：memberUri 入群成员URI
	 * @param ：groupId 群ID
	 * @return ：操作结果
	 */
	public static int rejectJoinReq(String memberUri, String groupId) {
		LogApi.i(PUBGROUP_LOG, "rejectJoinReq groupId:" + groupId + " uri"
				+ memberUri);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "rejectJoinReq groupId is null.");
			return 1;
		}

		if (memberUri == null) {
			LogApi.e(PUBGROUP_LOG, "rejectJoinReq uri is null.");
			return 1;
		}

		// Same checks as acceptJoinReq, with the URL passed as null.
		return SciGroup.rejectJoinRequest(null, groupId, memberUri, 0);
	}

	public static int rejectJoinReq(String memberUri, String groupId,
			String groupUrl) {
		LogApi.i(PUBGROUP_LOG, "rejectJoinReq groupId:" + groupId + " uri"
				+ memberUri + " groupUrl:" + groupUrl);

		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "rejectJoinReq groupId is null.");
			return 1;
		}

		if (memberUri == null) {
			LogApi.e(PUBGROUP_LOG, "rejectJoinReq uri is null.");
			return 1;
		}

		if (groupUrl == null) {
			LogApi.e(PUBGROUP_LOG, "rejectJoinReq groupUrl is null.");
			return 1;
		}

		return SciGroup.rejectJoinRequest(groupUrl, groupId,
				memberUri, 0);
	}

	/**
	 * 搜索群组<br>
	 * @param ：startPage 起始页
	 * @param ：pageSize 每页数量
	 * @param ：searchType 搜索类型
	 * @param ：value 搜索关键字
	 * @param ：cookie
	 * @return ：操作结果
	 */
	public static int searchGroup(int startPage, int pageSize, int searchType,
			String value, long cookie) {
		LogApi.i(PUBGROUP_LOG, "searchGroup startPage:" + startPage + "pageSize"
				+ pageSize + " searchType:" + searchType + " value:" + value);

		// Starts at 1, so an unknown search type returns 1 without calling SciGroup.
		int result = 1;
		switch (searchType) {
		case PUBGROUP_SEARCH_KEY_BY_NAME:
			result = SciGroup.searchGrp(startPage, pageSize, 0, value, 0, cookie);
			break;
		case PUBGROUP_SEARCH_KEY_BY_ID:
			result = SciGroup.searchGrp(startPage, pageSize, 1, value, 1, cookie);
			break;
		case PUBGROUP_SEARCH_KEY_BY_ALL:
			result = SciGroup.searchGrp(startPage, pageSize, 0, value, 2, cookie);
			break;
		default:
			LogApi.e(PUBGROUP_LOG, "searchGroup invalid searchType:" + searchType);
			break;
		}
		return result;
	}

	/**
	 * 解散群 <br>
	 * @param ：groupId 群ID
	 * @return ：操作结果
	 */

	public static int dismiss(String groupId) {
		LogApi.i(PUBGROUP_LOG, "dismiss");
		// Fails with 1 before any SciGroup call when the ID is null or the local table has no URL
		// for it. A group missing from the local table therefore cannot be dismissed here.
		if (groupId == null) {
			LogApi.e(PUBGROUP_LOG, "dismiss groupId is null.");
			return 1;
		}

		String groupUrl = PubGroupTable.getInstance().getGroupUrlByGroupUri(
				groupId);

		if (groupUrl == null) {
			LogApi.e(PUBGROUP_LOG, "dismiss groupUrl is null.");
			return 1;
		}

		// The group ID goes into the buffer only when creation succeeded; otherwise the 0 buffer
		// ID is passed on.
		long num = SciXBuffer.XBufCreate("dismiss");
		if (0L != num) {
			SciXBuffer.XBufAddStr(num, EN_SCI_CGS_PARAM_GROUP_URI,
					groupId);
		}
		
		LogApi.i(PUBGROUP_LOG, "dismiss groupUrl:" + groupUrl);
		// On a successful reply, command type 7 in procCommonOperateEvent deletes the group row
		// and all its member rows.
		return SciGroup.dismissGrp(groupUrl, num, 0);
	}

	/**
	 * 处理创建群消息<br>
	 * @param ：zBufId
	 * @return ：0
	 */
	static int procCreatGroupEvent(long zBufId) {
		// 获取连接结果或者失败码
		long resultCode = SciXBuffer.XBufGetFiledLongX(zBufId,
				103, 0, 0);
		// Fields 103, 100 and 202 are the numbers PubGroupCallBack names RESULT, COOKIES and
		// GROUP_URL. A missing field reads as 0 or null.
		long cookie = SciXBuffer.XBufGetFiledLongX(zBufId,
				100, 0, 0);
		String groupUrl = SciXBuffer.XBufGetFiledStrX(zBufId,
				202, 0, null);
		LogApi.i(PUBGROUP_LOG,
				"procCreatGroupEvent resultCode:" + resultCode + " groupUrl:"
						+ groupUrl);

		// No table is written here. Group rows are inserted by sciGroupCbQueryGrpRsp.
		Intent intent = new Intent(EVENT_PUBGROUP_CREATE_GROUP_RSP);
		intent.putExtra(PARAM_PUBGROUP_GROUP_URL, groupUrl);
		intent.putExtra(PARAM_PUBGROUP_RESULT_CODE, resultCode);
		intent.putExtra(PARAM_PUBGROUP_COOKIE, cookie);

		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		LogApi.i(PUBGROUP_LOG, "PubGroupApi sent creat group rsp");
		// Always returns 0, which PubGroupCallBack returns as its own result.
		return 0;
	}

	/**
	 * 通用处理消息<br>
	 * @param ：zBufId
	 * @param ：needMember 是否携带成员URI
	 * @return ：0
	 */

	static int procCommonOperateEvent(long zBufId, boolean needMember) {
		// 获取事件ID
		int cmdType = SciXBuffer.XBufGetFiledIntX(zBufId,
				101, 0, 0);
		// 获取事件结果或者失败码
		long resultCode = SciXBuffer.XBufGetFiledLongX(zBufId,
				103, 0, 0);
		// Fields 205, 221 and 216 are read for every command type, including those that ignore
		// them. A missing string reads as null.
		String groupId = SciXBuffer.XBufGetFiledStrX(zBufId,
				205, 0, null);
		String memberUri = SciXBuffer.XBufGetFiledStrX(zBufId,
				221, 0, null);
		String memberName = SciXBuffer.XBufGetFiledStrX(zBufId,
				216, 0, null);
		Long cookie = SciXBuffer.XBufGetFiledLongX(zBufId,
				100, 0, 0);
		
		LogApi.i(PUBGROUP_LOG, "procCommonOperateEvent resultCode:"
				+ resultCode + " groupId:" + groupId);
		// Stays empty unless command 18 succeeds. The check near the end relies on this to decide
		// whether to add a target URI.
		String targetUri = "";
		// Local tables change only when resultCode is 0; failed replies are just broadcast.
		// Command numbers match the EN_GROUP_CMD_* constants in PubGroupCallBack, for example 2
		// for a name change. Types without a case here, such as 10 to 15, only broadcast.
		switch (cmdType) {
		case 2: {
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG, "EN_GROUP_CMD_MODIFY_GROUP_NAME");
				String groupName = SciXBuffer.XBufGetFiledStrX(zBufId,
						206, 0, null);
				PubGroupTable.getInstance().updateGroupName(groupId, groupName);
			}
		}
			break;

		case 3: {
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_MODIFY_GROUP_DESCRIPTION");
				String description = SciXBuffer.XBufGetFiledStrX(zBufId,
						209, 0, null);
				PubGroupTable.getInstance().updateDescription(groupId,
						description);
			}
		}
			break;

		case 4: {
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_MODIFY_GROUP_BULLETIN");
				String bulletin = SciXBuffer.XBufGetFiledStrX(zBufId,
						210, 0, null);
				PubGroupTable.getInstance().updateBulletin(groupId, bulletin);
			}
		}
			break;

		case 5: {
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_CGS_CMD_MODIFY_GROUP_PERMIT");
				int permitType = SciXBuffer.XBufGetFiledIntX(zBufId,
						213, 0, 0);
				PubGroupTable.getInstance().updatePermitType(groupId,
						permitType);
			}
		}
			break;

		case 7:

		{
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_DISMISS_GROUP");
				// Dismissing removes the group row and every member row for it. Exit (17) below
				// does the same, because either way this user no longer has the group.
				PubGroupTable.getInstance().deleteGroup(groupId);
				PubGroupMappingTable.getInstance().deleteAllMmemberByGroupUri(
						groupId);
			}
		}
			break;

		case 9:

		{
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_TRANSFER_OWNER");
				// The new owner is taken from the member URI field of the reply.
				PubGroupTable.getInstance().updateAdministrator(groupId,
						memberUri);
			}
		}
			break;

		case 16:

		{
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_DELETE_MEMBER");
				// Only the removed member's row is deleted; the group row stays.
				PubGroupMappingTable.getInstance().deleteMmember(groupId,
						memberUri);
			}
		}
			break;

		case 17: {
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_EXIT_GROUP");
				PubGroupTable.getInstance().deleteGroup(groupId);
				PubGroupMappingTable.getInstance().deleteAllMmemberByGroupUri(
						groupId);
			}
		}
			break;

		case 18: {
			if (resultCode == 0) {
				LogApi.i(PUBGROUP_LOG,
						"EN_GROUP_CMD_MODIFY_MY_DISPLAY_NAME");
				// The target's stored row is looked up by group ID and target URI, its display
				// name is set to field 216, and it is written back. Example: target t in group g
				// with name N leaves t's row in g showing N.
				targetUri = SciXBuffer.XBufGetFiledStrX(zBufId,
						215, 0, null);

				MemberInfo memberInfo = PubGroupMappingTable.getInstance()
						.getMemberInfoByGroupUriAndContactUri(groupId, targetUri);
				memberInfo.setMyDisplayName(memberName);
				PubGroupMappingTable.getInstance().updateMmember(groupId,
						memberInfo);
			}
		}
			break;

		default: {
		}
			break;
		}

		// The action name comes from the command type, so this one handler serves every common
		// reply.
		String actionName = getEventName(cmdType);
		Intent intent = new Intent(actionName);
		intent.putExtra(PARAM_PUBGROUP_GROUP_ID, groupId);
		intent.putExtra(PARAM_PUBGROUP_RESULT_CODE, resultCode);
		intent.putExtra(PARAM_PUBGROUP_COOKIE, cookie);
		// PubGroupCallBack passes true for invite, accept and reject join request, delete member
		// and modify display name, so those broadcasts carry the member URI.
		if (needMember) {
			intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, memberUri);
			LogApi.i(PUBGROUP_LOG, "procCommonOperateEvent memberUri:"+ memberUri);
		}
		// A single space counts as no name, so the extra is left out.
		if(null !=memberName && !" ".equals(memberName))
		{
			intent.putExtra(PARAM_PUBGROUP_MEMBER_DISPLAY_NAME, memberName);
			LogApi.i(PUBGROUP_LOG, "procCommonOperateEvent memberDisplayName:"+ memberName);
		}
		// This is put after the needMember value, so for command 18 the target URI replaces the
		// member URI under the same key.
		if(!"".equals(targetUri))
		{
			intent.putExtra(PARAM_PUBGROUP_MEMBER_URI, targetUri);
			LogApi.i(PUBGROUP_LOG, "procCommonOperateEvent userUri:"+ targetUri);
		}
		
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		LogApi.i(PUBGROUP_LOG, "PubGroupApi sent "+actionName+" broadcast");
		return 0;
	}

	/**
	 * 根据类型获取对应事件名<br>
	 * @param ：type
	 * @return ：对应action 名称
	 */
	private static String getEventName(int type) {
		LogApi.i(PUBGROUP_LOG, "getEventName cmdType:" + type);
		String actionName = null;
		// Covers command types 1 to 18 except 6 and 8. Other values are logged and give null.
		switch (type) {
		case 1:
			actionName = EVENT_PUBGROUP_CREATE_GROUP_RSP;
			break;
		case 2:
			actionName = EVENT_PUBGROUP_MODIFY_GROUP_NAME_RSP;
			break;
		case 3:
			actionName = EVENT_PUBGROUP_MODIFY_GROUP_DESCRIPTION_RSP;
			break;
		case 4:
			actionName = EVENT_PUBGROUP_MODIFY_GROUP_BULLETIN_RSP;
			break;
		case 5:
			actionName = EVENT_PUBGROUP_MODIFY_GROUP_PERMIT_RSP;
			break;
		case 7:
			actionName = EVENT_PUBGROUP_DISMISS_GROUP_RSP;
			break;
		case 9:
			actionName = EVENT_PUBGROUP_TRANSFER_OWNER_RSP;
			break;
		case 10:
			actionName = EVENT_PUBGROUP_INVITE_MEMBER_RSP;
			break;
		case 11:
			actionName = EVENT_PUBGROUP_ACCEPT_INVITATION_RSP;
			break;
		case 12:
			actionName = EVENT_PUBGROUP_REJECT_INVITATION_RSP;
			break;
		case 13:
			actionName = EVENT_PUBGROUP_JOIN_GROUP_RSP;
			break;
		case 14:
			actionName = EVENT_PUBGROUP_ACCEPT_JOIN_REQ_RSP;
			break;
		case 15:
			actionName = EVENT_PUBGROUP_REJECT_JOIN_REQ_RSP;
			break;
		case 16:
			actionName = EVENT_PUBGROUP_DELETE_MEMBER_RSP;
			break;
		case 17:
			actionName = EVENT_PUBGROUP_EXIT_GROUP_RSP;
			break;
		case 18:
			actionName = EVENT_PUBGROUP_MODIFY_MY_DISPLAY_NAME_RSP;
			break;
		default:
			LogApi.e(PUBGROUP_LOG, "getEventName unknow cmdType:" + type);
			break;
		}

		return actionName;
	}

}
