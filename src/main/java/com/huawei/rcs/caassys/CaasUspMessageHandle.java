package com.huawei.rcs.caassys;

import com.huawei.usp.UspBundle;

/**
 * Copies the uint, string and byte-array fields of a UspBundle into a CaasMessage, keeping each
 * tag and index.
 */
public class CaasUspMessageHandle implements UspBundle.GetRunner {

    private CaasMessage mCaasMsg = null;

    public CaasUspMessageHandle(CaasMessage caasMsg) {
        mCaasMsg = caasMsg;
    }

    /*
     * (non-Javadoc)
     * 
     * @see UspBundle.GetRunner#doHandle(java.lang.Object, int, int, long)
     */
    @Override
    public int doHandle(Object obj, int uiTag, int uiIdx, long handle) {
        // Handle entries are skipped; they never reach the CaasMessage.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see UspBundle.GetRunner#doBundle(java.lang.Object, int, int,
     * com.huawei.usp.UspBundle)
     */
    @Override
    public int doBundle(Object obj, int uiTag, int uiIdx, UspBundle value) {
        // Nested bundles are skipped rather than flattened, so their fields are lost.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see UspBundle.GetRunner#doUint(java.lang.Object, int, int, int)
     */
    @Override
    public int doUint(Object obj, int tag, int idx, int val) {
        return mCaasMsg.addUint(tag, idx, val);
    }

    /*
     * (non-Javadoc)
     * 
     * @see UspBundle.GetRunner#doString(java.lang.Object, int, int,
     * java.lang.String)
     */
    @Override
    public int doString(Object obj, int tag, int idx, String val) {
        return mCaasMsg.addString(tag, idx, val);
    }

    /*
     * (non-Javadoc)
     * 
     * @see UspBundle.GetRunner#doByteArray(java.lang.Object, int, int, byte[])
     */
    @Override
    public int doByteArray(Object obj, int tag, int idx, byte[] val) {
        return mCaasMsg.addByteArray(tag, idx, val);
    }
}
