/*
 * When a contact update broadcast names this chat's number, loads that contact's picture again on
 * the chat window's executor and redraws the message list.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.contact.Phone;
import com.zaldatia.im.image.ContactImageLoader;
import com.zaldatia.util.CommonUtils;

class PhoneUpdateReceiver extends BroadcastReceiver {
    final ChatWindow chatWindow;

    PhoneUpdateReceiver(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras must hold a Phone under "phone"; updates for other numbers are ignored.
        if (CommonUtils.isSameNumber(((Phone) intent.getExtras().getSerializable("phone")).getNumber(), this.chatWindow.phoneNumber)) {
            ContactImageLoader contactImageLoader = new ContactImageLoader("", this.chatWindow.phoneNumber, this.chatWindow, false, true);
            // The loader's ready and cancelled flags are both set before it is queued.
            contactImageLoader.setReady(true);
            contactImageLoader.setCancelled(true);
            // The load is handed to the window's executor instead of running inside onReceive.
            this.chatWindow.executor.execute(contactImageLoader);
            this.chatWindow.messageAdapter.notifyDataSetChanged();
        }
    }
}
