package com.lansalor.app;

/**
 * Resource ID constants for layouts, menus, mipmaps, navigation graphs and raw resources.
 */
public final class R {

    public static final class layout {
        public static final int settings_modes_settings = 0x7f0d0337;

        public static final int settings_motion_audio = 0x7f0d0338;

        public static final int settings_motion_detection_test = 0x7f0d0339;

        public static final int settings_new_camera_positioning = 0x7f0d033a;

        public static final int settings_new_camera_video = 0x7f0d033b;

        public static final int settings_new_camera_video_auto_streaming = 0x7f0d033c;

        public static final int settings_new_camera_video_fov = 0x7f0d033d;

        public static final int settings_new_camera_video_low_light = 0x7f0d033e;

        public static final int settings_new_camera_video_low_light_behavior = 0x7f0d033f;

        public static final int settings_new_camera_video_mode = 0x7f0d0340;

        public static final int settings_new_camera_video_power = 0x7f0d0341;

        public static final int settings_new_camera_video_quality = 0x7f0d0342;

        public static final int settings_new_device_capabilities = 0x7f0d0343;

        public static final int settings_notifications = 0x7f0d0344;

        public static final int settings_paired_devices = 0x7f0d0345;

        public static final int settings_panic_button = 0x7f0d0346;

        public static final int settings_people_fragment = 0x7f0d0347;

        public static final int settings_people_list_item = 0x7f0d0348;

        public static final int settings_person_add = 0x7f0d0349;

        public static final int settings_person_detail = 0x7f0d034a;

        public static final int settings_personal = 0x7f0d034b;

        public static final int settings_privacy_shutter_test = 0x7f0d034c;

        public static final int settings_product_info_widget = 0x7f0d034d;

        public static final int settings_road_runner_regulatory = 0x7f0d034e;

        public static final int settings_rules_editor = 0x7f0d034f;

        public static final int settings_schedule = 0x7f0d0350;

        public static final int settings_schedule_mode = 0x7f0d0351;

        public static final int settings_secondary_pin_custom_schedule_fragment = 0x7f0d0352;

        public static final int settings_security_device_info = 0x7f0d0353;

        public static final int settings_security_hub_regulatory = 0x7f0d0354;

        public static final int settings_security_hub_smoke_alarm_disabled_dialog = 0x7f0d0355;

        public static final int settings_security_pins_detail_fragment = 0x7f0d0356;

        public static final int settings_sensor_air_quality = 0x7f0d0357;

        public static final int settings_sensor_fw_test_fragment = 0x7f0d0358;

        public static final int settings_sensor_humidity = 0x7f0d0359;

        public static final int settings_sensor_post_removal_fragment = 0x7f0d035a;

        public static final int settings_sensor_profile_fragment = 0x7f0d035b;

        public static final int settings_sensor_profile_settings_fragment = 0x7f0d035c;

        public static final int settings_sensor_regulatory = 0x7f0d035d;

        public static final int settings_sensor_temperature = 0x7f0d035e;

        public static final int settings_set_pin_fragment = 0x7f0d035f;

        public static final int settings_set_pin_name_fragment = 0x7f0d0360;

        public static final int settings_siren = 0x7f0d0361;

        public static final int settings_siren_fw_test_fragment = 0x7f0d0362;

        public static final int settings_sparrow_regulatory = 0x7f0d0363;

        public static final int settings_storage_fragment = 0x7f0d0364;

        public static final int settings_storage_new_fragment = 0x7f0d0365;

        public static final int settings_storage_status_fragment = 0x7f0d0366;

        public static final int settings_subscription = 0x7f0d0367;

        public static final int settings_timezone = 0x7f0d0368;

        public static final int settings_timezone_item = 0x7f0d0369;

        public static final int settings_touch_id = 0x7f0d036a;

        public static final int settings_traditional_chime = 0x7f0d036b;

        public static final int settings_turn_on_lights = 0x7f0d036c;

        public static final int settings_ui4_camera_night_vision = 0x7f0d036d;

        public static final int settings_ui4_location_extra_fragment = 0x7f0d036e;

        public static final int settings_ui4_user_locations_fragment = 0x7f0d036f;

        public static final int settings_user_location_custom_static_map_preview = 0x7f0d0370;

        public static final int settings_user_location_edit_dialog_fragment = 0x7f0d0371;

        public static final int settings_user_locations_details_fragment = 0x7f0d0372;

