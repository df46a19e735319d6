/*
 * Starts and stops assistant sharing per call through the USP media remote module, keeping one USP
 * object per call id in ObjIdList. shareAssistant and releaseAssistant fetch or allocate that
 * object through getObjId, then send it message 79 with a last argument of 0 or 2. Both return
 * ZFAILED unless init has succeeded. Replies reach mOnRecvMsg, which frees the call's object on
 * the outcomes that end it and rebroadcasts the call id and status locally. destroy clears the map
 * and shuts the module down, so init can run again.
 */
package com.huawei.rcs.caasmediarmt;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.SciLog;
import com.huawei.usp.UspMediaRmt;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

import java.util.concurrent.ConcurrentHashMap;

public class CaasMediaRmt {
	static final String TAG = CaasMediaRmt.class.getName();
	
    public static final int CAAS_MEDIA_RMT_STATUS_SUCCESS    		 	   	= 0;
    public static final int CAAS_MEDIA_RMT_STATUS_UNKNOWN    		 	   	= 1;
    public static final int CAAS_MEDIA_RMT_STATUS_BUSY      			 	= 2;
    public static final int CAAS_MEDIA_RMT_STATUS_INVALID_CALL_ID     	 	= 3;
    public static final int CAAS_MEDIA_RMT_STATUS_INVALID_IP      	 	 	= 4;
    public static final int CAAS_MEDIA_RMT_STATUS_INVALID_PORT     		 	= 5;
    public static final int CAAS_MEDIA_RMT_STATUS_INVALID_ASSISTANT_VIEW 	= 6;
    public static final int CAAS_MEDIA_RMT_STATUS_CONNECT_SERVER_ERR  	 	= 7;
    public static final int CAAS_MEDIA_RMT_STATUS_SEND_MESSAGE_ERR  	 	= 8;
    public static final int CAAS_MEDIA_RMT_STATUS_NETWORK_ERR        	 	= 9;
    public static final int CAAS_MEDIA_RMT_STATUS_SERVER_ERR    		 	= 10;
    public static final int CAAS_MEDIA_RMT_STATUS_SENDIGN_ERR    		 	= 11;
    public static final int CAAS_MEDIA_RMT_STATUS_GETTOKEN_ERR    		 	= 12;
    public static final int CAAS_MEDIA_RMT_STATUS_USER_CHOOSE_TIMEOUT    	= 13;
    public static final int CAAS_MEDIA_RMT_STATUS_USER_DISAGREE_SHARE_ASSISTANT = 14;
    public static final int CAAS_MEDIA_RMT_STATUS_TCP_CLOSED = 15;
    
    public static final int ZOK                 					 		    = 0;
    public static final int ZFAILED                 				 		    = 1;
    /**
     * Value that objAlloc returns on failure; getObjId also returns it to signal failure.
     */
    private static final int INVALID_UOBJ_ID 	 							 = 0;
    /**
     * Sent as field 3 of every share request.
     */
    private static final int INVALID_ASSISTANT_VIEW							 = 0xffff;
    
    private static boolean hasInit = false;
    
    public final static String CAAS_MEDIA_RMT_IE_CALL_ID   = "call_id";
    public final static String CAAS_MEDIA_RMT_IE_STATUS    = "status";
    public final static String EVENT_CAAS_MEDIA_RMT_SHARE_ASSISTANT_STATUS = "com.huawei.rcs.caasmediarmt.SHARE_ASSISTANT_STATUS";
    public final static String EVENT_CAAS_MEDIA_RMT_RELEASE_ASSISTANT_STATUS = "com.huawei.rcs.caasmediarmt.RELEASE_ASSISTANT_STATUS";
    
    static LocalBroadcastManager mLocalBroadcastManager;
    private static Context mContext;
    /* key: CallId; value: UspMediaRmtId */
    private static ConcurrentHashMap ObjIdList = new ConcurrentHashMap();
    
    private static UspSysCb mOnRecvMsg = new UspSysCb()
 	{
		@Override
		public int onRecvMsg(final UspMessage msg)
		{
		    // The destination resource id is used as the call id, the same key that getObjId
		    // stored the object under.
		    final long callId = msg.getDstResId();
		    // A reply without a status field counts as UNKNOWN, and in the share branch that frees
		    // the object.
		    final int status = msg.getUint(0, CAAS_MEDIA_RMT_STATUS_UNKNOWN);
		    
		    SciLog.d(TAG, "media rmt recv msg: " + msg.getMsg() + ", callId: " + callId + ", status: " + status);
		    
		    switch(msg.getMsg())
		    {
		        case 1:
		        {
		            // Share reply: SUCCESS and BUSY keep the object; any other status, e.g. 9 for
		            // a network error, frees it so the next share allocates a fresh one.
		            if(CAAS_MEDIA_RMT_STATUS_SUCCESS != status && CAAS_MEDIA_RMT_STATUS_BUSY != status)
		            {
		                rmvObjId(callId);
		            }
		            
		            final Intent pushIntent = new Intent(EVENT_CAAS_MEDIA_RMT_SHARE_ASSISTANT_STATUS);
                    pushIntent.putExtra(CAAS_MEDIA_RMT_IE_CALL_ID, callId);
                    pushIntent.putExtra(CAAS_MEDIA_RMT_IE_STATUS, status);
                    mLocalBroadcastManager.sendBroadcast(pushIntent);
                    SciLog.logNty(TAG, "send EVENT_CAAS_MEDIA_RMT_SHARE_ASSISTANT_STATUS, status: " + status);
                    
                    break;
		        }
		        case 3:
		        {
		            // Release reply: only SUCCESS or TCP_CLOSED frees the object; other failures
		            // keep it, so a retried releaseAssistant reuses the same object.
		            if(CAAS_MEDIA_RMT_STATUS_SUCCESS == status || CAAS_MEDIA_RMT_STATUS_TCP_CLOSED == status)
                    {
                        rmvObjId(callId);
                    }
		            
		            final Intent pushIntent = new Intent(EVENT_CAAS_MEDIA_RMT_RELEASE_ASSISTANT_STATUS);
                    pushIntent.putExtra(CAAS_MEDIA_RMT_IE_CALL_ID, callId);
                    pushIntent.putExtra(CAAS_MEDIA_RMT_IE_STATUS, status);
                    mLocalBroadcastManager.sendBroadcast(pushIntent);
                    SciLog.logNty(TAG, "send EVENT_CAAS_MEDIA_RMT_RELEASE_ASSISTANT_STATUS, status: " + status);
                    
		            break;
		        }
		        default:
		        {
		            // Unhandled types are logged only, with no broadcast and no change to the map.
		            SciLog.i(TAG, "media rmt recv undeal msg: " + msg.getMsg());
		        }
		        break;
		    }
		    
		    return 0;
 		}
	};
    
