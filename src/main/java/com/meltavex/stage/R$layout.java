package com.meltavex.stage;

/**
 * Holds the ids of the app's layout resources, referenced in source as R.layout.name and passed to
 * calls such as setContentView or LayoutInflater.inflate. Each value follows the Android resource
 * id scheme 0xPPTTEEEE: PP is the package byte (0x7f for the application's own resources), TT is
 * the resource type (0x03 here, for layouts) and EEEE is the entry index within that type. An id
 * only works if it matches an entry in the resource table packaged with the app. A mismatched
 * value makes Resources throw Resources.NotFoundException, or silently loads a different layout if
 * it happens to hit another entry. Because every field is a static final int compile-time
 * constant, the Java compiler copies the number into each class that uses it. Changing a value
 * here therefore has no effect on callers that are not recompiled with it.
 */
public final class R$layout {
    /**
     * Entries run in name order with consecutive indices starting at zero, so this first layout is
     * index 0x0000. The ids are not stable across resource changes: adding or removing a layout
     * that sorts earlier shifts every later index by one. An id must never be stored or sent
     * anywhere that outlives the build, such as preferences, a database or a server; store the
     * name and resolve it at runtime instead.
     */
    public static final int accounting_entries_item = 0x7f030000;
    public static final int activities = 0x7f030001;
    public static final int activity_event_comment_view = 0x7f030002;
    public static final int activity_event_comments_item = 0x7f030003;
    public static final int activity_event_text_detail_baseweb = 0x7f030004;
    /**
     * Worked example: 0x7f030005 splits into package 0x7f, type 0x03 (layout) and entry 0x0005.
     * That makes this the sixth layout in the ordering, after indices 0 through 4.
     */
    public static final int activity_main = 0x7f030005;
    public static final int activity_mothly_bill_current_detail = 0x7f030006;
    public static final int activity_msgjpush_list = 0x7f030007;
    public static final int activity_msgjpush_list_item = 0x7f030008;
    public static final int activity_my_add_order_comment = 0x7f030009;
    public static final int activity_my_baseweb = 0x7f03000a;
    public static final int activity_my_basic_identification = 0x7f03000b;
    public static final int activity_my_bills = 0x7f03000c;
    public static final int activity_my_bills_finance_detail = 0x7f03000d;
    public static final int activity_my_bills_item_navigation = 0x7f03000e;
    public static final int activity_my_bills_more_month_item = 0x7f03000f;
    public static final int activity_my_bills_refresh_top = 0x7f030010;
    public static final int activity_my_change_password_succeed = 0x7f030011;
    public static final int activity_my_change_resetpwd = 0x7f030012;
    public static final int activity_my_citylist_item = 0x7f030013;
    public static final int activity_my_comm_gray_refresh_top = 0x7f030014;
    public static final int activity_my_comm_refresh_top = 0x7f030015;
    public static final int activity_my_credit_account_refresh_top = 0x7f030016;
    public static final int activity_my_credit_bills_go_down_payment = 0x7f030017;
    public static final int activity_my_credit_comm_refresh_top = 0x7f030018;
    public static final int activity_my_credit_current_month_item = 0x7f030019;
    public static final int activity_my_credit_information = 0x7f03001a;
    public static final int activity_my_credit_month_item = 0x7f03001b;
    public static final int activity_my_forget_code_phone = 0x7f03001c;
    public static final int activity_my_fragment_baseweb = 0x7f03001d;
    public static final int activity_my_go_down_payment = 0x7f03001e;
    public static final int activity_my_go_job_payment = 0x7f03001f;
    public static final int activity_my_go_refund = 0x7f030020;
    public static final int activity_my_go_refund_succeed = 0x7f030021;
    public static final int activity_my_identification = 0x7f030022;
    public static final int activity_my_identification_item_pic_view = 0x7f030023;
    public static final int activity_my_information = 0x7f030024;
    public static final int activity_my_information_nickname = 0x7f030025;
    public static final int activity_my_integral = 0x7f030026;
    public static final int activity_my_job_item_detail = 0x7f030027;
    public static final int activity_my_job_resume = 0x7f030028;
    public static final int activity_my_job_resume_detail = 0x7f030029;
    public static final int activity_my_joblist_item = 0x7f03002a;
    public static final int activity_my_login = 0x7f03002b;
    public static final int activity_my_push_history_list_item = 0x7f03002c;
    public static final int activity_my_qindao = 0x7f03002d;
    public static final int activity_my_register = 0x7f03002e;
    public static final int activity_my_shipping_address = 0x7f03002f;
    public static final int activity_my_verify_phone = 0x7f030030;
    public static final int activity_my_video_identification = 0x7f030031;
    public static final int activity_my_wish_history_list_item = 0x7f030032;
    public static final int activity_my_wish_refresh = 0x7f030033;
    public static final int activity_my_wish_result = 0x7f030034;
    public static final int activity_myorder_detail = 0x7f030035;
    public static final int activity_myorder_item = 0x7f030036;
    public static final int activity_myorder_new_item = 0x7f030037;
    public static final int activity_payment_bank_dialog = 0x7f030038;
    public static final int activity_payment_citylist_item = 0x7f030039;
    public static final int activity_payments = 0x7f03003a;
    public static final int activity_red_envelope_item = 0x7f03003b;
    public static final int activity_red_envelope_usable_item = 0x7f03003c;
    public static final int activity_red_envelope_use_deduction_result = 0x7f03003d;
    public static final int activity_register_code = 0x7f03003e;
    public static final int activity_round_progress_bar = 0x7f03003f;
    public static final int activity_show = 0x7f030040;
    public static final int alipay = 0x7f030041;
    public static final int alipay_title = 0x7f030042;
    public static final int all_evaluation = 0x7f030043;
    public static final int appstart = 0x7f030044;
    public static final int billing_detail = 0x7f030045;
    public static final int category_navigation = 0x7f030046;
    public static final int category_navigation_item = 0x7f030047;
    public static final int checked_gridview_item = 0x7f030048;
    public static final int classification = 0x7f030049;
    public static final int classification_list_item = 0x7f03004a;
    public static final int commodity_list_item1 = 0x7f03004b;
    public static final int commodity_main = 0x7f03004c;
    public static final int commodity_specification = 0x7f03004d;
    public static final int common_datetime = 0x7f03004e;
    public static final int common_dialog_generic = 0x7f03004f;
    public static final int common_flipping_loading_diloag = 0x7f030050;
    public static final int common_loading_view = 0x7f030051;
    public static final int content_line = 0x7f030052;
    public static final int credit_accoun = 0x7f030053;
    public static final int credit_new_accoun = 0x7f030054;
    public static final int custom_board = 0x7f030055;
    public static final int date_mb = 0x7f030056;
    public static final int delivery_address = 0x7f030057;
    public static final int details_title = 0x7f030058;
    public static final int dialog = 0x7f030059;
    public static final int dialog_alert = 0x7f03005a;
    public static final int dialog_normal_layout = 0x7f03005b;
    public static final int dialog_normal_red_new_layout = 0x7f03005c;
    public static final int dialog_normal_refund_layout = 0x7f03005d;
    public static final int down_payment = 0x7f03005e;
    public static final int first_pay = 0x7f03005f;
    public static final int forgetpassword = 0x7f030060;
    public static final int fragment_anim = 0x7f030061;
    public static final int fragment_main = 0x7f030062;
    public static final int fragment_main_bestseller = 0x7f030063;
    public static final int fragment_main_slogan = 0x7f030064;
    public static final int fragment_more = 0x7f030065;
    public static final int fragment_my = 0x7f030066;
    public static final int fragment_my_bills_finance_detail = 0x7f030067;
    public static final int fragment_my_bills_order_detail_item = 0x7f030068;
    public static final int fragment_my_down_payment_succeed = 0x7f030069;
    public static final int fragment_my_identfication_succeed = 0x7f03006a;
    public static final int fragment_my_identfication_video_succeed = 0x7f03006b;
    public static final int fragment_my_integral_lottery = 0x7f03006c;
    public static final int fragment_my_integral_lottery_item = 0x7f03006d;
    public static final int fragment_my_job_payment_succeed = 0x7f03006e;
    public static final int fragment_my_wish_home = 0x7f03006f;
    public static final int fragment_my_wishpraise_list_item = 0x7f030070;
    public static final int fragment_new_my = 0x7f030071;
    public static final int fragment_red_envelope_rule = 0x7f030072;
    public static final int fragment_redenvelope = 0x7f030073;
    public static final int fragment_redenvelope_has_been_used = 0x7f030074;
    public static final int fragment_redenvelope_have_expired = 0x7f030075;
    public static final int fragment_redenvelope_unused = 0x7f030076;
    public static final int fragment_redenvelope_use_fragment_foot = 0x7f030077;
    public static final int fragment_redenvelope_use_fragment_head = 0x7f030078;
    public static final int fragment_refresh_top = 0x7f030079;
    public static final int general_bar_right = 0x7f03007a;
    public static final int general_red_bar = 0x7f03007b;
    public static final int general_white_bar = 0x7f03007c;
    public static final int goodlist_fragment = 0x7f03007d;
    public static final int goodlist_new_fragment = 0x7f03007e;
    public static final int goods_evaluation = 0x7f03007f;
    public static final int goods_evaluation_item = 0x7f030080;
    public static final int goods_list_item = 0x7f030081;
    public static final int grid_goodlist_fragment = 0x7f030082;
    public static final int grid_goodlist_item = 0x7f030083;
    public static final int h_product_detail = 0x7f030084;
    public static final int image_item = 0x7f030085;
    public static final int include_dialog_chat = 0x7f030086;
    public static final int include_dialog_otherfeedlist = 0x7f030087;
    public static final int include_dialog_simplelist = 0x7f030088;
    public static final int include_dialog_web = 0x7f030089;
    public static final int include_loading_indicator = 0x7f03008a;
    public static final int integral_dialog = 0x7f03008b;
    public static final int item_popupwindows = 0x7f03008c;
    public static final int job_detail = 0x7f03008d;
    public static final int late_fees = 0x7f03008e;
    public static final int list_goodlist_fragment = 0x7f03008f;
    public static final int list_item = 0x7f030090;
    public static final int list_of_goods = 0x7f030091;
    public static final int load_failed = 0x7f030092;
    public static final int main_content = 0x7f030093;
    public static final int main_item_title = 0x7f030094;
    public static final int main_list_item2 = 0x7f030095;
    public static final int main_loading = 0x7f030096;
    public static final int main_search = 0x7f030097;
    public static final int monthly_bill = 0x7f030098;
    public static final int monthly_bill_detail = 0x7f030099;
    public static final int my_job_item = 0x7f03009a;
    public static final int my_jobs_detail = 0x7f03009b;
    public static final int my_parttime_job = 0x7f03009c;
    public static final int order_confirmation = 0x7f03009d;
    public static final int order_submitted_success = 0x7f03009e;
    public static final int p_detail_web = 0x7f03009f;
    public static final int parameter_line = 0x7f0300a0;
    public static final int parameter_radiobutton = 0x7f0300a1;
    public static final int part_time_commodity = 0x7f0300a2;
    public static final int parttime_protoclol = 0x7f0300a3;
    public static final int parttime_protocol = 0x7f0300a4;
    public static final int product_detail = 0x7f0300a5;
    public static final int qr_code_scan = 0x7f0300a6;
    public static final int red_envelopes = 0x7f0300a7;
    public static final int red_envelopes_item = 0x7f0300a8;
    public static final int refresh_footer = 0x7f0300a9;
    public static final int refresh_head = 0x7f0300aa;
    public static final int refresh_top_item = 0x7f0300ab;
    public static final int resetpwd = 0x7f0300ac;
    public static final int scale_type_center = 0x7f0300ad;
    public static final int search = 0x7f0300ae;
    public static final int search_record = 0x7f0300af;
    public static final int select_city_frist_list_item = 0x7f0300b0;
    public static final int select_city_list_item = 0x7f0300b1;
    public static final int select_city_main = 0x7f0300b2;
    public static final int select_payment_item = 0x7f0300b3;
    public static final int select_type_item = 0x7f0300b4;
    public static final int skill_rating = 0x7f0300b5;
    public static final int skill_ratingbar_mini = 0x7f0300b6;
    public static final int sub_classification_item = 0x7f0300b7;
    public static final int theme_pavilion_item = 0x7f0300b8;
    public static final int time_layout = 0x7f0300b9;
    public static final int time_quantum_layout = 0x7f0300ba;
    public static final int time_year_layout = 0x7f0300bb;
    public static final int title_bar = 0x7f0300bc;
    public static final int title_creditaccount_bar = 0x7f0300bd;
    public static final int title_red_bg_bar = 0x7f0300be;
    public static final int toast_custom = 0x7f0300bf;
    public static final int top2 = 0x7f0300c0;
    public static final int top_indicator_item = 0x7f0300c1;
    public static final int two_status_item = 0x7f0300c2;
    /**
     * Anything that looks these layouts up by name through Resources.getIdentifier depends on the
     * exact spelling of the field and its file. Renaming one breaks that lookup at runtime, not at
     * compile time, and getIdentifier then returns 0.
     */
    public static final int umeng_common_download_notification = 0x7f0300c3;
    public static final int umeng_fb_activity_conversation = 0x7f0300c4;
    public static final int umeng_fb_activity_help = 0x7f0300c5;
    public static final int umeng_fb_audio_dialog = 0x7f0300c6;
    public static final int umeng_fb_contact = 0x7f0300c7;
    public static final int umeng_fb_contact_spinner = 0x7f0300c8;
    public static final int umeng_fb_fragment = 0x7f0300c9;
    public static final int umeng_fb_fragment_question = 0x7f0300ca;
    public static final int umeng_fb_image_dialog = 0x7f0300cb;
    public static final int umeng_fb_input_contact = 0x7f0300cc;
    public static final int umeng_fb_input_conversation = 0x7f0300cd;
    public static final int umeng_fb_input_conversation_audio = 0x7f0300ce;
    public static final int umeng_fb_reply_item_audio = 0x7f0300cf;
    public static final int umeng_fb_reply_item_image = 0x7f0300d0;
    public static final int umeng_fb_reply_item_text = 0x7f0300d1;
    public static final int umeng_fb_welcome_item = 0x7f0300d2;
    public static final int umeng_update_dialog = 0x7f0300d3;
    public static final int viewpager = 0x7f0300d4;
    public static final int welcome_one = 0x7f0300d5;
    public static final int xlistview_footer = 0x7f0300d6;
    /**
     * The last entry has index 0xd7, which is 215, so this class lists 216 layouts with no gaps. A
     * new layout must keep the 0x7f03 prefix and a unique index; two names sharing one value would
     * make both inflate the same resource.
     */
    public static final int xlistview_header = 0x7f0300d7;
}
