/*
 * Timer task that finishes the FeedbackThanks activity when its timer fires, on the timer's
 * thread.
 */
package com.zaldatia.ui;

import java.util.TimerTask;

class FeedbackThanksFinishTask extends TimerTask {

	final FeedbackThanks  thanks;

	FeedbackThanksFinishTask(final FeedbackThanks thanks) {
		this.thanks = thanks;
	}

	@Override
	public void run() {

		thanks.finish();
	}
}
