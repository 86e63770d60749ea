package com.norrarel.ir;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int colorAccent = 2131034163;
    public static final int colorPrimary = 2131034164;
    public static final int colorPrimaryDark = 2131034165;
    public static final int colorWhite = 2131034166;
    public static final int color_muted = 2131034167;
    public static final int color_success_green = 2131034168;
    public static final int color_warning_red = 2131034169;
    public static final int gnt_ad_green = 2131034227;
    public static final int gnt_black = 2131034228;
    public static final int gnt_blue = 2131034229;
    public static final int gnt_gray = 2131034230;
    public static final int gnt_green = 2131034231;
    public static final int gnt_outline = 2131034232;
    public static final int gnt_red = 2131034233;
    public static final int gnt_test_background_color = 2131034234;
    public static final int gnt_test_background_color_2 = 2131034235;
    public static final int gnt_white = 2131034236;
    public static final int greenDark = 2131034237;
    public static final int ic_launcher_background = 2131034240;
    public static final int white = 2131034931;

    private color() {
    }
  }

  public static final class dimen {
    public static final int gnt_ad_indicator_bar_height = 2131099797;
    public static final int gnt_ad_indicator_bottom_margin = 2131099798;
    public static final int gnt_ad_indicator_height = 2131099799;
    public static final int gnt_ad_indicator_text_size = 2131099800;
    public static final int gnt_ad_indicator_top_margin = 2131099801;
    public static final int gnt_ad_indicator_width = 2131099802;
    public static final int gnt_default_margin = 2131099803;
    public static final int gnt_media_view_weight = 2131099804;
    public static final int gnt_medium_cta_button_height = 2131099805;
    public static final int gnt_medium_template_bottom_weight = 2131099806;
    public static final int gnt_medium_template_top_weight = 2131099807;
    public static final int gnt_no_margin = 2131099808;
    public static final int gnt_no_size = 2131099809;
    public static final int gnt_small_cta_button_height = 2131099810;
    public static final int gnt_small_margin = 2131099811;
    public static final int gnt_text_row_weight = 2131099812;
    public static final int gnt_text_size_large = 2131099813;
    public static final int gnt_text_size_small = 2131099814;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int bottom_semi_circle = 2131165309;
    public static final int circle_green = 2131165318;
    public static final int circle_red = 2131165319;
    public static final int circle_white = 2131165320;
    public static final int gnt_outline_shape = 2131165346;
    public static final int gnt_rounded_corners_shape = 2131165347;
    public static final int ic_baseline_access_time_24 = 2131165352;
    public static final int ic_baseline_power_settings_new_24 = 2131165353;
    public static final int ic_launcher = 2131165363;
    public static final int ic_launcher_background = 2131165364;
    public static final int ic_launcher_foreground = 2131165365;
    public static final int logo = 2131165375;
    public static final int power_button = 2131165453;
    public static final int shield = 2131165455;
    public static final int world_map = 2131165459;

    private drawable() {
    }
  }

  public static final class id {
    public static final int ad_notification_view = 2131230790;
    public static final int admob_banner_view_container = 2131230794;
    public static final int background = 2131230811;
    public static final int body = 2131230818;
    public static final int btn_connection = 2131230829;
    public static final int byteInTv = 2131230831;
    public static final int byteOutTv = 2131230832;
    public static final int connected_server_delay = 2131230857;
    public static final int connectionStatusIndicator = 2131230858;
    public static final int connectionStatusText = 2131230859;
    public static final int connection_duration = 2131230860;
    public static final int connection_mode = 2131230861;
    public static final int connection_speed = 2131230862;
    public static final int connection_traffic = 2131230863;
    public static final int container = 2131230865;
    public static final int content = 2131230866;
    public static final int core_version = 2131230871;
    public static final int cta = 2131230875;
    public static final int durationTv = 2131230911;
    public static final int headline = 2131230961;
    public static final int icon = 2131230968;
    public static final int lyt_banner_ad = 2131230997;
    public static final int main_layout = 2131230999;
    public static final int media_view = 2131231025;
    public static final int middle = 2131231027;
    public static final int native_ad_container = 2131231060;
    public static final int native_ad_view = 2131231061;
    public static final int primary = 2131231120;
    public static final int progressBar = 2131231121;
    public static final int rating_bar = 2131231125;
    public static final int rootLayout = 2131231135;
    public static final int rootView = 2131231136;
    public static final int row_two = 2131231139;
    public static final int secondary = 2131231160;
    public static final int server_delay = 2131231166;
    public static final int textNowLoading = 2131231227;
    public static final int textView3 = 2131231232;
    public static final int v2ray_config = 2131231267;
    public static final int vpnBtn = 2131231277;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_main = 2131427356;
    public static final int activity_main2 = 2131427357;
    public static final int admob_native_ad_container = 2131427359;
    public static final int admob_native_ad_layout = 2131427360;
    public static final int admob_native_ad_small = 2131427361;
    public static final int dialog_loading = 2131427380;
    public static final int fragment_main = 2131427382;
    public static final int include_banner_ad = 2131427387;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131558400;
    public static final int ic_launcher_background = 2131558401;
    public static final int ic_launcher_round = 2131558402;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int Native_advanced = 2131689472;
    public static final int Rewarded_interstitial = 2131689473;
    public static final int admob_appId = 2131689501;
    public static final int admob_bannerId = 2131689502;
    public static final int admob_interstitialAdId = 2131689503;
    public static final int app_name = 2131689505;
    public static final int app_openAdId = 2131689506;
    public static final int connect = 2131689544;
    public static final int connecting = 2131689545;
    public static final int connection_close_confirm = 2131689546;
    public static final int disconnect = 2131689549;
    public static final int facebook_NativeAdId = 2131689558;
    public static final int facebook_appId = 2131689559;
    public static final int facebook_bannerId = 2131689560;
    public static final int facebook_interstitialAdId = 2131689561;
    public static final int facebook_videoAdId = 2131689562;
    public static final int navigation_drawer_close = 2131689673;
    public static final int navigation_drawer_open = 2131689674;
    public static final int no = 2131689675;
    public static final int rewarded_videoAdId = 2131689694;
    public static final int vpn_off = 2131689712;
    public static final int vpn_on = 2131689713;
    public static final int yes = 2131689715;

    private string() {
    }
  }

  public static final class style {
    public static final int AppTheme = 2131755019;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 2131886080;
    public static final int data_extraction_rules = 2131886081;

    private xml() {
    }
  }
}
