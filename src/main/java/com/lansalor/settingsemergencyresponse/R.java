package com.lansalor.settingsemergencyresponse;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int address_info_background = 2131230975;
        public static final int background_emergency_response_all_set = 2131231018;
        public static final int background_phone_verification_digit = 2131231022;
        public static final int background_phone_verification_digit_error = 2131231023;
        public static final int background_phone_verification_digit_selector = 2131231024;
        public static final int background_phone_verification_digit_solid = 2131231025;
        public static final int emergency_response_all_set_1 = 2131231606;
        public static final int emergency_response_dialog_background = 2131231607;
        public static final int emergency_settings_labled_edit_text_arrow = 2131231611;
        public static final int emergency_settings_labled_edit_text_background;
        public static final int settings_emergency_edit_text_background = 2131233134;
        public static final int text_input_layout_background_border = 2131233208;
        public static final int text_input_layout_background_full = 2131233209;
        public static final int tutorial_poing_background = 2131233217;
        public static final int video_verification_placeholder = 2131233243;

        private drawable() {
        }

        static {
            emergency_settings_labled_edit_text_background = 2131231612;
        }
    }

    public static final class layout {
        public static final int activity_launcher = 2131558435;
        public static final int dialog_fragment_add_family = 2131558634;
        public static final int dialog_toolbar_view = 2131558644;
        public static final int emergency_settings_alert = 2131558711;
        public static final int emergency_settings_informations_for_responders = 2131558712;
        public static final int emergency_settings_labled_edit_text_view = 2131558713;
        public static final int emergency_settings_pet_edit = 2131558714;
        public static final int fragment_add_family_member = 2131558753;
        public static final int fragment_address_creation = 2131558754;
        public static final int fragment_address_validation = 2131558755;
        public static final int fragment_all_set_first = 2131558756;
        public static final int fragment_all_set_last = 2131558757;
        public static final int fragment_edit_gate_code = 2131558775;
        public static final int fragment_emergency_response = 2131558784;
        public static final int fragment_emergency_response_all_set = 2131558785;
        public static final int fragment_emergency_response_enter_phone = 2131558787;
        public static final int fragment_emergency_response_setup_flow = 2131558788;
        public static final int fragment_emergency_response_setup_pet = 2131558789;
        public static final int fragment_emergency_response_setup_phone_verification = 2131558790;
        public static final int fragment_how_emergency_response_works = 2131558800;
        public static final int fragment_how_it_works_host = 2131558801;
        public static final int fragment_location_information = 2131558805;
        public static final int fragment_phone_number = 2131558812;
        public static final int fragment_web_view = 2131558837;
        public static final int item_how_emergency_works = 2131558888;
        public static final int phone_number_with_country_code_view = 2131559067;
        public static final int progress_layout = 2131559089;
        public static final int set_up_video_verification_education_fragment = 2131559131;
        public static final int set_up_video_verification_select_fragment = 2131559132;
        public static final int set_up_video_verification_selection_entry_item = 2131559133;
        public static final int settings_emergency_response_contacts_fragment = 2131559193;

        private layout() {
        }
    }

    public static final class menu {
        public static final int gender_selection_menu = 2131689488;

        private menu() {
        }
    }

    public static final class id {
        public static final int action = 2131361852;
        public static final int action_addFamilyMemberStep_self = 2131361874;
        public static final int action_addFamilyMemberStep_to_addPetStep = 2131361875;
        public static final int action_addPetStep_self = 2131361876;
        public static final int action_addPetStep_to_enter_phone_number_graph = 2131361877;
        public static final int action_emergencyResponseFragment_to_phoneNumberFragment = 2131361933;
        public static final int action_enterAddressStep_to_provideInfoInEnglishStep = 2131361935;
        public static final int action_enterPhoneNumber_to_allSetStep = 2131361936;
        public static final int action_enterPhoneNumber_to_phoneVerificationStep = 2131361937;
        public static final int action_enterPhoneNumber_to_videoVerificationEducationStep = 2131361938;
        public static final int action_howEmergencyResponseWorks_to_enterPhoneNumber = 2131361951;
        public static final int action_howEmergencyResponseWorks_to_issueWithLocationAddressStep = 2131361952;
        public static final int action_howEmergencyResponseWorks_to_provideInfoInEnglishStep = 2131361953;
        public static final int action_issueWithLocationAddressStep_to_enterAddressStep = 2131361956;
        public static final int action_phoneNumberFragment_to_webViewFragment = 2131361977;
        public static final int action_phoneVerificationStep_to_allSetStep = 2131361978;
        public static final int action_phoneVerificationStep_to_videoVerificationEducationStep = 2131361979;
        public static final int action_provideInfoInEnglishStep_to_addFamilyMemberStep = 2131361980;
        public static final int action_setupPlaceholder_to_enterPhoneNumber = 2131362004;
        public static final int action_setupPlaceholder_to_howEmergencyResponseWorks = 2131362005;
        public static final int action_videoVerificationEducationStep_to_videoVerificationSelectStep = 2131362019;
        public static final int action_videoVerificationSelectStep_to_allSetStep = 2131362020;
        public static final int addAnotherFamilyMember = 2131362054;
        public static final int addAnotherPet = 2131362055;
        public static final int addFamilyMemberStep = 2131362058;
        public static final int addOrUpdateAddressButton = 2131362059;
        public static final int addPetStep = 2131362060;
        public static final int additionalInformation = 2131362073;
        public static final int address = 2131362077;
        public static final int addressContainer = 2131362078;
        public static final int addressLine = 2131362079;
        public static final int addressName = 2131362080;
        public static final int allSetStep = 2131362096;
        public static final int backButton = 2131362215;
        public static final int birthday = 2131362283;
        public static final int cardView = 2131362412;
        public static final int changePhoneNumber = 2131362432;
        public static final int city = 2131362475;
        public static final int city_input = 2131362476;
        public static final int continueButton = 2131362555;
        public static final int country = 2131362562;
        public static final int delete = 2131362618;
        public static final int description = 2131362640;
        public static final int description_note = 2131362648;
        public static final int device_name = 2131362673;
        public static final int device_switch = 2131362681;
        public static final int dialogToolbar = 2131362698;
        public static final int dialog_toolbar = 2131362700;
        public static final int divider = 2131362715;
        public static final int editFamilyMemberDialogFragment = 2131362792;
        public static final int emergencyContacts = 2131362849;
        public static final int emergencyEditGateCode = 2131362850;
        public static final int emergencyLocationInformation = 2131362851;
        public static final int emergencyRespondersInformationFragment = 2131362852;
        public static final int emergencyResponseFragment = 2131362853;
        public static final int emergency_response_setup_graph = 2131362865;
        public static final int enterAddressStep = 2131362902;
        public static final int enterInfoInEnglish = 2131362905;
        public static final int enterPhoneNumber = 2131362906;
        public static final int etText = 2131362941;
        public static final int finish = 2131363016;
        public static final int finishSetup = 2131363018;
        public static final int first_name = 2131363031;
        public static final int first_name_input_layout = 2131363032;
        public static final int gateCode = 2131363075;
        public static final int gate_code_input_layout = 2131363076;
        public static final int gender = 2131363082;
        public static final int genderFemale = 2131363083;
        public static final int genderMale = 2131363084;
        public static final int genderNotSelected = 2131363085;
        public static final int genderOther = 2131363086;
        public static final int header = 2131363141;
        public static final int howEmergencyResponseWorks = 2131363208;
        public static final int imageView = 2131363232;
        public static final int informationForResponders = 2131363278;
        public static final int invalidCodeHint = 2131363288;
        public static final int inviteFriends = 2131363290;
        public static final int issueWithLocationAddressStep = 2131363297;
        public static final int items_list = 2131363325;
        public static final int label = 2131363403;
        public static final int language = 2131363415;
        public static final int last_name = 2131363420;
        public static final int last_name_input_layout = 2131363421;
        public static final int list_tips = 2131363565;
        public static final int locationInformation = 2131363590;
        public static final int locationName = 2131363591;
        public static final int map_container = 2131363635;
        public static final int map_image = 2131363636;
        public static final int map_pin = 2131363637;
        public static final int map_progress = 2131363638;
        public static final int name = 2131363857;
        public static final int name_container = 2131363858;
        public static final int navHostFragment = 2131363859;
        public static final int petEditDialogFragment = 2131364003;
        public static final int phone = 2131364004;
        public static final int phoneInclude = 2131364005;
        public static final int phoneNumber = 2131364006;
        public static final int phoneNumberFragment = 2131364007;
        public static final int phoneVerificationStep = 2131364008;
        public static final int phone_container = 2131364009;
        public static final int phone_country_code = 2131364010;
        public static final int phone_include = 2131364011;
        public static final int privacyNotice = 2131364108;
        public static final int progress = 2131364125;
        public static final int progressBar = 2131364127;
        public static final int progressLayout = 2131364133;
        public static final int progress_bar_block = 2131364136;
        public static final int provideInfoInEnglish = 2131364155;
        public static final int provideInfoInEnglishStep = 2131364156;
        public static final int resend_code = 2131364218;
        public static final int save = 2131364295;
        public static final int saveButton = 2131364297;
        public static final int scrollView = 2131364314;
        public static final int scrollview = 2131364318;
        public static final int select_button_continue = 2131364358;
        public static final int select_header_description = 2131364362;
        public static final int select_list_title = 2131364366;
        public static final int select_recycler = 2131364367;
        public static final int select_title = 2131364368;
        public static final int select_tos = 2131364369;
        public static final int settings_emergency_response_graph = 2131364480;
        public static final int setupPlaceholder = 2131364545;
        public static final int skip = 2131364687;
        public static final int startSetup = 2131364784;
        public static final int street_address_1 = 2131364820;
        public static final int street_address_1_input = 2131364821;
        public static final int street_address_2 = 2131364822;
        public static final int street_address_2_input = 2131364823;
        public static final int sub_title = 2131364825;
        public static final int tabDots = 2131364857;
        public static final int territory_unit = 2131364885;
        public static final int territory_unit_and_zip_code_container = 2131364886;
        public static final int territory_unit_edit_text = 2131364887;
        public static final int territory_unit_edit_text_container = 2131364888;
        public static final int territory_unit_hint = 2131364889;
        public static final int territory_unit_spinner_container = 2131364890;
        public static final int textViewDescription = 2131364943;
        public static final int textViewIncNumber = 2131364948;
        public static final int title = 2131365051;
        public static final int titleTextView = 2131365055;
        public static final int toEditGateCode = 2131365067;
        public static final int toFamilyMemberEdit = 2131365072;
        public static final int toInformationForResponders = 2131365073;
        public static final int toLocationInformation = 2131365074;
        public static final int toPetEdit = 2131365075;
        public static final int toolbar = 2131365095;
        public static final int toolbarLayout = 2131365096;
        public static final int toolbar_layout = 2131365101;
        public static final int type = 2131365263;
        public static final int type_container = 2131365264;
        public static final int value = 2131365283;
        public static final int valueText = 2131365284;
        public static final int verificationCode = 2131365286;
        public static final int verify = 2131365287;
        public static final int videoVerification = 2131365295;
        public static final int videoVerificationEducationStep = 2131365296;
        public static final int videoVerificationSelectStep = 2131365297;
        public static final int viewPager = 2131365308;
        public static final int warningBorder = 2131365329;
        public static final int webView = 2131365345;
        public static final int webViewContainer = 2131365346;
        public static final int webViewFragment = 2131365347;
        public static final int zipCodeInput = 2131365390;
        public static final int zip_code = 2131365391;

        private id() {
        }
    }

    public static final class attr {
        public static final int labeled_edit_text_is_value_editable = 2130969430;
        public static final int labeled_edit_text_label = 2130969431;
        public static final int labeled_edit_text_value = 2130969432;

        private attr() {
        }
    }

    public static final class style {
        public static final int EmergencyResponseButton = 2132083090;
        public static final int EmergencyResponseButton_Negative_Outlined = 2132083091;
        public static final int EmergencyResponseButton_Neutral_Outlined = 2132083092;
        public static final int Widget_Button_arlo_4_0_LocationInfo = 2132083745;
        public static final int Widget_Text_EmergencyResponse_PrivacyNotice = 2132084140;

        private style() {
        }
    }

    public static final class styleable {
        public static final int LabeledEditText_android_drawableLeft = 0;
        public static final int LabeledEditText_android_drawableRight = 1;
        public static final int LabeledEditText_android_imeOptions = 2;
        public static final int LabeledEditText_labeled_edit_text_is_value_editable = 3;
        public static final int LabeledEditText_labeled_edit_text_label = 4;
        public static final int LabeledEditText_labeled_edit_text_value = 5;
        public static final int[] LabeledEditText = {16843119, 16843120, 16843364, R.attr.labeled_edit_text_is_value_editable, R.attr.labeled_edit_text_label, R.attr.labeled_edit_text_value};

        private styleable() {
        }
    }

    public static final class string {
        public static final int emergency_response_language = 2132024991;
        public static final int emergency_response_privacy_policy = 2132024993;

        private string() {
        }
    }

    public static final class dimen {
        public static final int emergency_response_button_height = 2131165578;
        public static final int emergency_response_button_outlined_height = 2131165579;

        private dimen() {
        }
    }

    public static final class navigation {
        public static final int emergency_response_setup_graph = 2131820551;
        public static final int settings_emergency_response_graph = 2131820572;

        private navigation() {
        }
    }
}
