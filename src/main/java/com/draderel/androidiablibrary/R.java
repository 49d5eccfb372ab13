package com.draderel.androidiablibrary;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130837529;
        public static final int fontProviderAuthority = 2130837530;
        public static final int fontProviderCerts = 2130837531;
        public static final int fontProviderFetchStrategy = 2130837532;
        public static final int fontProviderFetchTimeout = 2130837533;
        public static final int fontProviderPackage = 2130837534;
        public static final int fontProviderQuery = 2130837535;
        public static final int fontStyle = 2130837536;
        public static final int fontWeight = 2130837537;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2130968620;
        public static final int notification_icon_bg_color = 2130968621;
        public static final int notification_material_background_media_default_color = 2130968622;
        public static final int primary_text_default_material_dark = 2130968624;
        public static final int ripple_material_light = 2130968625;
        public static final int secondary_text_default_material_dark = 2130968626;
        public static final int secondary_text_default_material_light = 2130968627;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131034141;
        public static final int compat_button_inset_vertical_material = 2131034142;
        public static final int compat_button_padding_horizontal_material = 2131034143;
        public static final int compat_button_padding_vertical_material = 2131034144;
        public static final int compat_control_corner_material = 2131034145;
        public static final int notification_action_icon_size = 2131034154;
        public static final int notification_action_text_size = 2131034155;
        public static final int notification_big_circle_margin = 2131034156;
        public static final int notification_content_margin_start = 2131034157;
        public static final int notification_large_icon_height = 2131034158;
        public static final int notification_large_icon_width = 2131034159;
        public static final int notification_main_column_padding_top = 2131034160;
        public static final int notification_media_narrow_margin = 2131034161;
        public static final int notification_right_icon_size = 2131034162;
        public static final int notification_right_side_padding_top = 2131034163;
        public static final int notification_small_icon_background_padding = 2131034164;
        public static final int notification_small_icon_size_as_large = 2131034165;
        public static final int notification_subtext_size = 2131034166;
        public static final int notification_top_pad = 2131034167;
        public static final int notification_top_pad_large_text = 2131034168;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131099798;
        public static final int notification_bg = 2131099799;
        public static final int notification_bg_low = 2131099800;
        public static final int notification_bg_low_normal = 2131099801;
        public static final int notification_bg_low_pressed = 2131099802;
        public static final int notification_bg_normal = 2131099803;
        public static final int notification_bg_normal_pressed = 2131099804;
        public static final int notification_icon_background = 2131099805;
        public static final int notification_template_icon_bg = 2131099806;
        public static final int notification_template_icon_low_bg = 2131099807;
        public static final int notification_tile_bg = 2131099808;
        public static final int notify_panel_notification_icon_bg = 2131099809;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131165196;
        public static final int action_container = 2131165197;
        public static final int action_divider = 2131165198;
        public static final int action_image = 2131165199;
        public static final int action_text = 2131165200;
        public static final int actions = 2131165201;
        public static final int async = 2131165212;
        public static final int blocking = 2131165215;
        public static final int cancel_action = 2131165221;
        public static final int chronometer = 2131165223;
        public static final int end_padder = 2131165250;
        public static final int forever = 2131165277;
        public static final int icon = 2131165278;
        public static final int icon_group = 2131165279;
        public static final int info = 2131165282;
        public static final int italic = 2131165285;
        public static final int line1 = 2131165290;
        public static final int line3 = 2131165291;
        public static final int media_actions = 2131165294;
        public static final int normal = 2131165350;
        public static final int notification_background = 2131165351;
        public static final int notification_main_column = 2131165352;
        public static final int notification_main_column_container = 2131165353;
        public static final int right_icon = 2131165359;
        public static final int right_side = 2131165360;
        public static final int status_bar_latest_event_content = 2131165363;
        public static final int tag_transition_group = 2131165365;
        public static final int text = 2131165366;
        public static final int text2 = 2131165367;
        public static final int time = 2131165371;
        public static final int title = 2131165372;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230722;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131296294;
        public static final int notification_action_tombstone = 2131296295;
        public static final int notification_media_action = 2131296296;
        public static final int notification_media_cancel_action = 2131296297;
        public static final int notification_template_big_media = 2131296298;
        public static final int notification_template_big_media_custom = 2131296299;
        public static final int notification_template_big_media_narrow = 2131296300;
        public static final int notification_template_big_media_narrow_custom = 2131296301;
        public static final int notification_template_custom_big = 2131296302;
        public static final int notification_template_icon_group = 2131296303;
        public static final int notification_template_lines_media = 2131296304;
        public static final int notification_template_media = 2131296305;
        public static final int notification_template_media_custom = 2131296306;
        public static final int notification_template_part_chronometer = 2131296307;
        public static final int notification_template_part_time = 2131296308;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131558501;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131623947;
        public static final int TextAppearance_Compat_Notification_Info = 2131623948;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131623949;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131623950;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131623951;
        public static final int TextAppearance_Compat_Notification_Media = 2131623952;
        public static final int TextAppearance_Compat_Notification_Time = 2131623953;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131623954;
        public static final int TextAppearance_Compat_Notification_Title = 2131623955;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131623956;
        public static final int Widget_Compat_NotificationActionContainer = 2131623961;
        public static final int Widget_Compat_NotificationActionText = 2131623962;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = new int[]{ 2130837530, 2130837531, 2130837532, 2130837533, 2130837534, 2130837535 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{ 16844082, 16844083, 16844095, 2130837529, 2130837536, 2130837537 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
