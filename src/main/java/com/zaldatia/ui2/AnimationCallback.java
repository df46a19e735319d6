/*
 * Receives start and end notices for an AnimatedView, keyed by its animation resource id.
 */
package com.zaldatia.ui2;

public interface AnimationCallback {

	public void notifyAnimationStart(int animationId);
	public void notifyAnimationEnd(int animationId);

}
