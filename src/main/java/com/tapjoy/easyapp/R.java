package com.tapjoy.easyapp;

public final class R {
	private R() {}

	public static final class string {
		private string() {}
		public static final int app_name = 0x7f0d0004;
		public static final int status_bar_notification_info_overflow = 0x7f0d0065;
	}
	public static final class styleable {
		private styleable() {}
		public static final int[] FontFamily = { 0x7f02001a, 0x7f02001b, 0x7f02001c, 0x7f02001d, 0x7f02001e, 0x7f02001f
		};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f020019, 0x7f020020, 0x7f020021
		};
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
	}
	public static final class style {
		private style() {}

		public static final int AppBaseTheme = 0x7f0e0000;
		public static final int AppTheme = 0x7f0e0001;
		public static final int TextAppearance_Compat_Notification = 0x7f0e000b;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0e000c;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e000d;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e000e;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e000f;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0e0010;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0011;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0012;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0013;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0014;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0019;
		public static final int Widget_Compat_NotificationActionText = 0x7f0e001a;
	}
	public static final class attr {
		private attr() {}

		public static final int fontProviderAuthority = 0x7f02001a;
		public static final int fontProviderCerts = 0x7f02001b;
		public static final int fontProviderFetchStrategy = 0x7f02001c;
		public static final int fontProviderFetchTimeout = 0x7f02001d;
		public static final int fontProviderPackage = 0x7f02001e;
		public static final int fontProviderQuery = 0x7f02001f;
		public static final int font = 0x7f020019;
		public static final int fontStyle = 0x7f020020;
		public static final int fontWeight = 0x7f020021;
	}
	public static final class color {
		private color() {}

		public static final int backgroundColor = 0x7f040000;
		public static final int tableBorderColor = 0x7f040035;
		public static final int tableBackgroundColor = 0x7f040034;
		public static final int buttonColor = 0x7f040002;
		public static final int pressedButtonColor = 0x7f04002f;
		public static final int disabledButtonColor = 0x7f04001a;
		public static final int buttonBorderColor = 0x7f040001;
		public static final int buttonTextColor = 0x7f040003;
		public static final int headerColor = 0x7f04001d;
		public static final int headerTextColor = 0x7f04001e;
		public static final int ripple_material_light = 0x7f040031;
		public static final int secondary_text_default_material_light = 0x7f040033;
		public static final int secondary_text_default_material_dark = 0x7f040032;
		public static final int primary_text_default_material_dark = 0x7f040030;
		public static final int notification_material_background_media_default_color = 0x7f04002e;
		public static final int notification_action_color_filter = 0x7f04002c;
		public static final int notification_icon_bg_color = 0x7f04002d;
	}
	public static final class bool {
		private bool() {}

		public static final int abc_action_bar_embed_tabs = 0x7f030000;
	}
	public static final class dimen {
		private dimen() {}

		public static final int compat_button_inset_horizontal_material = 0x7f05001d;
		public static final int compat_button_inset_vertical_material = 0x7f05001e;
		public static final int compat_button_padding_horizontal_material = 0x7f05001f;
		public static final int compat_button_padding_vertical_material = 0x7f050020;
		public static final int compat_control_corner_material = 0x7f050021;
		public static final int notification_action_icon_size = 0x7f05002a;
		public static final int notification_action_text_size = 0x7f05002b;
		public static final int notification_big_circle_margin = 0x7f05002c;
		public static final int notification_content_margin_start = 0x7f05002d;
		public static final int notification_large_icon_height = 0x7f05002e;
		public static final int notification_large_icon_width = 0x7f05002f;
		public static final int notification_main_column_padding_top = 0x7f050030;
		public static final int notification_media_narrow_margin = 0x7f050031;
		public static final int notification_right_icon_size = 0x7f050032;
		public static final int notification_right_side_padding_top = 0x7f050033;
		public static final int notification_small_icon_background_padding = 0x7f050034;
		public static final int notification_small_icon_size_as_large = 0x7f050035;
		public static final int notification_subtext_size = 0x7f050036;
		public static final int notification_top_pad = 0x7f050037;
		public static final int notification_top_pad_large_text = 0x7f050038;
	}
	public static final class drawable {
		public static final int button_shape_pressed = 0x7f060007;
		public static final int button_shape_disabled = 0x7f060006;
		public static final int button_shape_default = 0x7f060005;
		public static final int custom_button = 0x7f06004d;
		public static final int icon = 0x7f060071;
		public static final int ic_launcher = 0x7f060070;
		public static final int notification_action_background = 0x7f060096;
		public static final int notification_bg = 0x7f060097;
		public static final int notification_bg_low = 0x7f060098;
		public static final int notification_bg_low_normal = 0x7f060099;
		public static final int notification_bg_low_pressed = 0x7f06009a;
		public static final int notification_bg_normal = 0x7f06009b;
		public static final int notification_bg_normal_pressed = 0x7f06009c;
		public static final int notification_icon_background = 0x7f06009d;
		public static final int notification_template_icon_bg = 0x7f06009e;
		public static final int notification_template_icon_low_bg = 0x7f06009f;
		public static final int notification_tile_bg = 0x7f0600a0;
		public static final int notify_panel_notification_icon_bg = 0x7f0600a1;
		private drawable() {}
	}
	public static final class layout {
		private layout() {}

		public static final int main = 0x7f09001b;
		public static final int notification_template_part_time = 0x7f090034;
		public static final int notification_template_part_chronometer = 0x7f090033;
		public static final int notification_template_media_custom = 0x7f090032;
		public static final int notification_template_media = 0x7f090031;
		public static final int notification_template_lines_media = 0x7f090030;
		public static final int notification_template_icon_group = 0x7f09002f;
		public static final int notification_template_custom_big = 0x7f09002e;
		public static final int notification_template_big_media_narrow_custom = 0x7f09002d;
		public static final int notification_template_big_media_narrow = 0x7f09002c;
		public static final int notification_template_big_media_custom = 0x7f09002b;
		public static final int notification_template_big_media = 0x7f09002a;
		public static final int notification_media_cancel_action = 0x7f090029;
		public static final int notification_media_action = 0x7f090028;
		public static final int notification_action_tombstone = 0x7f090027;
		public static final int notification_action = 0x7f090026;
	}
	public static final class integer {
		private integer() {}

		public static final int status_bar_notification_info_maxnum = 0x7f080002;
		public static final int cancel_button_image_alpha = 0x7f080000;
	}
	public static final class id {
		private id() {}

		public static final int OffersButton = 0x7f070007;
		public static final int IAPEventButton = 0x7f070005;
		public static final int SpendPointsButton = 0x7f07000a;
		public static final int AwardPointsButton = 0x7f070001;
		public static final int LinearLayout01 = 0x7f070006;
		public static final int DisplayAd = 0x7f070002;
		public static final int GetPointsButton = 0x7f070004;
		public static final int TapjoySDKVersionView = 0x7f07000b;
		public static final int AdLinearLayout = 0x7f070000;
		public static final int GetFeaturedApp = 0x7f070003;
		public static final int PointsTextView = 0x7f070008;
		public static final int RelativeLayout01 = 0x7f070009;
		public static final int time = 0x7f0700bb;
		public static final int title = 0x7f0700bc;
		public static final int text = 0x7f0700b6;
		public static final int status_bar_latest_event_content = 0x7f0700b3;
		public static final int right_icon = 0x7f0700af;
		public static final int right_side = 0x7f0700b0;
		public static final int normal = 0x7f0700a6;
		public static final int notification_main_column_container = 0x7f0700a9;
		public static final int notification_main_column = 0x7f0700a8;
		public static final int notification_background = 0x7f0700a7;
		public static final int line3 = 0x7f07006b;
		public static final int text2 = 0x7f0700b7;
		public static final int line1 = 0x7f07006a;
		public static final int italic = 0x7f070065;
		public static final int icon_group = 0x7f07005f;
		public static final int end_padder = 0x7f070042;
		public static final int cancel_action = 0x7f070025;
		public static final int media_actions = 0x7f07006e;
		public static final int info = 0x7f070062;
		public static final int icon = 0x7f07005e;
		public static final int forever = 0x7f07005d;
		public static final int chronometer = 0x7f070027;
		public static final int blocking = 0x7f07001f;
		public static final int async = 0x7f07001c;
		public static final int action0 = 0x7f07000c;
		public static final int action_text = 0x7f070010;
		public static final int action_image = 0x7f07000f;
		public static final int action_divider = 0x7f07000e;
		public static final int action_container = 0x7f07000d;
		public static final int actions = 0x7f070011;
		public static final int tag_transition_group = 0x7f0700b5;
	}

}
