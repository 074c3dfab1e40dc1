package com.lansalor.routines;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int action_arm_away = 2131230968;
        public static final int activate_siren = 2131230969;
        public static final int arrow_left = 2131230999;
        public static final int arrow_left_ui_color_icon = 2131231000;
        public static final int automations_arrow_right_color_primary = 2131231001;
        public static final int automations_background_group_alone = 2131231002;
        public static final int automations_background_group_end = 2131231003;
        public static final int automations_background_group_start = 2131231004;
        public static final int automations_edit_icon = 2131231005;
        public static final int automations_no_content = 2131231009;
        public static final int automations_warning_icon = 2131231011;
        public static final int ic_arm_away_off = 2131231758;
        public static final int ic_arm_away_on = 2131231759;
        public static final int ic_arm_home_off = 2131231761;
        public static final int ic_arm_home_on = 2131231762;
        public static final int ic_checkmark = 2131231853;
        public static final int ic_custom_mode = 2131231869;
        public static final int ic_navigation_arrow_right = 2131232130;
        public static final int ic_rules_for_mode_type__standby = 2131232198;
        public static final int ic_standby_off = 2131232259;
        public static final int ic_standby_on = 2131232260;
        public static final int img_automate_routines = 2131232351;
        public static final int img_shortcuts_gradient = 2131232766;
        public static final int mode_settings_icon = 2131232915;
        public static final int shortcuts_empty_image = 2131233139;
        public static final int take_snapshot = 2131233204;
        public static final int add_icon = 2131230971;
        public static final int add_schedule_image = 2131230974;
        public static final int automations_general_icon = 2131231006;
        public static final int record_video = 2131233011;
        public static final int automations_location_icon = 2131231007;
        public static final int schedule_icon = 2131233068;
        public static final int sound_on_icon = 2131233154;
        public static final int shortcuts_info_icon = 2131233140;
        public static final int routines_person_icon = 2131233055;
        public static final int routines_take_snapshot_icon = 2131233059;
        public static final int routines_animal_icon = 2131233036;
        public static final int routines_vehicle_icon = 2131233063;
        public static final int routines_package_icon = 2131233053;
        public static final int routines_access_open_icon = 2131233035;
        public static final int routines_access_closed_icon = 2131233034;
        public static final int routines_tamper_icon = 2131233060;
        public static final int routines_audio_detection_icon = 2131233040;
        public static final int routines_arm_icon = 2131233037;
        public static final int routines_disarm_icon = 2131233044;
        public static final int routines_notification_icon = 2131233052;
        public static final int routines_temperature_high_icon = 2131233061;
        public static final int routines_temperature_low_icon = 2131233062;
        public static final int routines_smoke_co_alarm_icon = 2131233056;
        public static final int routines_emergency_icon = 2131233046;
        public static final int routines_water_leak_icon = 2131233064;
        public static final int routines_general_automation_icon = 2131233047;
        public static final int deactivate_siren_icon = 2131231489;
        public static final int routines_light_on_icon = 2131233050;
        public static final int routines_light_off_icon = 2131233049;
        public static final int routines_lock_icon = 2131233051;
        public static final int adjust_device_settings = 2131230976;
        public static final int ic_profile_vector = 2131232172;
        public static final int routines_bottom_sheet_dialog_background = 2131233041;
        public static final int routines_delete_action_button_background = 2131233043;
        public static final int rounded_scrim_background = 2131233033;
        public static final int routines_arrow_down_icon = 2131233038;
        public static final int routines_arrow_up_icon = 2131233039;
        public static final int divider = 2131231529;
        public static final int day_selector = 2131231486;
        public static final int day_toggle_background_on = 2131231488;
        public static final int day_toggle_background_off = 2131231487;
        public static final int location_icon = 2131232819;
        public static final int routines_hub_icon = 2131233048;
        public static final int routines_path_icon = 2131233054;
        public static final int routines_sunrise_icon = 2131233057;
        public static final int routines_sunset_icon = 2131233058;
        public static final int automations_schedule_icon = 2131231010;
        public static final int automations_motion_icon = 2131231008;
        public static final int shortcuts_checkmark_icon = 2131233138;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int colorSecondary = 2130968975;
        public static final int icon = 2130969352;
        public static final int routinesMainBackground = 2130969857;

        private attr() {
        }
    }

    public static final class id {
        public static final int adjustDeviceSettingsFragment = 2131362082;
        public static final int adjustableLightColorModeSettingsFragment = 2131362085;
        public static final int audioSensitivityFragment = 2131362202;
        public static final int automationEducation = 2131362213;
        public static final int changeModeActionFragment = 2131362431;
        public static final int config = 2131362518;
        public static final int defaultModeSettingsFragment = 2131362612;
        public static final int defaultModeSettingsFragment_to_lightColorSettings = 2131362613;
        public static final int deviceActionsTypeFragment = 2131362655;
        public static final int editAutomationModeTypesFragment = 2131362789;
        public static final int editDeviceActionFragment = 2131362790;
        public static final int editFlowActivity = 2131362793;
        public static final int editGeofenceFragment = 2131362795;
        public static final int editNotificationActionFragment = 2131362798;
        public static final int editRuleFragment = 2131362803;
        public static final int editScheduleFragment = 2131362804;
        public static final int editWhenGeofenceFragment = 2131362806;
        public static final int editWhenScheduleFragment = 2131362807;
        public static final int enableAutomationActionFragment = 2131362885;
        public static final int enableGeofenceActionFragment = 2131362887;
        public static final int enableScheduleActionFragment = 2131362890;
        public static final int executeShortcutFragment = 2131362951;
        public static final int geoMapFragment = 2131363088;
        public static final int geofenceLibraryFragment = 2131363092;
        public static final int lightColorSettingsFragment = 2131363472;
        public static final int modeSettingsFragment = 2131363708;
        public static final int motionSensitivityFragment = 2131363812;
        public static final int offlineDevicesDialog = 2131363923;
        public static final int performActionDevicesFragment = 2131363998;
        public static final int recordingDurationFragment = 2131364186;
        public static final int routinesTabsFragment = 2131364263;
        public static final int routines_actions_fragment_navigation = 2131364264;
        public static final int routines_automation_education = 2131364265;
        public static final int routines_device_settings_fragment_navigation = 2131364268;
        public static final int routines_fragment_navigation = 2131364270;
        public static final int routines_geofences_navigation = 2131364271;
        public static final int routines_modes_navigation = 2131364272;
        public static final int routines_schedules_navigation = 2131364274;
        public static final int routines_start_flow_navigation = 2131364275;
        public static final int rulesForModeDialog = 2131364283;
        public static final int rulesSelectDeviceFragment = 2131364284;
        public static final int selectAutomationsFragment = 2131364356;
        public static final int selectDeviceFragment = 2131364357;
        public static final int sirenSettingsFragment = 2131364678;
        public static final int actionSelectDevice = 2131361861;
        public static final int actionContainer = 2131361855;
        public static final int action_adjustableDeviceSettings_to_colorSettingsFragment = 2131361881;
        public static final int to_mode_details = 2131365089;
        public static final int action_rule_select_device = 2131361993;
        public static final int action_editScheduleFragment_to_editWhenScheduleFragment = 2131361927;
        public static final int to_edit_schedule = 2131365083;
        public static final int to_edit_geofence = 2131365081;
        public static final int action_edit_rule = 2131361931;
        public static final int action_edit_type = 2131361932;
        public static final int action_routinesTabsFragment_to_deviceActionsTypeFragment = 2131361990;
        public static final int action_routinesTabsFragment_to_offlineDevicesDialog = 2131361991;
        public static final int action_routinesTabsFragment_to_selectAutomationsFragment = 2131361992;
        public static final int templates_tile = 2131364883;
        public static final int banners = 2131362222;
        public static final int guideline = 2131363127;
        public static final int emptyContainer = 2131362868;
        public static final int add_general_automation = 2131362066;
        public static final int delete_automation = 2131362629;
        public static final int empty_title = 2131362882;
        public static final int empty_description = 2131362877;
        public static final int empty_add_an_automation = 2131362873;
        public static final int add_arrive_leave = 2131362063;
        public static final int select_geofence = 2131364361;
        public static final int action_edit_geofence = 2131361928;
        public static final int geo_map_widget = 2131363090;
        public static final int indicators_background = 2131363275;
        public static final int tick = 2131365012;
        public static final int checkBox = 2131362435;
        public static final int listViewRadius = 2131363511;
        public static final int imageCheck = 2131363225;
        public static final int listViewHints = 2131363510;
        public static final int switcher = 2131364851;
        public static final int list_item_image_next = 2131363558;
        public static final int test_automation = 2131364893;
        public static final int primaryButton = 2131364098;
        public static final int secondaryButton = 2131364333;
        public static final int descriptionText = 2131362646;
        public static final int cancel = 2131362404;
        public static final int radius_container = 2131364172;
        public static final int panic_indicator = 2131363968;
        public static final int timeText = 2131365017;
        public static final int add = 2131362052;
        public static final int exit_delay_duration = 2131362959;
        public static final int exit_delay_container = 2131362958;
        public static final int imageReset = 2131363230;
        public static final int progressBarAddress = 2131364129;
        public static final int thursday = 2131365010;
        public static final int wednesday = 2131365351;
        public static final int devices = 2131362684;
        public static final int shorcuts = 2131364658;
        public static final int modes = 2131363795;
        public static final int add_schedule = 2131362068;
        public static final int image = 2131363224;
        public static final int pager = 2131363964;
        public static final int list = 2131363504;
        public static final int show_rules_for_mode = 2131364663;
        public static final int templates = 2131364881;
        public static final int geofence_types = 2131363097;
        public static final int location = 2131363589;
        public static final int enabled_list = 2131362893;
        public static final int monday = 2131363800;
        public static final int sunday = 2131364840;
        public static final int tuesday = 2131365144;
        public static final int friday = 2131363067;
        public static final int saturday = 2131364293;
        public static final int toRuleCreation = 2131365077;
        public static final int toChangeMode = 2131365066;
        public static final int progressLayout = 2131364133;
        public static final int device_container = 2131362671;
        public static final int action_device_settings = 2131361920;
        public static final int save_automation = 2131364298;
        public static final int geofenceItems = 2131363091;
        public static final int action_selectDeviceFragment_to_selectSettingFragment = 2131361997;
        public static final int action_selectSettingFragment_to_audioSensitivityFragment = 2131361998;
        public static final int action_selectSettingFragment_to_motionSensitivityFragment = 2131361999;
        public static final int action_selectSettingFragment_to_recordingDurationFragment = 2131362000;
        public static final int action_selectSettingFragment_to_sirenSettingsFragment = 2131362001;
        public static final int warning_icon = 2131365332;
        public static final int arrow = 2131362192;
        public static final int mode_setting_item_container = 2131363742;
        public static final int right_icon = 2131364239;
        public static final int toEnableGeofenceActionFragment = 2131365070;
        public static final int toEnableAutomationFragment = 2131365069;
        public static final int toEnableScheduleActionFragment = 2131365071;
        public static final int bottom_description = 2131362297;
        public static final int templates_description = 2131364882;
        public static final int done = 2131362721;
        public static final int name = 2131363857;
        public static final int color_text = 2131362506;
        public static final int exit = 2131362952;
        public static final int status = 2131364796;
        public static final int root_card = 2131364259;
        public static final int action_deviceActionsTypeFragment_to_selectAutomationsFragment = 2131361919;
        public static final int action_deviceActionsTypeFragment_to_executeShortcutFragment = 2131361918;
        public static final int action_selectAutomationsFragment_to_enableGeofenceActionFragment = 2131361996;
        public static final int action_selectAutomationsFragment_to_enableAutomationActionFragment = 2131361995;
        public static final int action_deviceActionsType = 2131361916;
        public static final int action_deviceActionsTypeFragment_to_changeModeActionFragment = 2131361917;
        public static final int path = 2131363988;
        public static final int saveAction = 2131364296;
        public static final int deleteAction = 2131362622;
        public static final int actions = 2131362021;
        public static final int addAction = 2131362053;
        public static final int actions_content = 2131362022;
        public static final int action_0_sec = 2131361864;
        public static final int action_120_sec = 2131361866;
        public static final int action_180_sec = 2131361867;
        public static final int action_30_sec = 2131361869;
        public static final int action_60_sec = 2131361872;
        public static final int action_90_sec = 2131361873;
        public static final int action_edit_mode_types = 2131361929;
        public static final int action_edit_notification = 2131361930;
        public static final int add_shortcut = 2131362069;
        public static final int address = 2131362077;
        public static final int addressContainer = 2131362078;
        public static final int arm_away = 2131362187;
        public static final int arm_home = 2131362188;
        public static final int arrow_icon = 2131362195;
        public static final int back = 2131362214;
        public static final int backToModeSettings = 2131362216;
        public static final int button_location = 2131362360;
        public static final int close = 2131362486;
        public static final int collapsed_description = 2131362498;
        public static final int collapsed_group = 2131362499;
        public static final int color_circle = 2131362500;
        public static final int container = 2131362544;
        public static final int content_container = 2131362551;
        public static final int delete = 2131362618;
        public static final int deleteButton = 2131362626;
        public static final int description = 2131362640;
        public static final int dismiss = 2131362712;
        public static final int edit = 2131362787;
        public static final int editAddress = 2131362788;
        public static final int edit_device_action = 2131362809;
        public static final int education_banners = 2131362822;
        public static final int empty_background = 2131362874;
        public static final int empty_group = 2131362878;
        public static final int empty_icon = 2131362879;
        public static final int expanded_group = 2131362962;
        public static final int expansion_arrow = 2131362964;
        public static final int geofence_icon = 2131363096;
        public static final int header = 2131363141;
        public static final int icon = 2131363212;
        public static final int included_list_item_entry = 2131363270;
        public static final int info = 2131363277;
        public static final int items = 2131363322;
        public static final int label = 2131363403;
        public static final int list_item_entry_seekbar = 2131363541;
        public static final int list_item_entry_seekbar_center_value = 2131363542;
        public static final int list_item_entry_seekbar_left_value = 2131363544;
        public static final int list_item_entry_seekbar_quarter_value = 2131363545;
        public static final int list_item_entry_seekbar_right_value = 2131363546;
        public static final int list_item_entry_seekbar_threequarter_value = 2131363547;
        public static final int list_item_entry_seekbar_value = 2131363548;
        public static final int list_item_entry_summary = 2131363550;
        public static final int list_item_entry_title = 2131363553;
        public static final int map_widget = 2131363639;
        public static final int migrated_mode_icon = 2131363681;
        public static final int migrated_mode_items_group = 2131363682;
        public static final int mode_icon = 2131363739;
        public static final int nav_host_fragment = 2131363862;
        public static final int next = 2131363890;
        public static final int overviewContainer = 2131363958;
        public static final int overview_description = 2131363959;
        public static final int overview_title = 2131363960;
        public static final int progress = 2131364125;
        public static final int progressBar = 2131364127;
        public static final int progress_layout = 2131364145;
        public static final int recyclerView = 2131364197;
        public static final int sample = 2131364290;
        public static final int save = 2131364295;
        public static final int save_notification = 2131364301;
        public static final int schedule_list = 2131364307;
        public static final int schedule_type_list = 2131364308;
        public static final int section_title = 2131364347;
        public static final int settings = 2131364411;
        public static final int standby = 2131364779;
        public static final int successIcon = 2131364837;
        public static final int successful = 2131364839;
        public static final int tabs = 2131364862;
        public static final int text = 2131364897;
        public static final int textNotFound = 2131364914;
        public static final int textView = 2131364929;
        public static final int textView3 = 2131364932;
        public static final int text_input = 2131364962;
        public static final int text_radius = 2131364978;
        public static final int title = 2131365051;
        public static final int to_automation_education = 2131365079;
        public static final int toolbar = 2131365095;
        public static final int toolbar_container = 2131365098;
        public static final int toolsContainer = 2131365107;
        public static final int userLocationName = 2131365278;
        public static final int week_days = 2131365353;

        private id() {
        }
    }

    public static final class integer {
        public static final int devices_span_count = 2131427345;

        private integer() {
        }
    }

    public static final class array {
        public static final int geofencing_radius = 2130903048;

        private array() {
        }
    }

    public static final class color {
        public static final int athens_gray = 2131099752;
        public static final int azure_radiance = 2131099755;
        public static final int tuna = 2131100853;
        public static final int routines_automation_icon_color_selector = 2131100794;
        public static final int automation_item_title_color_selector = 2131099754;
        public static final int automation_item_description_color_selector = 2131099753;
        public static final int modes_settings_icon_selector_color = 2131100359;
        public static final int routines_delete_action_button_color_selector = 2131100795;
        public static final int routines_delete_action_disabled_color = 2131100796;
        public static final int dashboard_modes_off_fill_color_out_disabled = 2131099850;
        public static final int dashboard_modes_off_fill_color_in_disabled = 2131099849;
        public static final int day_text_color_selector = 2131099853;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_sheet_corner_radius = 2131165314;
        public static final int automation_item_height = 2131165308;
        public static final int card_corner_radius_modes = 2131165381;
        public static final int card_icon_margin_top_modes = 2131165382;
        public static final int card_margin_modes = 2131165383;
        public static final int card_padding_start_modes = 2131165386;
        public static final int card_padding_top_modes = 2131165387;
        public static final int modes_recycler_view_padding = 2131165984;
        public static final int button_height = 2131165316;
        public static final int text_input_dialog_min_width = 2131166379;
        public static final int text_input_dialog_horizontal_padding = 2131166378;
        public static final int text_input_dialog_vertical_padding = 2131166380;
        public static final int card_corner_radius = 2131165380;
        public static final int card_padding_end_modes = 2131165385;
        public static final int card_padding_bottom_modes = 2131165384;
        public static final int card_text_margin_top_modes = 2131165388;
        public static final int routines_geofence_geomap_height = 2131166279;
        public static final int routines_actions_title_text_margin = 2131166276;
        public static final int routines_dark_button_corner_radius = 2131166278;
        public static final int routines_container_padding = 2131166277;

        private dimen() {
        }
    }

    public static final class menu {
        public static final int save_menu = 2131689497;
        public static final int next_menu = 2131689494;
        public static final int exit_delay_duration_menu = 2131689480;
        public static final int create_action_menu = 2131689476;
        public static final int shortcuts_action_menu = 2131689498;
        public static final int config_menu = 2131689475;
        public static final int done_menu = 2131689477;

        private menu() {
        }
    }

    public static final class layout {
        public static final int mode_layout = 2131558971;
        public static final int list_view_layout = 2131558937;
        public static final int routines_fragment = 2131559103;
        public static final int routines_tabs_fragment = 2131559115;
        public static final int routines_single_color_entry_item = 2131559114;
        public static final int routines_list_item_entry_seekbar = 2131559113;
        public static final int routines_geo_radius_item_layout = 2131559109;
        public static final int entry_item_grid_layout = 2131558717;
        public static final int specific_time_custom_layout_item = 2131559437;
        public static final int days_custom_layout_item = 2131558596;
        public static final int automation_item = 2131558471;
        public static final int automation_item_group = 2131558472;
        public static final int circle_check_item = 2131558553;
        public static final int geofence_template_item = 2131558859;
        public static final int custom_mode_item = 2131558567;
        public static final int modes_education_banner_view = 2131558997;
        public static final int adjust_device_settings_fragment = 2131558452;
        public static final int automation_actions_layout = 2131558470;
        public static final int automations_section_item = 2131558473;
        public static final int automations_tab_fragment = 2131558474;
        public static final int create_geofence_fragment = 2131558563;
        public static final int dashboard_mode_layout = 2131558593;
        public static final int dashboard_mode_switch = 2131558594;
        public static final int device_actions_fragment = 2131558615;
        public static final int device_settings_apply_action_view = 2131558624;
        public static final int dialog_rules_for_mode = 2131558642;
        public static final int edit_enabled_fragment = 2131558655;
        public static final int edit_geofence_fragment = 2131558656;
        public static final int edit_geofence_type_fragment = 2131558657;
        public static final int edit_notification_action_fragment = 2131558661;
        public static final int edit_rule_fragment = 2131558662;
        public static final int edit_schedule_fragment = 2131558663;
        public static final int edit_schedule_type_fragment = 2131558664;
        public static final int execute_action_layout = 2131558722;
        public static final int fragment_automation_education = 2131558760;
        public static final int geo_map_widget_custom_layout = 2131558848;
        public static final int mode_card_adapter_item = 2131558970;
        public static final int mode_settings_automation_item = 2131558972;
        public static final int mode_settings_button_item = 2131558973;
        public static final int mode_settings_description_item = 2131558974;
        public static final int mode_settings_emergency_description_item = 2131558975;
        public static final int mode_settings_fragment = 2131558976;
        public static final int mode_settings_rule_item = 2131558977;
        public static final int mode_settings_title_item = 2131558978;
        public static final int mode_switch = 2131558979;
        public static final int modes_education_banners_layout = 2131558998;
        public static final int modes_fragment = 2131558999;
        public static final int offline_device_item = 2131559055;
        public static final int offline_devices_fragment = 2131559056;
        public static final int perform_action_devices_fragment = 2131559066;
        public static final int progress_layout = 2131559089;
        public static final int routines_adjustable_color_settings_fragment = 2131559099;
        public static final int routines_default_mode_settings_fragment = 2131559101;
        public static final int routines_device_action_edit_fragment = 2131559102;
        public static final int routines_geo_address_hint_fragment = 2131559104;
        public static final int routines_geo_address_hint_item_layout = 2131559105;
        public static final int routines_geo_map_fragment = 2131559106;
        public static final int routines_geo_map_widget = 2131559107;
        public static final int routines_geo_new_radius_fragment = 2131559108;
        public static final int routines_geofence_devices_section_item = 2131559110;
        public static final int routines_host_activity = 2131559111;
        public static final int routines_light_color_settings_layout = 2131559112;
        public static final int rules_section_item = 2131559116;
        public static final int shortcut_item = 2131559412;
        public static final int shortcuts_fragment = 2131559413;
        public static final int text_input_field = 2131559447;

        private layout() {
        }
    }

    public static final class navigation {
        public static final int routines_start_flow_navigation = 2131820570;
        public static final int routines_actions_fragment_navigation = 2131820560;
        public static final int routines_automation_education = 2131820561;
        public static final int routines_device_settings_navigation = 2131820564;
        public static final int routines_fragment_navigation = 2131820565;
        public static final int routines_geofences_navigation = 2131820566;
        public static final int routines_modes_navigation = 2131820567;
        public static final int routines_schedules_navigation = 2131820569;

        private navigation() {
        }
    }

    public static final class styleable {
        public static final int ModeItemView_icon = 0;
        public static final int[] ModeItemView = {2130969352};

        private styleable() {
        }
    }

    public static final class style {
        public static final int Theme_AppCompat_Arloblue_NoActionBar_BottomSheet = 2132083343;
        public static final int Theme_Dialog_Alert_GeoAddress = 2132083401;
        public static final int Widget_Automations = 2132083679;
        public static final int Widget_Automations_Item = 2132083682;
        public static final int Widget_Automations_Item_Group = 2132083684;
        public static final int Widget_Design_BottomSheet_Modal_Routines_Rounded = 2132083759;
        public static final int Widget_Text_Routines_TextAppearance_MediumSemiSmall = 2132084199;
        public static final int Widget_Text_Routines_TextAppearance_SemiLarge = 2132084200;
        public static final int Widget_Text_Routines_TextAppearance_Small = 2132084201;
        public static final int Widget_Automations_Description = 2132083681;
        public static final int Widget_Text_Description = 2132084131;
        public static final int Widget_Text_Title = 2132084396;
        public static final int Widget_Automations_Text = 2132083686;
        public static final int Widget_Automations_Text_Title_SemiLarge_Bold = 2132083695;
        public static final int Widget_Automations_TextButton = 2132083699;
        public static final int Widget_Automations_TextButton_Accent = 2132083700;
        public static final int Widget_Automations_TextButton_Secondary = 2132083701;
        public static final int Widget_TabLayout_Routines = 2132084123;
        public static final int Widget_TabLayout_Routines_TextAppeareance = 2132084124;
        public static final int Widget_MaterialComponents_CardView_Routines = 2132084007;
        public static final int Widget_Automations_DarkButton = 2132083680;
        public static final int Widget_Button_TextButton_Routines_Primary = 2132083740;
        public static final int Widget_Button_TextButton_Routines_Secondary = 2132083741;
        public static final int Widget_Button_TextButton_Routines_DeleteAction = 2132083739;
        public static final int Widget_Button_TextButton_Routines = 2132083738;
        public static final int Widget_Text_Routines_TextAppearance_ExtraBig = 2132084197;
        public static final int Widget_Automations_Text_Title = 2132083691;
        public static final int Widget_Automations_Text_Title_SemiLarge = 2132083694;
        public static final int Widget_Text_Routines_TextAppearance_MediumDefault = 2132084198;
        public static final int Widget_Automations_Item_Description = 2132083683;
        public static final int Widget_Automations_Item_Title = 2132083685;
        public static final int Widget_Automations_Text_Description = 2132083687;
        public static final int Widget_Automations_Text_Description_Medium = 2132083688;
        public static final int Widget_Automations_Text_Description_SemiSmall = 2132083689;
        public static final int Widget_Automations_Text_Description_Small = 2132083690;
        public static final int Widget_Automations_Text_Title_ExtraBig = 2132083692;
        public static final int Widget_Automations_Text_Title_Medium = 2132083693;
        public static final int Widget_Automations_Text_Title_SemiSmall = 2132083696;
        public static final int Widget_Automations_Text_Title_Small = 2132083697;
        public static final int Widget_Automations_Text_Title_Small_Bold = 2132083698;
        public static final int Widget_Button_TextButton_Routines_TextAppearance_Medium = 2132083742;

        private style() {
        }
    }
}
