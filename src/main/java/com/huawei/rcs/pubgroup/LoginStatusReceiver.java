/*
 * Handles login status broadcasts. When new_status is 1, it reopens the pub-group database under a
 * file name built from the last user name and rebinds both table singletons to the new helper. It
 * then clears PubGroupApi.isGetGroupListFromServer, so the next getGroupList asks SciGroup for the
 * list.
 */
package com.huawei.rcs.pubgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciSys;

final class LoginStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as -1, which matches no handled status, so such broadcasts are
		// ignored.
		int newStatus = intent.getIntExtra("new_status", -1);
		// 1: 登录成功，切换到当前用户的数据库
		if (newStatus == 1) {
        	String dbName = SciSys.encryptData(LoginApi.getLastUserName()+"_PubGroupDatabase") + ".db";
        	PubGroupDatabaseHelper.cleanInstance();
            PubGroupDatabaseHelper newHelper = PubGroupDatabaseHelper.getInstance(context, dbName);
            PubGroupTable.getInstance().setHelper(newHelper);
            PubGroupMappingTable.getInstance().setHelper(newHelper);
            PubGroupApi.isGetGroupListFromServer = false;
		} 
	}
};
