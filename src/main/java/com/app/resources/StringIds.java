/*
 * Gives each named string entry a fixed int id, so other code refers to an entry by number rather
 * than by its text. Every member is a public static final int with a constant initializer, which
 * makes it a compile-time constant that javac copies into each class that reads it. Changing a
 * value here does not reach callers until they are recompiled too. There are no methods and no
 * mutable state, so there is no call order to respect. Entries are grouped by topic, but
 * declaration order often differs from numeric order, so adding or subtracting one from a
 * neighbour's id is not a reliable way to reach an entry.
 */
package com.app.resources;

/**
 * String resource ids.
 */
public final class StringIds {

	/**
	 * The six lab_ ids run from 2131230757 to 2131230762 in declaration order. They are separate
	 * entries from similarly named ones: lab_ok is 2131230761, lbl_ok is 2131231076 and btn_ok is
	 * 2131230857, so using one in place of another selects a different entry.
	 */
	public static final int lab_choose_option = 2131230757;
	public static final int lab_choose_from_gallery = 2131230758;
	public static final int lab_take_picture = 2131230759;
	public static final int lab_capture_video = 2131230760;
	public static final int lab_ok = 2131230761;
	public static final int lab_cancel = 2131230762;
	/**
	 * The three ga_ ids, 2131230763 to 2131230765, sit between the lab_ block and
	 * com_crashlytics_android_build_id at 2131230766, which is one below registration_screen.
	 */
	public static final int ga_trackingId = 2131230763;
	public static final int ga_logLevel = 2131230764;
	public static final int ga_appName = 2131230765;
	public static final int com_crashlytics_android_build_id = 2131230766;

	/**
	 * The screen entries form one unbroken run of thirty ids, from registration_screen at
	 * 2131230767 to help_screen at 2131230796, each one above the previous, so here declaration
	 * order and id order agree.
	 */
	public static final int registration_screen = 2131230767;
	public static final int pin_sending_screen = 2131230768;
	public static final int registration_With_myaccount_screen = 2131230769;
	public static final int registration_With_pin_screen = 2131230770;
	public static final int code_Verification_Screen = 2131230771;
	public static final int tc_creen = 2131230772;
	public static final int activation_pin_screen = 2131230773;
	public static final int how_to_screen = 2131230774;
	public static final int multiple_cli_screen = 2131230775;
	public static final int recents_screen = 2131230776;
	public static final int menu_screen = 2131230777;
	public static final int about_screen = 2131230778;
	public static final int settings_screen = 2131230779;
	public static final int testcall_feedback_screen = 2131230780;
	public static final int tour_screen = 2131230781;
	public static final int faq_screen = 2131230782;
	public static final int profile_screen = 2131230783;
	public static final int edit_profile_screen = 2131230784;
	public static final int manage_members_screen = 2131230785;
	public static final int boost_screen = 2131230786;
	public static final int dialpad_screen = 2131230787;
	public static final int contacts_screen = 2131230788;
	public static final int contact_detail_screen = 2131230789;
	public static final int in_call_screen = 2131230790;
	public static final int cqf_thankyou_screen = 2131230791;
	public static final int cqf_bad_screen = 2131230792;
	public static final int cqf_screen = 2131230793;
	public static final int im_creen = 2131230794;
	public static final int more_screen = 2131230795;
	public static final int help_screen = 2131230796;

	/**
	 * The ids resume at 2131230804. The seven ids in between, 2131230797 to 2131230803, belong to
	 * entries declared below: dimen_roaming_text_letter_spacing, mobile_data_alert,
	 * mobile_data_call, number_key, call_screen_pref_key, show_feedback and animated_view.
	 */
	public static final int preference_mob_data_ttle = 2131230804;
	public static final int lbl_myAccountUrl = 2131230805;
	public static final int lbl_noAccount_url = 2131230806;
	public static final int lbl_troubleLoging_url = 2131230807;
	/**
	 * countryPrefix (2131230809) is declared before position_key (2131230808), so these three read
	 * 809, 808, 810 in their last digits.
	 */
	public static final int countryPrefix = 2131230809;
	public static final int position_key = 2131230808;
	public static final int lbl_local_code = 2131230810;
	public static final int show_feedback = 2131230802;
	public static final int animated_view = 2131230803;
	/**
	 * These fields hold ids of entries, not key text; the int itself is not the key.
	 */
	public static final int call_screen_pref_key = 2131230801;
	public static final int number_key = 2131230800;

