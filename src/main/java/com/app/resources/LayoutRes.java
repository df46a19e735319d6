/*
 * Maps 82 names to int constants and has no methods and no per-instance state. Its range,
 * 2130903040 to 2130903121, lies below both RawRes and IdRes, so its values never coincide with
 * theirs. This holds even where a name repeats, such as dial_pad and dialog_header, which also
 * appear in IdRes with different numbers.
 */
package com.app.resources;

/**
 * Values run contiguously in name order, one per field. about_screen is 2130903040 and zaldatia_main
 * is 2130903121, which makes 82 entries. The k-th name from zero maps to 2130903040 + k, e.g. main
 * at k = 50 is 2130903090. These are compile-time constants, so readers keep the old numbers until
 * rebuilt.
 */
public final class LayoutRes {
    /**
     * As k = 0, about_screen anchors the sequence, so a new name sorting before it would push
     * every existing value up by one to keep the contiguous name-order rule.
     */
    public static final int about_screen=2130903040;
    public static final int account_query=2130903041;
    public static final int account_status=2130903042;
    public static final int activation_pin=2130903043;
    public static final int activity_login_screen=2130903044;
    public static final int activity_registeration_info=2130903045;
    public static final int activity_splash=2130903046;
    public static final int attachment_file=2130903047;
    public static final int call_history=2130903048;
    public static final int call_history_item=2130903049;
    public static final int call_quality_feedback=2130903050;
    public static final int call_screen=2130903051;
    public static final int call_settings=2130903052;
    public static final int chat_list_item=2130903053;
    public static final int contact_book=2130903054;
    public static final int contact_card=2130903055;
    public static final int contact_card_item=2130903056;
    public static final int contact_item=2130903057;
    public static final int contact_profile_number=2130903058;
    public static final int contact_profile_type=2130903059;
    public static final int custom_dialog=2130903060;
    /**
     * Here k = 21, which gives 2130903040 + 21 = 2130903061.
     */
    public static final int dial_pad=2130903061;
    public static final int dialer=2130903062;
    public static final int dialog_button=2130903063;
    public static final int dialog_error_login=2130903064;
    public static final int dialog_header=2130903065;
    public static final int dialog_list_item=2130903066;
    public static final int dialog_listview=2130903067;
    public static final int dialog_message=2130903068;
    public static final int dialog_simple_view=2130903069;
    public static final int echo_feedback=2130903070;
    public static final int edit_profile_screen=2130903071;
    public static final int emojicon_grid=2130903072;
    public static final int emojicon_item=2130903073;
    public static final int emojicons=2130903074;
    public static final int enter_pin_screen=2130903075;
    public static final int faqitems=2130903076;
    public static final int faqs_screen=2130903077;
    public static final int feedback_options=2130903078;
    public static final int feedback_thanks=2130903079;
    public static final int feedbackoptions_listitem=2130903080;
    public static final int free_layout=2130903081;
    public static final int getting_pin=2130903082;
    public static final int im_chat_screen=2130903083;
    public static final int incomming_screen_call=2130903084;
    public static final int layout_contact_selection_screen=2130903085;
    public static final int layout_item_message_history=2130903086;
    public static final int layout_map_activity=2130903087;
    public static final int layout_message_history_screen=2130903088;
    public static final int login_my_account=2130903089;
    public static final int main=2130903090;
    public static final int message_history=2130903091;
    public static final int more_adapter_view=2130903092;
    public static final int more_help_screen=2130903093;
    public static final int more_menu_screen=2130903094;
    public static final int more_screen=2130903095;
    public static final int multi_cli_item=2130903096;
    public static final int multiple_cli_chooser=2130903097;
    public static final int my_account=2130903098;
    public static final int my_profile=2130903099;
    public static final int pin_info=2130903100;
    public static final int preference_category=2130903101;
    public static final int preference_layout_disabled=2130903102;
    public static final int progress_spinner=2130903103;
    public static final int progress_wheel_activity=2130903104;
    public static final int query_activation_pin=2130903105;
    public static final int radioitem=2130903106;
    public static final int radioline=2130903107;
    public static final int registeration_screen=2130903108;
    public static final int save_money=2130903109;
    public static final int screen_call=2130903110;
    public static final int screen_confirmcli=2130903111;
    public static final int screen_tour=2130903112;
    public static final int sending_pin=2130903113;
    public static final int settings_screen=2130903114;
    /**
     * Here k = 75, which gives 2130903115, and tab_layout_message_history follows at 2130903116
     * because the underscore sorts before no further character.
     */
    public static final int tab_layout=2130903115;
    public static final int tab_layout_message_history=2130903116;
    public static final int tocactivity=2130903117;
    public static final int view_tour_image=2130903118;
    public static final int zaldatia_checkbox=2130903119;
    public static final int zaldatia_checkbox_disabled=2130903120;
    /**
     * This is the last entry, at k = 81, so a name sorting after it would take 2130903122 and
     * leave all earlier values unchanged.
     */
    public static final int zaldatia_main=2130903121;
}
