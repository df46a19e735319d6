/*
 * Routes each message the UspImb engine delivers to the matching static handler in CaasImb by its
 * message code. Codes 103 to 107 are saved to the database; the other known codes become local
 * broadcasts.
 */
package com.huawei.rcs.caasimb;

import com.huawei.rcs.log.LogApi;
import com.huawei.usp.UspMessage;
import com.huawei.usp.UspSysCb;

/**
 * Registered once by CaasImb.init; it keeps no state of its own.
 */
final class CaasImbUspCallback implements UspSysCb {
    @Override
    public int onRecvMsg(UspMessage uspMessage) {
        LogApi.i(CaasImb.TAG, "UspSysCb uspMsg.getMsg():" + uspMessage.getMsg());

        switch (uspMessage.getMsg()) {
            case 100:
                CaasImb.sendContinueBroadcast();
                break;
            case 101:
                CaasImb.sendListBroadcast(uspMessage);
                break;
            case 102:
                CaasImb.sendExistsBroadcast(uspMessage);
                break;
            // All five backed-up content codes share one entry point; saveMsgToDB then splits them
            // by chat type and code.
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                CaasImb.saveMsgToDB(uspMessage);
                break;
            case 108:
                CaasImb.sendResultBroadcast(uspMessage);
                break;
            case 109:
                CaasImb.sendErrorBroadcast(uspMessage);
                break;
            case 110:
                CaasImb.sendUidNextBroadcast(uspMessage);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
        // Returns 0 for every message, handled or not.
        return 0;
    }
}
