/*
 * Sends a CaasMessage through the native layer: sendMessage builds a UspMessage from the routing
 * arguments and the message's type, then loopGetter walks every parameter so LoopCaasBundle adds
 * each one under the same tag and index before send is called.
 */
package com.huawei.rcs.caassys;

import com.huawei.usp.UspMessage;

public class CaasMessageHandle {

    public static boolean sendMessage(CaasMessage msg, int instanceId, int dstModuleID,
            int srcResId, int dstResId) {
        UspMessage uspMsg = null;
        uspMsg = new UspMessage(instanceId, dstModuleID, srcResId, dstResId,
                msg.getMsgType());
        msg.loopGetter(new LoopCaasBundle(uspMsg));
        // Sending comes only after loopGetter has copied every parameter into the native message.
        uspMsg.send();
        return true;
    }

    static class LoopCaasBundle implements CaasMessage.GetRunner {

        private UspMessage mUspMsg = null;

        public LoopCaasBundle(UspMessage uspMsg) {
            mUspMsg = uspMsg;
        }

        @Override
        public int doUint(int uiTag, int uiIdx, int uiVal) {
            return mUspMsg.addUint(uiTag, uiIdx, uiVal);
        }

        @Override
        public int doString(int uiTag, int uiIdx, String String) {
            return mUspMsg.addString(uiTag, uiIdx, String);
        }

        @Override
        public int doByteArray(int uiTag, int uiIdx, byte[] value) {
            return mUspMsg.addByteArray(uiTag, uiIdx, value);
        }

    }

}
