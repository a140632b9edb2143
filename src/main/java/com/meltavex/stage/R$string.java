package com.meltavex.stage;

/**
 * Each field is an Android string resource ID in the 0xPPTTEEEE layout: package byte 0x7F, type
 * byte 0x07, then the entry index. For example, UMAppUpdate = 2131165495 = 0x7F070137, which is
 * entry 311. A value must match the resource table packaged with the app. A hand-edited number
 * either points at some other string or makes Resources.getString throw
 * Resources.NotFoundException. Fields are sorted by name in ASCII order, upper case first, not by
 * ID, so neighbouring lines need not hold neighbouring values.
 */
public final class R$string {
	/**
	 * Every field here is a compile-time constant, so javac copies the number into each class that
	 * reads it. Changing a value without recompiling those classes leaves them on the old number.
	 * Because they are constants, they can also serve as case labels in a switch. The UM entries
	 * hold the contiguous IDs 2131165487 to 2131165500, and their upper-case names sort them ahead
	 * of every lower-case field.
	 */
	public static final int UMAppUpdate = 2131165495;
	public static final int UMBreak_Network = 2131165487;
	public static final int UMDialog_InstallAPK = 2131165499;
	public static final int UMGprsCondition = 2131165493;
	public static final int UMIgnore = 2131165497;
	public static final int UMNewVersion = 2131165489;
	public static final int UMNotNow = 2131165496;
	public static final int UMTargetSize = 2131165492;
	public static final int UMToast_IsUpdating = 2131165498;
	/**
	 * This is the highest ID in the class: 2131165500 is 316 entries above confirm_title, i.e.
	 * 0x7F07013C.
	 */
	public static final int UMUpdateCheck = 2131165500;
	public static final int UMUpdateContent = 2131165490;
	public static final int UMUpdateNow = 2131165494;
	public static final int UMUpdateSize = 2131165491;
	public static final int UMUpdateTitle = 2131165488;
	public static final int about = 2131165256;
	public static final int app_error = 2131165210;
	public static final int app_error_message = 2131165211;
	public static final int app_menu_surelogout = 2131165206;
	/**
	 * Worked example: 2131165213 - 2131165184 = 29, so app_name is 0x7F07001D, entry 29.
	 */
	public static final int app_name = 2131165213;
	public static final int app_run_code_error = 2131165203;
	public static final int app_run_throws_code_error = 2131165204;
	public static final int btn_back_personal = 2131165258;
	public static final int cancel = 2131165186;
	public static final int cancel_install_alipay = 2131165193;
	public static final int cancel_install_msp = 2131165192;
	/**
	 * cancle is an entry separate from cancel (2131165186, entry 2), with its own ID 2131165209 =
	 * 0x7F070019. Code reading one never sees text stored under the other. The same holds for
	 * sure, ensure, confirm and queren, which are four separate IDs.
	 */
	public static final int cancle = 2131165209;
	public static final int category = 2131165247;
	public static final int collect = 2131165248;
	/**
	 * Its ID 2131165482 falls inside the run of umeng_socialize_ IDs (2131165427 to 2131165486).
	 * ID order follows the compiled table, not the name prefix.
	 */
	public static final int com_facebook_loading = 2131165482;
	public static final int comment_secret_quit_dialog_message = 2131165303;
	public static final int complete = 2131165244;
	public static final int confirm = 2131165214;
	/**
	 * This is the lowest ID in the class: 2131165184 = 0x7F070000, entry 0. Every other string ID
	 * here lies above it, up to entry 316.
	 */
	public static final int confirm_title = 2131165184;
	public static final int content_description_icon = 2131165187;
	public static final int content_edit_hint = 2131165284;
	public static final int credit_symbol = 2131165329;
	public static final int dialog_confirmation_identification_btn = 2131165345;
	public static final int dialog_confirmation_identification_title = 2131165344;
	public static final int dialog_confirmation_order_btn = 2131165294;
	public static final int dialog_confirmation_order_title = 2131165293;
	public static final int download = 2131165190;
	public static final int download_fail = 2131165191;
	public static final int emptysearch = 2131165233;
	public static final int ensure = 2131165185;
	/**
	 * The four errcode_ entries hold the consecutive IDs 2131165338 to 2131165341: success,
	 * cancel, deny, unknown in ID order. These numbers are string IDs, not the codes the names
	 * refer to.
	 */
	public static final int errcode_cancel = 2131165339;
	public static final int errcode_deny = 2131165340;
	public static final int errcode_success = 2131165338;
	public static final int errcode_unknown = 2131165341;
	public static final int exchange_txt_hint = 2131165272;
	public static final int fenlei_bar = 2131165225;
	public static final int findpassword = 2131165300;
	public static final int handle_loading = 2131165223;
	public static final int hello = 2131165236;
	public static final int home = 2131165245;
	public static final int home_symbol = 2131165328;
	public static final int hotrecommend = 2131165218;
	/**
	 * hotrecommend and hotrecommend_e are two separate entries, 2131165218 and 2131165219.
	 * themepavilion and themepavilion_e follow the same pairing at 2131165220 and 2131165221.
	 */
	public static final int hotrecommend_e = 2131165219;
	public static final int http_exception_error = 2131165201;
	public static final int http_exception_error_link_failure = 2131165205;
	public static final int http_status_code_error = 2131165200;
	public static final int install_alipay = 2131165196;
	public static final int install_msp = 2131165195;
	public static final int io_exception_error = 2131165199;
	public static final int jianzhi_bar = 2131165227;
	public static final int loading = 2131165222;
	public static final int login_tital = 2131165295;
	public static final int lottery_loading = 2131165306;
	public static final int main_bar = 2131165224;
	public static final int me_bar = 2131165228;
	public static final int mobile_number = 2131165282;
	public static final int mobile_number_hint = 2131165283;
	public static final int modificationpassword = 2131165301;
	public static final int more = 2131165250;
	public static final int more_about_us = 2131165277;
	public static final int more_app_version = 2131165285;
	public static final int more_clear_cache = 2131165280;
	public static final int more_clear_message = 2131165281;
	public static final int more_feedback = 2131165275;
	public static final int more_msg_nodata = 2131165286;
	public static final int more_msg_us = 2131165276;
	public static final int more_recommend = 2131165278;
	public static final int more_reputation = 2131165279;
	public static final int more_setting = 2131165274;
	public static final int my_bank_title = 2131165269;
	public static final int my_bills_title = 2131165326;
	public static final int my_change_password_title = 2131165264;
	public static final int my_credit_bills_title = 2131165261;
	public static final int my_creditindent_title = 2131165267;
	public static final int my_customer_hotline_title = 2131165263;
	public static final int my_indentification_describe_lab = 2131165271;
	public static final int my_indentification_info_describe_lab = 2131165270;
	public static final int my_integral = 2131165254;
	public static final int my_integral_employ_info = 2131165288;
	public static final int my_integral_info = 2131165287;
	public static final int my_integral_title = 2131165268;
	public static final int my_job_resume_title = 2131165262;
	public static final int my_job_title = 2131165260;
	public static final int my_money_explain_formula_lab = 2131165360;
	public static final int my_money_explain_formula_title_lab = 2131165359;
	public static final int my_money_late_fees_lab = 2131165358;
	public static final int my_money_period_payment_lab = 2131165361;
	public static final int my_order_title = 2131165259;
	public static final int my_product_name_test = 2131165355;
	public static final int my_red_packet_title = 2131165266;
	public static final int my_result_confirm_job_describe_lab = 2131165357;
	public static final int my_result_confirm_job_text_lab = 2131165356;
	/**
	 * my_result_confirm_pay has 2131165369, above all the my_result_confirm_pay_ entries
	 * (2131165362 to 2131165368). Name order and ID order differ.
	 */
	public static final int my_result_confirm_pay = 2131165369;
	public static final int my_result_confirm_pay_current_money = 2131165363;
	public static final int my_result_confirm_pay_down_payment_lab = 2131165362;
	public static final int my_result_confirm_pay_input_money = 2131165365;
	public static final int my_result_confirm_pay_payment_describe_lab = 2131165367;
	public static final int my_result_confirm_pay_payment_describe_lab2 = 2131165368;
	public static final int my_result_confirm_pay_payment_lab = 2131165366;
	public static final int my_result_confirm_pay_reality_money = 2131165364;
	public static final int my_result_go_stroll = 2131165343;
	public static final int my_result_order_submitted_succed = 2131165354;
	public static final int my_result_succed_identification = 2131165349;
	public static final int my_result_succed_identification_des = 2131165352;
	public static final int my_result_succed_identification_video = 2131165350;
	public static final int my_result_succed_identification_video_des = 2131165353;
	public static final int my_result_succed_job_pay = 2131165348;
	public static final int my_result_succeed_describe = 2131165342;
	public static final int my_result_succeed_modification_psd = 2131165351;
	public static final int my_result_succeed_pay_title = 2131165346;
	public static final int my_result_succeed_payment_price = 2131165347;
	public static final int my_usinghelp_title = 2131165265;
	public static final int myjob = 2131165304;
	public static final int myorder = 2131165289;
	public static final int network_not_connected = 2131165197;
	public static final int nlogin_tital = 2131165296;
	public static final int nlogin_tital_creditaccount = 2131165297;
	public static final int no_bills = 2131165327;
	public static final int no_data_myjob = 2131165305;
	public static final int no_data_myorder = 2131165290;
	public static final int no_data_myorderdetail = 2131165291;
	public static final int no_data_mywishhistory = 2131165292;
	public static final int notice_msg = 2131165253;
	/**
	 * The p2refresh_ strings occupy 2131165330 to 2131165337. The pull_to_refresh_ strings
	 * (2131165423 to 2131165426) and xlistview_ strings (2131165237 to 2131165242) are different
	 * entries. Changing the text behind one set leaves the other two as they were.
	 */
	public static final int p2refresh_doing_end_refresh = 2131165336;
	public static final int p2refresh_doing_head_refresh = 2131165335;
	public static final int p2refresh_end_click_load_more = 2131165332;
	public static final int p2refresh_end_load_more = 2131165331;
	public static final int p2refresh_head_load_more = 2131165330;
	public static final int p2refresh_pull_to_refresh = 2131165334;
	public static final int p2refresh_refresh_lasttime = 2131165337;
	public static final int p2refresh_release_refresh = 2131165333;
	public static final int parttimejob = 2131165246;
	public static final int peizhicanshu = 2131165231;
	public static final int please_modify_picture = 2131165325;
	public static final int processing = 2131165189;
	public static final int pull_to_refresh_pull_label = 2131165423;
	public static final int pull_to_refresh_refreshing_label = 2131165425;
	public static final int pull_to_refresh_release_label = 2131165424;
	public static final int pull_to_refresh_tap_label = 2131165426;
	public static final int push_msg = 2131165252;
	public static final int queren = 2131165243;
	public static final int recommend_to_weixin_friend = 2131165273;
	public static final int red_city_no_data = 2131165312;
	public static final int red_envelope = 2131165255;
	public static final int red_envelope_refund_no_data = 2131165308;
	public static final int red_envelope_rule_info = 2131165307;
	public static final int red_envelope_trade_no_data = 2131165309;
	public static final int red_envelope_use_deduction_result = 2131165313;
	public static final int redo = 2131165194;
	public static final int refresh = 2131165188;
	public static final int refresh_down_text = 2131165310;
	public static final int refresh_release_text = 2131165311;
	public static final int register = 2131165298;
	public static final int register_protocol = 2131165299;
	public static final int resetpassword = 2131165302;
	public static final int search = 2131165232;
	public static final int setting = 2131165249;
	public static final int shangpinxiangqing = 2131165230;
	public static final int shoufu = 2131165234;
	public static final int slogan_1 = 2131165215;
	public static final int slogan_2 = 2131165216;
	public static final int slogan_3 = 2131165217;
	public static final int socket_exception_error = 2131165202;
	public static final int submit_report = 2131165212;
	public static final int sure = 2131165208;
	public static final int themepavilion = 2131165220;
	public static final int themepavilion_e = 2131165221;
	public static final int timejob = 2131165235;
	public static final int tip_title = 2131165207;
	public static final int title_left_btn = 2131165257;
	public static final int title_myorder = 2131165251;
	/**
	 * The umeng_common_ strings take the contiguous IDs 2131165370 to 2131165384, 15 entries for
	 * the 15 fields below.
	 */
	public static final int umeng_common_action_cancel = 2131165374;
	public static final int umeng_common_action_continue = 2131165373;
	public static final int umeng_common_action_info_exist = 2131165370;
	public static final int umeng_common_action_pause = 2131165372;
	public static final int umeng_common_download_failed = 2131165380;
	public static final int umeng_common_download_finish = 2131165381;
	public static final int umeng_common_download_notification_prefix = 2131165375;
	public static final int umeng_common_icon = 2131165384;
	public static final int umeng_common_info_interrupt = 2131165371;
	public static final int umeng_common_network_break_alert = 2131165379;
	public static final int umeng_common_patch_finish = 2131165382;
	public static final int umeng_common_pause_notification_prefix = 2131165376;
	public static final int umeng_common_silent_download_finish = 2131165383;
	public static final int umeng_common_start_download_notification = 2131165377;
	public static final int umeng_common_start_patch_notification = 2131165378;
	public static final int umeng_example_home_btn_plus = 2131165475;
	/**
	 * The umeng_fb_ fields take exactly the IDs 2131165385 to 2131165422, 38 entries for 38
	 * fields, with no other name in between.
	 */
	public static final int umeng_fb_back = 2131165386;
	public static final int umeng_fb_change_contact_title = 2131165389;
	public static final int umeng_fb_contact_email = 2131165403;
	public static final int umeng_fb_contact_info = 2131165390;
	public static final int umeng_fb_contact_info_hint = 2131165385;
	public static final int umeng_fb_contact_key_email = 2131165409;
	public static final int umeng_fb_contact_key_other = 2131165411;
	public static final int umeng_fb_contact_key_phone = 2131165410;
	public static final int umeng_fb_contact_key_qq = 2131165408;
	public static final int umeng_fb_contact_other = 2131165405;
	public static final int umeng_fb_contact_phone = 2131165404;
	public static final int umeng_fb_contact_qq = 2131165402;
	public static final int umeng_fb_contact_save = 2131165397;
	public static final int umeng_fb_count_down = 2131165417;
	public static final int umeng_fb_feedback = 2131165396;
	public static final int umeng_fb_no_record_permission = 2131165419;
	public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131165395;
	public static final int umeng_fb_notification_content_formatter_single_msg = 2131165394;
	public static final int umeng_fb_notification_ticker_text = 2131165393;
	public static final int umeng_fb_please_select_picture = 2131165420;
	public static final int umeng_fb_press_speech = 2131165412;
	public static final int umeng_fb_questions_anwser = 2131165422;
	public static final int umeng_fb_questions_question = 2131165421;
	public static final int umeng_fb_record_fail = 2131165418;
	public static final int umeng_fb_record_time_short = 2131165416;
	public static final int umeng_fb_release_cancel = 2131165414;
	public static final int umeng_fb_release_send = 2131165413;
	public static final int umeng_fb_reply_content_default = 2131165392;
	public static final int umeng_fb_send = 2131165391;
	public static final int umeng_fb_send_fail = 2131165406;
	public static final int umeng_fb_sending = 2131165407;
	public static final int umeng_fb_slide_up_cancel = 2131165415;
	public static final int umeng_fb_time_minutes_ago = 2131165399;
	public static final int umeng_fb_time_pre_year_format = 2131165401;
	public static final int umeng_fb_time_right_now = 2131165398;
	public static final int umeng_fb_time_this_year_format = 2131165400;
	public static final int umeng_fb_title = 2131165387;
	public static final int umeng_fb_write_contact_title = 2131165388;
	/**
	 * The umeng_socialize_ run spans 2131165427 to 2131165486. It also holds
	 * umeng_example_home_btn_plus (2131165475) and com_facebook_loading (2131165482), so a gap in
	 * this prefix's IDs is not an unused slot.
	 */
	public static final int umeng_socialize_back = 2131165430;
	public static final int umeng_socialize_cancel_btn_str = 2131165478;
	public static final int umeng_socialize_comment = 2131165428;
	public static final int umeng_socialize_comment_detail = 2131165429;
	public static final int umeng_socialize_content_hint = 2131165477;
	public static final int umeng_socialize_friends = 2131165432;
	public static final int umeng_socialize_img_des = 2131165480;
	public static final int umeng_socialize_login = 2131165443;
	public static final int umeng_socialize_login_qq = 2131165442;
	public static final int umeng_socialize_msg_hor = 2131165438;
	public static final int umeng_socialize_msg_min = 2131165437;
	public static final int umeng_socialize_msg_sec = 2131165436;
	public static final int umeng_socialize_near_At = 2131165431;
	public static final int umeng_socialize_network_break_alert = 2131165427;
	public static final int umeng_socialize_send = 2131165433;
	public static final int umeng_socialize_send_btn_str = 2131165479;
	public static final int umeng_socialize_share = 2131165481;
	public static final int umeng_socialize_share_content = 2131165441;
	public static final int umeng_socialize_text_add_custom_platform = 2131165474;
	public static final int umeng_socialize_text_authorize = 2131165445;
	public static final int umeng_socialize_text_choose_account = 2131165444;
	public static final int umeng_socialize_text_circle_weixin_content = 2131165486;
	public static final int umeng_socialize_text_circle_weixin_title = 2131165485;
	public static final int umeng_socialize_text_comment_hint = 2131165449;
	public static final int umeng_socialize_text_douban_key = 2131165471;
	public static final int umeng_socialize_text_friend_list = 2131165450;
	public static final int umeng_socialize_text_loading_message = 2131165465;
	public static final int umeng_socialize_text_login_fail = 2131165448;
	public static final int umeng_socialize_text_qq_key = 2131165468;
	public static final int umeng_socialize_text_qq_zone_key = 2131165469;
	public static final int umeng_socialize_text_renren_key = 2131165470;
	public static final int umeng_socialize_text_sina_key = 2131165467;
	public static final int umeng_socialize_text_tencent_key = 2131165466;
	public static final int umeng_socialize_text_tencent_no_connection = 2131165452;
	public static final int umeng_socialize_text_tencent_no_install = 2131165455;
	public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165453;
	public static final int umeng_socialize_text_tencent_version_no_match = 2131165454;
	public static final int umeng_socialize_text_ucenter = 2131165447;
	public static final int umeng_socialize_text_unauthorize = 2131165446;
	public static final int umeng_socialize_text_visitor = 2131165451;
	public static final int umeng_socialize_text_waitting = 2131165456;
	public static final int umeng_socialize_text_waitting_message = 2131165464;
	public static final int umeng_socialize_text_waitting_qq = 2131165461;
	public static final int umeng_socialize_text_waitting_qzone = 2131165462;
	public static final int umeng_socialize_text_waitting_redirect = 2131165463;
	public static final int umeng_socialize_text_waitting_share = 2131165476;
	public static final int umeng_socialize_text_waitting_weixin = 2131165457;
	public static final int umeng_socialize_text_waitting_weixin_circle = 2131165458;
	public static final int umeng_socialize_text_waitting_yixin = 2131165459;
	public static final int umeng_socialize_text_waitting_yixin_circle = 2131165460;
	public static final int umeng_socialize_text_weixin_circle_key = 2131165473;
	public static final int umeng_socialize_text_weixin_content = 2131165484;
	public static final int umeng_socialize_text_weixin_key = 2131165472;
	public static final int umeng_socialize_text_weixin_title = 2131165483;
	public static final int umeng_socialize_tip_blacklist = 2131165434;
	public static final int umeng_socialize_tip_loginfailed = 2131165435;
	public static final int umeng_socialize_ucenter_login_title_guide = 2131165439;
	public static final int umeng_socialize_ucenter_login_title_platform = 2131165440;
	public static final int un_load = 2131165229;
	/**
	 * The xieyi_ entries take the contiguous IDs 2131165314 to 2131165324, 11 IDs for 11 fields.
	 */
	public static final int xieyi_bystages_agree_title = 2131165316;
	public static final int xieyi_linkage_advantage_title = 2131165314;
	public static final int xieyi_order_read_agree_title = 2131165318;
	public static final int xieyi_read_agree_title = 2131165317;
	public static final int xieyi_register_agree_title = 2131165315;
	public static final int xieyi_tip_bystages_advantage = 2131165319;
	public static final int xieyi_tip_job = 2131165322;
	public static final int xieyi_tip_linkage_advantage = 2131165320;
	public static final int xieyi_tip_purchases = 2131165324;
	public static final int xieyi_tip_purchases_title = 2131165323;
	public static final int xieyi_tip_register = 2131165321;
	public static final int xinyuandan_bar = 2131165226;
	public static final int xlistview_footer_hint_normal = 2131165241;
	public static final int xlistview_footer_hint_ready = 2131165242;
	public static final int xlistview_header_hint_loading = 2131165239;
	public static final int xlistview_header_hint_normal = 2131165237;
	public static final int xlistview_header_hint_ready = 2131165238;
	public static final int xlistview_header_last_time = 2131165240;
	public static final int xml_parser_failed = 2131165198;
}