	/**
	 * Declared with 2131230797, the next id after help_screen's 2131230796.
	 */
	public static final int dimen_roaming_text_letter_spacing = 2131230797;

	/**
	 * title_activity_registeration_screen (2131230928) and hello_world (2131230929) are adjacent
	 * ids, even though they are declared far apart.
	 */
	public static final int title_activity_registeration_screen = 2131230928;

	public static final int mobile_data_alert = 2131230798;
	public static final int mobile_data_call = 2131230799;

	/**
	 * app_name is 2131230756, just below the lab_ block, and hello (2131230755) and
	 * wallet_buy_button_place_holder (2131230754) follow it downward, so these three count down as
	 * declaration order goes on.
	 */
	public static final int app_name = 2131230756;

	public static final int hello = 2131230755;
	public static final int hello_world = 2131230929;
	public static final int wallet_buy_button_place_holder = 2131230754;
	/**
	 * The common_ entries fill 2131230726 to 2131230753, but not in name order:
	 * common_google_play_services_update_text is 2131230741, while
	 * common_android_wear_update_title, declared after it, is 2131230740.
	 */
	public static final int common_google_play_services_notification_ticker = 2131230726;
	public static final int common_google_play_services_notification_needs_installation_title = 2131230727;
	public static final int common_google_play_services_notification_needs_update_title = 2131230728;
	public static final int common_google_play_services_needs_enabling_title = 2131230730;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131230731;
	public static final int common_google_play_services_install_title = 2131230732;
	public static final int common_google_play_services_install_text_phone = 2131230733;
	public static final int common_google_play_services_install_text_tablet = 2131230734;
	public static final int common_google_play_services_install_button = 2131230735;
	public static final int common_google_play_services_enable_title = 2131230736;
	public static final int common_google_play_services_enable_text = 2131230737;
	public static final int common_google_play_services_enable_button = 2131230738;
	public static final int common_google_play_services_update_title = 2131230739;
	public static final int common_google_play_services_update_text = 2131230741;
	public static final int common_android_wear_update_title = 2131230740;
	public static final int common_android_wear_update_text = 2131230742;
	/**
	 * Fills 2131230729, the slot between the needs_update_title id (2131230728) and the
	 * needs_enabling_title id (2131230730).
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131230729;
	/**
	 * store_picture_title at 2131230720 is the smallest id in this class. It and the next five run
	 * consecutively to create_calendar_message at 2131230725, one below the first common_ id.
	 */
	public static final int store_picture_title = 2131230720;
	public static final int store_picture_message = 2131230721;
	public static final int accept = 2131230722;
	public static final int decline = 2131230723;
	public static final int create_calendar_title = 2131230724;
	public static final int create_calendar_message = 2131230725;
	public static final int common_google_play_services_network_error_title = 2131230743;
	public static final int common_google_play_services_network_error_text = 2131230744;
	public static final int common_google_play_services_invalid_account_title = 2131230745;
	public static final int common_google_play_services_invalid_account_text = 2131230746;
	public static final int common_google_play_services_unknown_issue = 2131230747;
	public static final int common_google_play_services_unsupported_title = 2131230748;
	public static final int common_google_play_services_unsupported_text = 2131230749;
	public static final int common_google_play_services_update_button = 2131230750;
	public static final int common_signin_button_text = 2131230751;
	public static final int common_signin_button_text_long = 2131230752;
	public static final int common_open_on_phone = 2131230753;

	/**
	 * The _param ids run from 2131231169 to 2131231174 and include the largest id in the class,
	 * mobnum_param. cli_param (2131231171) is declared last but sits between password_param and
	 * pin_param. Each holds the id of an entry, not a parameter name.
	 */
	public static final int username_param = 2131231169;
	public static final int password_param = 2131231170;
	public static final int pin_param = 2131231172;
	public static final int ref_param = 2131231173;
	public static final int mobnum_param = 2131231174;
	public static final int cli_param = 2131231171;
	/**
	 * Ids 2131231158 to 2131231160; whatever flag or value these name is held in the entry they
	 * point to, not in this class.
	 */
	public static final int should_hard_code = 2131231158;
	public static final int hard_coded_mcc = 2131231159;
	public static final int hard_coded_country_code = 2131231160;
	/**
	 * support_num (2131231162) and echo_call_num (2131231161) are declared in the reverse of their
	 * id order.
	 */
	public static final int support_num = 2131231162;
	public static final int echo_call_num = 2131231161;
	public static final int app_source = 2131231163;

