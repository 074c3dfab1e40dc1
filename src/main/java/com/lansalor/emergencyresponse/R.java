package com.lansalor.emergencyresponse;

public final class R {
  private R() {}

  public static final class attr {
    public static final int action_text = 2130968615;

    public static final int enabledStroke = 2130969190;

    public static final int textAllCaps = 2130970067;

    private attr() {}
  }

  public static final class color {
    public static final int dialog_background = 2131099896;

    public static final int emergency_action_e911_icon_tint = 2131099904;

    public static final int emergency_button_background = 2131099906;

    public static final int emergency_button_square = 2131099907;

    public static final int tundora = 2131100854;

    public static final int venice_blue = 2131100857;

    private color() {}
  }

  public static final class dimen {
    public static final int call_friend_item_left_horizontal_space = 2131165321;

    public static final int call_friend_item_top_bottom_space = 2131165324;

    public static final int emergency_action_button_height = 2131165557;

    public static final int emergency_action_buttons_corner_radius = 2131165558;

    public static final int emergency_address_min_height = 2131165559;

    public static final int emergency_address_padding = 2131165560;

    public static final int emergency_item_horizontal_space = 2131165576;

    public static final int emergency_response_icon_height = 2131165581;

    public static final int emergency_response_icon_width = 2131165582;

    public static final int emergency_response_title_margin_top = 2131165584;

    private dimen() {}
  }

  public static final class drawable {
    public static final int emergency_911_banner_background = 2131231547;

    public static final int emergency_911_disabled = 2131231548;

    public static final int emergency_911_enabled = 2131231549;

    public static final int emergency_911_icon = 2131231550;

    public static final int emergency_action_button_background = 2131231551;

    public static final int emergency_action_button_background_activated = 2131231552;

    public static final int emergency_banner_fire_icon = 2131231555;

    public static final int emergency_banner_medical_icon = 2131231556;

    public static final int emergency_banner_police_icon = 2131231557;

    public static final int emergency_banner_siren_icon = 2131231558;

    public static final int emergency_button_arrow_red = 2131231559;

    public static final int emergency_button_arrow_white = 2131231560;

    public static final int emergency_button_shadow = 2131231561;

    public static final int emergency_button_shadow_light = 2131231562;

    public static final int emergency_call_a_friend_disable = 2131231564;

    public static final int emergency_call_a_friend_enabled = 2131231566;

    public static final int emergency_emergency_police_disabled = 2131231573;

    public static final int emergency_emergency_police_enabled = 2131231574;

    public static final int emergency_fire_background = 2131231576;

    public static final int emergency_fire_disabled = 2131231577;

    public static final int emergency_fire_enabled = 2131231578;

    public static final int emergency_map_arrow_background = 2131231580;

    public static final int emergency_map_marker_background = 2131231581;

    public static final int emergency_map_marker_icon = 2131231582;

    public static final int emergency_map_marker_pointer = 2131231583;

    public static final int emergency_map_mode = 2131231584;

    public static final int emergency_map_placeholder_background = 2131231585;

    public static final int emergency_map_placeholder_logo = 2131231586;

    public static final int emergency_map_selector = 2131231587;

    public static final int emergency_medical_background = 2131231589;

    public static final int emergency_medical_disabled = 2131231590;

    public static final int emergency_medical_enabled = 2131231591;

    public static final int emergency_police_background = 2131231602;

    public static final int emergency_satellite_mode = 2131231610;

    public static final int emergency_siren_disarm = 2131231615;

    public static final int emergency_siren_small = 2131231616;

    public static final int emergency_siren_white = 2131231617;

    public static final int emergency_slider_background_default = 2131231618;

    public static final int emergency_slider_background_fire = 2131231619;

    public static final int emergency_slider_background_medical = 2131231620;

    public static final int emergency_slider_background_police = 2131231621;

    public static final int emergency_slider_button_shadow = 2131231622;

