/*
 * Loads an animation resource with a set duration and, when given an AnimationCallback, reports
 * the animation's start and end through AnimationListenerBridge, tagged with the resource id.
 */
package com.zaldatia.ui2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimatedView {
	
	private Animation animation;

	int animationId;
	AnimationCallback listener;

	public AnimatedView(Context context, int animation, int duration) {
		this.animation = AnimationUtils.loadAnimation(context, animation);
		this.animation.setDuration(duration);
		// The resource id doubles as the id passed to callbacks, so two views built from the same
		// resource report the same id.
		this.animationId = animation;
	}

	public AnimatedView(Context context, AnimationCallback listener, int animation, int duration) {
		this(context, animation, duration);
		this.listener = listener;
		// Only this constructor attaches a listener; with the three-argument constructor the
		// Animation runs without one.
		this.animation.setAnimationListener(new AnimationListenerBridge(this));
	}

	public Animation getAnimation() {
		return animation;
	}
	
}