	/**
	 * These seven take ids from 2131231156 to 2131231168, out of declaration order:
	 * initialize_registration 2131231166, validate_credentials 2131231167, confirm_registration
	 * 2131231168.
	 */
	public static final int confirm_registration = 2131231168;
	public static final int initialize_registration = 2131231166;
	public static final int validate_credentials = 2131231167;
	public static final int main_url = 2131231165;
	public static final int namespace = 2131231164;
	public static final int vender_name = 2131231157;
	public static final int launcher_name = 2131231156;

	/**
	 * The five tab_ ids are consecutive in declaration order, so the k-th tab_ constant, counting
	 * from 0, equals 2131230811 + k; for example, tab_more is 2131230811 + 4 = 2131230815.
	 */
	public static final int tab_contacts = 2131230811;
	public static final int tab_dailer = 2131230812;
	public static final int tab_call_history = 2131230813;
	public static final int tab_msg_history = 2131230814;
	public static final int tab_more = 2131230815;

	/** About */
	public static final int my_app = 2131230817;
	public static final int about_zaldatia = 2131230818;
	public static final int action_settings = 2131230888;
	public static final int about = 2131230816;

	/** Error Handling */
	public static final int crashreport_email = 2131230823;
	/**
	 * The crash entries span 2131230819 to 2131230823, with crashreport_email the highest, and
	 * invite_sms_text continues at 2131230824.
	 */
	public static final int lbl_crash_title = 2131230820;
	public static final int lbl_crash_desc = 2131230819;
	public static final int lbl_report = 2131230821;
	public static final int lbl_crash_email_subject = 2131230822;
	public static final int invite_sms_text = 2131230824;

	/**
	 * The status and media labels fill 2131230825 to 2131230845 with no gaps, but not in
	 * declaration order: lbl_logout_otherdevice ends in 825, lbl_data_disabled in 826,
	 * lbl_not_supported in 827 and lbl_connot_initiate in 828.
	 */
	public static final int lbl_connot_initiate = 2131230828;
	public static final int lbl_logout_otherdevice = 2131230825;
	public static final int lbl_not_supported = 2131230827;
	public static final int lbl_failed = 2131230831;
	/**
	 * lbl_sent, lbl_read, lbl_failed and lbl_delivered end in 829, 830, 831 and 832.
	 */
	public static final int lbl_sent = 2131230829;
	public static final int lbl_read = 2131230830;
	public static final int lbl_delivered = 2131230832;
	public static final int lbl_data_disabled = 2131230826;
	public static final int lbl_invalidVideo = 2131230833;
	public static final int lbl_invalidImage = 2131230834;
	public static final int lbl_image = 2131230835;
	public static final int lbl_image_message = 2131230836;
	/**
	 * lbl_video (2131230838) is declared before lbl_video_message (2131230837), the reverse of the
	 * image pair just above.
	 */
	public static final int lbl_video = 2131230838;
	public static final int lbl_video_message = 2131230837;
	public static final int lbl_voice = 2131230839;
	public static final int lbl_location = 2131230840;
	public static final int lbl_vcard = 2131230841;
	public static final int lbl_play = 2131230842;
	public static final int lbl_stop = 2131230843;
	/**
	 * image_mime and video_mime are ids of entries, not MIME type strings.
	 */
	public static final int image_mime = 2131230844;
	public static final int video_mime = 2131230845;

	public static final int lbl_video_limit = 2131230846;
	public static final int lbl_videosize_min_limit = 2131230847;
	public static final int lbl_image_limit = 2131230848;
	/**
	 * The faq_ block is consecutive, from faqs at 2131230849 to discover_faq at 2131230855.
	 */
	public static final int faqs = 2131230849;
	public static final int faq_read_more = 2131230850;
	public static final int faq_url = 2131230851;
	public static final int faq_more_view = 2131230852;
	public static final int faq_local_uri = 2131230853;
	public static final int more_faq = 2131230854;
	public static final int discover_faq = 2131230855;
	/**
	 * lbl_cancel is 2131231049, far from its neighbours here, and is distinct from cancel
	 * (2131230858) and lab_cancel (2131230762).
	 */
	public static final int lbl_cancel = 2131231049;
	public static final int str_loading = 2131230856;
	public static final int txt_noAllowed_desc = 2131230860;
	public static final int lbl_notallowed = 2131230859;

