/*
 * Serializable bag of typed message parameters, later copied into a native UspMessage. Each value
 * is filed under a CaasParaKey of value type, tag and index, so one tag and index can hold an int,
 * a string and a byte array at once, and adding again with an equal key replaces the old value.
 * Overloads without an index use index 0. loopGetter replays every stored entry to a GetRunner,
 * which is how CaasMessageHandle fills the outgoing native message.
 */
package com.huawei.rcs.caassys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CaasMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int JVAL_TYPE_UINT = 1;

    private static final int JVAL_TYPE_STR = 2;

    private static final int JVAL_TYPE_BSTR = 3;

    /**
     * Set once by the constructor; CaasMessageHandle passes it as the native message type.
     */
    private int mMsgType = 0;

    private HashMap<CaasParaKey, Object> mParaHash = new HashMap<CaasParaKey, Object>();

    public CaasMessage(int protocolType) {
        mMsgType = protocolType;
    }

    public int getMsgType() {
        return mMsgType;
    }

    /**
     * 添加UINT参数
     * 
     * @param tag
     * @param uData
     */
    public int addUint(int tag, int uData) {
        return addUint(tag, 0, uData);
    }

    /**
     * 添加UINT参数，指定索引
     * 
     * @param tag
     * @param idx
     * @param uData
     */
    public int addUint(int tag, int idx, int uData) {
        mParaHash.put(new CaasParaKey(JVAL_TYPE_UINT, tag, idx), uData);
        return 0;
    }

    public int addString(int tag, int idx, String str) {
        mParaHash.put(new CaasParaKey(JVAL_TYPE_STR, tag, idx), str);
        return 0;
    }

    public int addString(int tag, String str) {
        return addString(tag, 0, str);
    }

    public int addByteArray(int tag, int idx, byte[] array) {
        mParaHash.put(new CaasParaKey(JVAL_TYPE_BSTR, tag, idx), array);
        return 0;
    }

    public int addByteArray(int tag, byte[] array) {
        return addByteArray(tag, 0, array);
    }

    /**
     * @param uTag
     * @param uDefalutVal
     * @return the stored value, or uDefalutVal if none
     */
    public int getUint(int uTag, int uDefalutVal) {
        return getUint(uTag, 0, uDefalutVal);
    }

    /**
     * @param uTag
     * @param uIdx
     * @param uDefalutVal
     * @return the stored value, or uDefalutVal if none
     */
    public int getUint(int uTag, int uIdx, int uDefalutVal) {

        // The cast holds because only addUint stores under the UINT type; a missing key gives the
        // default, e.g. getUint(5, 7) on an empty message returns 7.
        Integer value = (Integer) mParaHash.get(new CaasParaKey(JVAL_TYPE_UINT, uTag, uIdx));

        return (value != null) ? value : uDefalutVal;
    }

    public String getString(int uTag, int uIdx) {
        // Returns null when nothing was stored; strings and byte arrays have no default-value
        // overload.
        return (String) mParaHash.get(new CaasParaKey(JVAL_TYPE_STR, uTag, uIdx));
    }

    public String getString(int uTag) {

        return getString(uTag, 0);
    }

    public byte[] getByteArray(int uTag, int uIdx) {
        return (byte[]) mParaHash.get(new CaasParaKey(JVAL_TYPE_BSTR, uTag, uIdx));
    }

    public byte[] getByteArray(int uTag) {
        return getByteArray(uTag, 0);
    }

    public int loopGetter(GetRunner iter) {
        // HashMap order is unspecified, so callbacks arrive in no fixed order rather than
        // insertion order; GetRunner return values are not used and the method returns 0.
        Iterator<Map.Entry<CaasParaKey, Object>> rtr = mParaHash.entrySet().iterator();

        while (rtr.hasNext()) {
            Map.Entry<CaasParaKey, Object> entry = rtr.next();
            CaasParaKey key = (CaasParaKey) entry.getKey();
            // The key's type decides the cast and the callback; the add methods only store the
            // three listed types, so the default branch is not reached through them.
            switch (key.getType()) {
            case JVAL_TYPE_UINT:
                iter.doUint(key.getTag(), key.getIdx(), ((Integer) entry.getValue())
                        .intValue());
                break;

            case JVAL_TYPE_STR:
                iter.doString(key.getTag(), key.getIdx(), ((String) entry.getValue()));
                break;

            case JVAL_TYPE_BSTR:
                iter.doByteArray(key.getTag(), key.getIdx(), ((byte[]) entry.getValue()));
                break;

            default:
                break;
            }
        }
        return 0;
    }

    /**
     * Key for mParaHash; equals and hashCode both derive from all three fields, which lets the
     * getters look values up with freshly built keys.
     */
    static class CaasParaKey implements Serializable {
        private static final long serialVersionUID = 1L;

        private int m_uiType;

        private int m_uiTag;

        private int m_uiIdx;

        public CaasParaKey(int uiType, int uiTag, int uiIdx) {
            super();
            m_uiType = uiType;
            m_uiTag = uiTag;
            m_uiIdx = uiIdx;
        }

        public int getType() {
            return m_uiType;
        }

        public int getTag() {
            return m_uiTag;
        }

        public int getIdx() {
            return m_uiIdx;
        }

        @Override
        public int hashCode() {
            return (m_uiType << (24 + m_uiTag) << (16 + m_uiIdx));
        }

        @Override
        public boolean equals(Object o) {
            boolean bRet = false;
            if (o == null) {
                return bRet;
            }

            Class<? extends Object> clazz = o.getClass();
            // Requires the exact class, so an instance of a subclass never equals a CaasParaKey.
            if (!clazz.equals(CaasParaKey.class)) {
                return bRet;
            } else {
                CaasParaKey obj = (CaasParaKey) o;
                if ((obj.m_uiType == m_uiType) && (obj.m_uiTag == m_uiTag)
                        && (obj.m_uiIdx == m_uiIdx)) {
                    bRet = true;
                }
            }
            return bRet;
        }

        @Override
        public String toString() {
            return "UspKey@" + m_uiType + "-" + m_uiTag + "-" + m_uiIdx;
        }
    }

    public interface GetRunner {
        int doUint(int tag, int idx, int val);

        int doString(int tag, int idx, String val);

        int doByteArray(int tag, int idx, byte[] val);
    }
}
