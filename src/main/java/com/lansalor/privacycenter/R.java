package com.lansalor.privacycenter;

public final class R {
    private R() {}

    public static final class color {
        public static final int emergency_action_text_color = 2131099905;
        public static final int ic_location_arrow_states = 2131099918;
        public static final int selector_cardview_stroke_color = 2131100806;
        public static final int selector_checked_color_green = 2131100807;
        public static final int selector_color_accent_secondary = 2131100808;
        public static final int selector_color_red = 2131100809;
        public static final int selector_color_red_faces = 2131100810;
        public static final int selector_edit_text_tint = 2131100812;
        public static final int selector_negative_button_text_color = 2131100814;
        public static final int selector_text_button_green = 2131100817;
        public static final int selector_text_button_text_color = 2131100819;
        public static final int widget_item_title_text_color_selector = 2131100864;

        private color() {}
    }

    public static final class dimen {
        public static final int fragment_padding = 2131165628;
        public static final int privacy_center_min_account_banner_height = 2131166258;
        public static final int privacy_center_min_banner_height = 2131166259;

        private dimen() {}
    }

    public static final class drawable {
        public static final int background_selectable_ripple = 2131231031;
        public static final int button_green_enabled_background = 2131231100;
        public static final int button_rounded_disabled_background = 2131231112;
        public static final int ic_arlo_product_family_alpha = 2131231754;
        public static final int ic_arrow_left = 2131231769;
        public static final int ic_arrow_left_ui_color_icon = 2131231770;
        public static final int ic_arrow_right_color_primary = 2131231774;
        public static final int ic_circle_color_secondary = 2131231856;
        public static final int ic_circle_completed = 2131231857;
        public static final int ic_cloud = 2131231863;
        public static final int ic_control = 2131231867;
        public static final int ic_cross_ui_color_icon = 2131231868;
        public static final int ic_device_sessions = 2131231899;
        public static final int ic_overview = 2131232148;
        public static final int ic_ownership = 2131232152;
        public static final int ic_protection = 2131232173;
        public static final int ic_question_ui_color_icon = 2131232177;
        public static final int ic_question_ui_color_primary = 2131232178;
        public static final int ic_user_avatar = 2131232283;
        public static final int password_toggle_selector = 2131232980;
        public static final int question_selector = 2131233004;
        public static final int show_password_off = 2131233141;
        public static final int show_password_on = 2131233142;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto_bold = 2131296257;
        public static final int roboto_medium = 2131296259;
        public static final int roboto_regular = 2131296260;

        private font() {}
    }