	/**
	 * This block draws on ids between 2131230857 and 2131230885 out of order; btn_ok at 2131230857
	 * and register at 2131230872 fall outside the sequence of the lines around them.
	 */
	public static final int lbl_please_wait = 2131230867;
	public static final int lbl_connecting = 2131230866;
	public static final int lbl_invalidCountryCode = 2131230868;
	public static final int screen_title = 2131230870;
	public static final int sub_title = 2131230871;
	public static final int enter_pin = 2131230873;
	public static final int register = 2131230872;
	public static final int btn_ok = 2131230857;
	public static final int pin_not_working = 2131230874;
	public static final int resend_pin = 2131230875;
	public static final int mob_no_change = 2131230876;
	public static final int pin_Dialog_text = 2131230877;
	public static final int activation_title = 2131230878;
	public static final int home_hint = 2131230882;
	public static final int mob_hint = 2131230883;
	public static final int support_heading = 2131230885;
	/**
	 * echo_heading (2131230884) is one below support_heading (2131230885), though declared after
	 * it.
	 */
	public static final int echo_heading = 2131230884;

	public static final int echo_desc = 2131230886;
	/**
	 * echo_heading1 is 2131230980, nowhere near echo_heading's 2131230884, so a trailing digit in
	 * a name does not predict its id.
	 */
	public static final int echo_heading1 = 2131230980;
	public static final int echo_title = 2131231050;

	/**
	 * echo_fine (2131231051) and echo_bad (2131231053) skip 2131231052, which is use_app's id.
	 */
	public static final int echo_fine = 2131231051;
	public static final int echo_bad = 2131231053;

	public static final int use_app = 2131231052;
	/**
	 * From lbl_appOnline at 2131231054 through lbl_message_options at 2131231072, ids rise by one
	 * per declaration.
	 */
	public static final int lbl_appOnline = 2131231054;
	public static final int lbl_appOffline = 2131231055;
	public static final int lbl_loading = 2131231056;
	public static final int lbl_loading_location = 2131231057;
	public static final int lbl_noCallLogs = 2131231058;
	public static final int lbl_noCallLogs_loading = 2131231059;

	public static final int lbl_selectall = 2131231060;
	public static final int lbl_deleteselect = 2131231061;
	public static final int lbl_dlg_confirm_title = 2131231062;
	public static final int lbl_dlg_confirm_delete = 2131231063;
	public static final int lbl_dlg_confirm_message = 2131231064;
	public static final int lbl_dlg_confirm_message_history = 2131231065;

	public static final int lbl_noMessageHistory = 2131231066;
	public static final int lbl_noRcsContactsFound = 2131231067;
	public static final int lbl_dlg_confirm_title_message_history = 2131231068;

	public static final int lbl_message_copied = 2131231069;
	public static final int lbl_copy = 2131231070;
	public static final int lbl_delete = 2131231071;
	public static final int lbl_message_options = 2131231072;

	/**
	 * In ascending id order the rating labels run lbl_excellent, lbl_good, lbl_ok, lbl_poor,
	 * lbl_verybad (2131231074 to 2131231078), while declaration order puts verybad before poor and
	 * ok before good.
	 */
	public static final int lbl_quality_heading = 2131231073;
	public static final int lbl_excellent = 2131231074;
	public static final int lbl_verybad = 2131231078;
	public static final int lbl_poor = 2131231077;
	public static final int lbl_ok = 2131231076;
	public static final int lbl_good = 2131231075;
	public static final int lbl_dontshow = 2131231079;
	public static final int lbl_dlg_setting_notavailble = 2131231080;
	public static final int lbl_title = 2131231081;

	/**
	 * lbl_dialer_hint (2131230927), lbl_tcall (2131230926) and lbl_faq (2131230925) count down in
	 * declaration order.
	 */
	public static final int lbl_dialer_hint = 2131230927;
	public static final int lbl_tcall = 2131230926;
	public static final int lbl_faq = 2131230925;

