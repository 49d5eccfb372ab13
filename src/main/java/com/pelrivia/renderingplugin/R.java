package com.pelrivia.renderingplugin;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f030000;

        private bool() {
        }
    }

    public static final class color {
        public static final int primary_text_default_material_dark = 0x7f040030;
        public static final int ripple_material_light = 0x7f040031;
        public static final int secondary_text_default_material_dark = 0x7f040032;
        public static final int secondary_text_default_material_light = 0x7f040033;

        private color() {
        }
    }

    public static final class dimen {
        public static final int notification_large_icon_height = 0x7f05002e;
        public static final int notification_large_icon_width = 0x7f05002f;
        public static final int notification_subtext_size = 0x7f050036;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_template_icon_bg = 0x7f06009e;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 0x7f07000c;
        public static final int action_divider = 0x7f07000e;
        public static final int bottom = 0x7f070020;
        public static final int cancel_action = 0x7f070025;
        public static final int chronometer = 0x7f070027;
        public static final int end_padder = 0x7f070042;
        public static final int icon = 0x7f07005e;
        public static final int info = 0x7f070062;
        public static final int line1 = 0x7f07006a;
        public static final int line3 = 0x7f07006b;
        public static final int media_actions = 0x7f07006e;
        public static final int none = 0x7f0700a5;
        public static final int normal = 0x7f0700a6;
        public static final int status_bar_latest_event_content = 0x7f0700b3;
        public static final int text = 0x7f0700b6;
        public static final int text2 = 0x7f0700b7;
        public static final int time = 0x7f0700bb;
        public static final int title = 0x7f0700bc;
        public static final int top = 0x7f0700bd;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f080000;
        public static final int status_bar_notification_info_maxnum = 0x7f080002;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_media_action = 0x7f090028;
        public static final int notification_media_cancel_action = 0x7f090029;
        public static final int notification_template_big_media = 0x7f09002a;
        public static final int notification_template_big_media_narrow = 0x7f09002c;
        public static final int notification_template_media = 0x7f090031;
        public static final int notification_template_part_chronometer = 0x7f090033;
        public static final int notification_template_part_time = 0x7f090034;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0d0065;

        private string() {
        }
    }
}
