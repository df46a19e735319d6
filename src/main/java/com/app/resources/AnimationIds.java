/*
 * Maps four animation names to fixed int constants, 0x7f040000 to 0x7f040003, with no gap and no
 * repeat.
 */
package com.app.resources;

public final class AnimationIds {
  public static final int fade_in = 0x7f040000;
  public static final int fade_out = 0x7f040001;
  public static final int slide_left = 0x7f040002;
  public static final int slide_right = 0x7f040003;
}
