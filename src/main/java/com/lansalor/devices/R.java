package com.lansalor.devices;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int devices_ppt_active_selector = 2131231510;
        public static final int dot_arlo_red = 2131231535;
        public static final int dot_red_white = 2131231536;
        public static final int ic_device_arloq_vmc3040_big = 2131231885;
        public static final int ic_device_arloq_vmc3040s_big = 2131231886;
        public static final int ic_devices_ppt_active = 2131231959;
        public static final int ic_exclamation_orange = 2131232014;
        public static final int ic_local_mode = 2131232077;
        public static final int ic_notification = 2131232134;
        public static final int ic_siren = 2131232228;
        public static final int ic_siren_ui_color_icon = 2131232232;
        public static final int img_kingfisher_hero_large = 2131232454;
        public static final int ic_device_basestation_vmb4500 = 2131231888;
        public static final int img_cuckoo_big = 2131232362;
        public static final int img_vd_front = 2131232780;
        public static final int ic_device_arlo_light_al1101_big = 2131231881;
        public static final int ic_device_lte_vml4030_big = 2131231896;
        public static final int ic_device_camera_vmc3030_big = 2131231890;
        public static final int ic_device_camera_vmc4030p_big = 2131231894;
        public static final int ic_device_gen3bs_big = 2131231895;
        public static final int ic_device_camera_vmc4030_big = 2131231892;
        public static final int ic_device_basestation_vmb3500_big = 2131231887;
        public static final int ic_device_camera_gen5_big = 2131231889;
        public static final int img_floodlight_straight_on = 2131232442;
        public static final int img_onboarding_largestation = 2131232536;
        public static final int ic_device_router_m1_big = 2131231898;
        public static final int img_gen5bs_lg = 2131232444;
        public static final int img_road_runner_big = 2131232759;
        public static final int ic_device_lte_vml4030_lft = 2131231897;
        public static final int ic_device_camera_vmc4030_lft = 2131231893;
        public static final int img_essentialindoor_hero_large = 2131232421;
        public static final int img_wirefreevd_front_led_on = 2131232788;
        public static final int img_onboarding_lyrebird_front = 2131232538;
        public static final int img_onboarding_chime_litwhite = 2131232496;
        public static final int ic_device_arlobridge_abb1000_big = 2131231884;
        public static final int img_onboarding_bridge = 2131232478;
        public static final int img_onboarding_orbi_front = 2131232546;
        public static final int ic_device_arlobaby_abc1000_big = 2131231883;
        public static final int img_onboarding_mobilerouter = 2131232545;
        public static final int img_product_pro3_hero = 2131232753;
        public static final int img_vd_front_ledwhite = 2131232781;
        public static final int img_onboarding_arlolight_threequarter = 2131232472;
        public static final int img_onboarding_doorbell_front_litwhite = 2131232506;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name;
        public static final int default_mode_armed_stub = 2132024865;
        public static final int default_mode_disarmed_stub = 2132024869;
        public static final int default_rule_name_stub = 2132024871;
        public static final int error_code = 2132025031;
        public static final int error_details = 2132025035;
        public static final int http_status_code = 2132025299;
        public static final int label_2K = 2132025344;
        public static final int label_4K = 2132025345;

        private string() {
        }

        static {
            app_name = 2132022179;
        }
    }

    public static final class layout {
        public static final int player_header_bar_streaming_status_layout = 2131559079;

        private layout() {
        }
    }

    public static final class integer {
        public static final int bottom_bar_disabled_alpha_precentage = 2131427333;
        public static final int camera_columns_count = 2131427335;
        public static final int history_grid_columns_num = 2131427351;
        public static final int max_device_name_length = 2131427396;
        public static final int max_rule_mode_name_length = 2131427397;
        public static final int sensor_columns_count = 2131427419;
        public static final int settings_weight_left_fragment = 2131427421;
        public static final int settings_weight_right_fragment = 2131427422;
        public static final int siren_duration_non_stop = 2131427424;
        public static final int siren_volume_loud = 2131427425;

        private integer() {
        }
    }

    public static final class id {
        public static final int streaming_status_imageview_resolution = 2131364817;
        public static final int streaming_status_features_layout = 2131364815;
        public static final int streaming_status_stream_on_indicator = 2131364818;
        public static final int streaming_status_imageview_local_mode = 2131364816;
        public static final int streaming_status_textview_activity = 2131364819;

        private id() {
        }
    }
}
