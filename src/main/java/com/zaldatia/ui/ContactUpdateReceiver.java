/*
 * Handles a broadcast carrying a serialized Phone: it caches the phone and copies its presence
 * status and RCS flag onto the contact card. It redraws the card's status icon only when the
 * phone's number resolves to the card's own contact id.
 */
package com.zaldatia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;

class ContactUpdateReceiver extends BroadcastReceiver {
    final ContactCard card;

    ContactUpdateReceiver(ContactCard card) {
        this.card = card;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Phone phone = (Phone) extras.getSerializable("phone");
        TalktalkMain.cachePhone(phone);

        // A null phone is still handed to cachePhone above, but it leaves the card unchanged.
        if (phone != null) {
            card.presenceStatus = phone.getStatus();
            card.rcsUser = phone.isRcsUser();

            // A number with no matching contact stops here, so the card keeps the copied fields
            // but its icon is not redrawn.
            if (ContactApi.getContact(phone.getNumber()) == null) {
                return;
            }
            long updatedId = ContactApi.getContact(phone.getNumber()).getId();

            if (updatedId == card.contactId) {
                card.updateStatusIcon();
            }
        }
    }
}
