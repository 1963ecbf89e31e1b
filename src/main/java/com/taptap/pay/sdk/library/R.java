package com.taptap.pay.sdk.library;

public final class R {

  private R() {}

  public static final class anim {

    private anim() {
    }

    public static final int tds_common_anim_loading = 0x7f010020;
    public static final int tds_common_slide_sheet_land_slide_in = 0x7f010021;
    public static final int tds_common_slide_sheet_land_slide_out = 0x7f010022;
    public static final int tds_common_slide_sheet_port_slide_in = 0x7f010023;
    public static final int tds_common_slide_sheet_port_slide_out = 0x7f010024;
  }

  public static final class color {

    private color() {
    }

    public static final int color_tap = 0x7f050033;
    public static final int color_title = 0x7f050034;
  }

  public static final class drawable {

    private drawable() {
    }

    public static final int bg_button = 0x7f070068;
    public static final int bg_dialog_open = 0x7f070069;
    public static final int bg_divider = 0x7f07006a;
    public static final int ic_close = 0x7f07009a;
    public static final int ic_tap = 0x7f0700a1;
    public static final int ic_tap_logo = 0x7f0700a2;
    public static final int tds_common_alert_negative_gray_bg = 0x7f0700d9;
    public static final int tds_common_alert_positive_bg = 0x7f0700da;
    public static final int tds_common_authorize_cancel = 0x7f0700db;
    public static final int tds_common_bg_gray_radius_8dp = 0x7f0700dc;
    public static final int tds_common_bg_loading = 0x7f0700dd;
    public static final int tds_common_bg_toast = 0x7f0700de;
    public static final int tds_common_bg_white_radius_8dp = 0x7f0700df;
    public static final int tds_common_btn_close = 0x7f0700e0;
    public static final int tds_common_ic_avatar_default = 0x7f0700e1;
    public static final int tds_common_ic_preloading_avatar = 0x7f0700e2;
    public static final int tds_common_ic_refresh = 0x7f0700e3;
    public static final int tds_common_loading_toast = 0x7f0700e4;
    public static final int tds_common_permission_alert_bg = 0x7f0700e5;
    public static final int tds_common_permission_close = 0x7f0700e6;
    public static final int tds_common_permission_negative_bg = 0x7f0700e7;
    public static final int tds_common_permission_positive_bg = 0x7f0700e8;
  }

  public static final class id {

    private id() {
    }

    public static final int bt_permission_cancel = 0x7f080058;
    public static final int bt_permission_ok = 0x7f080059;
    public static final int close = 0x7f080070;
    public static final int container = 0x7f080076;
    public static final int dialog_choose_cn_iv = 0x7f08008f;
    public static final int dialog_choose_cn_tv = 0x7f080090;
    public static final int dialog_choose_container = 0x7f080091;
    public static final int dialog_choose_global_iv = 0x7f080092;
    public static final int dialog_choose_global_tv = 0x7f080093;
    public static final int dialog_close_button = 0x7f080094;
    public static final int dialog_install_button = 0x7f080095;
    public static final int dialog_install_container = 0x7f080096;
    public static final int dialog_install_message = 0x7f080097;
    public static final int dialog_loading_container = 0x7f080098;
    public static final int dialog_open_cn_button = 0x7f080099;
    public static final int dialog_open_global_button = 0x7f08009a;
    public static final int dialog_root = 0x7f08009b;
    public static final int fl_toast_loading = 0x7f0800bf;
    public static final int iv_permission_close = 0x7f0800e5;
    public static final int iv_toast_loading = 0x7f0800e8;
    public static final int preLoadingLinearLayout = 0x7f080153;
    public static final int progress = 0x7f080154;
    public static final int refreshAreaLinearLayout = 0x7f08015a;
    public static final int refreshMessageTextView = 0x7f08015b;
    public static final int rl_permission_top = 0x7f080162;
    public static final int sdk_fg_container = 0x7f080173;
    public static final int taptap_sdk_container = 0x7f0801ae;
    public static final int tds_common_tag_unhandled_key_event_manager = 0x7f0801af;
    public static final int tds_common_tag_unhandled_key_listeners = 0x7f0801b0;
    public static final int trickView = 0x7f0801d5;
    public static final int tv_alert_button_container = 0x7f0801d7;
    public static final int tv_alert_negative = 0x7f0801d9;
    public static final int tv_alert_positive = 0x7f0801da;
    public static final int tv_permission_content = 0x7f0801e2;
    public static final int tv_permission_title = 0x7f0801e3;
    public static final int tv_toast_message = 0x7f0801ea;
    public static final int web_container = 0x7f0801f4;
    public static final int webview = 0x7f0801f7;
  }

  public static final class layout {

    private layout() {
    }

    public static final int layout_dialog = 0x7f0b003a;
    public static final int tds_common_activity_oauth_entry = 0x7f0b0071;
    public static final int tds_common_permission_forward_setting = 0x7f0b0072;
    public static final int tds_common_view_alert = 0x7f0b0073;
    public static final int tds_common_view_preloading = 0x7f0b0074;
    public static final int tds_common_view_refresh_area = 0x7f0b0075;
    public static final int tds_common_view_toast = 0x7f0b0076;
    public static final int tds_common_view_toast_message = 0x7f0b0077;
    public static final int tds_common_webview_authorize = 0x7f0b0078;
  }

  public static final class string {

    private string() {
    }

    public static final int dialog_choose_tap_cn = 0x7f0d002b;
    public static final int dialog_choose_tap_global = 0x7f0d002c;
    public static final int dialog_choose_title = 0x7f0d002d;
    public static final int taptap_alert_download_taptap = 0x7f0d0089;
    public static final int taptap_alert_license_no = 0x7f0d008a;
    public static final int taptap_string_checking_license = 0x7f0d008b;
    public static final int taptap_string_download_taptap = 0x7f0d008c;
    public static final int taptap_string_open_taptap = 0x7f0d008d;
  }

  public static final class style {

    private style() {
    }

    public static final int tds_common_DialogTheme = 0x7f0e02d1;
    public static final int tds_common_animation_slideSheetDialog_landscape = 0x7f0e02d2;
    public static final int tds_common_animation_slideSheetDialog_portrait = 0x7f0e02d3;
    public static final int tds_common_permission_dialog = 0x7f0e02d4;
  }
}
