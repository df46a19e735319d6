/*
 * Drives a message backup service over USP. The three request methods allocate one shared USP
 * object on first use, then send it a message whose last argument matches IMBS_TYPE_QUERY,
 * IMBS_TYPE_OPEN or IMBS_TYPE_CLOSE. Replies arrive asynchronously in uspImbsCb, which turns
 * message types 100, 101 and 102 into an EVENT_IMBS_RESULT local broadcast carrying the matching
 * type and status code. init must have succeeded with a non-null Context first, because the
 * callback sends through the broadcast manager that init creates. destroy frees the object and
 * resets its id, so the next request allocates a fresh one.
 */
package com.huawei.rcs.caasimbs;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspImbs;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

public class CaasImbs {
	
	static final String TAG = CaasImbs.class.getName();
	public final static int IMBS_STATCODE_SUCCESS     = 0;
	public final static int IMBS_STATCODE_BAD_GW 	  = 1;
	public final static int IMBS_STATCODE_UNSUBSCRIBE = 2;
	public final static int IMBS_STATCODE_AUTH_FAILED = 3;
	public final static int IMBS_STATCODE_SERVER_ERROR = 4;
	public final static int IMBS_STATCODE_BAD_REQ 	  = 5;
	public final static int IMBS_STATCODE_TIME_OUT	  = 6;
	public final static int IMBS_STATCODE_OTHER       = 255;

	public final static int IMBS_TYPE_QUERY = 0;
	public final static int IMBS_TYPE_OPEN  = 1;
	public final static int IMBS_TYPE_CLOSE = 2;

	public final static int IMBS_STATUS_OPEN  	 = 0;
	public final static int IMBS_STATUS_CLOSE 	 = 1;
	public final static int IMBS_STATUS_UNKNOWN  = 2;

	public final static String EVENT_IMBS_RESULT = "com.huawei.rcs.imbs.IMBS_RESULT";

	public final static String PARAM_IMBS_TYPE   		   = "imbs_type";
	public final static String PARAM_IMBS_STATUS 		   = "imbs_status";
	public final static String PARAM_IMBS_STATCODE 		  = "imbs_statcode";
	public final static String PARAM_IMBS_TOTAL_CAPACITY   = "imbs_total_capacity";
	public final static String PARAM_IMBS_USED_CAPACITY    = "imbs_used_capacity";

	private static Context mContext;
	/**
	 * Handle of the USP object that every request is sent to; 0 means none is allocated yet, and
	 * destroy sets it back to 0.
	 */
	private static int uspImbsId = 0;
	/**
	 * Set only by a successful init and checked there, so the callback and Context are registered
	 * once.
	 */
	private static boolean hasInit = false;
	static LocalBroadcastManager mLocalBroadcastManager;