        public static final int settings_user_locations_managment_fragment = 0x7f0d0373;

        public static final int settings_video_doorbell_regulatory = 0x7f0d0374;

        public static final int setup_4k_video_fragment = 0x7f0d0375;

        public static final int setup_arlogo_model_fragment = 0x7f0d0376;

        public static final int setup_backupbox_onboarding = 0x7f0d0377;

        public static final int setup_bottom_list_selection_fragment = 0x7f0d0378;

        public static final int setup_carousel_fragment = 0x7f0d0379;

        public static final int setup_carousel_page_fragment = 0x7f0d037a;

        public static final int setup_chiconydb_mounting_plate = 0x7f0d037b;

        public static final int setup_chiconydb_mounting_plate_arrows = 0x7f0d037c;

        public static final int setup_chiconydb_time_to_mount = 0x7f0d037d;

        public static final int setup_chiconydoorbell_intro_1 = 0x7f0d037e;

        public static final int setup_chiconydoorbell_intro_2 = 0x7f0d037f;

        public static final int setup_chiconydoorbell_intro_3 = 0x7f0d0380;

        public static final int setup_choose_arlo_pass_fragment = 0x7f0d0381;

        public static final int setup_connect_wifi_fragment = 0x7f0d0382;

        public static final int setup_connection_type_fragment = 0x7f0d0383;

        public static final int setup_connection_type_item = 0x7f0d0384;

        public static final int setup_device_found_extra_information_item = 0x7f0d0385;

        public static final int setup_device_found_item = 0x7f0d0386;

        public static final int setup_device_found_separator = 0x7f0d0387;

        public static final int setup_device_name_fragment = 0x7f0d0388;

        public static final int setup_device_selection_fragment = 0x7f0d0389;

        public static final int setup_devices_found_fragment = 0x7f0d038a;

        public static final int setup_display_qr_code_layout = 0x7f0d038b;

        public static final int setup_edit_apn_fragment = 0x7f0d038c;

        public static final int setup_essential_indoor_supplies_1 = 0x7f0d038d;

        public static final int setup_factory_reset_fragment = 0x7f0d038e;

        public static final int setup_firmware_update_fragment = 0x7f0d038f;

        public static final int setup_floodlight_align_housing = 0x7f0d0390;

        public static final int setup_floodlight_brightness = 0x7f0d0391;

        public static final int setup_floodlight_handling_floodlight = 0x7f0d0392;

        public static final int setup_floodlight_mounting_list = 0x7f0d0393;

        public static final int setup_floodlight_supplies_1 = 0x7f0d0394;

        public static final int setup_floodlight_supplies_2 = 0x7f0d0395;

        public static final int setup_floodlight_supplies_3 = 0x7f0d0396;

        public static final int setup_floodlight_test = 0x7f0d0397;

        public static final int setup_gateway_selection_item = 0x7f0d0398;

        public static final int setup_help_fragment = 0x7f0d0399;

        public static final int setup_hub_scan_qr_fragment = 0x7f0d039a;

        public static final int setup_informational_fragment = 0x7f0d039b;

        public static final int setup_list_selection_fragment = 0x7f0d039c;

        public static final int setup_list_sensor_capability_fragment = 0x7f0d039d;

        public static final int setup_location_name_fragment = 0x7f0d039e;

        public static final int setup_lyrebird_factory_reset_fragment = 0x7f0d039f;

        public static final int setup_lyrebird_platform_preparation_fragment = 0x7f0d03a0;

        public static final int setup_lyrebird_setup_melody_fragment = 0x7f0d03a1;

        public static final int setup_lyrebird_wifi_networks_fragment = 0x7f0d03a2;

        public static final int setup_need_help_item = 0x7f0d03a3;

        public static final int setup_network_credentials_fragment = 0x7f0d03a4;

        public static final int setup_network_credentials_manual_fragment = 0x7f0d03a5;

        public static final int setup_new_base_fragment_fullscreen_container = 0x7f0d03a6;

        public static final int setup_new_base_fragment_windowed_container = 0x7f0d03a7;

        public static final int setup_new_spinner_item_layout = 0x7f0d03a8;

        public static final int setup_nfc_create_arlo_pass_fragment = 0x7f0d03a9;

        public static final int setup_nfc_select_device_type_fragment = 0x7f0d03aa;

        public static final int setup_pager_informational_fragment = 0x7f0d03ab;

        public static final int setup_parrot_wifi_networks_fragment = 0x7f0d03ac;

