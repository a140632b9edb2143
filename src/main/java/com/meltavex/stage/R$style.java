package com.meltavex.stage;

/**
 * These are style resource IDs in the same 0xPPTTEEEE layout with type byte 0x08. For example,
 * AppBaseTheme = 2131230720 = 0x7F080000 (entry 0) and AlertDialog = 2131230722 = 0x7F080002. The
 * type byte means none of these can equal a string ID from R$string. The fields are compile-time
 * constants that javac inlines, so callers must be recompiled whenever a value here changes.
 */
public final class R$style {
	public static final int AlertDialog = 2131230722;
	public static final int AppBaseTheme = 2131230720;
	public static final int AppTheme = 2131230721;
	public static final int BaseDialog = 2131230754;
	public static final int Dialog = 2131230749;
	public static final int EditText_Normal = 2131230742;
	public static final int LightDialog = 2131230750;
	public static final int MyDialogStyle = 2131230751;
	public static final int My_TextView_Normal = 2131230743;
	public static final int Popup_Animation_DownScale = 2131230753;
	public static final int ProgressBar_Mini = 2131230723;
	public static final int RenrenPadTheme_NoTitleBar = 2131230725;
	public static final int Style_Dialog_Button = 2131230755;
	public static final int Theme_Light_FullScreenDialogAct = 2131230752;
	public static final int Theme_UMDialog = 2131230756;
	public static final int WindowAnimation = 2131230724;
	public static final int common_button = 2131230748;
	public static final int common_sumit_button = 2131230745;
	public static final int common_sumit_take_button = 2131230747;
	public static final int common_sumit_yellow_button = 2131230746;
	public static final int guige = 2131230730;
	public static final int integral_dialog = 2131230727;
	public static final int line_vertical = 2131230735;
	public static final int main_tab_bottom = 2131230726;
	public static final int my_new_text_style = 2131230741;
	public static final int my_text_style = 2131230740;
	public static final int product_detail_select = 2131230731;
	public static final int roomRatingBar = 2131230733;
	public static final int setting_text_style = 2131230744;
	public static final int text = 2131230732;
	public static final int title_bar_style = 2131230736;
	public static final int title_red_bar_style = 2131230737;
	public static final int title_red_left_button = 2131230729;
	public static final int title_red_text_style = 2131230739;
	public static final int title_right_button = 2131230728;
	public static final int title_text_style = 2131230738;
	public static final int umeng_fb_image_dialog_anim = 2131230758;
	public static final int umeng_fb_speech_dialog_style = 2131230757;
	public static final int yellowStarRatingBar = 2131230734;
}
