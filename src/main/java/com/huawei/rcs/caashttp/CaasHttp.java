/*
 * Wraps one native HTTP object per instance and relays native HTTP events back to the app. The
 * constructor allocates the native object tagged with a caller cookie, sendMsg hands a CaasMessage
 * to the native side together with that cookie and the object handle, and close frees the object.
 * Static state is shared by all instances: initial must run first, since it registers the receive
 * callback and creates the LocalBroadcastManager that the callback uses to publish each response
 * or connect event as a local Intent carrying a cookie and a CaasMessage. setConfigString writes
 * one string setting through UspCfg, keyed by an integer id.
 */
package com.huawei.rcs.caashttp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.caassys.CaasMessage;
import com.huawei.rcs.caassys.CaasMessageHandle;
import com.huawei.rcs.caassys.CaasUspMessageHandle;
import com.huawei.sci.SciLog;
import com.huawei.usp.UspCfg;
import com.huawei.usp.UspHttp;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;
import com.huawei.usp.UspSysCb;

public class CaasHttp {
    private final static String TAG = "CaasHttp";  
    //========================================
    //IDs of CaasHttp config
    //========================================
    public static final int HTTP_IE_METHOD                                  =  0;
    public static final int HTTP_IE_AUTHNAME                                =  1;
    public static final int HTTP_IE_AUTHPASSWORD                            =  2;
    public static final int HTTP_IE_REQUESTURI                              =  3;
    public static final int HTTP_IE_SERVERHOST                              =  4;
    public static final int HTTP_IE_SERVERADDR                              =  5;
    public static final int HTTP_IE_HTTPTYPE                                =  6;
    public static final int HTTP_IE_AUTHTYPE                                =  7;
    public static final int HTTP_IE_AUTHWITHBODY                            =  8;
    public static final int HTTP_IE_CONTENTTYPE                             =  9;
    public static final int HTTP_IE_SUBCONTENTTYPE                          =  10;
    public static final int HTTP_IE_CONTENTBODY                             =  11;
    public static final int HTTP_IE_STATCODE                                =  12;
    public static final int HTTP_IE_USERAGENT                               =  13;
    public static final int HTTP_IE_ACCESSTOKEN                             =  14;
    public static final int HTTP_IE_ACCESSMSISDN                            =  15;
    public static final int HTTP_IE_NONCE                                   =  16;
    public static final int HTTP_IE_PORT                                    =  17;
    public static final int HTTP_IE_SERVER_DOMAIN                           =  18;
    public static final int HTTP_IE_HEAD_EXTEND                             =  19;
    public static final int HTTP_IE_AUTHBODY                                =  20;
    public static final int HTTP_IE_ADD_DATE                                =  22;
    public static final int HTTP_IE_RSPHDR_MASK                             =  23;
    public static final int HTTP_IE_ETAG                                    =  24;
    public static final int HTTP_IE_DATE                                    =  25;
    public static final int HTTP_IE_CONTENT_LEN                             =  26;
    public static final int HTTP_IE_ONLY_SENDBODY                           =  27;
    public static final int HTTP_IE_ADD_SERVERHOST                          =  28;
    public static final int HTTP_IE_ADD_ACCEPT                              =  29;
    public static final int HTTP_IE_ADD_CONNECTION                          =  30;
    public static final int HTTP_IE_ADD_USER_AGENT                          =  31;
    public static final int HTTP_IE_SUPPORT_204_RSP                         =  32;
    public static final int HTTP_IE_EXTHDR                                  =  118;