        public static final int setup_password_reset = 0x7f0d03ad;

        public static final int setup_popup_text_dialog = 0x7f0d03ae;

        public static final int setup_popup_web_dialog = 0x7f0d03af;

        public static final int setup_power_source_selection_fragment = 0x7f0d03b0;

        public static final int setup_pro5_pair_security_hub_fragment = 0x7f0d03b1;

        public static final int setup_product_selection_category = 0x7f0d03b2;

        public static final int setup_product_selection_item = 0x7f0d03b3;

        public static final int setup_product_selection_item_small = 0x7f0d03b4;

        public static final int setup_scan_go_qr_fragment = 0x7f0d03b5;

        public static final int setup_scan_qr_fragment = 0x7f0d03b6;

        public static final int setup_security_device_selection_fragment = 0x7f0d03b7;

        public static final int setup_security_device_selection_list_item = 0x7f0d03b8;

        public static final int setup_security_device_selection_list_separator_item = 0x7f0d03b9;

        public static final int setup_security_hub_how_it_works_layout = 0x7f0d03ba;

        public static final int setup_security_hub_mode_type_layout = 0x7f0d03bb;

        public static final int setup_security_hub_pin_fragment = 0x7f0d03bc;

        public static final int setup_select_bridge_fragment = 0x7f0d03bd;

        public static final int setup_select_bridge_list_item = 0x7f0d03be;

        public static final int setup_select_camera_fragment = 0x7f0d03bf;

        public static final int setup_select_camera_list_item = 0x7f0d03c0;

        public static final int setup_sensor_fw_test_fragment = 0x7f0d03c1;

        public static final int setup_sensor_intro_carousel_1 = 0x7f0d03c2;

        public static final int setup_sensor_intro_carousel_2 = 0x7f0d03c3;

        public static final int setup_sensor_intro_carousel_3 = 0x7f0d03c4;

        public static final int setup_sensor_locate_adhesive = 0x7f0d03c5;

        public static final int setup_sensor_locate_corner_plate = 0x7f0d03c6;

        public static final int setup_sensor_locate_magnet_adhesive = 0x7f0d03c7;

        public static final int setup_sensor_profile_card = 0x7f0d03c8;

        public static final int setup_sensor_type_selection = 0x7f0d03c9;

        public static final int setup_sensor_waterleak_placement_tips = 0x7f0d03ca;

        public static final int setup_simple_fragment = 0x7f0d03cb;

        public static final int setup_test_chime_fragment = 0x7f0d03cc;

        public static final int setup_timezone_spinner_item = 0x7f0d03cd;

        public static final int setup_vd_chime_is_complex = 0x7f0d03ce;

        public static final int setup_vd_eu_intro_1 = 0x7f0d03cf;

        public static final int setup_vd_eu_intro_2 = 0x7f0d03d0;

        public static final int setup_vd_installwithwedge_left_stick = 0x7f0d03d1;

        public static final int setup_vd_installwithwedge_right_stick = 0x7f0d03d2;

        public static final int setup_vd_intro_1 = 0x7f0d03d3;

        public static final int setup_vd_intro_2 = 0x7f0d03d4;

        public static final int setup_vd_intro_3 = 0x7f0d03d5;

        public static final int setup_vd_not_compatible = 0x7f0d03d6;

        public static final int setup_vd_optional_mounting_plate = 0x7f0d03d7;

        public static final int setup_vd_position_mounting_plate = 0x7f0d03d8;

        public static final int setup_vd_position_mounting_plate_no_wedge = 0x7f0d03d9;

        public static final int setup_vd_position_mounting_plate_wedge_left = 0x7f0d03da;

        public static final int setup_vd_position_mounting_plate_wedge_right = 0x7f0d03db;

        public static final int setup_vd_professional_help = 0x7f0d03dc;

        public static final int setup_vd_summary = 0x7f0d03dd;

        public static final int setup_vd_vac_installed = 0x7f0d03de;

        public static final int setup_videodoorbellwirefree_ap_then_bs_intro = 0x7f0d03df;

        public static final int setup_videodoorbellwirefree_supplies_1 = 0x7f0d03e0;

        public static final int setup_videodoorbellwirefree_supplies_2 = 0x7f0d03e1;

        public static final int setup_videodoorbellwirefree_supplies_3 = 0x7f0d03e2;

        public static final int setup_videodoorbellwirefree_supplies_4 = 0x7f0d03e3;

