package com.zaldatia.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the Y axis with a Camera, linearly from fromDegrees to toDegrees, pivoting
 * on (pivotX, pivotY) and scaling it by the chosen ScaleType.
 */
public class FlipRotationAnimation extends Animation {
    private Camera camera;
    private final float fromDegrees;
    private final float pivotX;
    private final float pivotY;
    private float scale;
    private final float toDegrees;
    private final ScaleType type;

    public FlipRotationAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float scale, ScaleType scaleType) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // A scale outside the open range 0 to 1 becomes 0.85; 1.2 turns into 0.85, while 0.5 is
        // kept.
        this.scale = (scale <= 0.0f || scale >= 1.0f) ? 0.85f : scale;
        // A null type falls back to SCALE_CYCLE.
        this.type = scaleType == null ? ScaleType.SCALE_CYCLE : scaleType;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float fromDegrees = this.fromDegrees;
        // Linear between the two angles; from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromDegrees + ((this.toDegrees - fromDegrees) * interpolatedTime);
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // Saving and restoring keeps the camera's rotation from building up over successive
        // frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The rotation is about the origin; moving the pivot to the origin before and back after
        // makes the view turn around its pivot.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        // Both axes use the same factor from ScaleType.apply, scaled about the same pivot.
        matrix.preScale(this.type.apply(this.scale, interpolatedTime), this.type.apply(this.scale, interpolatedTime), pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera exists only after initialize, which Android calls before any frame is
        // applied.
        this.camera = new Camera();
    }
}