    //Content Type
    public static final int SUBCONTENTTYPE_PLAIN                                 =  0;
    public static final int SUBCONTENTTYPE_HTTP                                  =  1;
    public static final int SUBCONTENTTYPE_OCTET_STRM                            =  2;
    public static final int SUBCONTENTTYPE_XML                                   =  3;
    public static final int SUBCONTENTTYPE_AUTH_POLICY_XML                       =  4;
    public static final int SUBCONTENTTYPE_XCAP_EL_XML                           =  5;
    public static final int SUBCONTENTTYPE_XCAP_ATT_XML                          =  6;
    public static final int SUBCONTENTTYPE_XCAP_NS_XML                           =  7;
    public static final int SUBCONTENTTYPE_XCAP_ERR_XML                          =  8;
    public static final int SUBCONTENTTYPE_XCAP_CAPS_XML                         =  9;
    public static final int SUBCONTENTTYPE_XCAP_DIFF_XML                         =  10;
    public static final int SUBCONTENTTYPE_RES_LSTS_XML                          =  11;
    public static final int SUBCONTENTTYPE_RLS_SRV_XML                           =  12;
    public static final int SUBCONTENTTYPE_OMA_XCAP_DIR_XML                      =  13;
    public static final int SUBCONTENTTYPE_OMA_DIR_XML                           =  14;
    public static final int SUBCONTENTTYPE_OMA_VND_XCAP_DIR_XML                  =  15;
    public static final int SUBCONTENTTYPE_OMA_VND_GRP_USG_LST_XML               =  16;
    public static final int SUBCONTENTTYPE_OMA_VND_POC_GRPS_XML                  =  17;
    public static final int SUBCONTENTTYPE_OMA_VND_PRES_CTT_XML                  =  18;
    public static final int SUBCONTENTTYPE_OMA_VND_SEARCH_XML                    =  19;
    public static final int SUBCONTENTTYPE_PIDF_XML                              =  20; /*/< application/pidf+xml */
    public static final int SUBCONTENTTYPE_SOAP_XML                              =  21; /*/< application/soap+xml */
    public static final int SUBCONTENTTYPE_SYNCML_XML                            =  22; /*/< application/vnd.syncml.notification */
    public static final int SUBCONTENTTYPE_DM_XML                                =  23;
    public static final int SUBCONTENTTYPE_GZIP                                  =  24; /*/< application/x-gzip*/
    public static final int SUBCONTENTTYPE_HTTP_FT_XML                           =  25; /*/< application/vnd.gsma.rcsft+xml */
    public static final int SUBCONTENTTYPE_XCAP_UT_XML                           =  26;
    public static final int SUBCONTENTTYPE_X_WWW_FORM_URLENCODED_XML             =  27;
    public static final int SUBCONTENTTYPE_FORM_DATA                             =  28;
    public static final int SUBCONTENTTYPE_XCAP_PUBGRP_XML                       =  29;
    public static final int SUBCONTENTTYPE_XCAP_GRP_SEARCH_XML                   =  30;
    public static final int SUBCONTENTTYPE_XCAP_PRV_EAB_XML                      =  31;
    public static final int SUBCONTENTTYPE_IMAGE_JPEG                            =  32;
    public static final int SUBCONTENTTYPE_IMAGE_GIF                             =  33;
    public static final int SUBCONTENTTYPE_IMAGE_BMP                             =  34;
    public static final int SUBCONTENTTYPE_IMAGE_PNG                             =  35;
    public static final int SUBCONTENTTYPE_AUDIO_AMR                             =  36;
    public static final int SUBCONTENTTYPE_VIDEO_MPEG                            =  37;
    public static final int SUBCONTENTTYPE_VIDEO_3GP                             =  38;
    public static final int SUBCONTENTTYPE_VIDEO_3G2                             =  39;
    public static final int SUBCONTENTTYPE_VIDEO_3GPP                            =  40;
    public static final int SUBCONTENTTYPE_VIDEO_TS                              =  41;
    public static final int SUBCONTENTTYPE_VIDEO_MP4                             =  42;
    public static final int SUBCONTENTTYPE_VIDEO_WEBM                            =  43;
    public static final int SUBCONTENTTYPE_VIDEO_WVM                             =  44;
    public static final int SUBCONTENTTYPE_VIDEO_RM                              =  45;
    public static final int SUBCONTENTTYPE_VIDEO_RMVB                            =  46;
    public static final int SUBCONTENTTYPE_VIDEO_RV                              =  47;
    public static final int SUBCONTENTTYPE_VIDEO_WMV                             =  48;
    public static final int SUBCONTENTTYPE_VIDEO_ASF                             =  49;
    public static final int SUBCONTENTTYPE_VIDEO_MPG                             =  50;
    public static final int SUBCONTENTTYPE_VIDEO_M4V                             =  51;
    public static final int SUBCONTENTTYPE_VIDEO_MKV                             =  52;
    public static final int SUBCONTENTTYPE_VIDEO_AVI                             =  53;
    public static final int SUBCONTENTTYPE_VIDEO_FLV                             =  54;
    public static final int SUBCONTENTTYPE_JSON                                  =  55;
    public static final int SUBCONTENTTYPE_EXT                                   =  56; /*/< expanded*/        
    
