package com.rennetec.library;

public final class R {
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230843;
        public static final int common_google_signin_btn_icon_dark = 2131230844;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230845;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230846;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230847;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230848;
        public static final int common_google_signin_btn_icon_light = 2131230849;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230850;
        public static final int common_google_signin_btn_icon_light_focused = 2131230851;
        public static final int common_google_signin_btn_icon_light_normal = 2131230852;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230853;
        public static final int common_google_signin_btn_text_dark = 2131230854;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230855;
        public static final int common_google_signin_btn_text_dark_focused = 2131230856;
        public static final int common_google_signin_btn_text_dark_normal = 2131230857;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230858;
        public static final int common_google_signin_btn_text_light = 2131230859;
        public static final int common_google_signin_btn_text_light_disabled = 2131230860;
        public static final int common_google_signin_btn_text_light_focused = 2131230861;
        public static final int common_google_signin_btn_text_light_normal = 2131230862;
        public static final int common_google_signin_btn_text_light_pressed = 2131230863;
        public static final int ic_default_notification = 2131230873;
    }
    public static final class id {
        public static final int adjust_height = 2131361841;
        public static final int adjust_width = 2131361842;
        public static final int auto = 2131361850;
        public static final int dark = 2131361931;
        public static final int icon_only = 2131362091;
        public static final int light = 2131362131;
        public static final int none = 2131362173;
        public static final int standard = 2131362305;
        public static final int wide = 2131362381;
    }
    public static final class string {
        public static final int app_name = 2131689510;
        public static final int common_google_play_services_enable_button = 2131689538;
        public static final int common_google_play_services_enable_text = 2131689539;
        public static final int common_google_play_services_enable_title = 2131689540;
        public static final int common_google_play_services_install_button = 2131689541;
        public static final int common_google_play_services_install_text = 2131689542;
        public static final int common_google_play_services_install_title = 2131689543;
        public static final int common_google_play_services_notification_ticker = 2131689544;
        public static final int common_google_play_services_unknown_issue = 2131689545;
        public static final int common_google_play_services_unsupported_text = 2131689546;
        public static final int common_google_play_services_update_button = 2131689547;
        public static final int common_google_play_services_update_text = 2131689548;
        public static final int common_google_play_services_update_title = 2131689549;
        public static final int common_google_play_services_updating_text = 2131689550;
        public static final int common_google_play_services_wear_update_text = 2131689551;
        public static final int common_open_on_phone = 2131689552;
        public static final int common_signin_button_text = 2131689553;
        public static final int common_signin_button_text_long = 2131689554;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427335;
    }
    public static final class attr {
        public static final int buttonSize = 2130968653;
        public static final int circleCrop = 2130968673;
        public static final int colorScheme = 2130968690;
        public static final int imageAspectRatio = 2130968777;
        public static final int imageAspectRatioAdjust = 2130968778;
        public static final int scopeUris = 2130968946;
    }
    public static final class color  {
        public static final int common_google_signin_btn_text_dark = 2131099694;
        public static final int common_google_signin_btn_text_dark_default = 2131099695;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099696;
        public static final int common_google_signin_btn_text_dark_focused = 2131099697;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099698;
        public static final int common_google_signin_btn_text_light = 2131099699;
        public static final int common_google_signin_btn_text_light_default = 2131099700;
        public static final int common_google_signin_btn_text_light_disabled = 2131099701;
        public static final int common_google_signin_btn_text_light_focused = 2131099702;
        public static final int common_google_signin_btn_text_light_pressed = 2131099703;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {
            R.attr.circleCrop, R.attr.imageAspectRatio,
            R.attr.imageAspectRatioAdjust
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {
            R.attr.buttonSize, R.attr.colorScheme,
            R.attr.scopeUris
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
