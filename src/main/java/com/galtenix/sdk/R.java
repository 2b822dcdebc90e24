package com.galtenix.sdk;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int xy_file_paths = 2131558401;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131427333;
        public static final int AppTheme = 2131427334;
        public static final int XFCustomProgressDialog = 2131427684;
        public static final int XFDialogFullscreen = 2131427685;
        public static final int XFDialogLightFullscreen = 2131427686;
        public static final int XFPrivacyThemeDialog = 2131427687;
        public static final int XFWebActivityTheme = 2131427688;
        public static final int XYFullScreenTheme = 2131427689;
        public static final int xf_no_animation = 2131427690;
        public static final int xfgame = 2131427691;
        public static final int xfgame_button = 2131427692;
        public static final int xfgame_button_false = 2131427693;
        public static final int xfgame_button_hasaccount = 2131427694;
        public static final int xfgame_button_true = 2131427695;
        public static final int xfgame_button_verifycode = 2131427696;
        public static final int xfgame_contact_gm = 2131427697;
        public static final int xfgame_forget = 2131427698;
        public static final int xfgame_forget_account = 2131427699;
        public static final int xfgame_forget_psw = 2131427700;
        public static final int xfgame_forget_shadow = 2131427701;
        public static final int xfgame_input = 2131427702;
        public static final int xfgame_input_between = 2131427703;
        public static final int xfgame_input_bottom = 2131427704;
        public static final int xfgame_input_edittext = 2131427705;
        public static final int xfgame_input_edittext_account = 2131427706;
        public static final int xfgame_input_edittext_password = 2131427707;
        public static final int xfgame_input_textview = 2131427708;
        public static final int xfgame_input_top = 2131427709;
        public static final int xfgame_logo = 2131427710;
        public static final int xfgame_pay = 2131427711;
        public static final int xfgame_pay_info = 2131427712;
        public static final int xfgame_pay_info_key = 2131427713;
        public static final int xfgame_pay_info_value = 2131427714;
        public static final int xfgame_pay_way = 2131427715;
        public static final int xfgame_pay_way_linearlayout = 2131427716;
        public static final int xfgame_pay_way_textview = 2131427717;
        public static final int xfgame_text = 2131427718;
        public static final int xfgame_text_devicelogined = 2131427719;
        public static final int xfgame_text_item = 2131427720;
        public static final int xfgame_text_item_key = 2131427721;
        public static final int xfgame_text_item_value = 2131427722;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131361831;
        public static final int hours_ago = 2131361833;
        public static final int just_now = 2131361834;
        public static final int minutes_ago = 2131361835;
        public static final int xfgame_auto_login = 2131361838;
        public static final int xfgame_back = 2131361839;
        public static final int xfgame_bind_phone = 2131361840;
        public static final int xfgame_bind_phone_number_tip = 2131361841;
        public static final int xfgame_caesura_sign = 2131361842;
        public static final int xfgame_certification = 2131361843;
        public static final int xfgame_certification_tip = 2131361844;
        public static final int xfgame_commit_bind = 2131361845;
        public static final int xfgame_contact_gm = 2131361846;
        public static final int xfgame_content = 2131361847;
        public static final int xfgame_cs_tell_number = 2131361848;
        public static final int xfgame_demo_data = 2131361849;
        public static final int xfgame_demo_qq_group = 2131361850;
        public static final int xfgame_demo_string = 2131361851;
        public static final int xfgame_demo_telephone = 2131361852;
        public static final int xfgame_demo_wechat_cs = 2131361853;
        public static final int xfgame_device_login_account = 2131361854;
        public static final int xfgame_exit_game = 2131361855;
        public static final int xfgame_fast_register = 2131361856;
        public static final int xfgame_find_acconut = 2131361857;
        public static final int xfgame_find_pwd = 2131361858;
        public static final int xfgame_float_permission_toast = 2131361859;
        public static final int xfgame_forget = 2131361860;
        public static final int xfgame_game_qq_contact = 2131361861;
        public static final int xfgame_game_web = 2131361862;
        public static final int xfgame_game_wechat_cs = 2131361863;
        public static final int xfgame_get_verification_code = 2131361864;
        public static final int xfgame_get_verification_code_again = 2131361865;
        public static final int xfgame_had_bind_phone = 2131361866;
        public static final int xfgame_has_account_login = 2131361867;
        public static final int xfgame_id_card = 2131361868;
        public static final int xfgame_id_card_hint = 2131361869;
        public static final int xfgame_last_game = 2131361870;
        public static final int xfgame_last_login_time = 2131361871;
        public static final int xfgame_login = 2131361872;
        public static final int xfgame_login_success = 2131361873;
        public static final int xfgame_login_user_hint = 2131361874;
        public static final int xfgame_login_user_hint_two = 2131361875;
        public static final int xfgame_login_wait_dialog_cancel = 2131361876;
        public static final int xfgame_login_wait_dialog_tip1 = 2131361877;
        public static final int xfgame_login_wait_dialog_tip2 = 2131361878;
        public static final int xfgame_message_login = 2131361879;
        public static final int xfgame_new_paw_hint = 2131361880;
        public static final int xfgame_new_psw = 2131361881;
        public static final int xfgame_next_bind = 2131361882;
        public static final int xfgame_password_hint = 2131361883;
        public static final int xfgame_pay = 2131361884;
        public static final int xfgame_pay_account = 2131361885;
        public static final int xfgame_pay_aibeipay = 2131361886;
        public static final int xfgame_pay_alipay = 2131361887;
        public static final int xfgame_pay_amount = 2131361888;
        public static final int xfgame_pay_commit = 2131361889;
        public static final int xfgame_pay_goods_info = 2131361890;
        public static final int xfgame_pay_select = 2131361891;
        public static final int xfgame_pay_tip = 2131361892;
        public static final int xfgame_pay_union = 2131361893;
        public static final int xfgame_pay_wechat = 2131361894;
        public static final int xfgame_phone_number = 2131361895;
        public static final int xfgame_phone_number_hint = 2131361896;
        public static final int xfgame_phone_register = 2131361897;
        public static final int xfgame_privacy_agree = 2131361898;
        public static final int xfgame_privacy_content = 2131361899;
        public static final int xfgame_privacy_privacy_policy = 2131361900;
        public static final int xfgame_privacy_refuse = 2131361901;
        public static final int xfgame_privacy_tip = 2131361902;
        public static final int xfgame_privacy_user_agreement = 2131361903;
        public static final int xfgame_psw = 2131361904;
        public static final int xfgame_psw_include_space = 2131361905;
        public static final int xfgame_read_agree = 2131361906;
        public static final int xfgame_real_name = 2131361907;
        public static final int xfgame_real_name_hint = 2131361908;
        public static final int xfgame_register = 2131361909;
        public static final int xfgame_register_success = 2131361910;
        public static final int xfgame_reset_psw = 2131361911;
        public static final int xfgame_reset_pwd_success = 2131361912;
        public static final int xfgame_send_verification_code_success = 2131361913;
        public static final int xfgame_string_filter = 2131361914;
        public static final int xfgame_sure = 2131361915;
        public static final int xfgame_tip = 2131361916;
        public static final int xfgame_tip_content = 2131361917;
        public static final int xfgame_user = 2131361918;
        public static final int xfgame_user_agreement = 2131361919;
        public static final int xfgame_user_privacy = 2131361920;
        public static final int xfgame_verification_code = 2131361921;
        public static final int xfgame_verification_code_hint = 2131361922;
        public static final int xfgame_wait_dialog_tip = 2131361923;
        public static final int xfgame_xuanyou_account = 2131361924;
        public static final int xfgame_y_or_n_left_select = 2131361925;
        public static final int xfgame_y_or_n_right_select = 2131361926;
    }

    public static final class layout {
        private layout() {
        }

        public static final int xfgame_account_item = 2131296303;
        public static final int xfgame_activity = 2131296304;
        public static final int xfgame_back_title_bar = 2131296305;
        public static final int xfgame_bind_phone = 2131296306;
        public static final int xfgame_certification = 2131296307;
        public static final int xfgame_contact_gm = 2131296308;
        public static final int xfgame_device_logined_account = 2131296309;
        public static final int xfgame_device_logined_account_item = 2131296310;
        public static final int xfgame_exit_dialog_view = 2131296311;
        public static final int xfgame_fast_register = 2131296312;
        public static final int xfgame_forget_account_psw = 2131296313;
        public static final int xfgame_login = 2131296314;
        public static final int xfgame_login_wait_dialog_view = 2131296315;
        public static final int xfgame_message_login = 2131296316;
        public static final int xfgame_pay = 2131296317;
        public static final int xfgame_phone_register = 2131296318;
        public static final int xfgame_privacy_policy_layout = 2131296319;
        public static final int xfgame_reset_pwd = 2131296320;
        public static final int xfgame_tip_dialog_view = 2131296321;
        public static final int xfgame_wait_dialog_view = 2131296322;
        public static final int xfgame_web_activity = 2131296323;
        public static final int xfgame_webview = 2131296324;
        public static final int xfgame_y_or_n_dialog_view = 2131296325;
    }

    public static final class id {
        private id() {
        }

        public static final int xf_back_title_bar_back = 2131165327;
        public static final int xf_bind_phone_btb = 2131165328;
        public static final int xf_bind_phone_cls = 2131165329;
        public static final int xf_bind_phone_commit_bt = 2131165330;
        public static final int xf_bind_phone_get_verify_code_bt = 2131165331;
        public static final int xf_bind_phone_next_bt = 2131165332;
        public static final int xf_bind_phone_phone_number_et = 2131165333;
        public static final int xf_bind_phone_verify_code_et = 2131165334;
        public static final int xf_certification_cls = 2131165335;
        public static final int xf_certification_commit_bt = 2131165336;
        public static final int xf_certification_id_card_et = 2131165337;
        public static final int xf_certification_real_name_et = 2131165338;
        public static final int xf_certification_switch_account_tv = 2131165339;
        public static final int xf_certification_tip_sv = 2131165340;
        public static final int xf_certification_tip_tv = 2131165341;
        public static final int xf_contact_gm_btb = 2131165342;
        public static final int xf_contact_gm_game_web_tv = 2131165343;
        public static final int xf_contact_gm_qq_tv = 2131165344;
        public static final int xf_contact_gm_telelphone_tv = 2131165345;
        public static final int xf_contact_gm_wechat_accounts_tv = 2131165346;
        public static final int xf_device_logined_account_btb = 2131165347;
        public static final int xf_device_logined_account_lv = 2131165348;
        public static final int xf_fast_register_account_et = 2131165349;
        public static final int xf_fast_register_agree_agreement_iv = 2131165350;
        public static final int xf_fast_register_btb = 2131165351;
        public static final int xf_fast_register_cls = 2131165352;
        public static final int xf_fast_register_fast_register_bt = 2131165353;
        public static final int xf_fast_register_phone_register_tv = 2131165354;
        public static final int xf_fast_register_pwd_et = 2131165355;
        public static final int xf_fast_register_to_login_bt = 2131165356;
        public static final int xf_fast_register_user_agreement_tv = 2131165357;
        public static final int xf_fast_register_user_privacy_tv = 2131165358;
        public static final int xf_find_last_login_game_name = 2131165359;
        public static final int xf_find_last_login_time = 2131165360;
        public static final int xf_find_logined_account = 2131165361;
        public static final int xf_find_logined_bind_phone_number = 2131165362;
        public static final int xf_find_logined_bind_phone_number_ly = 2131165363;
        public static final int xf_find_to_login_iv = 2131165364;
        public static final int xf_forget_btb = 2131165365;
        public static final int xf_forget_contact_gm_tv = 2131165366;
        public static final int xf_forget_find_account_fl = 2131165367;
        public static final int xf_forget_find_password_fl = 2131165368;
        public static final int xf_fragment = 2131165369;
        public static final int xf_item_account_tv = 2131165370;
        public static final int xf_item_del_iv = 2131165371;
        public static final int xf_login_account_et = 2131165372;
        public static final int xf_login_account_ll = 2131165373;
        public static final int xf_login_cls = 2131165374;
        public static final int xf_login_fast_register_tv = 2131165375;
        public static final int xf_login_forget_account_pwd_tv = 2131165376;
        public static final int xf_login_login_bt = 2131165377;
        public static final int xf_login_login_by_msg_tv = 2131165378;
        public static final int xf_login_pwd_et = 2131165379;
        public static final int xf_login_pwd_visibility_iv = 2131165380;
        public static final int xf_login_show_account = 2131165381;
        public static final int xf_login_wait_dialog_cancel = 2131165382;
        public static final int xf_login_wait_dialog_tip_user = 2131165383;
        public static final int xf_msg_login_btb = 2131165384;
        public static final int xf_msg_login_cls = 2131165385;
        public static final int xf_msg_login_get_verifycode_bt = 2131165386;
        public static final int xf_msg_login_login_bt = 2131165387;
        public static final int xf_msg_login_phone_number_et = 2131165388;
        public static final int xf_msg_login_verifycode_et = 2131165389;
        public static final int xf_pay_account_tv = 2131165390;
        public static final int xf_pay_alipay_ll = 2131165391;
        public static final int xf_pay_amount_tv = 2131165392;
        public static final int xf_pay_back_ll = 2131165393;
        public static final int xf_pay_commit_bt = 2131165394;
        public static final int xf_pay_goods_info_tv = 2131165395;
        public static final int xf_pay_hint_tv = 2131165396;
        public static final int xf_pay_layout_aibei = 2131165397;
        public static final int xf_pay_union_ll = 2131165398;
        public static final int xf_pay_wechat_ll = 2131165399;
        public static final int xf_phone_register_agree_agreement_iv = 2131165400;
        public static final int xf_phone_register_btb = 2131165401;
        public static final int xf_phone_register_btm = 2131165402;
        public static final int xf_phone_register_cls = 2131165403;
        public static final int xf_phone_register_fast_register_tv = 2131165404;
        public static final int xf_phone_register_get_verifycode_bt = 2131165405;
        public static final int xf_phone_register_phone_number_et = 2131165406;
        public static final int xf_phone_register_register_bt = 2131165407;
        public static final int xf_phone_register_to_login_bt = 2131165408;
        public static final int xf_phone_register_user_agreement_tv = 2131165409;
        public static final int xf_phone_register_user_privacy_tv = 2131165410;
        public static final int xf_phone_register_verifycode_et = 2131165411;
        public static final int xf_reset_pwd_btb = 2131165412;
        public static final int xf_reset_pwd_cls = 2131165413;
        public static final int xf_reset_pwd_get_verifycode_bt = 2131165414;
        public static final int xf_reset_pwd_new_pwd_et = 2131165415;
        public static final int xf_reset_pwd_phone_number_et = 2131165416;
        public static final int xf_reset_pwd_reset_pwd_bt = 2131165417;
        public static final int xf_reset_pwd_verifycode_et = 2131165418;
        public static final int xf_wait_dialog_pb = 2131165419;
        public static final int xf_wait_dialog_tip_tv = 2131165420;
        public static final int xf_web_view = 2131165421;
        public static final int xf_web_view_ll = 2131165422;
        public static final int xfgame_btn_refresh = 2131165423;
        public static final int xfgame_exit_dialog_exit_bt = 2131165424;
        public static final int xfgame_exit_dialog_msg_bt = 2131165425;
        public static final int xfgame_login_wait_dialog_username = 2131165426;
        public static final int xfgame_plate_content = 2131165427;
        public static final int xfgame_privacy_dialog_agree_tv = 2131165428;
        public static final int xfgame_privacy_dialog_content_tv = 2131165429;
        public static final int xfgame_privacy_dialog_refuse_tv = 2131165430;
        public static final int xfgame_privacy_dialog_title_tv = 2131165431;
        public static final int xfgame_tip_dialog_msg_bt = 2131165432;
        public static final int xfgame_tip_dialog_sure_bt = 2131165433;
        public static final int xfgame_web_custom = 2131165434;
        public static final int xfgame_web_fullscreen = 2131165435;
        public static final int xfgame_web_parent_layout = 2131165436;
        public static final int xfgame_web_show_url = 2131165437;
        public static final int xfgame_y_or_n_content_tv = 2131165438;
        public static final int xfgame_y_or_n_left_select_bt = 2131165439;
        public static final int xfgame_y_or_n_right_select_bt = 2131165440;
        public static final int xfgame_y_or_n_tip_tv = 2131165441;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int xfgame_agree = 2131099749;
        public static final int xfgame_back = 2131099750;
        public static final int xfgame_base_background = 2131099751;
        public static final int xfgame_button_false_background = 2131099752;
        public static final int xfgame_button_get_verifycode_background = 2131099753;
        public static final int xfgame_button_has_account_background = 2131099754;
        public static final int xfgame_button_switch_account_background = 2131099755;
        public static final int xfgame_button_true_background = 2131099756;
        public static final int xfgame_cls = 2131099757;
        public static final int xfgame_contact_gm = 2131099758;
        public static final int xfgame_contact_one = 2131099759;
        public static final int xfgame_contact_three = 2131099760;
        public static final int xfgame_contact_two = 2131099761;
        public static final int xfgame_del = 2131099762;
        public static final int xfgame_device_login_account_background = 2131099763;
        public static final int xfgame_dialog_bt_left = 2131099764;
        public static final int xfgame_dialog_bt_right = 2131099765;
        public static final int xfgame_down = 2131099766;
        public static final int xfgame_fast_register = 2131099767;
        public static final int xfgame_find_account = 2131099768;
        public static final int xfgame_find_psw = 2131099769;
        public static final int xfgame_float_dot_icon = 2131099770;
        public static final int xfgame_forget_account_background = 2131099771;
        public static final int xfgame_forget_psw_background = 2131099772;
        public static final int xfgame_hint_paw = 2131099773;
        public static final int xfgame_input_between_background = 2131099774;
        public static final int xfgame_input_bottom_background = 2131099775;
        public static final int xfgame_input_top_background = 2131099776;
        public static final int xfgame_item_value_background = 2131099777;
        public static final int xfgame_load = 2131099778;
        public static final int xfgame_loading = 2131099779;
        public static final int xfgame_login_load = 2131099780;
        public static final int xfgame_login_loading = 2131099781;
        public static final int xfgame_login_wait_loading_background = 2131099782;
        public static final int xfgame_logo = 2131099783;
        public static final int xfgame_pay_aibeipay = 2131099784;
        public static final int xfgame_pay_alipay = 2131099785;
        public static final int xfgame_pay_unionpay = 2131099786;
        public static final int xfgame_pay_way_select_background = 2131099787;
        public static final int xfgame_pay_wechatpay = 2131099788;
        public static final int xfgame_phone = 2131099789;
        public static final int xfgame_phone_grey = 2131099790;
        public static final int xfgame_privacy_bg = 2131099791;
        public static final int xfgame_privacy_bt_bg_0 = 2131099792;
        public static final int xfgame_privacy_bt_bg_1 = 2131099793;
        public static final int xfgame_qq = 2131099794;
        public static final int xfgame_red_line = 2131099795;
        public static final int xfgame_shadow_background = 2131099796;
        public static final int xfgame_show_account_pop_background = 2131099797;
        public static final int xfgame_show_paw = 2131099798;
        public static final int xfgame_to_login = 2131099799;
        public static final int xfgame_wait_loading_background = 2131099800;
        public static final int xfgame_wechat = 2131099801;
        public static final int xfgame_without_agree = 2131099802;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 2131034209;
        public static final int mohist_utility_large_pad_min_width = 2131034210;
        public static final int xfgame_edit_height_normal = 2131034238;
        public static final int xfgame_font_size_10 = 2131034239;
        public static final int xfgame_font_size_11 = 2131034240;
        public static final int xfgame_font_size_12 = 2131034241;
        public static final int xfgame_font_size_14 = 2131034242;
        public static final int xfgame_font_size_15 = 2131034243;
        public static final int xfgame_font_size_16 = 2131034244;
        public static final int xfgame_font_size_18 = 2131034245;
        public static final int xfgame_font_size_20 = 2131034246;
        public static final int xfgame_font_size_22 = 2131034247;
        public static final int xfgame_font_size_24 = 2131034248;
        public static final int xfgame_layout_width = 2131034249;
        public static final int xfgame_layout_width_small = 2131034250;
        public static final int xfgame_logo_height = 2131034251;
        public static final int xfgame_logo_height_small = 2131034252;
        public static final int xfgame_logo_width = 2131034253;
        public static final int xfgame_logo_width_small = 2131034254;
        public static final int xfgame_scrollview_maxheight_0 = 2131034255;
        public static final int xfgame_space_big = 2131034256;
        public static final int xfgame_space_bigger = 2131034257;
        public static final int xfgame_space_normal = 2131034258;
        public static final int xfgame_space_small = 2131034259;
    }

    public static final class color {
        private color() {
        }

        public static final int background_light_dark = 2130968604;
        public static final int black = 2130968607;
        public static final int colorAccent = 2130968616;
        public static final int colorControlActivated = 2130968617;
        public static final int colorPrimaryDark = 2130968618;
        public static final int colorSplashBackground = 2130968619;
        public static final int colorToolbarText = 2130968620;
        public static final int colorTransparent = 2130968621;
        public static final int defaultDivisionLine = 2130968622;
        public static final int defaultHintText = 2130968623;
        public static final int defaultLinkText = 2130968624;
        public static final int defaultMainText = 2130968625;
        public static final int switch_blue = 2130968665;
        public static final int w1 = 2130968674;
        public static final int w2 = 2130968675;
        public static final int w3 = 2130968676;
        public static final int w4 = 2130968677;
        public static final int w5 = 2130968678;
        public static final int white = 2130968679;
        public static final int xfgame_000000 = 2130968680;
        public static final int xfgame_666666 = 2130968681;
        public static final int xfgame_80000000 = 2130968682;
        public static final int xfgame_9E93FA = 2130968683;
        public static final int xfgame_AEAEAE = 2130968684;
        public static final int xfgame_D80000 = 2130968685;
        public static final int xfgame_EAEAEA = 2130968686;
        public static final int xfgame_F8F8F8 = 2130968687;
        public static final int xfgame_FF6666 = 2130968688;
        public static final int xfgame_FFFFFF = 2130968689;
        public static final int xfgame_colorTransparent_100 = 2130968690;
        public static final int xfgame_colorTransparent_black_50 = 2130968691;
        public static final int xfgame_colorTransparent_black_70 = 2130968692;
        public static final int xfgame_colorTransparent_black_80 = 2130968693;
        public static final int xfgame_text_000000 = 2130968694;
        public static final int xfgame_text_3F51B5 = 2130968695;
        public static final int xfgame_text_666666 = 2130968696;
        public static final int xfgame_text_9E93FA = 2130968697;
        public static final int xfgame_text_D80000 = 2130968698;
        public static final int xfgame_text_FF6666 = 2130968699;
        public static final int xfgame_text_FFFFFF = 2130968700;
    }
}
