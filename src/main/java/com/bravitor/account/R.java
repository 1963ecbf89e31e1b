package com.bravitor.account;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int yd_gray = 2130837504;
        public static final int yd_gray_light = 2130837505;
        public static final int yd_sdk_bg_stroke = 2130837506;
        public static final int yd_sdk_black = 2130837507;
        public static final int yd_sdk_black_fz = 2130837508;
        public static final int yd_sdk_blue = 2130837509;
        public static final int yd_sdk_dark = 2130837510;
        public static final int yd_sdk_gray = 2130837511;
        public static final int yd_sdk_gray_voice = 2130837512;
        public static final int yd_sdk_white = 2130837513;
        public static final int yd_sdk_yellow = 2130837514;
        public static final int yd_share_text = 2130837515;
        public static final int yd_transparent = 2130837516;
        public static final int yd_white = 2130837517;
        public static final int yd_yellow_half_transparent = 2130837518;
        public static final int ydpay_checkout_item_line = 2130837519;
        public static final int ydpay_common_half_transparent = 2130837520;
        public static final int ydpay_common_translucence_light = 2130837521;
        public static final int ydpay_common_transparent = 2130837522;
        public static final int ydpay_common_white = 2130837523;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int yd_account = 2130903043;
        public static final int yd_anouce_bg = 2130903044;
        public static final int yd_back_gray = 2130903045;
        public static final int yd_bt_in_bg_whi_hz = 2130903046;
        public static final int yd_bt_in_edt_whi_hz = 2130903047;
        public static final int yd_bt_in_gray_hz = 2130903048;
        public static final int yd_btn_blue_bg = 2130903049;
        public static final int yd_btn_gray_bg = 2130903050;
        public static final int yd_checkbox_normal = 2130903051;
        public static final int yd_checkbox_pressed = 2130903052;
        public static final int yd_close_bg = 2130903053;
        public static final int yd_close_btn = 2130903054;
        public static final int yd_closeeye = 2130903055;
        public static final int yd_copy = 2130903056;
        public static final int yd_corner_white_bg = 2130903057;
        public static final int yd_corner_yellow_bg = 2130903058;
        public static final int yd_dialog_bg = 2130903059;
        public static final int yd_dialog_bgblack = 2130903060;
        public static final int yd_down_arrow = 2130903061;
        public static final int yd_edit_background = 2130903062;
        public static final int yd_float_view_ball = 2130903063;
        public static final int yd_float_view_left = 2130903064;
        public static final int yd_float_view_right = 2130903065;
        public static final int yd_invite_bg = 2130903066;
        public static final int yd_listview_item_select = 2130903067;
        public static final int yd_moregame_btn = 2130903068;
        public static final int yd_new_background = 2130903069;
        public static final int yd_new_line = 2130903070;
        public static final int yd_openeye = 2130903071;
        public static final int yd_passwd_logo = 2130903072;
        public static final int yd_payitem_checkbox = 2130903073;
        public static final int yd_qr_code = 2130903074;
        public static final int yd_share_bg = 2130903075;
        public static final int yd_switch_account = 2130903076;
        public static final int yd_tips_bg = 2130903077;
        public static final int yd_user_pop_window = 2130903078;
        public static final int yd_user_tip = 2130903079;
        public static final int yd_win_title = 2130903080;
        public static final int ydpay_alipay = 2130903081;
        public static final int ydpay_app = 2130903082;
        public static final int ydpay_bankpay = 2130903083;
        public static final int ydpay_cftpay = 2130903084;
        public static final int ydpay_checkout_item_selector = 2130903085;
        public static final int ydpay_common_transparent_selector = 2130903086;
        public static final int ydpay_czkpay = 2130903087;
        public static final int ydpay_qqpay = 2130903088;
        public static final int ydpay_wechatpay = 2130903089;
    }

    public static final class id {
        private id() {
        }

        public static final int ewm_text = 2130968576;
        public static final int yd_activity_login_content = 2130968580;
        public static final int yd_agreement = 2130968581;
        public static final int yd_announcement_close = 2130968582;
        public static final int yd_announcement_page = 2130968583;
        public static final int yd_bang_back = 2130968584;
        public static final int yd_bind_no = 2130968585;
        public static final int yd_bind_yes = 2130968586;
        public static final int yd_binding_layout = 2130968587;
        public static final int yd_btn_binding = 2130968588;
        public static final int yd_btn_unbinding = 2130968589;
        public static final int yd_commonlogin_forget_password = 2130968590;
        public static final int yd_commonlogin_password = 2130968591;
        public static final int yd_commonlogin_recoreded_username = 2130968592;
        public static final int yd_commonlogin_username = 2130968593;
        public static final int yd_dialog_atitle = 2130968594;
        public static final int yd_dialog_message = 2130968595;
        public static final int yd_dialog_no = 2130968596;
        public static final int yd_dialog_yes = 2130968597;
        public static final int yd_download_dialog_atitle = 2130968598;
        public static final int yd_download_dialog_close = 2130968599;
        public static final int yd_download_dialog_message = 2130968600;
        public static final int yd_download_dialog_ok = 2130968601;
        public static final int yd_download_dialog_yes = 2130968602;
        public static final int yd_downloading = 2130968603;
        public static final int yd_float = 2130968604;
        public static final int yd_float_iv = 2130968605;
        public static final int yd_info_dialog_atitle = 2130968606;
        public static final int yd_info_dialog_message = 2130968607;
        public static final int yd_info_dialog_tips = 2130968608;
        public static final int yd_info_dialog_yes = 2130968609;
        public static final int yd_login_agreement_box = 2130968610;
        public static final int yd_login_agreement_text = 2130968611;
        public static final int yd_login_common_btn = 2130968612;
        public static final int yd_login_common_line = 2130968613;
        public static final int yd_login_common_text = 2130968614;
        public static final int yd_login_common_tip = 2130968615;
        public static final int yd_login_input = 2130968616;
        public static final int yd_login_logo = 2130968617;
        public static final int yd_login_more_game = 2130968618;
        public static final int yd_login_no_tourist_btn = 2130968619;
        public static final int yd_login_no_tourist_layout = 2130968620;
        public static final int yd_login_phone_tip = 2130968621;
        public static final int yd_login_qq_num = 2130968622;
        public static final int yd_login_tel_line = 2130968623;
        public static final int yd_login_tel_text = 2130968624;
        public static final int yd_login_tip = 2130968625;
        public static final int yd_login_tourist_btn = 2130968626;
        public static final int yd_login_with_tourist_layout = 2130968627;
        public static final int yd_more_title = 2130968628;
        public static final int yd_pay_agreement_box = 2130968629;
        public static final int yd_pay_agreement_info = 2130968630;
        public static final int yd_pay_button = 2130968631;
        public static final int yd_pay_channel_item_discount = 2130968632;
        public static final int yd_pay_channel_item_icon = 2130968633;
        public static final int yd_pay_channel_item_name = 2130968634;
        public static final int yd_pay_line = 2130968635;
        public static final int yd_pay_list = 2130968636;
        public static final int yd_pay_order_name = 2130968637;
        public static final int yd_pay_order_price = 2130968638;
        public static final int yd_pay_right_checkbox = 2130968639;
        public static final int yd_pay_title = 2130968640;
        public static final int yd_pay_username = 2130968641;
        public static final int yd_phonelogin_password = 2130968642;
        public static final int yd_phonelogin_username = 2130968643;
        public static final int yd_realname_account = 2130968644;
        public static final int yd_realname_back = 2130968645;
        public static final int yd_realname_binding = 2130968646;
        public static final int yd_realname_binding2 = 2130968647;
        public static final int yd_realname_close = 2130968648;
        public static final int yd_realname_edit = 2130968649;
        public static final int yd_realname_number = 2130968650;
        public static final int yd_realname_tips = 2130968651;
        public static final int yd_reset_back = 2130968652;
        public static final int yd_reset_btn_code = 2130968653;
        public static final int yd_reset_confirm_btn = 2130968654;
        public static final int yd_reset_inputtype = 2130968655;
        public static final int yd_reset_password = 2130968656;
        public static final int yd_reset_phone = 2130968657;
        public static final int yd_reset_verifyCode = 2130968658;
        public static final int yd_share_check_box = 2130968659;
        public static final int yd_share_copy_btn = 2130968660;
        public static final int yd_share_copy_text = 2130968661;
        public static final int yd_share_float = 2130968662;
        public static final int yd_share_float_manu = 2130968663;
        public static final int yd_share_layout = 2130968664;
        public static final int yd_tip_dialog_atitle = 2130968665;
        public static final int yd_tip_dialog_close = 2130968666;
        public static final int yd_tip_dialog_message = 2130968667;
        public static final int yd_twobutton_layout = 2130968668;
        public static final int yd_userinfo_item_delete_btn = 2130968669;
        public static final int yd_userinfo_item_userid = 2130968670;
        public static final int ydpay_activity_close_btn = 2130968671;
        public static final int ydpay_activity_contenter = 2130968672;
    }

    public static final class layout {
        private layout() {
        }

        public static final int yd_activity_login = 2131034113;
        public static final int yd_announcement = 2131034114;
        public static final int yd_authentication = 2131034115;
        public static final int yd_bangding = 2131034116;
        public static final int yd_boxdialog = 2131034117;
        public static final int yd_commonlogin_layout = 2131034118;
        public static final int yd_download = 2131034119;
        public static final int yd_floatball_menu_view = 2131034120;
        public static final int yd_info_dialog = 2131034121;
        public static final int yd_login = 2131034122;
        public static final int yd_moregame = 2131034123;
        public static final int yd_pay = 2131034124;
        public static final int yd_phonelogin_layout = 2131034125;
        public static final int yd_pop_view = 2131034126;
        public static final int yd_realname = 2131034127;
        public static final int yd_resetpassword = 2131034128;
        public static final int yd_share = 2131034129;
        public static final int yd_share_menu_view = 2131034130;
        public static final int yd_tip_dialog = 2131034131;
        public static final int yd_userinfo_item = 2131034132;
        public static final int ydpay_activity_webpay = 2131034133;
        public static final int ydpay_item_checkout_channel = 2131034134;
    }

    public static final class string {
        private string() {
        }

        public static final int hours_ago = 2131165222;
        public static final int just_now = 2131165226;
        public static final int minutes_ago = 2131165227;
        public static final int yd_app_name = 2131165237;
        public static final int yd_bind_account_more_secure = 2131165238;
        public static final int yd_bind_be_prior_to_game = 2131165239;
        public static final int yd_bind_bind_immediately = 2131165240;
        public static final int yd_bind_privileges_of_activity = 2131165241;
        public static final int yd_bind_quick_search_psw_to_ensure_secure = 2131165242;
        public static final int yd_bind_specialized_customer = 2131165243;
        public static final int yd_bind_talk_to_next_time = 2131165244;
        public static final int yd_bind_to_connect_specialized_customer = 2131165245;
        public static final int yd_dialog_binding_phone_title = 2131165246;
        public static final int yd_dialog_login_code_hint = 2131165247;
        public static final int yd_dialog_login_password_hint = 2131165248;
        public static final int yd_dialog_login_password_temp_hint = 2131165249;
        public static final int yd_dialog_login_phone_hint = 2131165250;
        public static final int yd_dialog_modify_passwd_tip = 2131165251;
        public static final int yd_dialog_phonelogin_title = 2131165252;
        public static final int yd_dialog_realname = 2131165253;
        public static final int yd_dialog_register = 2131165254;
        public static final int yd_dialog_register_name_hint = 2131165255;
        public static final int yd_dialog_register_title = 2131165256;
        public static final int yd_dialog_retrieve_title = 2131165257;
        public static final int yd_land_app_name = 2131165258;
        public static final int yd_login_account_input_error_tip = 2131165259;
        public static final int yd_login_please_input_account = 2131165260;
        public static final int yd_login_please_input_psw = 2131165261;
        public static final int yd_login_psw_input_error_tip = 2131165262;
        public static final int yd_login_sdk_activity_comeback = 2131165263;
        public static final int yd_login_sdk_activity_fail_to_login = 2131165264;
        public static final int yd_login_sdk_activity_fail_to_quick_regist = 2131165265;
        public static final int yd_login_sdk_activity_fail_to_regist = 2131165266;
        public static final int yd_login_sdk_activity_fail_to_retrieve = 2131165267;
        public static final int yd_login_sdk_activity_success_in_quick_registing = 2131165268;
        public static final int yd_login_sdk_activity_success_in_registing = 2131165269;
        public static final int yd_login_sdk_activity_success_in_retrieving = 2131165270;
        public static final int yd_login_sdk_activity_welcome = 2131165271;
        public static final int yd_password_type = 2131165272;
        public static final int yd_port_app_name = 2131165273;
        public static final int yd_realname_notice = 2131165274;
        public static final int yd_regist_account_input_error_tip = 2131165275;
        public static final int yd_regist_please_input_psw = 2131165276;
        public static final int yd_regist_psw_input_again = 2131165277;
        public static final int yd_regist_psw_input_different_from_pre = 2131165278;
        public static final int yd_regist_psw_input_error_tip = 2131165279;
        public static final int yd_regist_psw_input_error_tip2 = 2131165280;
        public static final int yd_retrieve_fail_to_get_business_code = 2131165281;
        public static final int yd_retrieve_phone_format_is_illegal = 2131165282;
        public static final int yd_retrieve_phone_num_can_not_be_null = 2131165283;
        public static final int yd_retrieve_please_input_legal_phone_number = 2131165284;
        public static final int yd_retrieve_please_input_psw = 2131165285;
        public static final int yd_retrieve_please_input_verificationcode = 2131165286;
        public static final int yd_retrieve_psw_input_again = 2131165287;
        public static final int yd_retrieve_psw_input_different_from_pre = 2131165288;
        public static final int yd_retrieve_psw_input_error_tip = 2131165289;
        public static final int yd_retrieve_retrieve_code = 2131165290;
        public static final int yd_retrieve_send_business_code = 2131165291;
        public static final int yd_retrieve_str_second = 2131165292;
        public static final int yd_verification_login = 2131165293;
        public static final int yd_verification_send_business_verificationcode = 2131165294;
        public static final int ydpay_action_cancel = 2131165295;
        public static final int ydpay_action_pay_cancel = 2131165296;
        public static final int ydpay_action_pay_succ = 2131165297;
        public static final int ydpay_checkout_launching_notice = 2131165298;
        public static final int ydpay_goto_pay_failure_notice = 2131165299;
        public static final int ydpay_launch_checkout_failure_init_notice = 2131165300;
        public static final int ydpay_launch_checkout_failure_notice = 2131165301;
        public static final int ydpay_launch_checkout_failure_param_notice = 2131165302;
        public static final int ydpay_launch_checkout_failure_pic = 2131165303;
        public static final int ydpay_rmb_exception_notice = 2131165304;
        public static final int ydpay_rmb_unit = 2131165305;
        public static final int ydpay_sdk_checkout_activity_qqphone = 2131165306;
        public static final int ydpay_sdk_checkout_activity_weixin = 2131165307;
        public static final int ydpay_sdk_checkout_activity_yinlian = 2131165308;
        public static final int ydpay_sdk_checkout_activity_zhifubao = 2131165309;
        public static final int ydpay_text_checkout_order_notice_1 = 2131165310;
        public static final int ydpay_text_checkout_order_notice_2 = 2131165311;
    }

    public static final class style {
        private style() {
        }

        public static final int yd_customDialog = 2131230721;
        public static final int yd_loginDialogTheme = 2131230722;
        public static final int yd_payCheckBoxTheme = 2131230723;
        public static final int ydpay_NoActionBar = 2131230724;
    }

    public static final class xml {
        private xml() {
        }

        public static final int yd_provider_paths = 2131296256;
    }
}
