/*
 * Applies a phone-info change to one history row. The Phone from the "phone" extra is cached
 * through TalktalkMain, and its row is looked up by number. If the row's address matches after
 * stripping the country code from both numbers, the row's photo is cleared, its status and
 * selected flag are taken from the phone, and replaceAt redraws it.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.rcs.contact.Phone;
import com.zaldatia.im.image.ContactImageLoader;
import com.zaldatia.im.model.ConversationItem;
import com.zaldatia.ui.TalktalkMain;
import com.zaldatia.util.CommonUtils;

class PhoneInfoReceiver extends BroadcastReceiver {
	final MessageHistoryScreen screen;

	PhoneInfoReceiver(final MessageHistoryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Phone phone = (Phone) intent.getExtras().getSerializable("phone");
		final String number = phone.getNumber();
		TalktalkMain.cachePhone(phone);
		final String stripCountryCode = CommonUtils.stripCountryCode(number);
		final int position = this.screen.adapter.findPosition(phone.getNumber());
		// A negative position means no row has this number, so only the cache changes.
		if (position >= 0) {
			final ConversationItem item = this.screen.adapter.getItem(position);
			if (item != null && stripCountryCode.equals(CommonUtils.stripCountryCode(item.getAddress()))) {
				final ContactImageLoader contactImageLoader = new ContactImageLoader("", item.getAddress(), this.screen, false, false);
				contactImageLoader.setCancelled(true);
				contactImageLoader.setReady(true);
				item.setPhoto((Bitmap) null);
				item.setStatus(phone.getStatus());
				item.setSelected(phone.isRcsUser());
				this.screen.adapter.replaceAt(position, item);
			}
		}
	}
}
