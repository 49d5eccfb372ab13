package com.pelrivia.utils;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131558404;

        public static final int status_bar_notification_info_overflow = 2131558501;

        private string() {
        }
    }

    
    public static final class layout {


        public static final int notification_media_action = 2131296296;
        public static final int notification_media_cancel_action = 2131296297;
        public static final int notification_template_big_media = 2131296298;
        public static final int notification_template_big_media_narrow = 2131296300;
        public static final int notification_template_media = 2131296305;
        public static final int notification_template_part_chronometer = 2131296307;
        public static final int notification_template_part_time = 2131296308;



        private layout() {
        }
    }

    
    public static final class integer {


        public static final int cancel_button_image_alpha = 2131230720;


        public static final int status_bar_notification_info_maxnum = 2131230722;



        private integer() {
        }
    }

    public static final class id {


        public static final int action0 = 2131165196;


        public static final int action_divider = 2131165198;


        public static final int bottom = 2131165216;


        public static final int cancel_action = 2131165221;


        public static final int chronometer = 2131165223;


        public static final int end_padder = 2131165250;


        public static final int icon = 2131165278;


        public static final int info = 2131165282;


        public static final int line1 = 2131165290;


        public static final int line3 = 2131165291;


        public static final int media_actions = 2131165294;


        public static final int none = 2131165349;


        public static final int normal = 2131165350;


        public static final int status_bar_latest_event_content = 2131165363;


        public static final int text = 2131165366;


        public static final int text2 = 2131165367;


        public static final int time = 2131165371;


        public static final int title = 2131165372;


        public static final int top = 2131165373;



        private id() {
        }
    }

    
    public static final class drawable {


        public static final int notification_template_icon_bg = 2131099806;


        private drawable() {
        }
    }

    
    public static final class dimen {


        public static final int notification_large_icon_height = 2131034158;


        public static final int notification_large_icon_width = 2131034159;


        public static final int notification_subtext_size = 2131034166;


        private dimen() {
        }
    }

    
    public static final class color {


        public static final int primary_text_default_material_dark = 2130968624;
        public static final int ripple_material_light = 2130968625;
        public static final int secondary_text_default_material_dark = 2130968626;
        public static final int secondary_text_default_material_light = 2130968627;

        private color() {
        }
    }

    
    public static final class bool {


        public static final int abc_action_bar_embed_tabs = 2130903040;



        private bool() {
        }
    }
}