	public static final int lbl_settings = 2131230922;
	public static final int lbl_more = 2131230923;
	public static final int lbl_tour = 2131230921;
	public static final int lbl_invite = 2131230920;
	/**
	 * lbl_msg, lbl_call and lbl_chat are 2131230915, 2131230914 and 2131230916, so lbl_call is the
	 * lowest of the three.
	 */
	public static final int lbl_msg = 2131230915;
	public static final int lbl_call = 2131230914;
	public static final int lbl_chat = 2131230916;

	public static final int lbl_create_group = 2131230917;
	public static final int lbl_maccount = 2131230919;
	public static final int lbl_video_contactcard = 2131230918;

	public static final int lbl_help = 2131230924;

	/**
	 * By value the in-call labels run lbl_end_call, lbl_speaker, lbl_keypad, lbl_mute, lbl_hold,
	 * from 2131230889 to 2131230893.
	 */
	public static final int lbl_keypad = 2131230891;
	public static final int lbl_mute = 2131230892;
	public static final int lbl_speaker = 2131230890;
	public static final int lbl_end_call = 2131230889;
	public static final int lbl_hold = 2131230893;

	public static final int lbl_search = 2131230887;

	/**
	 * The login labels are 2131230862 to 2131230865, plus two later ids: lbl_login_myaccount at
	 * 2131230953 and lbl_trouble_login at 2131230954.
	 */
	public static final int lbl_usermobileNum = 2131230864;
	public static final int lbl_userPassword = 2131230865;
	public static final int lbl_password = 2131230862;
	public static final int lbl_login = 2131230863;
	public static final int lbl_login_myaccount = 2131230953;
	public static final int lbl_trouble_login = 2131230954;

	public static final int enter_number_first = 2131230861;
	public static final int dlg_descrpition = 2131230869;
	public static final int lbl_pin = 2131230881;
	public static final int lbl_home_phone = 2131230879;
	public static final int lbl_mob_phone = 2131230880;
	/**
	 * activation_pin (2131230965) and lbl_activation_pin (2131230952) are different entries, as
	 * are lbl_pin_enter (2131230960) and enter_pin (2131230873).
	 */
	public static final int activation_pin = 2131230965;
	public static final int getting_activation_pin = 2131230966;
	public static final int getting_pin_body = 2131230968;
	public static final int getting_pin_heading = 2131230967;
	public static final int account_go = 2131230969;
	public static final int lbl_activation_pin_bullet = 2131230970;
	public static final int lbl_agree = 2131230972;
	public static final int lbl_tocheading = 2131230971;
	public static final int title_activity_toc = 2131230964;
	public static final int lbl_sendingstatus = 2131230962;
	public static final int lbl_sendingmenual = 2131230963;
	public static final int lbl_pin_enter = 2131230960;

	/**
	 * This block uses 2131230935 to 2131230944 with no gaps, though lbl_myaccounthint and
	 * lbl_donthave (943, 944) are declared before lbl_txtmobile and the three hint labels (939 to
	 * 942).
	 */
	public static final int title_activity_registeration_info = 2131230935;
	public static final int lbl_knowmyaccount = 2131230936;
	public static final int lbl_txtmyaccount = 2131230937;
	public static final int lbl_txtmyaccountpassword = 2131230938;
	public static final int lbl_myaccounthint = 2131230943;
	public static final int lbl_donthave = 2131230944;
	public static final int lbl_txtmobile = 2131230939;

	public static final int lbl_txtpasswordhint = 2131230940;
	public static final int lbl_txtphonehint = 2131230941;
	public static final int lbl_txtphonehint2 = 2131230942;

	/**
	 * tnc through lbl_tour_buttons_info use 2131230989 to 2131230997; lbl_welcome_to at 2131230994
	 * is declared after the two skip labels that follow it in id order.
	 */
	public static final int tnc = 2131230989;
	public static final int lbl_holderinfo = 2131230990;
	public static final int lbl_cautionholderinfo = 2131230991;
	public static final int lbl_otherwiseinfo = 2131230992;
	public static final int lbl_pinreceivedinfo = 2131230993;
	public static final int lbl_skip_tour = 2131230995;
	public static final int lbl_skip_tour_last = 2131230996;
	public static final int lbl_welcome_to = 2131230994;
	public static final int lbl_tour_buttons_info = 2131230997;

