package android.arch.lifecycle.reactivestreams;

public final class R {

    public static final class styleable {
        public static final int[] FontFamily = {
                2130968750, 2130968751, 2130968752,
                2130968753, 2130968754, 2130968755
        };
        /**
         * @attr name android:font
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * @attr name android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * @attr name android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095,
                2130968748, 2130968756, 2130968757
        };
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755275;
        public static final int TextAppearance_Compat_Notification_Info = 2131755276;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755278;
        public static final int TextAppearance_Compat_Notification_Time = 2131755281;
        public static final int TextAppearance_Compat_Notification_Title = 2131755283;
        public static final int Widget_Compat_NotificationActionContainer = 2131755410;
        public static final int Widget_Compat_NotificationActionText = 2131755411;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689709;
    }

    public static final class layout {
        public static final int notification_action = 2131492996;
        public static final int notification_action_tombstone = 2131492997;
        public static final int notification_template_custom_big = 2131493004;
        public static final int notification_template_icon_group = 2131493005;
        public static final int notification_template_part_chronometer = 2131493009;
        public static final int notification_template_part_time = 2131493010;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427338;
    }

    public static final class id {
        public static final int action_container = 2131361819;
        public static final int action_divider = 2131361821;
        public static final int action_image = 2131361822;
        public static final int action_text = 2131361828;
        public static final int actions = 2131361829;
        public static final int async = 2131361849;
        public static final int blocking = 2131361858;
        public static final int chronometer = 2131361912;
        public static final int forever = 2131361984;
        public static final int icon = 2131362088;
        public static final int icon_group = 2131362090;
        public static final int info = 2131362097;
        public static final int italic = 2131362098;
        public static final int line1 = 2131362132;
        public static final int line3 = 2131362133;
        public static final int normal = 2131362174;
        public static final int notification_background = 2131362175;
        public static final int notification_main_column = 2131362176;
        public static final int notification_main_column_container = 2131362177;
        public static final int right_icon = 2131362240;
        public static final int right_side = 2131362241;
        public static final int text = 2131362325;
        public static final int text2 = 2131362326;
        public static final int time = 2131362338;
        public static final int title = 2131362339;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230901;
        public static final int notification_bg = 2131230902;
        public static final int notification_bg_low = 2131230903;
        public static final int notification_bg_low_normal = 2131230904;
        public static final int notification_bg_low_pressed = 2131230905;
        public static final int notification_bg_normal = 2131230906;
        public static final int notification_bg_normal_pressed = 2131230907;
        public static final int notification_icon_background = 2131230908;
        public static final int notification_template_icon_bg = 2131230909;
        public static final int notification_template_icon_low_bg = 2131230910;
        public static final int notification_tile_bg = 2131230911;
        public static final int notify_panel_notification_icon_bg = 2131230912;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165265;
        public static final int compat_button_inset_vertical_material = 2131165266;
        public static final int compat_button_padding_horizontal_material = 2131165267;
        public static final int compat_button_padding_vertical_material = 2131165268;
        public static final int compat_control_corner_material = 2131165269;
        public static final int notification_action_icon_size = 2131165346;
        public static final int notification_action_text_size = 2131165347;
        public static final int notification_big_circle_margin = 2131165348;
        public static final int notification_content_margin_start = 2131165349;
        public static final int notification_large_icon_height = 2131165350;
        public static final int notification_large_icon_width = 2131165351;
        public static final int notification_main_column_padding_top = 2131165352;
        public static final int notification_media_narrow_margin = 2131165353;
        public static final int notification_right_icon_size = 2131165354;
        public static final int notification_right_side_padding_top = 2131165355;
        public static final int notification_small_icon_background_padding = 2131165356;
        public static final int notification_small_icon_size_as_large = 2131165357;
        public static final int notification_subtext_size = 2131165358;
        public static final int notification_top_pad = 2131165359;
        public static final int notification_top_pad_large_text = 2131165360;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099748;
        public static final int notification_icon_bg_color = 2131099749;
        public static final int ripple_material_light = 2131099765;
        public static final int secondary_text_default_material_light = 2131099767;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        public static final int font = 2130968748;
        public static final int fontProviderAuthority = 2130968750;
        public static final int fontProviderCerts = 2130968751;
        public static final int fontProviderFetchStrategy = 2130968752;
        public static final int fontProviderFetchTimeout = 2130968753;
        public static final int fontProviderPackage = 2130968754;
        public static final int fontProviderQuery = 2130968755;
        public static final int fontStyle = 2130968756;
        public static final int fontWeight = 2130968757;
    }

}