        public static final int setup_videodoorbellwirefree_time_to_mount = 0x7f0d03e4;

        public static final int setup_view_pager = 0x7f0d03e5;

        public static final int setup_view_pager2 = 0x7f0d03e6;

        public static final int setup_wifi_list_fragment = 0x7f0d03e7;

        public static final int setup_wirefreevd_battery_list_item = 0x7f0d03e8;

        public static final int setup_wirefreevd_battery_position_mounting_plate = 0x7f0d03e9;

        public static final int setup_wirefreevd_battery_position_mounting_plate_arrows = 0x7f0d03ea;

        public static final int setup_wirefreevd_installwithwedge_left_stick = 0x7f0d03eb;

        public static final int setup_wirefreevd_installwithwedge_right_stick = 0x7f0d03ec;

        public static final int setup_wirefreevd_onboard_basestation_list_item = 0x7f0d03ed;

        public static final int setup_wirefreevd_onboard_wifi_list_item = 0x7f0d03ee;

        public static final int setup_wirefreevd_optional_mounting_plate = 0x7f0d03ef;

        public static final int setup_wirefreevd_position_mounting_plate_48_inches = 0x7f0d03f0;

        public static final int setup_wirefreevd_wired_list_item = 0x7f0d03f1;

        public static final int setup_wirefreevd_wired_position_mounting_plate = 0x7f0d03f2;

        public static final int setup_wirefreevd_wired_position_mounting_plate_arrows = 0x7f0d03f3;

        public static final int simple_list_item_1_arlo = 0x7f0d03f6;

        public static final int siren_activation_overlay_dialog = 0x7f0d03f7;

        public static final int siren_detail_view = 0x7f0d03f8;

        public static final int siren_widget_layout = 0x7f0d03f9;

        public static final int small_device_card_dashboard_widget = 0x7f0d03fa;

        public static final int small_device_card_widget = 0x7f0d03fb;

        public static final int smart_dialog_description_part = 0x7f0d03fc;

        public static final int smart_dialog_layout = 0x7f0d03fd;

        public static final int smart_dialog_padded_image_layout = 0x7f0d03fe;

        public static final int smart_service_code_fragment = 0x7f0d03ff;

        public static final int sound_player_cloud_library_filter_item = 0x7f0d0400;

        public static final int sound_player_cloud_library_item = 0x7f0d0401;

        public static final int sound_player_cloud_library_settings = 0x7f0d0402;

        public static final int sound_player_playlist_item = 0x7f0d0403;

        public static final int sound_player_playlist_settings = 0x7f0d0404;

        public static final int sound_player_timer_settings = 0x7f0d0405;

        public static final int sound_player_volume_slider_landscape = 0x7f0d0406;

        public static final int sound_player_volume_slider_portrait = 0x7f0d0407;

        public static final int sound_player_widget_landscape = 0x7f0d0408;

        public static final int sound_player_widget_portrait = 0x7f0d0409;

        public static final int sound_recorder_activity = 0x7f0d040a;

        public static final int source_selection_list = 0x7f0d040b;

        public static final int source_selection_list_item = 0x7f0d040c;

        public static final int spotlight_slider = 0x7f0d040f;

        public static final int tab_mode_with_menu = 0x7f0d0413;

        public static final int talk_fragment = 0x7f0d0414;

        public static final int temperature_chart_layout = 0x7f0d0415;

        public static final int temperature_icon = 0x7f0d0416;

        public static final int textview_hint_material = 0x7f0d0418;

        public static final int timeline_layout = 0x7f0d0419;

        public static final int timeline_ux4_layout = 0x7f0d041a;

        public static final int toolbar_locations = 0x7f0d041b;

        public static final int top_notification = 0x7f0d041c;

        public static final int two_way_talk_fullscreen_layout = 0x7f0d041d;

        public static final int two_way_talk_layout = 0x7f0d041e;

        public static final int user_profile_view = 0x7f0d041f;

        public static final int video_view_button_activate = 0x7f0d0420;

        public static final int video_view_button_sideaction = 0x7f0d0421;

        public static final int video_view_geo_notification = 0x7f0d0422;

        public static final int video_view_layout_action_button_container = 0x7f0d0423;

        public static final int video_view_layout_modal_notification = 0x7f0d0424;

        public static final int view_allow_update_dev_option = 0x7f0d0425;

        public static final int view_device_card_status_panel = 0x7f0d0427;

