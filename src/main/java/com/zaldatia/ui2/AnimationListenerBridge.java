/*
 * Forwards an Animation's start and end events to the owning AnimatedView's callback with that
 * view's id; repeats are dropped, and nothing is sent while the callback is null.
 */
package com.zaldatia.ui2;

import android.view.animation.Animation;

class AnimationListenerBridge implements Animation.AnimationListener {
	@Override public void onAnimationStart(Animation animation) { if (owner.listener != null) owner.listener.notifyAnimationStart(owner.animationId); }
	@Override public void onAnimationRepeat(Animation animation) {}
	@Override public void onAnimationEnd(Animation animation) { if (owner.listener != null) owner.listener.notifyAnimationEnd(owner.animationId); }

	final AnimatedView owner;

	AnimationListenerBridge(AnimatedView av) {
		owner = av;
	}
}
