/*
 * Holds 407 named int constants with no methods and no per-instance state; each field ties one
 * name to a fixed number, and callers read it by qualified name, such as IdRes.btn_5. The values
 * lie between 2131623936 (hybrid) and 2131624342 (tabs_layout), a range holding exactly 407
 * integers. That range sits above both LayoutRes and RawRes, so a number alone shows which table
 * it came from. The fields are not listed in name order or in value order, so neighbouring lines
 * can carry far-apart numbers. Because each is static final with a literal initializer, it is a
 * compile-time constant and callers inline it.
 */
package com.app.resources;

/**
 * Declared final, so no subclass can add or shadow entries; the default constructor still exists,
 * but an instance carries nothing, since every member is static.
 */
public final class IdRes {
    /**
     * The dial pad values interleave rows and keys: Dialpad is 2131624131, DialpadRow1 is
     * 2131624132, and btn_1 to btn_3 are 133 to 135. DialpadRow2 is 136 and btn_4 to btn_6 are 137
     * to 139. DialpadRow3 is 140 and btn_7 to btn_9 are 141 to 143. DialpadRow4 is 144, then
     * btn_star, btn_0 and btn_hash are 145 to 147. Each row number sits just before its three
     * keys, and btn_0 follows btn_star rather than btn_9.
     */
    public static final int DialpadRow1=2131624132;
    public static final int DialpadRow2=2131624136;
    public static final int DialpadRow3=2131624140;
    public static final int DialpadRow4=2131624144;
    /**
     * Java names are case-sensitive, so LinearLayout1 (2131624064) and linearLayout1 (2131624299)
     * are separate constants. So are RelativeLayout1 (2131623965) and relativeLayout1
     * (2131623967), and RelativeLayout01 (2131624270) is a third. Choosing the wrong case still
     * compiles but yields a different number.
     */
    public static final int LinearLayout1=2131624064;
    public static final int RelativeLayout01=2131624270;
    public static final int RelativeLayout1=2131623965;
    /**
     * A leading underscore is legal in a Java identifier; this value falls between tabViewIcon
     * (2131624335) and tabViewTitle (2131624337).
     */
    public static final int _count_indicator=2131624336;
    public static final int about_box=2131623962;
    public static final int about_top=2131623961;
    public static final int action_panel=2131624158;
    public static final int add_btn=2131624089;
    /**
     * Opens the run 2131624008 to 2131624019. txtCameraImage, txtPicture, txtVideo and txtAudio
     * take 009 to 012, locContactSharingView takes 013, and txtLocation and txtContact take 014
     * and 015. audioPushTTLayout, audioProgressbar, pttLayout and audioPushToTalk take 016 to 019
     * in that order, which differs from the order of their lines here.
     */
    public static final int aVImageSharingView=2131624008;
    public static final int alerttext=2131624329;
    public static final int alert_toggle=2131624330;
    public static final int appreciate_txt=2131624208;
    public static final int arrow=2131624100;
    public static final int attach_file=2131624170;
    public static final int attached_emoticons=2131624227;
    public static final int audioProgressbar=2131624017;
    public static final int audioPushTTLayout=2131624016;
    public static final int audioPushToTalk=2131624019;
    public static final int avatarView=2131624238;
    public static final int backButton=2131624091;
    public static final int basic_container=2131623960;
    public static final int body=2131624203;
    public static final int book_now=2131623950;
    public static final int boost_button=2131624285;
    public static final int bottom_stub=2131624127;
    public static final int bottomline=2131624200;
    public static final int btnAgree=2131624340;
    public static final int btnHavePin=2131624281;
    public static final int btnLogin=2131624001;
    public static final int btnNext=2131624006;
    public static final int btnRegister=2131624280;
    public static final int btnSaveInfo=2131624181;
    /**
     * btnTourNext (2131624297) and btnTourPrevious (2131624298) directly follow
     * navigationContainer (2131624296), while lblTourHeading and lblTourLine1 sit further on, at
     * 2131624312 and 2131624313.
     */
    public static final int btnTourNext=2131624297;
    public static final int btnTourPrevious=2131624298;
    public static final int btn_0=2131624146;
    public static final int btn_1=2131624133;
    public static final int btn_2=2131624134;
    public static final int btn_3=2131624135;
    public static final int btn_4=2131624137;
    public static final int btn_5=2131624138;
    public static final int btn_6=2131624139;
    public static final int btn_7=2131624141;
    public static final int btn_8=2131624142;
    public static final int btn_9=2131624143;
    public static final int btn_delete=2131624025;
    public static final int btn_deselect=2131624026;
    public static final int btn_hash=2131624147;
    /**
     * btn_spin (2131624273) and btn_increment (2131624274) belong to one consecutive block. It
     * starts with progressImage at 2131624271 and tv_progressText at 272 and ends with
     * progressBarTwo to progressBarFour at 275 to 277.
     */
    public static final int btn_increment=2131624274;
    public static final int btn_nxt=2131624261;
    public static final int btn_selectall=2131624024;
    public static final int btn_spin=2131624273;
    public static final int btn_star=2131624145;
    public static final int button1=2131623973;
    public static final int buyButton=2131623946;
    public static final int buy_now=2131623951;
    public static final int buy_with_google=2131623952;
    public static final int callButton=2131624160;
    public static final int call_accept_button=2131624234;
    public static final int call_end_button=2131624043;
    public static final int call_feedback=2131624331;
    public static final int call_panel=2131624110;
    public static final int call_rate=2131624112;
    public static final int call_rate_title=2131624288;
    public static final int call_screen_elapsed_time=2131624062;
    public static final int call_signal_icon=2131624286;
    public static final int call_status=2131624157;
    public static final int call_type_title=2131624061;
    public static final int callerName=2131624232;
    public static final int calltext=2131624322;
    public static final int chat_text=2131624082;
    public static final int chat_text_area=2131624068;
    /**
     * chch_box (2131624040) and chck_box (2131624210) differ by one letter and hold unrelated
     * numbers, so mistyping one as the other still compiles.
     */
    public static final int chch_box=2131624040;
    public static final int chck_box=2131624210;
    public static final int checkBox1=2131624341;
    public static final int checkbox_layout=2131624339;
    public static final int classic=2131623953;
    public static final int clearBtn=2131624156;
    public static final int cliListGroup=2131624291;
    public static final int composing_area=2131624222;
    public static final int composing_status=2131624223;
    public static final int connectivity_status=2131624060;
    public static final int contactName=2131624107;
    public static final int contactPicture=2131624106;
    public static final int contact_icon=2131624111;
    public static final int contact_name=2131624122;
    public static final int contact_number=2131624109;
    public static final int contact_status=2131624033;
    public static final int contact_type=2131624108;
    public static final int container=2131624308;
    public static final int container_dialpad=2131624053;
    public static final int control_buttons=2131624128;
    public static final int cqftext=2131624332;
    public static final int cqf_toggle=2131624333;
    public static final int cqmText=2131624052;
    public static final int cqmcontainer=2131624051;
    public static final int createChat=2131624247;
    public static final int createGroup=2131624235;
    public static final int crossBar=2131624262;
    public static final int dataAllownce=2131624325;
    public static final int dayView=2131624242;
    /**
     * This dial_pad (2131624148) shares its name with LayoutRes.dial_pad (2130903061), and
     * dialog_header here (2131624123) shares its name with LayoutRes.dialog_header (2130903065).
     * The class qualifier decides which number a caller gets. dial_pad is also distinct from
     * Dialpad (2131624131) and Dialpad_table (2131624161) in this class.
     */
    public static final int dial_pad=2131624148;
    public static final int dialer_header=2131624150;
    public static final int dialog_header=2131624123;
    public static final int dialog_list_view=2131624126;
    public static final int dialog_main_view=2131624124;
    public static final int dialpadHeaderLayout=2131624129;
    public static final int Dialpad_table=2131624161;
    /**
     * digit_1 to digit_4 are consecutive, with pin_layout at 2131623990 just before them and
     * reg_btn at 2131623995 just after. So digit_n is 2131623990 + n; for example, digit_3 is
     * 2131623993.
     */
    public static final int digit_1=2131623991;
    public static final int digit_2=2131623992;
    public static final int digit_3=2131623993;
    public static final int digit_4=2131623994;
    public static final int discoverFaq=2131624206;
    public static final int dtmf_text_view=2131624130;
    public static final int dummylayout=2131624282;
    public static final int Dialpad=2131624131;
    public static final int duration=2131624037;
    /**
     * Starts a consecutive run: Emoji_GridView is 2131624182, emojicon_icon 183, emojis_tab 184,
     * emojis_tab_0_recents to emojis_tab_5_punctuation 185 to 190, emojis_backspace 191 and
     * emojis_pager 192. Among the tabs, suffix k gives 2131624185 + k; for example,
     * emojis_tab_3_objects is 2131624188.
     */
    public static final int Emoji_GridView=2131624182;
    public static final int echoCall=2131624095;
    public static final int echo_desc=2131624099;
    public static final int echo_heading=2131624098;
    /**
     * The txt and edt names of this group alternate by value. txtUserName is 2131623997,
     * edtUserName 998, txtPassword 999, edtPassword 2131624000, btnLogin 001, txtAccountUserName
     * 002 and edtAccountUserName 003. txtDonthave, textView1, btnNext and txtMyAccountOrPin then
     * follow at 004 to 007.
     */
    public static final int edtAccountUserName=2131624003;
    public static final int edtPassword=2131624000;
    public static final int edtSearch=2131624092;
    public static final int edtUserName=2131623998;
    public static final int emojicon_icon=2131624183;
    public static final int emojis_backspace=2131624191;
    public static final int emojis_pager=2131624192;
    public static final int emojis_tab=2131624184;
    public static final int emojis_tab_0_recents=2131624185;
    public static final int emojis_tab_1_people=2131624186;
    public static final int emojis_tab_2_nature=2131624187;
    public static final int emojis_tab_3_objects=2131624188;
    public static final int emojis_tab_4_cars=2131624189;
    public static final int emojis_tab_5_punctuation=2131624190;
    public static final int emptyView=2131624027;
    public static final int enter_pin=2131624197;
    public static final int error_line_1=2131624164;
    public static final int etxtfirst_name=2131624253;
    public static final int expiry_time=2131624152;
    public static final int fade_icon1=2131624153;
    public static final int fade_icon=2131624096;
    public static final int first_name=2131624268;
    public static final int followLayout=2131624316;
    public static final int follow_txt=2131624063;
    public static final int footer=2131623996;
    public static final int footer_for_attachments=2131624229;
    public static final int footer_panel=2131624022;
    public static final int footer_sending_area=2131624221;
    public static final int frame=2131624044;
    public static final int four_digit_txt=2131623989;
    public static final int freeCall=2131624212;
    /**
     * Values 2131624077 to 2131624087 hold, in this order, friend_chatView, f_messages_date,
     * f_msg_date, f_chat_text, f_pic, chat_text, f_message_layout, f_message_image,
     * friend_video_play, user_message_image_progress_bar and f_chat_time. The my_ entries sit in
     * the earlier run, 2131624065 to 2131624076, mixed with messages_date, chat_text_area,
     * text_area, time_text_area, status and resendMessage.
     */
    public static final int friend_chatView=2131624077;
    public static final int friend_video_play=2131624085;
    public static final int f_chat_text=2131624080;
    public static final int f_chat_time=2131624087;
    public static final int f_messages_date=2131624078;
    public static final int f_message_image=2131624084;
    public static final int f_message_layout=2131624083;
    public static final int f_msg_date=2131624079;
    public static final int f_pic=2131624081;
    public static final int go=2131624213;
    public static final int grayscale=2131623954;
    public static final int havepin=2131624216;
    public static final int header_bottom_bar=2131624236;
    public static final int header_icon=2131624165;
    public static final int header_text=2131624166;
    public static final int header=2131624020;
    public static final int heading=2131624039;
    public static final int headingLayout1=2131624193;
    public static final int hint=2131624251;
    public static final int historyDetailHeaderLayout=2131624102;
    public static final int historyDetailLayout=2131624104;
    public static final int holo_dark=2131623941;
    public static final int holo_light=2131623942;
    public static final int home_ph_etxt=2131623982;
    public static final int home_ph_txt=2131623981;
    /**
     * hybrid, none, normal, satellite and terrain hold the five lowest values in the class,
     * 2131623936 to 2131623940. The next fifteen, from holo_dark (941) through monochrome (955),
     * continue without a gap.
     */
    public static final int hybrid=2131623936;
    public static final int imButton=2131624159;
    public static final int imgAvatar=2131624175;
    public static final int imgBack=2131623958;
    public static final int imgCall=2131624218;
    public static final int imgDelet=2131624032;
    public static final int imgEditButton=2131624265;
    public static final int imgIcon=2131624031;
    public static final int imgSettings=2131624217;
    public static final int imgWellcome=2131624294;
    public static final int imgbottomLine=2131623957;
    public static final int image=2131624219;
    public static final int item_text=2131624167;
    public static final int iv_Slide_IM=2131624119;
    public static final int iv_Slide_VoiceCall=2131624120;
    public static final int iv_login_header_image=2131624255;
    public static final int label=2131623969;
    public static final int layoutmobilenumber=2131623984;
    public static final int lblTourHeading=2131624312;
    public static final int lblTourLine1=2131624313;
    public static final int lbl_duration=2131624059;
    public static final int lbl_heading=2131623968;
    public static final int lbl_mobile_data=2131624050;
    public static final int left_button=2131624162;
    public static final int lineDivider=2131624279;
    public static final int line_view=2131624105;
    public static final int linearLayout1=2131624299;
    public static final int linearLayout2=2131624311;
    public static final int linesScroll=2131624310;
    public static final int list=2131624101;
    public static final int listTitle=2131624103;
    public static final int list_container=2131624094;
    public static final int list_stub=2131624125;
    public static final int ll_sliding=2131624118;
    public static final int ll_video_control_container=2131624290;
    public static final int loadingText=2131624231;
    public static final int loadingView=2131624023;
    public static final int locContactSharingView=2131624013;
    public static final int local_code=2131623987;
    public static final int logo=2131624038;
    /**
     * Opens a run that reaches call_screen_elapsed_time at 2131624062. Along the way, txtPutHold,
     * txtMute, txtSpeaker and txtKerpad take 046 to 049, cqmcontainer and cqmText take 051 and
     * 052, and sip_call_icon and sip_call_state take 055 and 058.
     */
    public static final int mainCallScreenContainer=2131624041;
    public static final int main_lay=2131624117;
    public static final int main_layout=2131623978;
    public static final int main_view=2131624028;
    public static final int manage=2131624319;
    public static final int managetext=2131624321;
    public static final int map=2131624246;
    public static final int match_parent=2131623948;
    public static final int menageHouseHold=2131624315;
    public static final int message_view=2131624168;
    public static final int messages_date=2131624066;
    public static final int mobNumEditText=2131623988;
    public static final int mob_num_txt=2131623983;
    /**
     * mobile_data (2131624324) opens a consecutive run through cqf_toggle (333): dataAllownce,
     * mobile_toggle, mobile_data_alert, textView4, alerttext, alert_toggle, call_feedback and
     * cqftext. The tab and checkbox names from tabView (334) through tabs_layout (342) continue it
     * up to the class maximum.
     */
    public static final int mobile_data=2131624324;
    public static final int mobile_data_alert=2131624327;
    public static final int mobile_toggle=2131624326;
    public static final int monochrome=2131623955;
    public static final int more_adapter_icon=2131624259;
    public static final int more_adapter_text=2131624211;
    public static final int msgFromView=2131624241;
    public static final int msgText=2131624243;
    public static final int myAccountView=2131624264;
    public static final int my_chatView=2131624065;
    public static final int my_message_image=2131624071;
    public static final int my_message_image_progress_bar=2131624072;
    public static final int my_msg_date=2131624067;
    public static final int my_pic=2131624069;
    public static final int my_video_play=2131624073;
    public static final int nameEditText=2131624269;
    public static final int navigationContainer=2131624296;
    /**
     * nav_img_1 to nav_img_7 are consecutive, so nav_img_n is 2131624299 + n; for example,
     * nav_img_5 is 2131624304. linearLayout1 holds 2131624299 itself, and sp (2131624307) and
     * container (2131624308) follow the run.
     */
    public static final int nav_img_1=2131624300;
    public static final int nav_img_2=2131624301;
    public static final int nav_img_3=2131624302;
    public static final int nav_img_4=2131624303;
    public static final int nav_img_5=2131624304;
    public static final int nav_img_6=2131624305;
    public static final int nav_img_7=2131624306;
    public static final int no=2131623971;
    public static final int none=2131623937;
    public static final int normal=2131623938;
    public static final int older_message_text=2131624220;
    public static final int online_status=2131624239;
    public static final int options_pannel=2131624045;
    public static final int package_view=2131624151;
    public static final int parent1=2131624293;
    public static final int patti=2131624021;
    public static final int phoneNumber=2131624177;
    public static final int phoneNumberContainer=2131624154;
    public static final int phoneNumberLayout=2131624149;
    public static final int pin_desc=2131624196;
    public static final int pin_layout=2131623990;
    public static final int presence_icon=2131624057;
    public static final int production=2131623943;
    public static final int progressBar=2131624258;
    public static final int progressBarFour=2131624277;
    public static final int progressBarThree=2131624276;
    public static final int progressBarTwo=2131624275;
    public static final int progressImage=2131624271;
    /**
     * Differs from progressBar (2131624258) only in case, so the two names resolve to separate
     * numbers.
     */
    public static final int progressbar=2131624314;
    public static final int pttLayout=2131624018;
    public static final int radio1=2131624292;
    public static final int radio=2131624278;
    public static final int rate_saperator=2131624287;
    public static final int recentListView=2131624237;
    public static final int recyclerView=2131624230;
    public static final int reg_btn=2131623995;
    public static final int relativeLayout1=2131623967;
    public static final int relativeUserInfo=2131624174;
    public static final int resendMessage=2131624076;
    public static final int rel_lay=2131624121;
    public static final int rightActionImage=2131624029;
    public static final int right_button=2131624163;
    public static final int rl_login_header=2131624254;
    public static final int sandbox=2131623944;
    public static final int satellite=2131623939;
    public static final int scroll_child=2131624249;
    public static final int scroll_view=2131624248;
    public static final int search_btn=2131624088;
    public static final int search_container=2131624090;
    public static final int search_view=2131624093;
    public static final int selectionDetails=2131623947;
    public static final int sendLocation=2131624245;
    public static final int send_buton=2131624226;
    public static final int sep=2131624195;
    public static final int sep_icon1=2131624113;
    public static final int sip_call_icon=2131624055;
    public static final int sip_call_state=2131624058;
    public static final int sms_icon=2131624115;
    public static final int sms_panel=2131624114;
    public static final int sms_rate=2131624116;
    public static final int snd_feedback=2131624207;
    public static final int sp=2131624307;
    public static final int status=2131624075;
    public static final int status_container=2131624267;
    public static final int status_text=2131624054;
    public static final int strict_sandbox=2131623945;
    public static final int sub_heading=2131624260;
    public static final int sub_layout=2131623979;
    public static final int tabViewIcon=2131624335;
    public static final int tabViewTitle=2131624337;
    public static final int tabView=2131624334;
    public static final int tabs_layout=2131624342;
    public static final int terrain=2131623940;
    public static final int test_call_logo=2131624097;
    public static final int text1=2131624317;
    public static final int text2=2131624318;
    public static final int textView1=2131624005;
    public static final int textView2=2131623972;
    public static final int textView3=2131624198;
    public static final int textView4=2131624328;
    public static final int text=2131624169;
    public static final int text_area=2131624070;
    public static final int text_send_area=2131624225;
    public static final int thanks_txt=2131624209;
    public static final int timeView=2131624240;
    public static final int time_text_area=2131624074;
    public static final int title=2131623980;
    public static final int toNumberField=2131624155;
    public static final int toccontainer=2131624283;
    public static final int trouble=2131624250;
    public static final int tvFrom=2131624034;
    public static final int tvLineSmall=2131624036;
    public static final int tvNumCalls=2131624035;
    public static final int tv_progressText=2131624272;
    public static final int txt=2131623959;
    public static final int txtAccountUserName=2131624002;
    public static final int txtAnswer=2131624202;
    public static final int txtAudio=2131624012;
    public static final int txtCameraImage=2131624009;
    public static final int txtClose=2131624263;
    public static final int txtContact=2131624015;
    public static final int txtCopyRights=2131623966;
    public static final int txtDataCharges=2131624233;
    public static final int txtDonthave=2131624004;
    public static final int txtFeedback=2131624309;
    public static final int txtKerpad=2131624049;
    public static final int txtLocation=2131624014;
    public static final int txtMute=2131624047;
    public static final int txtMyAccountInfo=2131623975;
    public static final int txtMyAccountOrPin=2131624007;
    public static final int txtMyStatus=2131624180;
    public static final int txtMyStatusContainer=2131624178;
    public static final int txtOtherwise=2131623976;
    public static final int txtPassword=2131623999;
    public static final int txtPhoneNumber=2131624266;
    public static final int txtPicture=2131624010;
    public static final int txtPinReceived=2131623977;
    public static final int txtPutHold=2131624046;
    public static final int txtQuestion=2131624201;
    public static final int txtSendingPin=2131624194;
    public static final int txtSpeaker=2131624048;
    public static final int txtStatusLabel=2131624179;
    public static final int txtTocText=2131624284;
    public static final int txtToc=2131624338;
    public static final int txtUserName=2131623997;
    public static final int txtUserNamelabel=2131624176;
    public static final int txtVideo=2131624011;
    public static final int txt_body=2131624215;
    public static final int txt_fine=2131624171;
    public static final int txt_heading=2131624214;
    public static final int txt_prob=2131624173;
    public static final int txtaccountpassword=2131623986;
    public static final int txtbuildlabel=2131623964;
    public static final int txtfirstname=2131624252;
    public static final int txtinfo=2131623974;
    public static final int txtmobilenumber=2131623985;
    public static final int txtversionlable=2131623963;
    /**
     * composing_area (2131624222), composing_status, typing_status, text_send_area, send_buton,
     * attached_emoticons, your_message and footer_for_attachments (229) are consecutive.
     * footer_sending_area (221) and older_message_text (220) come just before them.
     */
    public static final int typing_status=2131624224;
    public static final int unreadCountView=2131624244;
    public static final int upperHeader=2131623956;
    public static final int upperline=2131624199;
    public static final int use_app_btn=2131624172;
    public static final int userImageOnSipCall=2131624056;
    public static final int user_message_image_progress_bar=2131624086;
    public static final int v_login_gradient=2131624256;
    public static final int vf_login_flipper=2131624257;
    public static final int video_container=2131624289;
    public static final int view2=2131624320;
    public static final int viewFlipper=2131624030;
    public static final int viewbtn=2131624323;
    public static final int viewfaq=2131624205;
    public static final int voice_container=2131624042;
    public static final int vopiumpager=2131624295;
    public static final int wrap_content=2131623949;
    public static final int web=2131624204;
    public static final int yes=2131623970;
    public static final int your_message=2131624228;
}