        public static final int view_device_widget_status_panel = 0x7f0d0428;

        public static final int view_event_activity = 0x7f0d0429;

        public static final int view_library_focused_item_player_seekbar = 0x7f0d042a;

        public static final int view_library_share_option = 0x7f0d042b;

        public static final int view_lose_features_after_trial_end = 0x7f0d042c;

        public static final int view_motion_audio_settings_active_mode_widget = 0x7f0d042d;

        public static final int view_mute_period_dev_option = 0x7f0d042e;

        public static final int view_pager_2 = 0x7f0d042f;

        public static final int view_professional_monitoring_trial_plan_item = 0x7f0d0430;

        public static final int view_professional_monitoring_trial_plan_note_item = 0x7f0d0431;

        public static final int view_range_slider = 0x7f0d0432;

        public static final int view_ratls_download_speed_banner = 0x7f0d0433;

        public static final int view_ratls_smart_upsell_banner = 0x7f0d0434;

        public static final int view_recording_download_indicator = 0x7f0d0435;

        public static final int view_recording_unsure_detection = 0x7f0d0436;

        public static final int view_settings_emergency_access_location_edit_member = 0x7f0d0437;

        public static final int view_settings_emergency_access_location_edit_members_section = 0x7f0d0438;

        public static final int view_settings_emergency_access_location_edit_pet = 0x7f0d0439;

        public static final int view_settings_emergency_access_location_edit_pets_section = 0x7f0d043a;

        public static final int view_setup_falcon_trial_new = 0x7f0d043b;

        public static final int view_setup_falcon_trial_plan_item = 0x7f0d043c;

        public static final int widget_add_device = 0x7f0d043e;

        public static final int widget_add_device_selection_fragment = 0x7f0d043f;

        public static final int widget_add_device_selection_item = 0x7f0d0440;

        public static final int widget_add_large_camera_selection_item = 0x7f0d0441;

        public static final int widget_add_medium_camera_selection_item = 0x7f0d0442;

        public static final int widget_add_widget_selection_fragment = 0x7f0d0443;

        public static final int widget_add_widget_selection_item = 0x7f0d0444;

        public static final int widget_devices_siren_active = 0x7f0d0445;

        public static final int widget_devices_siren_active_item = 0x7f0d0446;

        public static final int widget_doorbell_card_chime_settings = 0x7f0d0447;

        public static final int widget_doorbell_card_silent_mode = 0x7f0d0448;

        public static final int widget_header_layout = 0x7f0d0449;

        public static final int widget_light_card_beam = 0x7f0d044a;

        public static final int widget_light_card_color = 0x7f0d044b;

        public static final int widget_light_card_color_picker = 0x7f0d044c;

        public static final int widget_light_card_duration = 0x7f0d044d;

        public static final int widget_light_card_flash = 0x7f0d044e;

        public static final int widget_privacy_shield_closed_icon = 0x7f0d044f;

        public static final int widget_service_plan_capabilities = 0x7f0d0450;

        public static final int widget_small = 0x7f0d0451;

        public static final int widget_warning_icon = 0x7f0d0452;

        public static final int wifi_list_item_lyrebird = 0x7f0d0453;

        public static final int wifi_list_item_parrot = 0x7f0d0454;

        public static final int wifi_list_item_ux3_layout = 0x7f0d0455;

        public static final int wifi_password_fragment = 0x7f0d0456;

        private layout() {}
    }

    public static final class menu {
        public static final int camera_view_fragment_ux3_menu = 0x7f0f0002;

        public static final int done_menu = 0x7f0f0005;

        public static final int entry_exit_delay = 0x7f0f0007;

        public static final int feed_peek_clip = 0x7f0f000d;

        public static final int feed_view_clip = 0x7f0f000e;

        public static final int library_carousel_item = 0x7f0f0011;

        public static final int library_menu = 0x7f0f0012;

        public static final int mode_menu = 0x7f0f0013;

        public static final int navigation_ux3_menu = 0x7f0f0014;

        public static final int navigation_ux4_menu = 0x7f0f0015;

        public static final int panic_duration = 0x7f0f0017;

        public static final int ratls_view_clip = 0x7f0f0018;

        public static final int timeline_activity_menu = 0x7f0f001d;

        private menu() {}
    }

    public static final class mipmap {
        public static final int arlo_launcher = 0x7f100000;

        public static final int arlo_launcher_round = 0x7f100001;

        private mipmap() {}
    }

