package com.huawei.rcs.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.huawei.rcs.log.LogApi;

final class MessagingApi$5 extends BroadcastReceiver {
    MessagingApi$5() {
    }

    public void onReceive(Context context, Intent intent) {
        // Once system SMS mode is off, the receiver unregisters itself on its next broadcast.
        if (!SmsTable.IS_SYSTEM_SMS) {
            MessagingApi.mContext.unregisterReceiver(MessagingApi.smsBroadcastReceiver);
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.get("pdus") != null) {
            LogApi.d("IM_MessagingApi", "smsBroadcastReceiver onReceive");
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            if (pdusObj.length > 0) {
                // Only the first PDU is read, just for the sender address.
                SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
                LogApi.d("IM_MessagingApi", "smsBroadcastReceiver onReceive have sms and number:" + msg.getOriginatingAddress());
                // Posted as what 1 (WHAT_RECEIVE_SMS) and handled 1000 ms later by receiveSms.
                MessagingApi.mHandler.sendMessageDelayed(MessagingApi.mHandler.obtainMessage(1, msg.getOriginatingAddress()), 1000);
            }
        }
    }
}
