package com.huawei.rcs.eab;

import android.content.Context;

import com.huawei.sci.SciEabCb;

public class SciEabCbImpl {
    private static final String TAG = "EAB_SciEabCbImpl";

    private static final int EAB_TYPE_OTHER = 0;

    /// EAB 搜索 catory
    private static final int EAB_TYPE_SEARCH = 1;

    /**
     * Set from EabApi when the class loads and replaced by init. NotifyCallbackImpl uses it for
     * local broadcasts.
     */
    static Context mContext = EabApi.getContext();
    
    protected static int init(Context context)
    {
        mContext = context;
        // Registers the two static callback instances with the SCI layer.
        SciEabCb.setRequestCallback(sciEabRequestCb);
        SciEabCb.setNotifyCallback(sciEabNotifyCb);
        
        return 0;
    }

    protected static int destroy()
    {   
        
        return 0;
    }
    
    ///请求回调
    private static SciEabCb.RequestCallback sciEabRequestCb = new RequestCallbackImpl();
    
    private static SciEabCb.NotifyCallback sciEabNotifyCb = new NotifyCallbackImpl();
}
