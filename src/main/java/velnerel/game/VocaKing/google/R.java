package velnerel.game.VocaKing.google;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771972;
        public static final int colorScheme = 2130771973;
        public static final int imageAspectRatio = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771975;
        public static final int metaButtonBarButtonStyle = 2130771976;
        public static final int metaButtonBarStyle = 2130771977;
        public static final int scopeUris = 2130771978;
    }

    public static final class color {
        public static final int black_overlay = 2130837504;
        public static final int common_google_signin_btn_text_dark = 2130837505;
        public static final int common_google_signin_btn_text_dark_default = 2130837506;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837507;
        public static final int common_google_signin_btn_text_dark_focused = 2130837508;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837509;
        public static final int common_google_signin_btn_text_light = 2130837510;
        public static final int common_google_signin_btn_text_light_default = 2130837511;
        public static final int common_google_signin_btn_text_light_disabled = 2130837512;
        public static final int common_google_signin_btn_text_light_focused = 2130837513;
        public static final int common_google_signin_btn_text_light_pressed = 2130837514;
        public static final int common_plus_signin_btn_text_dark = 2130837515;
        public static final int common_plus_signin_btn_text_dark_default = 2130837516;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837517;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837518;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837519;
        public static final int common_plus_signin_btn_text_light = 2130837520;
        public static final int common_plus_signin_btn_text_light_default = 2130837521;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837522;
        public static final int common_plus_signin_btn_text_light_focused = 2130837523;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837524;
    }

    public static final class drawable {
        public static final int box = 2130903040;
        public static final int box_pressed = 2130903041;
        public static final int btnbox = 2130903042;
        public static final int cloud_download = 2130903043;
        public static final int cloud_upload = 2130903044;
        public static final int common_full_open_on_phone = 2130903045;
        public static final int common_google_signin_btn_icon_dark = 2130903046;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130903047;
        public static final int common_google_signin_btn_icon_dark_focused = 2130903048;
        public static final int common_google_signin_btn_icon_dark_normal = 2130903049;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130903050;
        public static final int common_google_signin_btn_icon_light = 2130903051;
        public static final int common_google_signin_btn_icon_light_disabled = 2130903052;
        public static final int common_google_signin_btn_icon_light_focused = 2130903053;
        public static final int common_google_signin_btn_icon_light_normal = 2130903054;
        public static final int common_google_signin_btn_icon_light_pressed = 2130903055;
        public static final int common_google_signin_btn_text_dark = 2130903056;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903057;
        public static final int common_google_signin_btn_text_dark_focused = 2130903058;
        public static final int common_google_signin_btn_text_dark_normal = 2130903059;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903060;
        public static final int common_google_signin_btn_text_light = 2130903061;
        public static final int common_google_signin_btn_text_light_disabled = 2130903062;
        public static final int common_google_signin_btn_text_light_focused = 2130903063;
        public static final int common_google_signin_btn_text_light_normal = 2130903064;
        public static final int common_google_signin_btn_text_light_pressed = 2130903065;
        public static final int common_ic_googleplayservices = 2130903066;
        public static final int common_plus_signin_btn_icon_dark = 2130903067;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130903068;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130903069;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130903070;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130903071;
        public static final int common_plus_signin_btn_icon_light = 2130903072;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130903073;
        public static final int common_plus_signin_btn_icon_light_focused = 2130903074;
        public static final int common_plus_signin_btn_icon_light_normal = 2130903075;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130903076;
        public static final int common_plus_signin_btn_text_dark = 2130903077;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130903078;
        public static final int common_plus_signin_btn_text_dark_focused = 2130903079;
        public static final int common_plus_signin_btn_text_dark_normal = 2130903080;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130903081;
        public static final int common_plus_signin_btn_text_light = 2130903082;
        public static final int common_plus_signin_btn_text_light_disabled = 2130903083;
        public static final int common_plus_signin_btn_text_light_focused = 2130903084;
        public static final int common_plus_signin_btn_text_light_normal = 2130903085;
        public static final int common_plus_signin_btn_text_light_pressed = 2130903086;
        public static final int icon = 2130903087;
        public static final int icon_card_sam = 2130903088;
        public static final int icon_mahjong = 2130903089;
        public static final int icon_mc = 2130903090;
        public static final int icon_puzzle = 2130903091;
        public static final int icon_reversi = 2130903092;
        public static final int icon_speed = 2130903093;
        public static final int icon_spot = 2130903094;
        public static final int icon_taxi2 = 2130903095;
        public static final int icon_td = 2130903096;
        public static final int icon_tkg = 2130903097;
        public static final int icon_wcc = 2130903098;
        public static final int icon_zombie = 2130903099;
    }

    public static final class id {
        public static final int Cancel = 2130968576;
        public static final int OK = 2130968577;
        public static final int adjust_height = 2130968578;
        public static final int adjust_width = 2130968579;
        public static final int app1 = 2130968580;
        public static final int app2 = 2130968581;
        public static final int app3 = 2130968582;
        public static final int app4 = 2130968583;
        public static final int app5 = 2130968584;
        public static final int app6 = 2130968585;
        public static final int app7 = 2130968586;
        public static final int app8 = 2130968587;
        public static final int app9 = 2130968588;
        public static final int auto = 2130968589;
        public static final int body = 2130968590;
        public static final int dark = 2130968591;
        public static final int edit = 2130968592;
        public static final int fullscreen_content_controls = 2130968593;
        public static final int icon_only = 2130968594;
        public static final int light = 2130968595;
        public static final int main_view = 2130968596;
        public static final int none = 2130968597;
        public static final int progressBar = 2130968598;
        public static final int standard = 2130968599;
        public static final int wide = 2130968600;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class layout {
        public static final int main = 2131099648;
        public static final int ms_quit_dialog = 2131099649;
    }

    public static final class raw {
        public static final int btn_click = 2131165184;
        public static final int chosung = 2131165185;
        public static final int correct = 2131165186;
        public static final int count = 2131165187;
        public static final int eog = 2131165188;
        public static final int fever_correct = 2131165189;
        public static final int fever_miss = 2131165190;
        public static final int incorrect = 2131165191;
        public static final int levelup = 2131165192;
        public static final int velnerel = 2131165193;
        public static final int pass = 2131165194;
        public static final int r_correct1 = 2131165195;
        public static final int r_correct2 = 2131165196;
        public static final int r_miss1 = 2131165197;
        public static final int r_miss2 = 2131165198;
        public static final int solve = 2131165199;
        public static final int title = 2131165200;
        public static final int title2 = 2131165201;
    }

    public static final class string {
        public static final int InAppResult0 = 2131230720;
        public static final int InAppResult1 = 2131230721;
        public static final int InAppResult2 = 2131230722;
        public static final int InAppResult3 = 2131230723;
        public static final int InAppResult4 = 2131230724;
        public static final int Review = 2131230725;
        public static final int Update = 2131230726;
        public static final int UpdateForce = 2131230727;
        public static final int Update_Later = 2131230728;
        public static final int Update_Now = 2131230729;
        public static final int accept = 2131230730;
        public static final int app_name = 2131230731;
        public static final int common_google_play_services_api_unavailable_text = 2131230732;
        public static final int common_google_play_services_enable_button = 2131230733;
        public static final int common_google_play_services_enable_text = 2131230734;
        public static final int common_google_play_services_enable_title = 2131230735;
        public static final int common_google_play_services_install_button = 2131230736;
        public static final int common_google_play_services_install_text_phone = 2131230737;
        public static final int common_google_play_services_install_text_tablet = 2131230738;
        public static final int common_google_play_services_install_title = 2131230739;
        public static final int common_google_play_services_invalid_account_text = 2131230740;
        public static final int common_google_play_services_invalid_account_title = 2131230741;
        public static final int common_google_play_services_network_error_text = 2131230742;
        public static final int common_google_play_services_network_error_title = 2131230743;
        public static final int common_google_play_services_notification_ticker = 2131230744;
        public static final int common_google_play_services_resolution_required_text = 2131230745;
        public static final int common_google_play_services_resolution_required_title = 2131230746;
        public static final int common_google_play_services_restricted_profile_text = 2131230747;
        public static final int common_google_play_services_restricted_profile_title = 2131230748;
        public static final int common_google_play_services_sign_in_failed_text = 2131230749;
        public static final int common_google_play_services_sign_in_failed_title = 2131230750;
        public static final int common_google_play_services_unknown_issue = 2131230751;
        public static final int common_google_play_services_unsupported_text = 2131230752;
        public static final int common_google_play_services_unsupported_title = 2131230753;
        public static final int common_google_play_services_update_button = 2131230754;
        public static final int common_google_play_services_update_text = 2131230755;
        public static final int common_google_play_services_update_title = 2131230756;
        public static final int common_google_play_services_updating_text = 2131230757;
        public static final int common_google_play_services_updating_title = 2131230758;
        public static final int common_google_play_services_wear_update_text = 2131230759;
        public static final int common_open_on_phone = 2131230760;
        public static final int common_signin_button_text = 2131230761;
        public static final int common_signin_button_text_long = 2131230762;
        public static final int create_calendar_message = 2131230763;
        public static final int create_calendar_title = 2131230764;
        public static final int decline = 2131230765;
        public static final int fmt10Velnerel = 2131230766;
        public static final int mcl_Quit = 2131230767;
        public static final int mcl_Resume = 2131230768;
        public static final int store_picture_message = 2131230769;
        public static final int store_picture_title = 2131230770;
        public static final int strAdsRemove = 2131230771;
        public static final int strAlreayID = 2131230772;
        public static final int strNetErr = 2131230773;
        public static final int strNo = 2131230774;
        public static final int strNoRecord = 2131230775;
        public static final int strNoRewardAds = 2131230776;
        public static final int strNoUser = 2131230777;
        public static final int strQuit = 2131230778;
        public static final int strQuitExplain = 2131230779;
        public static final int strRooting = 2131230780;
        public static final int strWait = 2131230781;
        public static final int strYes = 2131230782;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int ButtonBar = 2131296258;
        public static final int ButtonBarButton = 2131296259;
        public static final int FullscreenActionBarStyle = 2131296260;
        public static final int FullscreenTheme = 2131296261;
        public static final int QuitTheme = 2131296262;
        public static final int Theme_IAPTheme = 2131296263;
        public static final int TransparentDialog = 2131296264;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};
    }
}
