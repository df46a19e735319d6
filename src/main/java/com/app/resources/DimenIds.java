/*
 * Maps 100 dimension names to fixed int constants. Every value has 0x7f0b as its upper 16 bits,
 * and the lower 16 bits cover 0x0000 to 0x0063 with no gap and no repeat. Fields sharing a name
 * prefix mostly hold one contiguous run of values, though the lines follow name order rather than
 * value order. Each field is a literal-initialised public static final int, so it is a
 * compile-time constant: users inline it, can switch on it, and pick up a new value only when
 * recompiled. The class has no methods or state.
 */
package com.app.resources;

public final class DimenIds {
  /**
   * The two activity margins take 0x01 and 0x02, right after keyboard_height, which holds the
   * lowest value, 0x00.
   */
  public static final int activity_horizontal_margin = 0x7f0b0001;
  public static final int activity_vertical_margin = 0x7f0b0002;
  /**
   * In every avatar pair in this class, the width value is one below the height value. Examples
   * are callhistory 0x60/0x61, contactcard 0x29/0x2a, contactscreen 0x1b/0x1c, dashboard 0x22/0x23
   * and profile 0x34/0x35.
   */
  public static final int callhistory_avatar_height = 0x7f0b0061;
  public static final int callhistory_avatar_width = 0x7f0b0060;
  public static final int callhistory_name_text_size = 0x7f0b005e;
  public static final int callhistory_time_text_size = 0x7f0b005f;
  /**
   * The two callsplash fields hold the top two values: 0x62 for the container margin and 0x63 for
   * the logo margin.
   */
  public static final int callsplash_logo_margin_top = 0x7f0b0063;
  public static final int callsplash_main_container_margin_top = 0x7f0b0062;
  /**
   * code_et_text_size (0x5a) and codeenter_title_text_size (0x51) share no run. The first follows
   * the editprofile block and the second sits just before it.
   */
  public static final int code_et_text_size = 0x7f0b005a;
  public static final int codeenter_title_text_size = 0x7f0b0051;
  /**
   * The thirteen contactcard fields fill 0x27 to 0x33 without a gap. Masking gives each one's
   * place, e.g. 0x7f0b0033 & 0xffff = 0x33 = 51 for the name margin.
   */
  public static final int contactcard_contact_avatar_height = 0x7f0b002a;
  public static final int contactcard_contact_avatar_width = 0x7f0b0029;
  public static final int contactcard_contact_callpanel_width = 0x7f0b002b;
  public static final int contactcard_contact_margin_top = 0x7f0b0028;
  public static final int contactcard_contact_name_margin_left = 0x7f0b0033;
  public static final int contactcard_contact_smspanel_width = 0x7f0b002c;
  public static final int contactcard_contact_type_margin_bottom = 0x7f0b002e;
  public static final int contactcard_contact_type_margin_top = 0x7f0b002d;
  public static final int contactcard_item_height = 0x7f0b0032;
  public static final int contactcard_profile_height = 0x7f0b0027;
  public static final int contactcard_sms_icon_margin_top = 0x7f0b002f;
  public static final int contactcard_sms_text_margin_top = 0x7f0b0030;
  public static final int contactcard_sms_text_size = 0x7f0b0031;
  /**
   * The five contactscreen fields, including the testcall avatar pair at 0x18 and 0x19, fill 0x18
   * to 0x1c.
   */
  public static final int contactscreen_contact_avatar_height = 0x7f0b001c;
  public static final int contactscreen_contact_avatar_width = 0x7f0b001b;
  public static final int contactscreen_item_height = 0x7f0b001a;
  public static final int contactscreen_testcall_avatar_height = 0x7f0b0019;
  public static final int contactscreen_testcall_avatar_width = 0x7f0b0018;
  /**
   * The seven dashboard fields cover 0x1e to 0x24. list_divider_height, at 0x1d, sits just before
   * them.
   */
  public static final int dashboard_avatar_height = 0x7f0b0023;
  public static final int dashboard_avatar_margin_left = 0x7f0b001f;
  public static final int dashboard_avatar_width = 0x7f0b0022;
  public static final int dashboard_green_bar_height = 0x7f0b0021;
  public static final int dashboard_package_margin_bottom = 0x7f0b0024;
  public static final int dashboard_username_margin_top = 0x7f0b001e;
  public static final int dashboard_username_textsize = 0x7f0b0020;
  public static final int dialer_number_container_height = 0x7f0b0025;
  public static final int dialer_parent_bottom_padding = 0x7f0b0026;
  /**
   * The dimen_ fields are split up: 0x03 and 0x07 to 0x0a sit near the start, while
   * dimen_roaming_text_size is at 0x5d.
   */
  public static final int dimen_action_bar_height = 0x7f0b0008;
  public static final int dimen_action_bar_height_without_shadow = 0x7f0b0009;
  public static final int dimen_home_indicator_padding_left = 0x7f0b000a;
  public static final int dimen_margin = 0x7f0b0003;
  public static final int dimen_roaming_text_size = 0x7f0b005d;
  public static final int dimen_top_title_text_size = 0x7f0b0007;
  /**
   * The six echo_check fields fill 0x0d to 0x12.
   */
  public static final int echo_check_button_text_size = 0x7f0b0012;
  public static final int echo_check_contact_support_text_top_margin = 0x7f0b000f;
  public static final int echo_check_logo_margin_top = 0x7f0b000d;
  public static final int echo_check_text_size = 0x7f0b0011;
  public static final int echo_check_top_margin = 0x7f0b000e;
  public static final int echo_check_top_text_size = 0x7f0b0010;
  /**
   * The eight editprofile fields fill 0x52 to 0x59, though their declared values start 0x53, 0x52,
   * 0x54.
   */
  public static final int editprofile_avatar_text_size = 0x7f0b0053;
  public static final int editprofile_container_padding_top = 0x7f0b0052;
  public static final int editprofile_et_email_margin_top = 0x7f0b0054;
  public static final int editprofile_et_text_size = 0x7f0b0058;
  public static final int editprofile_label_text_size = 0x7f0b0059;
  public static final int editprofile_marketing_text_margin_top = 0x7f0b0055;
  public static final int editprofile_marketing_text_size = 0x7f0b0056;
  public static final int editprofile_zip_margin_top = 0x7f0b0057;
  public static final int keyboard_height = 0x7f0b0000;
  public static final int list_divider_height = 0x7f0b001d;
  /**
   * The seven login fields fill 0x40 to 0x46.
   */
  public static final int login_pin_text_margin_top = 0x7f0b0042;
  public static final int login_pin_text_size = 0x7f0b0043;
  public static final int login_resendpin_text_margin_top = 0x7f0b0045;
  public static final int login_text_margin_top = 0x7f0b0041;
  public static final int login_text_size = 0x7f0b0044;
  public static final int login_welcome_test_size = 0x7f0b0046;
  public static final int login_welcome_text_margin_top = 0x7f0b0040;
  /**
   * By value the margins run margin_ten 0x04, margin_twenty 0x05, margin_5teen 0x06, unlike their
   * declaration order.
   */
  public static final int margin_5teen = 0x7f0b0006;
  public static final int margin_ten = 0x7f0b0004;
  public static final int margin_twenty = 0x7f0b0005;
  public static final int message_margin_left = 0x7f0b005b;
  public static final int message_margin_right = 0x7f0b005c;
  /**
   * The twelve profile fields fill 0x34 to 0x3f.
   */
  public static final int profile_avatar_height = 0x7f0b0035;
  public static final int profile_avatar_margin_left = 0x7f0b0037;
  public static final int profile_avatar_margin_top = 0x7f0b0038;
  public static final int profile_avatar_width = 0x7f0b0034;
  public static final int profile_current_location_margin_top = 0x7f0b0036;
  public static final int profile_current_location_text_size = 0x7f0b0039;
  public static final int profile_current_package_margin_top = 0x7f0b003b;
  public static final int profile_location_text_size = 0x7f0b003a;
  public static final int profile_number_text_size = 0x7f0b003c;
  public static final int profile_package_expiry_text_size = 0x7f0b003e;
  public static final int profile_package_text_size = 0x7f0b003d;
  public static final int profile_validity_text_size = 0x7f0b003f;
  /**
   * Four register fields run 0x4d to 0x50, but the two register_popup sizes sit far lower, at 0x0b
   * and 0x0c.
   */
  public static final int register_container_padding_top = 0x7f0b004f;
  public static final int register_et_name_margin_top = 0x7f0b0050;
  public static final int register_popup_center_text_size = 0x7f0b000b;
  public static final int register_popup_text_size = 0x7f0b000c;
  public static final int register_title_text_margin_top = 0x7f0b004e;
  public static final int register_title_text_size = 0x7f0b004d;
  /**
   * The six signup fields fill 0x47 to 0x4c.
   */
  public static final int signup_continue_top_margin = 0x7f0b004c;
  public static final int signup_mobile_top_margin = 0x7f0b004a;
  public static final int signup_number_text_size = 0x7f0b0049;
  public static final int signup_para_text_size = 0x7f0b0048;
  public static final int signup_welcome_text_size = 0x7f0b0047;
  public static final int signup_welcome_top_margin = 0x7f0b004b;
  /**
   * The five tour fields fill 0x13 to 0x17, starting just after the echo_check run ends at 0x12.
   * The last line of the class does not hold its highest value.
   */
  public static final int tour_button_bottom_margin = 0x7f0b0016;
  public static final int tour_button_top_margin = 0x7f0b0017;
  public static final int tour_heading_top_margin = 0x7f0b0014;
  public static final int tour_nav_top_margin = 0x7f0b0013;
  public static final int tour_para_top_margin = 0x7f0b0015;
}