    public static final class id {
        public static final int accountName = 2131361851;
        public static final int action_deleteAccountFragment_to_stepDeleteAccountFragment = 2131361909;
        public static final int action_deleteAccountPreviewFragment_to_kbArticleActivity = 2131361910;
        public static final int action_deleteAccountPreviewFragment_to_stepDeleteAccountFragment = 2131361911;
        public static final int action_deleteAllCloudContentFragment_to_stepDeleteAccountFragment = 2131361912;
        public static final int action_eraseCloudFragment_to_kbArticleActivity = 2131361943;
        public static final int action_mainTabsFragment_to_activeSessionsFragment = 2131361960;
        public static final int action_mainTabsFragment_to_connectedAccountsFragment = 2131361961;
        public static final int action_mainTabsFragment_to_deleteAccountPreviewFragment = 2131361962;
        public static final int action_mainTabsFragment_to_eraseArloCloudFragment = 2131361963;
        public static final int action_mainTabsFragment_to_kbArticleActivity = 2131361964;
        public static final int action_mainTabsFragment_to_resetDevicesFragment = 2131361965;
        public static final int action_resetAllDevicesFragment_to_stepDeleteAccountFragment = 2131361984;
        public static final int action_resetDevicesFragment_to_kbArticleActivity = 2131361985;
        public static final int action_stepDeleteAccountFragment_to_deleteAccountFragment = 2131362008;
        public static final int action_stepDeleteAccountFragment_to_deleteAllCloudContentFragment = 2131362009;
        public static final int action_stepDeleteAccountFragment_to_resetAllDevicesFragment = 2131362010;
        public static final int activeDeviceSessions = 2131362031;
        public static final int activeDeviceSessionsManageTitle = 2131362032;
        public static final int activeDeviceSessionsTitle = 2131362033;
        public static final int activeSessionsFragment = 2131362037;
        public static final int activeSessionsList = 2131362038;
        public static final int banner = 2131362219;
        public static final int button_learn_bottom_space = 2131362359;
        public static final int cancel = 2131362404;
        public static final int cancelButton = 2131362406;
        public static final int childSpaceView = 2131362460;
        public static final int clearArloContentError = 2131362478;
        public static final int closeIcon = 2131362487;
        public static final int completed_one = 2131362513;
        public static final int completed_tree = 2131362514;
        public static final int completed_two = 2131362515;
        public static final int connectedAccountsButton = 2131362536;
        public static final int connectedAccountsFragment = 2131362537;
        public static final int connectedAccountsList = 2131362538;
        public static final int connectedTitle = 2131362539;
        public static final int contentContainer = 2131362547;
        public static final int contentGroup = 2131362548;
        public static final int contentScroll = 2131362550;
        public static final int continueButton = 2131362555;
        public static final int currentProgress = 2131362572;
        public static final int deleteAccount = 2131362619;
        public static final int deleteAccountFragment = 2131362620;
        public static final int deleteAccountPreviewFragment = 2131362621;
        public static final int deleteAllCloudContentFragment = 2131362623;
        public static final int deleteArloAccount = 2131362624;
        public static final int deleteArloTitle = 2131362625;
        public static final int deleteCloudContentButton = 2131362627;
        public static final int description = 2131362640;
        public static final int description1 = 2131362641;
        public static final int description2 = 2131362642;
        public static final int description3 = 2131362643;
        public static final int description4 = 2131362644;
        public static final int descriptionNote = 2131362645;
        public static final int details_page_fragment = 2131362654;
        public static final int deviceIcon = 2131362658;
        public static final int deviceModel = 2131362659;
        public static final int deviceName = 2131362660;
        public static final int deviceOwnerName = 2131362662;
        public static final int device_name = 2131362673;
        public static final int device_name_container = 2131362674;
        public static final int devicesRecyclerView = 2131362685;
        public static final int devices_list = 2131362691;
        public static final int dialogDescription = 2131362695;
        public static final int dialogTitle = 2131362697;
        public static final int editGeofenceDevicesFragment = 2131362794;
        public static final int edit_device = 2131362808;
        public static final int email = 2131362840;
        public static final int email_input_layout = 2131362844;
        public static final int emptyListText = 2131362871;
        public static final int erase = 2131362915;
        public static final int eraseAll = 2131362916;
        public static final int eraseAndReset = 2131362917;
        public static final int eraseAndResetDescription = 2131362918;
        public static final int eraseAndResetItem = 2131362919;
        public static final int eraseAndResetTitle = 2131362920;
        public static final int eraseArrow = 2131362921;
        public static final int eraseButton = 2131362922;
        public static final int eraseCloudFragment = 2131362923;
        public static final int eraseCloudItem = 2131362924;
        public static final int eraseDescription = 2131362925;
        public static final int eraseTitle = 2131362926;
        public static final int errorMessage = 2131362930;
        public static final int finishButton = 2131363017;
        public static final int frameLayout = 2131363066;
        public static final int geofence_devices = 2131363093;
        public static final int geofence_devices_arrow = 2131363094;
        public static final int geofence_devices_title = 2131363095;
        public static final int horizontalProgress = 2131363201;
        public static final int item_clear_cloud = 2131363304;
        public static final int item_delete_account = 2131363305;
        public static final int item_remove_devices = 2131363312;
        public static final int kbArticleActivity = 2131363399;
        public static final int lastAccess = 2131363417;
        public static final int learnMore = 2131363443;
        public static final int learnMoreButton = 2131363444;
        public static final int logout = 2131363604;
        public static final int logoutAll = 2131363605;
        public static final int mainTabsFragment = 2131363619;
        public static final int manage = 2131363628;
        public static final int message = 2131363678;
        public static final int nav_host_fragment = 2131363862;
        public static final int noContentDescription = 2131363892;
        public static final int noContentLearnMore = 2131363893;
        public static final int offlineText = 2131363924;
        public static final int pager = 2131363964;
        public static final int password = 2131363978;
        public static final int password_input_layout = 2131363984;
        public static final int permanentlyDeleteAccountButton = 2131364000;
        public static final int privacyPolicyButton = 2131364109;
        public static final int privacy_center_fragments_navigation = 2131364110;
        public static final int progress = 2131364125;
        public static final int progressBar = 2131364127;
        public static final int progressLayout = 2131364133;
        public static final int progress_indicator = 2131364144;
        public static final int remove = 2131364211;
        public static final int remove_device = 2131364212;
        public static final int renameGeofenceDeviceDialog = 2131364216;
        public static final int reset = 2131364219;
        public static final int resetAll = 2131364220;
        public static final int resetAllDevicesFragment = 2131364221;
        public static final int resetAndRemoveDevicesButton = 2131364222;
        public static final int resetDevicesFragment = 2131364224;
        public static final int resultIcon = 2131364230;
        public static final int resultRecyclerView = 2131364231;
        public static final int save = 2131364295;
        public static final int secondDescription = 2131364330;
        public static final int sharedUsersButton = 2131364654;
        public static final int space = 2131364760;
        public static final int stepDeleteAccountFragment = 2131364806;
        public static final int tabLayout = 2131364858;
        public static final int title = 2131365051;
        public static final int toEditGeofenceDevices = 2131365068;
        public static final int toRenameGeofenceDevice = 2131365076;
        public static final int toolbar = 2131365095;
        public static final int trueLoginLayout = 2131365137;
        public static final int userEmail = 2131365277;
        public static final int userName = 2131365279;
        public static final int userPicture = 2131365280;
        public static final int userPictureProgress = 2131365281;

