/*
 * Reacts to call invitations delivered through the local broadcast manager, where the owner
 * application registers it for "com.huawei.rcs.call.INVITATION". For any session whose type is not
 * 2 it starts the alert and opens the incoming-call screen with the session id.
 */
package com.zaldatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.call.CallSession;
import com.zaldatia.ui.InComingCallScreen;
import com.zaldatia.util.AlertManager;
import com.zaldatia.util.AppLog;

class IncomingCallReceiver extends BroadcastReceiver {
    final Zaldatia owner;

    IncomingCallReceiver(Zaldatia zaldatia) {
        this.owner = zaldatia;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is assumed present; without it the session is null and the type check below
        // throws a NullPointerException.
        CallSession callSession = (CallSession) intent.getSerializableExtra("call_session");
        // Sessions of type 2 are ignored entirely: no alert and no screen.
        if (callSession.getType() != 2) {
            AlertManager.getInstance().startAlert("", context);
            Intent callScreenIntent = new Intent(context, InComingCallScreen.class);
            // The screen receives only the session id, not the session object.
            callScreenIntent.putExtra("session_id", callSession.getSessionId());
            // FLAG_ACTIVITY_NEW_TASK, needed when starting an activity from a receiver
            callScreenIntent.addFlags(268435456);
            context.startActivity(callScreenIntent);
            AppLog.debug("Incomming call");
        }
    }
}
