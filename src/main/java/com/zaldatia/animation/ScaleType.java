package com.zaldatia.animation;

/**
 * Scale factor of a flip at each frame: SCALE_UP grows from the given scale to 1, SCALE_DOWN
 * shrinks from 1 to it, SCALE_CYCLE shrinks to it at half time and grows back to 1.
 */
public enum ScaleType {
    SCALE_UP,
    SCALE_DOWN,
    SCALE_CYCLE;

    public float apply(float scale, float interpolatedTime) {
        switch (this) {
            case SCALE_UP:
                return scale + ((1.0f - scale) * interpolatedTime);
            case SCALE_DOWN:
                return 1.0f - ((1.0f - scale) * interpolatedTime);
            case SCALE_CYCLE:
                float half = interpolatedTime <= 0.5f ? interpolatedTime * 2.0f : (1.0f - interpolatedTime) * 2.0f;
                return 1.0f - ((1.0f - scale) * half);
            default:
                return 1.0f;
        }
    }
}