    /**
     * Returns the cached object for callId or allocates and caches a new one; a failed allocation
     * returns 0 and caches nothing, so the next call tries again.
     */
    private static int getObjId(int instanceId, long callId)
    {
    	if(ObjIdList.containsKey(callId))
    	{
    		return ((Integer)ObjIdList.get(callId)).intValue();
    	}
    	else
    	{
    		// The call id is narrowed to int for the allocation, while the map keeps the full long
    		// as its key.
    		int uobjId = UspMediaRmt.objAlloc(instanceId, (int)callId);
    		if(INVALID_UOBJ_ID == uobjId)
    		{
    			return INVALID_UOBJ_ID;
    		}
    		else
    		{
    			ObjIdList.put(new Long(callId), new Integer(uobjId));
    			return uobjId;
    		}
    	}
    }
    
    
    /**
     * Does nothing unless init succeeded; clearing the map drops the cached handles without
     * calling objFree on each one.
     */
    public static void destroy()
    {
        if(hasInit)
        {
	        SciLog.logApi(TAG, "destroy");
	        
	        ObjIdList.clear();
	        UspMediaRmt.destroy(); 
	        hasInit = false;
        }
    }
    
    public static int init(Context ctx)
    {
    	int ret = ZOK;
    	if(!hasInit)
    	{
	        SciLog.logApi(TAG, "init");
	        
	        mContext = ctx;
	        ret = UspMediaRmt.initial();
	        
	        // Any non-zero result from initial is reported as ZFAILED, and hasInit stays false so
	        // init can be retried.
	        if(ZOK != ret)
	        {
	        	ret = ZFAILED;
	        	SciLog.e(TAG, "init fail");
	        }
	        else
	        {
	        	hasInit = true;
		        // Starts each session with an empty map so no handle from an earlier session is
		        // reused.
		        ObjIdList.clear();
		        UspMediaRmt.setCallback(mOnRecvMsg);
		        mLocalBroadcastManager = LocalBroadcastManager.getInstance(ctx);
	        }
    	}
    	
        return ret;
    }
    
    
    static void rmvObjId(long callId)
    {
    	// Frees the USP object before dropping its entry; an unknown call id does nothing.
    	if(ObjIdList.containsKey(callId))
    	{
    		UspMediaRmt.objFree(((Integer)ObjIdList.get(callId)).intValue());
    		ObjIdList.remove(new Long(callId));
    	}
    }
    
    
    public static int shareAssistant(long callId, String ipaddr, int port)
    {
    	int ret = ZOK;
    	
    	if(!hasInit)
    	{
    		ret = ZFAILED;
    	}
    	else
    	{
	        SciLog.logApi(TAG, "shareAssistant callId: " + callId + ", ip: " + ipaddr + ", port: " + port);
	        
	        int instanceId = UspSys.getInitialInstanceId();
	        
	        // Reuses the call's object if an earlier share or release already allocated it.
	        final int uObjId = getObjId(instanceId, callId);
	        
	        if(INVALID_UOBJ_ID == uObjId)
	    	{
	        	SciLog.e(TAG, "shareAssistant get obj id fail");
	    		ret = ZFAILED;
	    	}
	        else
	    	{
		        final UspMessage uspMsg = new UspMessage(instanceId, 79, 0, uObjId, 0);
		        uspMsg.addString(1, ipaddr);
		        uspMsg.addUint(2, port);
		        uspMsg.addUint(3, INVALID_ASSISTANT_VIEW);
		
		        // Only the send status is returned here; the share outcome is broadcast later by
		        // the callback's message 1 branch.
		        ret = uspMsg.send();
	    	}
    	}
    	
        return ret;
    }
    
    
    public static int releaseAssistant(long callId)
    {
    	int ret = ZOK;
    	
        if(!hasInit)
    	{
        	ret = ZFAILED;
    	}
        else
        {
	        SciLog.logApi(TAG, "releaseAssistant callId: " + callId);
	        
	        int instanceId = UspSys.getInitialInstanceId();
	        
	        // Allocates a new object if none is cached, e.g. after a failed share freed it, so the
	        // release request is still sent.
	        final int uObjId = getObjId(instanceId, callId);
	        
	        if(INVALID_UOBJ_ID == uObjId)
	    	{
	        	SciLog.e(TAG, "releaseAssistant get obj id fail");
	    		ret = ZFAILED;
	    	}
	        else
	    	{
		        final UspMessage uspMsg = new UspMessage(instanceId, 79, 0, uObjId, 2);
		        ret = uspMsg.send();
	    	}
        }
        
        return ret;
    }
    
}
