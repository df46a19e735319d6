/*
 * Flips a ViewAnimator to its next child in two phases: the current view rotates out to edge-on,
 * then the next one rotates in from edge-on. createFlipAnimations builds the out and in animations
 * from a FlipDirection's angles; animateFlip installs them and advances the animator.
 */
package com.zaldatia.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.widget.ViewAnimator;

public class FlipTransitions {
    public static void animateFlip(ViewAnimator viewAnimator, FlipDirection flipDirection) {
        View currentView = viewAnimator.getCurrentView();
        int displayedChild = viewAnimator.getDisplayedChild();
        // The next index wraps around; with 3 children showing index 2 it is 0, and because 0 < 2
        // the direction is reversed so wrapping flips back the other way.
        int childCount = (displayedChild + 1) % viewAnimator.getChildCount();
        if (childCount < displayedChild) {
            flipDirection = flipDirection.getOpposite();
        }
        // Fixed 200 ms per phase and the default accelerate interpolator.
        Animation[] animations = createFlipAnimations(currentView, viewAnimator.getChildAt(childCount), flipDirection, 200L, null);
        viewAnimator.setOutAnimation(animations[0]);
        viewAnimator.setInAnimation(animations[1]);
        viewAnimator.showNext();
    }

    public static Animation[] createFlipAnimations(View outView, View inView, FlipDirection flipDirection, long duration, Interpolator interpolator) {
        Animation[] animations = new Animation[2];
        // The pivot is the centre of the outgoing view; the incoming animation reuses the same
        // pivot.
        float width = outView.getWidth() / 2.0f;
        float height = outView.getHeight() / 2.0f;
        Animation outAnimation = new FlipRotationAnimation(flipDirection.getOutStartDegrees(), flipDirection.getOutEndDegrees(), width, height, 0.85f, ScaleType.SCALE_DOWN);
        outAnimation.setDuration(duration);
        // Fill-after holds each view at its final angle, so the outgoing view stays edge-on once
        // its phase ends.
        outAnimation.setFillAfter(true);
        outAnimation.setInterpolator(interpolator == null ? new AccelerateInterpolator() : interpolator);
        AnimationSet outSet = new AnimationSet(true);
        outSet.addAnimation(outAnimation);
        animations[0] = outSet;
        Animation inAnimation = new FlipRotationAnimation(flipDirection.getInStartDegrees(), flipDirection.getInEndDegrees(), width, height, 0.85f, ScaleType.SCALE_UP);
        inAnimation.setDuration(duration);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(interpolator == null ? new AccelerateInterpolator() : interpolator);
        // the incoming view starts rotating once the outgoing one has finished
        inAnimation.setStartOffset(duration);
        // With the offset the whole flip lasts twice the duration, 400 ms from animateFlip.
        AnimationSet inSet = new AnimationSet(true);
        inSet.addAnimation(inAnimation);
        animations[1] = inSet;
        return animations;
    }
}
