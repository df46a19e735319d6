/*
 * Turns login status-change broadcasts into an online or offline notification for the owner
 * application, which registers it for "com.huawei.rcs.login.STATUS_CHANGED". Only the new status
 * picks the action: 1 chooses online or offline from the current network and the mobile-data-call
 * preference, 2 looks at the stored credentials of the last user, 4 is always offline, and 3 or
 * anything else does nothing.
 */
package com.zaldatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.SystemServices;

class ConnectionStatusReceiver extends BroadcastReceiver {
    final Zaldatia owner;

    ConnectionStatusReceiver(Zaldatia zaldatia) {
        this.owner = zaldatia;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getIntExtra("old_status", -1);
        // A missing extra yields -1, which falls to the default branch and changes nothing.
        int newStatus = intent.getIntExtra("new_status", -1);
        intent.getIntExtra("reason", -1);
        AppLog.debug("zaldatia: OnReceive: The status is " + newStatus);
        Log.d("Zaldatia", "OnReceive: The status is " + newStatus);
        switch (newStatus) {
            case 1:
                Log.d("Zaldatia", "Connected");
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The preference defaults to true, so calls over mobile data count as allowed
                // until the user turns the setting off.
                boolean mobileDataCallEnabled = defaultSharedPreferences.getBoolean(this.owner.getString(R.string.mobile_data_call), true);
                // Wi-Fi wins over the preference; for example, Wi-Fi off, mobile data on and the
                // preference false gives the offline notification.
                if (NetworkUtil.isWifiConnected()) {
                    CommonUtils.showOnlineNotification(this.owner.getApplicationContext());
                    return;
                }
                if (!NetworkUtil.isMobileDataConnected()) {
                    CommonUtils.showOfflineNotification(this.owner.getApplicationContext());
                    return;
                } else if (!mobileDataCallEnabled) {
                    CommonUtils.showOfflineNotification(this.owner.getApplicationContext());
                    return;
                } else {
                    CommonUtils.showOnlineNotification(this.owner.getApplicationContext());
                    return;
                }
            case 2:
                Log.d("Zaldatia", "Force Logged Out");
                try {
                    UserInfo userInfo = LoginApi.getUserInfo(LoginApi.getLastUserName());
                    // A user record with no stored password gets the offline notification, while a
                    // missing record or one with a password clears every notification; a failing
                    // lookup is printed and the case still ends normally.
                    if (userInfo != null && userInfo.password == null) {
                        CommonUtils.showOfflineNotification(this.owner.getApplicationContext());
                    } else {
                        SystemServices.getInstance().cancelAllNotifications();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.debug("Sip disconnected");
                return;
            case 3:
            default:
                return;
            // Status 4 needs no network check: it always shows the offline notification.
            case 4:
                CommonUtils.showOfflineNotification(this.owner.getApplicationContext());
                return;
        }
    }
}
