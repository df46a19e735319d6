/*
 * Maps 87 color names to fixed int constants. Every value has 0x7f09 as its upper 16 bits, and the
 * lower 16 bits cover 0x0000 to 0x0056 with no gap and no repeat, so each name has its own value.
 * Each field is a public static final int set from a literal, which makes it a compile-time
 * constant. Classes that use it inline the number, can use it as a switch case label, and see a
 * changed value only after they are recompiled. The class has no methods and no mutable state, so
 * no call order applies.
 */
package com.app.resources;

public final class ColorIds {
  /**
   * Declaration order does not follow value order, so find a field's low half by masking rather
   * than by position: 0x7f090051 & 0xffff = 0x51 = 81 for badge_color, although it is declared
   * first.
   */
  public static final int badge_color = 0x7f090051;
  public static final int balance_green_text_color = 0x7f09002a;
  public static final int bg_grey = 0x7f090021;
  public static final int black = 0x7f090049;
  public static final int blue = 0x7f09001f;
  public static final int blue_txt = 0x7f090030;
  public static final int bright_green = 0x7f09001a;
  public static final int btel_contact_action_color = 0x7f09003b;
  public static final int btel_dark_navy_blue = 0x7f090035;
  public static final int btel_divider_color = 0x7f09003d;
  public static final int btel_grey = 0x7f09003e;
  public static final int btel_package_expiry_color = 0x7f090037;
  public static final int btel_yellow_color = 0x7f090034;
  public static final int chat_date_color = 0x7f090042;
  public static final int common_action_bar_splitter = 0x7f090009;
  /**
   * The eight common_signin_btn_*_text_* fields fill 0x00 to 0x07 as two runs of four, dark then
   * light. By value each run goes default, pressed, disabled, focused, while the lines are
   * declared default, disabled, focused, pressed.
   */
  public static final int common_signin_btn_dark_text_default = 0x7f090000;
  public static final int common_signin_btn_dark_text_disabled = 0x7f090002;
  public static final int common_signin_btn_dark_text_focused = 0x7f090003;
  public static final int common_signin_btn_dark_text_pressed = 0x7f090001;
  public static final int common_signin_btn_default_background = 0x7f090008;
  public static final int common_signin_btn_light_text_default = 0x7f090004;
  public static final int common_signin_btn_light_text_disabled = 0x7f090006;
  public static final int common_signin_btn_light_text_focused = 0x7f090007;
  public static final int common_signin_btn_light_text_pressed = 0x7f090005;
  /**
   * These two common_signin_btn_text fields sit at 0x53 and 0x54, far from the 0x00 to 0x07 run of
   * the other common_signin_btn fields.
   */
  public static final int common_signin_btn_text_dark = 0x7f090053;
  public static final int common_signin_btn_text_light = 0x7f090054;
  /**
   * By value the three cqm fields run 0x4a poor, 0x4b good, 0x4c average, the reverse of their
   * declaration order.
   */
  public static final int cqm_average = 0x7f09004c;
  public static final int cqm_good = 0x7f09004b;
  public static final int cqm_poor = 0x7f09004a;
  public static final int dark_grey = 0x7f090045;
  public static final int dashboard_selector = 0x7f090048;
  public static final int date_color = 0x7f09003c;
  public static final int disabled_text_on_white = 0x7f090028;
  public static final int divider_color = 0x7f09004e;
  public static final int enabled_text_on_white = 0x7f09002c;
  public static final int enabled_white_text_on_green = 0x7f09002d;
  public static final int gray_bg = 0x7f090046;
  public static final int grayish = 0x7f090019;
  public static final int green = 0x7f090032;
  public static final int green_bg = 0x7f090047;
  public static final int green_text_color = 0x7f090029;
  public static final int grey = 0x7f090033;
  public static final int latest_news_color = 0x7f09002f;
  public static final int light_grey = 0x7f090022;
  public static final int list_hover = 0x7f090039;
  public static final int list_new = 0x7f09003a;
  public static final int list_normal = 0x7f090038;
  public static final int magenta = 0x7f09004d;
  public static final int magenta1 = 0x7f090027;
  public static final int off_white = 0x7f090018;
  public static final int orange = 0x7f090031;
  public static final int pink = 0x7f09004f;
  public static final int red_heading = 0x7f090044;
  public static final int resend_sms_disabled_txt = 0x7f090040;
  public static final int shoking_pink = 0x7f090050;
  public static final int sip_contact_color = 0x7f090043;
  /**
   * Every value here is distinct, which switch statements over these fields depend on: Java
   * rejects two case labels with the same constant, so giving two names one number would stop such
   * a switch from compiling.
   */
  public static final int solid_red = 0x7f090026;
  public static final int tab_text_selected_color = 0x7f090041;
  public static final int text_color = 0x7f09001c;
  public static final int text_color2 = 0x7f090020;
  public static final int text_color_on_contact_name_blue = 0x7f09001e;
  public static final int text_color_on_contact_name_blue_disable = 0x7f09001d;
  public static final int text_color_on_white = 0x7f090023;
  public static final int text_color_on_white_light = 0x7f090024;
  public static final int text_color_red = 0x7f09002b;
  public static final int transparent = 0x7f090025;
  public static final int tun_tab_off_color = 0x7f090036;
  public static final int tun_text_color = 0x7f09003f;
  public static final int tun_text_color1 = 0x7f09001b;
  public static final int unread_msg_color = 0x7f090052;
  /**
   * zaldatia_green (0x2e) is declared ahead of the wallet fields, so alphabetical order is not a
   * rule this list keeps.
   */
  public static final int zaldatia_green = 0x7f09002e;
  /**
   * The wallet fields hold 0x0a to 0x16 as one run, and then 0x55 and 0x56 for the two declared
   * last.
   */
  public static final int wallet_bright_foreground_disabled_holo_light = 0x7f09000f;
  public static final int wallet_bright_foreground_holo_dark = 0x7f09000a;
  public static final int wallet_bright_foreground_holo_light = 0x7f090010;
  public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f09000c;
  public static final int wallet_dim_foreground_holo_dark = 0x7f09000b;
  public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f09000e;
  public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f09000d;
  public static final int wallet_highlighted_text_holo_dark = 0x7f090014;
  public static final int wallet_highlighted_text_holo_light = 0x7f090013;
  public static final int wallet_hint_foreground_holo_dark = 0x7f090012;
  public static final int wallet_hint_foreground_holo_light = 0x7f090011;
  public static final int wallet_holo_blue_light = 0x7f090015;
  public static final int wallet_link_text_light = 0x7f090016;
  public static final int wallet_primary_text_holo_light = 0x7f090055;
  public static final int wallet_secondary_text_holo_dark = 0x7f090056;
  /**
   * white, at 0x17, directly follows the wallet run that ends at 0x16. The highest value in the
   * class is 0x56, held by wallet_secondary_text_holo_dark, not by this last line.
   */
  public static final int white = 0x7f090017;
}