    //CONTENT TYPE
    public static final int CONTENTTYPE_DISC_TEXT                              =  0;
    public static final int CONTENTTYPE_DISC_IMAGE                             =  1;
    public static final int CONTENTTYPE_DISC_AUDIO                             =  2;
    public static final int CONTENTTYPE_DISC_VIDEO                             =  3;
    public static final int CONTENTTYPE_DISC_APP                               =  4;
    public static final int CONTENTTYPE_COMP_MSG                               =  5;
    public static final int CONTENTTYPE_COMP_MULTI                             =  6;
    
    //AUTHEN TYPE
    public static final int HTTP_AUTHEN_WWW                                     =  0;
    public static final int HTTP_AUTHEN_PROXY                                   =  1;
    public static final int HTTP_AUTHEN_NONE                                    =  2;
    
    //TRANSTYPE
    public static final int HTTP_TRANSTYPE_HTTP                                 =  0;
    public static final int HTTP_TRANSTYPE_HTTPS                                =  1;
    
    //DATE TYPE
    public static final int HTTP_DATE_LOCAL                                     =  0;
    public static final int HTTP_DATE_UTC                                       =  1;
    public static final int HTTP_DATE_BUTT                                      =  2;
    
    //METHOD TYPE
    public static final int HTTP_METHOD_OPTIONS                                 =  0;
    public static final int HTTP_METHOD_GET                                     =  1;
    public static final int HTTP_METHOD_HEAD                                    =  2;
    public static final int HTTP_METHOD_POST                                    =  3;
    public static final int HTTP_METHOD_PUT                                     =  4;
    public static final int HTTP_METHOD_DEL                                     =  5;
    public static final int HTTP_METHOD_TRACE                                   =  6;
    public static final int HTTP_METHOD_CONN                                    =  7;
    
    //NEED RSP HDR
    public static final int HTTP_NEED_RSPHDR_NULL                               =  0;
    public static final int HTTP_NEED_RSPHDR_ETAG                               =  1;
    public static final int HTTP_NEED_RSPHDR_DATE                               =  2;
  
    //========================================
    //IDs of CaasHttp Broadcast
    //========================================
    public static final String BROADCAST_HTTP_MSG = "com.huawei.rcs.caashttp.CaasHttp.BROADCAST_HTTP_MSG";
    public static final String BROADCAST_HTTP_CONNECT = "com.huawei.rcs.caashttp.CaasHttp.BROADCAST_HTTP_CONNECT";
    
    /**
     * Extra keys on those Intents: the cookie is an int taken from the native message's
     * destination resource id, and the CaasMessage is the object built for that native message.
     */
    public static final String BROADCAST_MSG_IE_COOKIE = "com.huawei.rcs.http.CaasHttp.BROADCAST_MSG_IE_COOKIE";
    public static final String BROADCAST_MSG_IE_CAASMSG = "com.huawei.rcs.http.CaasHttp.BROADCAST_MSG_IE_CAASMSG";
    
    //============================================================================================================
    public static final int HTTP_MSG_REQ                                = 0;
    public static final int HTTP_MSG_NEXT_REQ                          = 1;
    public static final int HTTP_MSG_RSP                                = 2;
    public static final int HTTP_MSG_CONNECT                            = 3;
    
    /**
     * Set by initial and shared by all instances and by the static callback.
     */
    private static LocalBroadcastManager mLocalBroadcastManager = null;
    
    /**
     * Caller-chosen value passed to UspHttp.objAlloc and again with every sendMsg.
     */
    private int iCookie = 0;
    /**
     * Native handle returned by UspHttp.objAlloc; close frees it only when it is positive.
     */
    private int iHttpId = 0;

    
    /**
     * Allocates the native object right away under the UspSys instance id, so every CaasHttp holds
     * a native resource until close is called.
     */
    public CaasHttp(int cookie) {
        iCookie = cookie;
        iHttpId = UspHttp.objAlloc(UspSys.getInitialInstanceId(), iCookie);
    }
    
    
    /**
     * Single static callback for all instances; it routes each native message by its id and
     * returns whatever the chosen handler returns, which is 0 for both broadcast paths.
     */
    private static UspSysCb httpOnRecvMsg = new UspSysCb() {
        @Override
        public int onRecvMsg(UspMessage uspMsg) {
            int ret = 0;
	    SciLog.i(TAG, "httpOnRecvMsg uspMsg.getMsg() = " + uspMsg.getMsg());
            switch (uspMsg.getMsg()) {
            case HTTP_MSG_RSP:
                ret = onRecvHttpRspMsg(uspMsg);
                break;
            // native connect message id
            case 102:
                ret = onRecvHttpConnectMsg(uspMsg);
                break;
            // Any other id is logged as unhandled and still returns 0.
            default:
                ret = 0;
                SciLog.e(TAG, "httpOnRecvMsg undeal msg " + uspMsg.getMsg());
                break;
            }
            return ret;
        }
    };
         