    public static final class navigation {
        public static final int camera_details_nav_graph = 0x7f110001;

        public static final int create_location_nav_graph = 0x7f110002;

        public static final int dashboard_nav_graph = 0x7f110003;

        public static final int device_notifications_nav_graph = 0x7f110004;

        public static final int devices_nav_graph = 0x7f110005;

        public static final int emergency_nav_graph = 0x7f110006;

        public static final int feed_nav_graph = 0x7f110008;

        public static final int library_nav_graph = 0x7f110009;

        public static final int main_nav_graph = 0x7f11000a;

        public static final int mode_tab_nav_graph = 0x7f11000c;

        public static final int non_camera_device_details_nav_graph = 0x7f11000e;

        public static final int routines_color_picker_graph = 0x7f110012;

        public static final int routines_default_mode_settings_graph = 0x7f110013;

        public static final int routines_nav_graph = 0x7f110018;

        public static final int security_hub_device_details_nav_graph = 0x7f11001b;

        private navigation() {}
    }

    public static final class raw {
        public static final int anim_alignment_horz = 0x7f130000;

        public static final int anim_alignment_vert = 0x7f130001;

        public static final int anim_keep_cords_away = 0x7f130002;

        public static final int anim_locate_chime = 0x7f130003;

        public static final int anim_motion_placement = 0x7f130004;

        public static final int anim_plug_ethernet_cable = 0x7f130005;

        public static final int anim_plug_power_cable = 0x7f130006;

        public static final int anim_pulse = 0x7f130007;

        public static final int anim_pulse_big = 0x7f130008;

        public static final int anim_search_negative = 0x7f130009;

        public static final int anim_search_positive = 0x7f13000a;

        public static final int anim_searching = 0x7f13000b;

        public static final int anim_tutorial_animated_thumbnail = 0x7f13000c;

        public static final int anim_tutorial_animated_thumbnail_blue = 0x7f13000d;

        public static final int anim_waterleak_location = 0x7f13000e;

        public static final int arlo_tutorial_animation = 0x7f13000f;

        public static final int breaker_01 = 0x7f130010;

        public static final int breaker_02 = 0x7f130011;

        public static final int camera_shutter = 0x7f130022;

        public static final int doorbell = 0x7f130023;

        public static final int essential_wired_camera_placement = 0x7f130024;

        public static final int essential_wired_camera_shutter = 0x7f130025;

        public static final int essential_wired_camera_two_way_audio = 0x7f130026;

        public static final int lyrebird_presence_simulation = 0x7f130029;

        public static final int target = 0x7f13002b;

        public static final int video_doorbell_2w_ftr_placement = 0x7f13002e;

        public static final int video_doorbell_3w_ftr_front_placement = 0x7f13002f;

        public static final int video_doorbell_3w_ftr_rear_placement = 0x7f130030;

        public static final int video_doorbell_4w_placement = 0x7f130031;

        public static final int video_doorbell_camera_angle = 0x7f130032;

        public static final int video_doorbell_intro1_2way_audio = 0x7f130033;

        public static final int video_doorbell_intro2_quick_reply = 0x7f130034;

        public static final int video_doorbell_intro3_silent_mode = 0x7f130035;

        public static final int video_doorbell_wire_free_find_a_place = 0x7f130036;

        public static final int video_essential_tour_2way_audio = 0x7f130037;

        public static final int video_essential_tour_siren = 0x7f130038;

        public static final int video_essential_xl_tour_2way_audio = 0x7f130039;

        public static final int video_essential_xl_tour_motion = 0x7f13003a;

        public static final int video_essential_xl_tour_siren = 0x7f13003b;

        public static final int video_floodlight_housing_click = 0x7f13003c;

        public static final int video_floodlight_tour_2k_video = 0x7f13003d;

        public static final int video_floodlight_tour_2way_audio = 0x7f13003e;

        public static final int video_floodlight_tour_motion_activate = 0x7f13003f;

        public static final int video_floodlight_tour_siren = 0x7f130040;

        public static final int video_floodlight_tour_view_angle = 0x7f130041;

        public static final int video_floodlight_tour_zoom_tracking = 0x7f130042;

        public static final int video_go2_tour_2way_audio = 0x7f130043;

        public static final int video_go2_tour_motion_activated = 0x7f130044;

        public static final int video_go2_tour_on_the_go = 0x7f130045;

        public static final int video_go2_tour_siren = 0x7f130046;

        private raw() {}
    }

}
