/*
 * Maps twelve names to distinct int constants, 0x7f0d0000 through 0x7f0d000b, with no gap.
 */
package com.app.resources;

public final class ListMenuIds {
  public static final int faq_option_list = 0x7f0d000b;
  public static final int feedback_list_icons = 0x7f0d0007;
  public static final int feedback_list_text = 0x7f0d0008;
  public static final int feedback_options_list_text = 0x7f0d0009;
  public static final int invite_action_list = 0x7f0d000a;
  /**
   * Each more_*_icons value is three below its more_*_txt partner: list 0x01 and 0x04, menu 0x02
   * and 0x05, help 0x03 and 0x06.
   */
  public static final int more_help_icons = 0x7f0d0003;
  public static final int more_help_txt = 0x7f0d0006;
  public static final int more_list_icons = 0x7f0d0001;
  public static final int more_list_txt = 0x7f0d0004;
  public static final int more_menu_icons = 0x7f0d0002;
  public static final int more_menu_txt = 0x7f0d0005;
  public static final int quality_feedback_options = 0x7f0d0000;
}