        private id() {}
    }

    public static final class layout {
        public static final int custom_alert_title = 2131558564;
        public static final int dialog_devices_actions_result = 2131558627;
        public static final int dialog_erasing_local_storage = 2131558632;
        public static final int dialog_rename_geofence_device = 2131558640;
        public static final int dialog_select_device_action = 2131558643;
        public static final int fragment_connected_accounts = 2131558763;
        public static final int fragment_content = 2131558764;
        public static final int fragment_delete_account_clear_arlo_cloud = 2131558765;
        public static final int fragment_delete_account_page_items = 2131558766;
        public static final int fragment_delete_account_preview = 2131558767;
        public static final int fragment_delete_account_put_credentials = 2131558768;
        public static final int fragment_delete_account_reset_devices = 2131558769;
        public static final int fragment_edit_geofence_devices = 2131558776;
        public static final int fragment_erase_arlo_cloud = 2131558793;
        public static final int fragment_main_tabs = 2131558807;
        public static final int fragment_manage_active_sessions = 2131558808;
        public static final int fragment_overview = 2131558810;
        public static final int fragment_partners = 2131558811;
        public static final int fragment_reset_devices = 2131558814;
        public static final int fragment_tab_account = 2131558834;
        public static final int item_active_session = 2131558877;
        public static final int item_arlo_device = 2131558879;
        public static final int item_connected_account = 2131558880;
        public static final int item_geofence_device = 2131558887;
        public static final int item_result = 2131558894;
        public static final int layout_progress = 2131558904;
        public static final int privacy_center_activity = 2131559087;

        private layout() {}
    }

    public static final class menu {
        public static final int fragment_reset_menu = 2131689487;

        private menu() {}
    }

    public static final class navigation {
        public static final int privacy_center_fragments_navigation = 2131820559;

        private navigation() {}
    }

    public static final class style {
        public static final int AlertDialogDescription = 2132082691;
        public static final int AlertDialogTitle = 2132082692;
        public static final int TabLayoutTextAppeareance = 2132083196;
        public static final int Widget_Button_Accent_PrivacyCenter = 2132083705;
        public static final int Widget_Button_TextButton_Negative_PrivacyCenter = 2132083735;
        public static final int Widget_Button_TextButton_PrivacyCenter = 2132083737;
        public static final int Widget_Item = 2132083820;
        public static final int Widget_Item_Description = 2132083821;
        public static final int Widget_Item_Title = 2132083822;
        public static final int Widget_TabLayout = 2132084121;
        public static final int Widget_Text_Caption = 2132084127;
        public static final int Widget_Text_Description = 2132084131;
        public static final int Widget_Text_TextAppearance_Step = 2132084379;
        public static final int Widget_Text_TextAppearance_Step_Description = 2132084380;
        public static final int Widget_Text_TextAppearance_Step_Error = 2132084381;
        public static final int Widget_Text_TextAppearance_Step_Order = 2132084382;
        public static final int Widget_Text_Title = 2132084396;
        public static final int Widget_Text_Title_H4 = 2132084400;
        public static final int Widget_Text_UserEmail = 2132084403;
        public static final int Widget_Text_UserName = 2132084404;

        private style() {}
    }
}