	//  add UspCallBack
	private static UspSysCb uspImbsCb = new UspSysCb()
	{
		@Override
		public int onRecvMsg(final UspMessage uspMessage)
		{       
			int msgType = uspMessage.getMsg();
			// Payload fields are read by index with defaults, so a reply that lacks a field
			// reports UNKNOWN status, the OTHER code, or a size of 0.
			int status = uspMessage.getUint(0, IMBS_STATUS_UNKNOWN);//open, close or unknown
			int stateCode = uspMessage.getUint(1, IMBS_STATCODE_OTHER);//protocol code indicating success or failure
			int totalSize = uspMessage.getUint(2, 0);
			int currentSize = uspMessage.getUint(3, 0);
			
			SciLog.logNty(TAG, "sendBroadcast EVENT_IMBS_RESULT, msgType : " + msgType + " status : " + status +" stateCode : " + stateCode + " totalSize : " + totalSize + " currentSize : " +currentSize);
			switch (msgType)
			{
			// Query reply: the only case that forwards the status and both capacity fields; open
			// and close replies carry just the status code.
			case 100:
			{
				Intent qIntent = new Intent(EVENT_IMBS_RESULT);
				qIntent.putExtra(PARAM_IMBS_TYPE, IMBS_TYPE_QUERY);
				qIntent.putExtra(PARAM_IMBS_STATUS, status);
				qIntent.putExtra(PARAM_IMBS_STATCODE, stateCode);
				qIntent.putExtra(PARAM_IMBS_TOTAL_CAPACITY, totalSize);
				qIntent.putExtra(PARAM_IMBS_USED_CAPACITY, currentSize);
				
				mLocalBroadcastManager.sendBroadcast(qIntent);
				SciLog.logNty(TAG, "EVENT_IMBS_RESULT: Imbs query." + " status:" + status
								+ " stateCode:" + stateCode);
			}
			break;
			
			case 101:
			{
				Intent oIntent = new Intent(EVENT_IMBS_RESULT);
				oIntent.putExtra(PARAM_IMBS_TYPE, IMBS_TYPE_OPEN);
				oIntent.putExtra(PARAM_IMBS_STATCODE, stateCode);
				
				mLocalBroadcastManager.sendBroadcast(oIntent);
				SciLog.logNty(TAG, "EVENT_IMBS_RESULT: Imbs open." + " stateCode:" + stateCode);
			}
			break;
			case 102:
			{
				Intent cIntent = new Intent(EVENT_IMBS_RESULT);
				cIntent.putExtra(PARAM_IMBS_TYPE, IMBS_TYPE_CLOSE);
				cIntent.putExtra(PARAM_IMBS_STATCODE, stateCode);
				
				mLocalBroadcastManager.sendBroadcast(cIntent);
				SciLog.logNty(TAG, "EVENT_IMBS_RESULT: Imbs close." + " stateCode:" + stateCode);
			}
			break;
			}
			// Any other message type sends no broadcast and still returns 0.
			return 0;
		}
	};
	
	public static void destroy()
	{
		SciLog.logApi(TAG, "destroy");
		// Called even when uspImbsId is 0; resetting it to 0 makes the next enable, disable or
		// query allocate again.
		UspImbs.objFree(uspImbsId);
		uspImbsId = 0;
	}
	
	public static void disableMsgBackUp()
	{
		SciLog.logApi(TAG, "disableMsgBackUp");
		
		if (uspImbsId == 0)//no creation, then create it
		{
			// Lazy allocation means callers need no separate create step before their first
			// request.
			uspImbsId = UspImbs.objAlloc(UspSys.getInitialInstanceId(), 0);
		}
		
		//通过发送close消息  关闭imbs
		new UspMessage(UspSys.getInitialInstanceId(), 73, 0, uspImbsId, 2).send();	
	}
	
	public static void enableMsgBackUp()
	{
		SciLog.logApi(TAG, "enableMsgBackUp");
		
		if (uspImbsId == 0)//no creation, then create it
		{
			uspImbsId = UspImbs.objAlloc(UspSys.getInitialInstanceId(), 0);
		}
		
		//通过发送open消息  开启imbs
		new UspMessage(UspSys.getInitialInstanceId(), 73, 0, uspImbsId, 1).send();
	}
	
	public static void init(Context ctx)
	{
		SciLog.logApi(TAG, "init");
		try
		{
			// A null context is only logged, and hasInit stays false, so a later call with a valid
			// context can still initialise.
			if (null == ctx)
			{
				Log.e(TAG, "init(),ctx = null");
			}
			else
			{
				// Calls after a successful init are ignored and keep the first Context and
				// callback.
				if (!hasInit)
				{
					mContext = ctx;
					UspImbs.initial();						
					UspImbs.setCallback(uspImbsCb);
					mLocalBroadcastManager = LocalBroadcastManager.getInstance(ctx);
					hasInit = true;
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions from the USP setup are logged and swallowed; if one is thrown before
			// hasInit is set, init can be called again.
			Log.e(TAG, "init(),Exception e is ", e);
		}
	}
	
	public static void queryMsgBackUpStatus()
	{
		SciLog.logApi(TAG, "queryMsgBackUpStatus");
		if (uspImbsId == 0)//no creation, then create it
		{
			uspImbsId = UspImbs.objAlloc(UspSys.getInitialInstanceId(), 0);
		}
		
		// The last argument 0 equals IMBS_TYPE_QUERY; the result reaches callers only through the
		// EVENT_IMBS_RESULT broadcast, never as a return value.
		new UspMessage(UspSys.getInitialInstanceId(), 73, 0, uspImbsId, 0).send();
	}
	

}
