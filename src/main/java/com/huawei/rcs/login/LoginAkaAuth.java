/*
 * Takes the application's AKA authentication result and passes it on to the login layer.
 * setAkaAuthResponse dispatches on the result status: success sends the response bytes, a sync
 * failure sends the resynchronization data, and any other status posts a failure message to the
 * initial actor instance. The AkaCallback is kept in one static field; setAkaCallback replaces it
 * and getAkaCallback returns it. AkaAuthParams and AkaResult are plain holders, and AkaResult has
 * public setters for the caller with protected getters that this class reads.
 */
package com.huawei.rcs.login;

import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSys;

public class LoginAkaAuth {
    
    public static final int AKA_OK = 0;
    public static final int AKA_FAILED = 1;
    public static final int AKA_ALGORITHM_SUCCESS = 0;
    public static final int AKA_ALGORITHM_SYNC_FAILURE = 1;
    public static final int AKA_ALGORITHM_FAILURE = 2;
    
    private static final String TAG = "AKA";

    private static AkaCallback akaCallback;
    
    // user call
    public static int setAkaAuthResponse(AkaResult akaResult){
        // A null result is rejected with AKA_FAILED before any status is read.
        if(akaResult == null){
            SciLog.logApi(TAG, "setAkaAuthRespnse akaResult is null" );
            return AKA_FAILED;
        }
        // The status picks the handler: 0 sends the response, 1 sends the resync data, and every
        // other value, 2 included, goes to the failure path.
        int iErrorCode = AKA_FAILED;
        int iResult = akaResult.getStatus();
        switch (iResult) {
        case AKA_ALGORITHM_SUCCESS:
            iErrorCode = procAkaAuthSuccess(akaResult);
            break;
        case AKA_ALGORITHM_SYNC_FAILURE:
            iErrorCode = procAkaAuthSyncFail(akaResult);
            break;
        default:
            iErrorCode = procAkaAuthFail(akaResult);
            break;
        }
        SciLog.logApi(TAG, "setAkaAuthRespnse iResult: " + iResult + ", errorCode: " + iErrorCode);    
        return iErrorCode;
    }
    public static void setAkaCallback(AkaCallback akaCallback) {
        LoginAkaAuth.akaCallback = akaCallback;
    }

    protected static AkaCallback getAkaCallback() {
        return akaCallback;
    }
    
    private static int procAkaAuthSuccess(AkaResult akaResult) {
        byte[] bRes = akaResult.getAkaData();
        // On success the data goes in the response slot and the resync slot is null; a missing
        // array returns 1, the same value as AKA_FAILED.
        if (bRes == null) {
            SciLog.logApi(TAG, "procAkaAuthSuccess bRes is null");
            return 1;
        } else {
            return SciLogin.sendAkaAuthResponse(AKA_OK, bRes, null);
        }        
    }

    private static int procAkaAuthSyncFail(AkaResult akaResult) {
        byte[] bAuts = akaResult.getAkaData();
        if (bAuts == null) {
            SciLog.logApi(TAG, "procAkaAuthSyncFail bAuts is null");
            return 1;
        } else {
            // A sync failure still reports AKA_OK, but the data goes in the second, resync
            // argument and the response slot is null.
            return SciLogin.sendAkaAuthResponse(AKA_OK, null, bAuts);
        }        
    }

    private static int procAkaAuthFail(AkaResult akaResult) {
        int actorId = UspSys.getInitialInstanceId();
        // This path does not call sendAkaAuthResponse; it builds a UspMessage for the initial
        // instance with 50, 0, the current login id and AKA_FAILED, and returns the result of
        // sending it.
        UspMessage selfmsg = new UspMessage(actorId, 50, 0, LoginApi.getLoginId(), AKA_FAILED);
        return selfmsg.send();
    }

    public interface AkaCallback {
    }

    public static class AkaAuthParams {

        private byte[] autn;

        private byte[] rand;

        private String user;

        public byte[] getAutn() {
            return autn;
        }
        
        public byte[] getRand() {
            // getRand and setRand copy the array, so the stored bytes do not share a reference
            // with the caller; autn is stored and returned as passed.
            return rand == null ? null : rand.clone();
        }
        
        public String getUser() {
            return user;
        }
        
        protected void setAutn(byte[] autn) {
            this.autn = autn;
        }
        
        protected void setRand(byte[] rand) {
            if(rand == null){
                this.rand = null;
            }else{
                this.rand = rand.clone();
            }
        }
        
        protected void setUser(String user) {
            this.user = user;
        }
    }

    public static class AkaResult {

        private int status;
        
        private byte[] akaData;

        private String user;

        /**
         * The getters are protected and the setters are public, so the caller fills a result and
         * setAkaAuthResponse reads it.
         */
        protected int getStatus() {
            return status;
        }
        
        protected byte[] getAkaData() {
            return akaData;
        }
        
        protected String getUser() {
            return user;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        
        public void setAkaData(byte[] akaData) {
            this.akaData = akaData;
        }
        
        public void setUser(String user) {
            this.user = user;
        }
    }
}