	/**
	 * Tour step k, for k from 1 to 7, has heading id 2131230998 + 2(k - 1) and line id one higher;
	 * step 4 gives 2131231004 and 2131231005. Nothing enforces this pattern, so a new step needs
	 * its own constants rather than arithmetic.
	 */
	public static final int tour_heading_1 = 2131230998;
	public static final int tour_line1_1 = 2131230999;

	public static final int tour_heading_2 = 2131231000;
	public static final int tour_line1_2 = 2131231001;

	public static final int tour_heading_3 = 2131231002;
	public static final int tour_line1_3 = 2131231003;

	public static final int tour_heading_4 = 2131231004;
	public static final int tour_line1_4 = 2131231005;

	public static final int tour_heading_5 = 2131231006;
	public static final int tour_line1_5 = 2131231007;

	public static final int tour_heading_6 = 2131231008;
	public static final int tour_line1_6 = 2131231009;

	public static final int tour_heading_7 = 2131231010;
	public static final int tour_line1_7 = 2131231011;

	/**
	 * The ids 2131231012 to 2131231023 are all used across the next lines, but shuffled:
	 * lbl_confirmcli is the lowest and manage_member the highest.
	 */
	public static final int lbl_call_setting = 2131231015;
	public static final int lbl_confirmcli = 2131231012;

	public static final int lbl_follow_me = 2131231018;
	public static final int lbl_follow_call = 2131231019;

	public static final int lbl_manage = 2131231016;
	public static final int lbl_manage_call = 2131231021;
	public static final int lbl_view_btn = 2131231022;
	public static final int lbl_edit = 2131231020;

	public static final int manage_member = 2131231023;
	public static final int lbl_send_sms_code = 2131231014;

	public static final int lbl_select_number = 2131231013;

	public static final int invalid_selection = 2131231109;

	public static final int lbl_mob_calls = 2131231017;

	public static final int invalid_chat = 2131231107;
	public static final int invalid_dialed = 2131231106;

	public static final int lbl_net_disabled = 2131231108;

	/**
	 * cannot_call_own (2131231103) is the lowest id of this group, even though both cannot_chat_
	 * entries (1104, 1105) are declared first.
	 */
	public static final int cannot_chat_own = 2131231104;
	public static final int cannot_chat_non_rcs = 2131231105;

	public static final int cannot_call_own = 2131231103;
	public static final int invalid_pin = 2131231112;

	public static final int cli_select = 2131231110;

	public static final int invalid_mob_num = 2131231113;
	public static final int pin_resent = 2131231111;
	public static final int invalid_mob_num_length = 2131231114;
	public static final int invalid_home_num_length = 2131231115;

	/**
	 * empty_ph_num (2131231119) follows invalid_ph_num (2131231118) in id, and empty_email
	 * (2131231121) follows invalid_email (2131231120), while empty_mob_num and empty_first_name
	 * take 1116 and 1117.
	 */
	public static final int empty_mob_num = 2131231116;
	public static final int empty_first_name = 2131231117;
	public static final int empty_ph_num = 2131231119;
	public static final int invalid_ph_num = 2131231118;
	public static final int empty_email = 2131231121;
	public static final int invalid_email = 2131231120;
	public static final int invalid_password = 2131231122;
	public static final int ims_not_connected = 2131231123;

	public static final int lbl_invalid = 2131231124;

	/**
	 * The ERR_ ids follow declaration order, not the name suffix: ERR_RCS_NO_013 is 2131231136 and
	 * ERR_RCS_NO_009, declared after it, is 2131231137, so mapping a code to one of these needs an
	 * explicit lookup.
	 */
	public static final int ERR_GEN_NO_001 = 2131231125;
	public static final int ERR_GEN_NO_002 = 2131231126;
	public static final int ERR_GEN_NO_003 = 2131231127;
	public static final int ERR_GEN_NO_004 = 2131231128;
	public static final int ERR_RCS_NO_001 = 2131231129;
	public static final int ERR_RCS_NO_002 = 2131231130;
	public static final int ERR_RCS_NO_004 = 2131231131;
	public static final int ERR_RCS_NO_006 = 2131231132;
	public static final int ERR_RCS_NO_007 = 2131231133;
	public static final int ERR_RCS_NO_008 = 2131231134;
	public static final int ERR_RCS_NO_011 = 2131231135;
	public static final int ERR_RCS_NO_013 = 2131231136;
	public static final int ERR_RCS_NO_009 = 2131231137;