    public static final int emergency_slider_e911 = 2131231623;

    public static final int emergency_slider_fire = 2131231624;

    public static final int emergency_slider_medical = 2131231625;

    public static final int emergency_slider_police = 2131231626;

    public static final int emergency_slider_siren = 2131231627;

    public static final int emergency_spinner_gray = 2131231628;

    public static final int emergency_spinner_gray_icon = 2131231629;

    public static final int emergency_spinner_white = 2131231630;

    public static final int emergency_spinner_white_icon = 2131231631;

    public static final int siren_banner_background = 2131233144;

    private drawable() {}
  }

  public static final class id {
    public static final int actionProgress = 2131361860;

    public static final int actionText = 2131361862;

    public static final int actions = 2131362021;

    public static final int activatedBackground = 2131362029;

    public static final int activatedEmergencyStates = 2131362030;

    public static final int address = 2131362077;

    public static final int background = 2131362217;

    public static final int callAFriendAction = 2131362374;

    public static final int callAFriendCaption = 2131362375;

    public static final int callAFriendEmptyState = 2131362376;

    public static final int callAFriendLearnMore = 2131362377;

    public static final int callAction = 2131362378;

    public static final int cancelAction = 2131362405;

    public static final int canceledDate = 2131362410;

    public static final int commonPlaceholder = 2131362511;

    public static final int confirmAction = 2131362521;

    public static final int confirmSlider = 2131362522;

    public static final int confirming = 2131362534;

    public static final int contactsList = 2131362543;

    public static final int container = 2131362544;

    public static final int deactivateSiren = 2131362606;

    public static final int deactivatedSiren = 2131362607;

    public static final int description = 2131362640;

    public static final int dismiss = 2131362712;

    public static final int e911Action = 2131362776;

    public static final int e911Caption = 2131362777;

    public static final int e911SetUp = 2131362779;

    public static final int emergencyBanner = 2131362848;

    public static final int emergencyResponseLearnMore = 2131362854;

    public static final int emergencyResposeButtons = 2131362856;

    public static final int emergency_banner = 2131362857;

    public static final int emergency_type_icon = 2131362866;

    public static final int fireAction = 2131363020;

    public static final int fireCaption = 2131363021;

    public static final int fireEmptyState = 2131363022;

    public static final int firstSymbol = 2131363028;

    public static final int firstSymbolBackground = 2131363029;

    public static final int footerContainer = 2131363051;

    public static final int headerContainer = 2131363142;

    public static final int icon = 2131363212;

    public static final int imageShowEmergencyOverlay = 2131363231;

    public static final int loading = 2131363584;

    public static final int mapPlaceHolder = 2131363633;

    public static final int mapWidget = 2131363634;

    public static final int markerName = 2131363640;

    public static final int medicalAction = 2131363672;

    public static final int medicalCaption = 2131363673;

    public static final int medicalEmptyState = 2131363674;

    public static final int message = 2131363678;

    public static final int name = 2131363857;

    public static final int number = 2131363920;

    public static final int open_emergency_icon = 2131363938;

    public static final int option = 2131363939;

    public static final int policeAction = 2131364072;

    public static final int policeCaption = 2131364073;

    public static final int policeEmptyState = 2131364074;

    public static final int setupPlaceholder = 2131364545;

    public static final int sirenAction = 2131364675;

    public static final int sirenCaption = 2131364676;

    public static final int sirenCard = 2131364677;

    public static final int slide_child = 2131364691;

    public static final int sliderIcon = 2131364693;

    public static final int sliderProgress = 2131364694;

    public static final int sliderText = 2131364695;

    public static final int switchMode = 2131364848;

    public static final int textEmergencyMessage = 2131364906;

    public static final int title = 2131365051;

    public static final int titleEmergency = 2131365053;

    private id() {}
  }

  public static final class layout {
    public static final int dialog_call_a_friend = 2131558625;

