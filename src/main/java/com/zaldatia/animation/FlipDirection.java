/*
 * Angle table for a two-phase flip about the Y axis: the outgoing view turns from 0 to ±90
 * degrees, edge-on at the end, and the incoming view turns from the opposite ±90 back to 0.
 * getOpposite lets callers reverse the turn, for example when the next child wraps around.
 */
package com.zaldatia.animation;

public enum FlipDirection {
    LEFT_RIGHT,
    RIGHT_LEFT;

    public float getOutStartDegrees() {
        return 0.0f;
    }

    public float getInStartDegrees() {
        switch (this) {
            case LEFT_RIGHT:
                return -90.0f;
            case RIGHT_LEFT:
                return 90.0f;
            default:
                return 0.0f;
        }
    }

    public float getOutEndDegrees() {
        switch (this) {
            case LEFT_RIGHT:
                return 90.0f;
            case RIGHT_LEFT:
                return -90.0f;
            default:
                return 0.0f;
        }
    }

    public float getInEndDegrees() {
        return 0.0f;
    }

    public FlipDirection getOpposite() {
        switch (this) {
            case LEFT_RIGHT:
                return RIGHT_LEFT;
            case RIGHT_LEFT:
                return LEFT_RIGHT;
            default:
                return null;
        }
    }
}
