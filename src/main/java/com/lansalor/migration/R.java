package com.lansalor.migration;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int Widget_Text_Title = 2132084396;
        public static final int Widget_Text_Title_H1 = 2132084397;
        public static final int Widget_Text_Title_H2 = 2132084398;
        public static final int Widget_Text_Title_H3 = 2132084399;
        public static final int Widget_Text_Innovation = 2132084170;
        public static final int Theme_AppCompat_Arloblue_NoActionBar_BottomSheet
                = 2132083343;
        public static final int Widget_Design_BottomSheet_Modal_Migration_Rounded
                = 2132083757;
        public static final int Widget_Text_Title_WarningItem = 2132084401;
        public static final int Widget_Text_Description_WarningItem
                = 2132084132;

        private style() {
        }
    }

    public static final class layout {
        public static final int layout_progress = 2131558904;
        public static final int education_view = 2131558670;
        public static final int education_dialog = 2131558668;

        public static final int migration_host_fragment = 2131558966;
        public static final int migration_education_fragment = 2131558965;
        public static final int education_item = 2131558669;
        public static final int migration_warnings_fragment = 2131558969;
        public static final int migration_warning_item = 2131558968;
        public static final int migration_in_progress_fragment = 2131558967;
        public static final int result_fragment = 2131559095;
        public static final int migration_custom_entry_item = 2131558964;

        private layout() {
        }
    }

    public static final class id {
        public static final int arrow = 2131362192;

        public static final int nav_host_fragment = 2131363862;

        public static final int migration_route = 2131363692;

        public static final int migrationEducationFragment = 2131363688;
        public static final int back = 2131362214;
        public static final int pager = 2131363964;
        public static final int tabDots = 2131364857;
        public static final int startUpgrade = 2131364786;
        public static final int learnMore = 2131363443;
        public static final int progressLayout = 2131364133;
        public static final int maybeLater = 2131363667;
        public static final int backgroundAnimation = 2131362218;
        public static final int top_spacing = 2131365121;
        public static final int subtitle = 2131364836;
        public static final int title = 2131365051;
        public static final int description = 2131362640;
        public static final int migrationTitle = 2131363690;
        public static final int image = 2131363224;
        public static final int banner = 2131362219;
        public static final int educationView = 2131362821;
        public static final int contentContainer = 2131362547;
        public static final int contentScroll = 2131362550;

        public static final int migrationWarningsFragment = 2131363691;
        public static final int tryAgain = 2131365139;
        public static final int warnings = 2131365335;
        public static final int warningContainer = 2131365330;
        public static final int warning_icon = 2131365332;
        public static final int warning_text = 2131365334;
        public static final int finish = 2131363016;
        public static final int needHelp = 2131363871;

        public static final int migrationInProgressFragment = 2131363689;
        public static final int progressBar = 2131364127;
        public static final int status = 2131364796;
        public static final int to_kbArticleActivity = 2131365084;
        public static final int to_migrationInProgressFragment = 2131365087;
        public static final int to_migrateFragment = 2131365086;
        public static final int to_migrationWarningsFragment = 2131365088;

        public static final int resultFragment = 2131364229;
        public static final int upgradeSuccessImage = 2131365274;
        public static final int kbArticleActivity  = 2131363399;
        public static final int action = 2131361852;

        public static final int listview = 2131363567;

        public static final int devices_count = 2131362688;
        public static final int type_icon = 2131365265;

        public static final int action_global_kbArticleActivity = 2131361949;
        public static final int action_migrationWarningsFragment_to_migrationInProgressFragment = 2131361969;
        public static final int icon = 2131363212;
        public static final int to_resultFragment = 2131365092;

        private id() {
        }
    }

    public static final class navigation {
        public static final int migration_nav_graph = 2131820555;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int test_animation_doorbell = 2131951660;
        public static final int test_animation_essential_wired_camera_placement = 2131951661;

        public static final int anim_pulse_big = 2131951624;

        private raw() {
        }
    }

    public static final class drawable {
        public static final int feed_eduction_banner = 2131231650;
        public static final int locations_education_banner = 2131232820;
        public static final int img_add_widget_ed_card = 2131232306;
        public static final int ic_arrow_up = 2131231777;
        public static final int ic_arrow_down = 2131231768;
        public static final int ic_migration_carousel_dashboard = 2131232099;
        public static final int ic_migration_carousel_routines = 2131232106;
        public static final int ic_migration_carousel_emergency = 2131232101;
        public static final int ic_migration_carousel_intro = 2131232105;
        public static final int ic_migration_carousel_feed = 2131232103;
        public static final int ic_migration_carousel_feed_verisure = 2131232104;
        public static final int ic_migration_carousel_emergency_verisure = 2131232102;
        public static final int ic_migration_carousel_dashboard_verisure = 2131232100;
        public static final int arrow_left = 2131230999;
        public static final int arrow_left_ui_color_icon = 2131231000;

        public static final int innovations_routines = 2131232796;
        public static final int innovation_devices = 2131232793;
        public static final int innovation_library = 2131232795;
        public static final int innovation_emergency_responce = 2131232794;
        public static final int innovation_dashboard = 2131232792;
        public static final int action_arm_away = 2131230968;
        public static final int dashboard_education_image = 2131231485;

        public static final int success = 2131233193;
        public static final int fail = 2131231638;
        public static final int migration_bottom_sheet_dialog_background = 2131232906;
        public static final int migration_ic_rountines = 2131232911;
        public static final int migration_ic_emergency = 2131232909;
        public static final int migration_ic_feed = 2131232910;
        public static final int migration_ic_device_details = 2131232908;
        public static final int migration_ic_dashboard = 2131232907;

        public static final int ic_arm_away_positive = 2131231760;
        public static final int ic_arm_home_positive = 2131231763;
        public static final int ic_standby_positive = 2131232261;
        public static final int ic_automations_negative = 2131231781;
        public static final int ic_automations_positive = 2131231782;
        public static final int ic_custom_modes_negative = 2131231870;

        private drawable() {
        }
    }
}