    public static final int emergency_action_button = 2131558692;

    public static final int emergency_activated_service = 2131558693;

    public static final int emergency_banner = 2131558694;

    public static final int emergency_banner_ux4 = 2131558695;

    public static final int emergency_error_dialog = 2131558697;

    public static final int emergency_item_friend_contact = 2131558699;

    public static final int emergency_marker = 2131558700;

    public static final int emergency_siren_action_button = 2131558715;

    public static final int fragment_emergency_activated = 2131558777;

    public static final int fragment_emergency_cancel = 2131558778;

    public static final int fragment_emergency_canceled = 2131558779;

    public static final int fragment_emergency_confirm = 2131558780;

    public static final int fragment_emergency_friends_list = 2131558781;

    public static final int fragment_emergency_map = 2131558782;

    public static final int fragment_emergency_panel = 2131558783;

    public static final int fragment_emergency_response_container = 2131558786;

    public static final int wrapper_emergency_fragment = 2131559511;

    private layout() {}
  }

  public static final class menu {
    public static final int emergency_menu = 2131689478;

    private menu() {}
  }

  public static final class string {
    public static final int emergency_response_kb_article = 2132024990;

    private string() {}
  }

  public static final class style {
    public static final int Widget_Emergency = 2132083778;

    public static final int Widget_Emergency_Banner = 2132083782;

    public static final int Widget_Emergency_Banner_TextAppearance = 2132083783;

    public static final int Widget_Emergency_Banner_TextAppearance_Ux3 = 2132083784;

    public static final int Widget_Emergency_Banner_TextAppearance_Ux4 = 2132083785;

    public static final int Widget_Emergency_Button = 2132083786;

    public static final int Widget_Emergency_Button_Body = 2132083787;

    public static final int Widget_Emergency_Button_Long = 2132083788;

    public static final int Widget_Emergency_Button_Square = 2132083789;

    public static final int Widget_Emergency_Marker = 2132083791;

    public static final int Widget_Emergency_TextAppearance = 2132083803;

    public static final int Widget_Emergency_TextAppearance_ActionSetup = 2132083804;

    public static final int Widget_Emergency_TextAppearance_Address = 2132083805;

    public static final int Widget_Emergency_TextAppearance_Bold = 2132083806;

    public static final int Widget_Emergency_TextAppearance_CallAFriendButton = 2132083807;

    public static final int Widget_Emergency_TextAppearance_CallAFriendNumber = 2132083808;

    public static final int Widget_Emergency_TextAppearance_Date = 2132083809;

    public static final int Widget_Emergency_TextAppearance_Description = 2132083810;

    public static final int Widget_Emergency_TextAppearance_Regular = 2132083811;

    public static final int Widget_Emergency_TextAppearance_Regular_CallAFriendName = 2132083812;

    public static final int Widget_Emergency_TextAppearance_Regular_CallAFriendNumber = 2132083813;

    public static final int Widget_Emergency_TextAppearance_Regular_CallAFriendSymbol = 2132083814;

    public static final int Widget_Emergency_TextAppearance_Regular_Description = 2132083815;

    public static final int Widget_Emergency_TextAppearance_Regular_Title2 = 2132083816;

    public static final int Widget_Emergency_TextAppearance_Title = 2132083817;

    public static final int Widget_Emergency_TextAppearance_Title2 = 2132083819;

    public static final int Widget_Emergency_TextAppearance_Title_Light = 2132083818;

    public static final int Widget_Text_TextAppearance_Emergency_Confirm_ConfirmSliderText = 2132084318;

    private style() {}
  }

  public static final class styleable {
    public static final int EmergencyActionButton_action_text = 0;

    public static final int EmergencyActionButton_enabledStroke = 1;

    public static final int EmergencyActionButton_textAllCaps = 2;

    public static final int[] EmergencyActionButton = new int[] {2130968615, 2130969190, 2130970067};

    private styleable() {}
  }
}