	public static final int ERR_RCS_NO_014 = 2131231138;
	public static final int ERR_RCS_NO_015 = 2131231139;
	public static final int ERR_RCS_NO_016 = 2131231140;
	public static final int ERR_RCS_NO_018 = 2131231141;
	public static final int ERR_RCS_NO_019 = 2131231142;
	public static final int ERR_RCS_NO_021 = 2131231143;

	/**
	 * IMSWS2004 (2131231152) and IMSWS2005 (2131231151) are the only pair in this block whose ids
	 * run against the number in the name; the block ends at 2131231155, one below launcher_name.
	 */
	public static final int IMSWS1000 = 2131231144;
	public static final int IMSWS1001 = 2131231145;
	public static final int IMSWS1002 = 2131231146;
	public static final int IMSWS2000 = 2131231147;
	public static final int IMSWS2001 = 2131231148;
	public static final int IMSWS2002 = 2131231149;
	public static final int IMSWS2003 = 2131231150;
	public static final int IMSWS2004 = 2131231152;
	public static final int IMSWS2005 = 2131231151;
	public static final int IMSWS2006 = 2131231153;
	public static final int IMSWS2007 = 2131231154;
	public static final int IMSWS2008 = 2131231155;

	public static final int lbl_registration = 2131230946;
	public static final int title_activity_sending_pin = 2131230945;

	/**
	 * have_pin (2131230948) and lbl_have_pin (2131230932) are distinct ids.
	 */
	public static final int have_pin = 2131230948;
	public static final int lbl_have_pin = 2131230932;
	public static final int lbl_next = 2131230933;
	public static final int lbl_pin_info = 2131230934;

	/**
	 * These take 2131230930 and 2131230931, directly after hello_world's 2131230929.
	 */
	public static final int lbl_plusRestriction = 2131230930;
	public static final int lbl_talktalk_user = 2131230931;

	/**
	 * lbl_yes through lbl_activation_pin run 2131230949 to 2131230952 in declaration order, and
	 * lbl_sendingpin jumps to 2131230961.
	 */
	public static final int lbl_yes = 2131230949;
	public static final int lbl_no = 2131230950;
	public static final int lbl_or = 2131230951;
	public static final int lbl_activation_pin = 2131230952;
	public static final int lbl_sendingpin = 2131230961;

	public static final int lbl_manage_member = 2131230974;
	public static final int title_activity_account_status = 2131230973;

	public static final int lbl_account_holder = 2131230947;

	public static final int lbl_editProfile = 2131231035;
	public static final int lbl_editProfile_btn = 2131231036;
	public static final int lbl_myProfile = 2131231034;

	/**
	 * lbl_closeWindow (2131231033) is declared before lbl_myAccount (2131231032), and
	 * lbl_myAccount is a different entry from lbl_maccount.
	 */
	public static final int lbl_about = 2131231028;
	public static final int lbl_version = 2131231029;
	public static final int lbl_build = 2131231030;
	public static final int lbl_copyrights = 2131231031;
	public static final int lbl_closeWindow = 2131231033;
	public static final int lbl_myAccount = 2131231032;

	public static final int lbl_myStatus = 2131231037;
	public static final int lbl_editStatus = 2131231038;
	public static final int lbl_defualtStatus = 2131231039;
	public static final int lbl_save = 2131231040;
	/**
	 * lbl_first_name, hint_name, lbl_multiple_num and lbl_multiple_sub take 2131230955 to
	 * 2131230958, and lbl_multiple_sub_1 further down takes 2131230959.
	 */
	public static final int hint_name = 2131230956;
	public static final int lbl_enterName = 2131231044;
	public static final int lbl_enterStatus = 2131231043;
	public static final int lbl_multiple_sub = 2131230958;
	public static final int lbl_multiple_num = 2131230957;

	public static final int lbl_first_name = 2131230955;
	public static final int lbl_avatarHint = 2131231042;
	public static final int lbl_editFullName = 2131231041;
	public static final int lbl_enterMessage = 2131231045;
	public static final int lbl_select_an_action = 2131231046;
	public static final int lbl_send_email = 2131231047;
	public static final int lbl_send_sms = 2131231048;
	public static final int cancel = 2131230858;

