/*
 * Forwards SIP receive and send events, each carried as a long message handle, from static entry
 * points to whichever callback was last registered; without one, both return ZFAILED.
 */
package com.huawei.rcs.sip;

public class SipApiCb {

    /**
     * Single shared slot: setCallback overwrites any earlier handler, and passing null disables
     * dispatch again.
     */
    static Callback mCallback;

    public static void setCallback(Callback cb) {
        mCallback = cb;
    }

    public static final int ZOK = 0;
    public static final int ZFAILED = 1;

    public static int sipCBRecvSip(
            /*[in]*/final long psip_msg
    ) {
        return mCallback == null ? ZFAILED : mCallback.sipCBRecvSipImp(psip_msg);
    }

    public static int sipCBSendSip(
            /*[in]*/final long psip_msg
    ) {
        return mCallback == null ? ZFAILED : mCallback.sipCBSendSipImp(psip_msg);
    }

    public interface Callback {

        int sipCBRecvSipImp(
                /*[in]*/final long psip_msg
        );

        int sipCBSendSipImp(
                /*[in]*/final long psip_msg
        );

    }

}
