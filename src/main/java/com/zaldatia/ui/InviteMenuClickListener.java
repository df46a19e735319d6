/*
 * Item click handler for the invite choice list on MoreMenuScreen. Position 0 opens an SMS
 * composer with the invite text, and position 1 opens an email chooser with the invite subject and
 * text. Other positions do nothing, and the dialog is not dismissed for them.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talktalk.R;

class InviteMenuClickListener implements
		DialogInterface.OnClickListener {

	final MoreMenuScreen  screen;

	InviteMenuClickListener(final MoreMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final DialogInterface dialog, int position) {

		switch (position) {

			case 0:
				dialog.dismiss();
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				// The bare "sms:" URI leaves the recipient empty for the user to fill in.
				sendIntent.setData(Uri.parse("sms:"));
				sendIntent.putExtra(
						"sms_body",
						screen.getString(R.string.invite_sms_text,
								screen.getString(R.string.app_name)));
				screen.startActivity(sendIntent);

				break;
			case 1:

				dialog.dismiss();
				sendIntent = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that handle email.
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						screen.getString(R.string.lbl_invite));
				sendIntent.putExtra(Intent.EXTRA_TEXT, screen.getString(
						R.string.invite_sms_text,
						screen.getString(R.string.app_name)));
				screen.startActivity(Intent.createChooser(sendIntent,
						"Send Email"));

				break;
		}
	}
}