	public static final int invalid_image = 2131231100;
	public static final int failed_profile_update = 2131231101;
	public static final int success_profile_update = 2131231102;
	/**
	 * home, mobile, work and other are 2131230909 to 2131230912 in that id order, but work is
	 * declared before mobile.
	 */
	public static final int home = 2131230909;
	public static final int work = 2131230911;
	public static final int mobile = 2131230910;
	public static final int other = 2131230912;
	public static final int card_header = 2131230913;

	public static final int lbl_mob_alert = 2131231026;

	public static final int lbl_cqf = 2131231027;
	/**
	 * The ids of lbl_mob_alert and lbl_cqf, 2131231026 and 2131231027, follow directly after these
	 * two.
	 */
	public static final int data_allowance = 2131231024;
	public static final int data_mobile_text = 2131231025;

	/**
	 * The call status labels below fill 2131230894 to 2131230908 with no gaps, but they are
	 * declared piecemeal.
	 */
	public static final int calling = 2131230906;
	public static final int lbl_call_activation_info = 2131230908;

	public static final int free_ = 2131230898;

	public static final int connectingCall = 2131230899;

	public static final int lbl_incoming = 2131230900;

	public static final int lbl_wifi_call = 2131230894;

	public static final int lbl_data_call = 2131230895;

	public static final int lbl_callReject = 2131230897;
	public static final int lbl_callAccept = 2131230896;

	/**
	 * The four network quality ids are consecutive, 2131230901 to 2131230904, with good, normal
	 * and bad in that order.
	 */
	public static final int lbl_network_quality = 2131230901;
	public static final int lbl_network_quality_good = 2131230902;
	public static final int lbl_network_quality_normal = 2131230903;
	public static final int lbl_network_quality_bad = 2131230904;

	public static final int lbl_duration = 2131230905;
	public static final int lbl_data_charges = 2131230907;

	public static final int lbl_multiple_sub_1 = 2131230959;

	/**
	 * By value the feedback reasons run lbl_didnt_connect, lbl_too_long, lbl_couldnt_hear,
	 * lbl_noise, lbl_line_dropped, lbl_another, from 2131231082 to 2131231087.
	 */
	public static final int lbl_didnt_connect = 2131231082;

	public static final int lbl_couldnt_hear = 2131231084;

	public static final int lbl_line_dropped = 2131231086;

	public static final int lbl_too_long = 2131231083;

	public static final int lbl_noise = 2131231085;

	public static final int lbl_another = 2131231087;

	/**
	 * lbl_appreciate (2131231090), lbl_thanks (2131231089) and snd_feedback (2131231088) count
	 * down in declaration order.
	 */
	public static final int lbl_appreciate = 2131231090;

	public static final int lbl_thanks = 2131231089;

	public static final int snd_feedback = 2131231088;

	/**
	 * By value the attachment labels run camera, picture, video, audio, location, from 2131231091
	 * to 2131231095, then contact info at 2131231096.
	 */
	public static final int lbl_attach_audio = 2131231094;
	public static final int lbl_attach_camera = 2131231091;
	public static final int lbl_attach_picture = 2131231092;
	public static final int lbl_attach_video = 2131231093;
	public static final int lbl_attach_location = 2131231095;

	public static final int lbl_attach_contact_info = 2131231096;

	/**
	 * lbl_idle (2131231099) is one below invalid_image at 2131231100.
	 */
	public static final int lbl_composing = 2131231098;
	public static final int lbl_start_recording = 2131231097;

	public static final int lbl_idle = 2131231099;

	/**
	 * The menu ids span 2131230975 to 2131230988, with 2131230980 used by echo_heading1;
	 * lbl_my_contact_profile at 2131230977 is declared near the end.
	 */
	public static final int lbl_help_menu = 2131230975;
	public static final int lbl_more_menu = 2131230976;
	public static final int lbl_more_faq = 2131230982;

	public static final int lbl_invite_friend = 2131230978;

	public static final int lbl_take_tour = 2131230979;
	public static final int lbl_more_settings = 2131230981;
	public static final int lbl_free_scall = 2131230983;
	public static final int lbl_save_money = 2131230984;
	public static final int save_money__url = 2131230985;
	public static final int boost_button_text = 2131230986;
	public static final int lbl_my_contact_profile = 2131230977;
	/**
	 * faq_option1 and faq_option2 end the menu run one below tnc at 2131230989.
	 */
	public static final int faq_option1 = 2131230987;
	public static final int faq_option2 = 2131230988;
}