    /**
     * Registers the receive callback with UspHttp and fetches the app's LocalBroadcastManager; it
     * always returns 0, and must run before any response is expected so that sendBroadCast has a
     * manager to use.
     */
    public static int initial(Context ctx) {
        SciLog.logApi(TAG, "initial");
        UspHttp.setCallback(httpOnRecvMsg);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(ctx);
        
        return 0;
    }
    /**
     * Releases the native object when the handle is positive and always returns 0.
     */
    public int close() {
        SciLog.logApi(TAG, "close");
        if (iHttpId > 0){
            UspHttp.objFree(iHttpId);
        }
        return 0;
    }
    
    /**
     * Passes the message to CaasMessageHandle.sendMessage with the UspSys instance id, the fixed
     * message id 6, this object's cookie and its native handle; the result of that call is not
     * checked and 0 is returned.
     */
    public int sendMsg(CaasMessage caasMsg) {
        SciLog.logApi(TAG, "send");
        int uspMsgId = 6;
        CaasMessageHandle.sendMessage(caasMsg, UspSys.getInitialInstanceId(), uspMsgId, iCookie, iHttpId);
        return 0;
    }  
    
    /**
     * Builds a UspCfg aimed at the UspSys instance id, which is held in the variable named
     * uspMsgId, and at destination resource 8, then returns the status of setString for the given
     * id and value.
     */
    public static int setConfigString(int id, String value) {
        SciLog.logApi(TAG, "setConfigInt type:" + id);
        final int dstRsId = 8;
        int uspMsgId = UspSys.getInitialInstanceId();
        UspCfg uspCfg = new UspCfg(uspMsgId, dstRsId);
        return uspCfg.setString(id, value);
    }


    //========================================
    // Broadcast Function
    //========================================
    static int onRecvHttpRspMsg(UspMessage uspMsg) {
        // Responses are republished with action BROADCAST_HTTP_MSG and a CaasMessage of id
        // HTTP_MSG_RSP.
        return sendBroadCast(uspMsg, BROADCAST_HTTP_MSG, HTTP_MSG_RSP);
    } 
    /**
     * Native connect events, id 102, are republished with action BROADCAST_HTTP_CONNECT and a
     * CaasMessage of id HTTP_MSG_CONNECT.
     */
    static int onRecvHttpConnectMsg(UspMessage uspMsg) {
        return sendBroadCast(uspMsg, BROADCAST_HTTP_CONNECT, HTTP_MSG_CONNECT);
    }
    
    /**
     * Turns one native message into a local broadcast: a new CaasMessage with the given id is
     * prepared, the cookie is read, both are attached as extras, and the Intent is sent through
     * the shared LocalBroadcastManager; it always returns 0.
     */
    private static int sendBroadCast(UspMessage uspMsg, String broadcast, int msgid) {
        int cookie = 0;
        Intent intent = new Intent(broadcast);
        CaasMessage caasMsg = new CaasMessage(msgid);
        
        // uspMsg.loopGetter is handed the new CaasMessage together with a CaasUspMessageHandle
        // wrapping it, before the message is attached to the Intent.
        CaasUspMessageHandle caasUspMsghandle = new CaasUspMessageHandle(caasMsg);
        uspMsg.loopGetter(caasMsg, caasUspMsghandle);
        // The cookie sent with the Intent is the native message's destination resource id, not a
        // value stored in any CaasHttp instance.
        cookie = uspMsg.getDstResId();
        intent.putExtra(BROADCAST_MSG_IE_COOKIE, cookie);
        intent.putExtra(BROADCAST_MSG_IE_CAASMSG, caasMsg);
        // Local broadcasts stay inside this app process, so only receivers registered with the
        // same LocalBroadcastManager get the HTTP event.
        mLocalBroadcastManager.sendBroadcast(intent);
        SciLog.logNty(TAG, "BROADCAST_HTTP_MSGv, cookie: " + cookie);
        return 0;
    }
    
   
}
