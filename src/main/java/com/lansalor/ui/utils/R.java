package com.lansalor.ui.utils;

public final class R {
  private R() {}

  public static final class attr {
    public static final int childBackground = 0x7f04012e;
    public static final int distanceBetweenChildrenElements = 0x7f04020f;
    public static final int entryItemDisabledOpacity = 0x7f040271;
    public static final int entryItemSectionColor = 0x7f040272;
    public static final int groupsCount = 0x7f0402eb;
    public static final int settingsCustomToolbarStyle = 0x7f040531;
    public static final int state_error = 0x7f040589;
    public static final int state_filled = 0x7f04058a;
    public static final int symbolsInGroup = 0x7f0405b0;
    public static final int toolbarTitleColor = 0x7f040652;
    public static final int toolbar_back_icon = 0x7f040653;

    private attr() {}
  }

  public static final class dimen {
    public static final int list_entry_item_button_controls_radius = 0x7f070214;
    public static final int list_entry_item_checkbox_size = 0x7f070215;
    public static final int list_entry_item_edit_icon_size = 0x7f070216;
    public static final int list_entry_item_help_icon_padding = 0x7f070217;
    public static final int list_entry_item_margin_left = 0x7f070218;
    public static final int list_entry_item_section_text_size = 0x7f070219;
    public static final int list_entry_item_section_title_text_size = 0x7f07021a;
    public static final int list_entry_item_seekbar_side_margin = 0x7f07021b;
    public static final int list_entry_item_text_size_lesser = 0x7f07021c;
    public static final int list_entry_item_text_size_medium = 0x7f07021d;
    public static final int list_entry_item_text_size_small = 0x7f07021e;
    public static final int rich_text_icon_default_size = 0x7f070442;
    public static final int top_padding_installer_toolbar_decoration = 0x7f0704c6;

    private dimen() {}
  }

  public static final class drawable {
    public static final int alert_circle = 0x7f080101;
    public static final int button_blue_rounded_enabled_background = 0x7f080172;
    public static final int button_blue_rounded_pressed_background = 0x7f080173;
    public static final int circle_item_checked = 0x7f0802d2;
    public static final int circle_item_selector = 0x7f0802d3;
    public static final int circle_item_unchecked = 0x7f0802d4;
    public static final int entry_item_view_background = 0x7f080391;
    public static final int grouped_edit_text_background_error = 0x7f0803e6;
    public static final int grouped_edit_text_background_filled = 0x7f0803e7;
    public static final int grouped_edit_text_backround = 0x7f0803e8;
    public static final int grouped_edit_text_backround_unfilled = 0x7f0803e9;
    public static final int ic_arrow_left = 0x7f080419;
    public static final int ic_arrow_left_ui_color_icon = 0x7f08041a;
    public static final int ic_arrow_left_ux4 = 0x7f08041b;
    public static final int list_item_section_background = 0x7f080830;
    public static final int seekbar_control_disabled_holo_green = 0x7f080933;
    public static final int seekbar_control_focused_holo_green = 0x7f080934;
    public static final int seekbar_control_normal_holo_green = 0x7f080935;
    public static final int seekbar_control_pressed_holo_green = 0x7f080936;
    public static final int seekbar_control_selector_holo_light_green = 0x7f080937;
    public static final int seekbar_primary_holo_green = 0x7f080938;
    public static final int seekbar_progress_horizontal_holo_light_green = 0x7f080939;
    public static final int seekbar_secondary_holo_green = 0x7f08093a;
    public static final int seekbar_track_holo_light_green = 0x7f08093b;
    public static final int selector_button_test_chime = 0x7f080949;

    private drawable() {}
  }

  public static final class id {
    public static final int addButton = 0x7f0a0108;
    public static final int alert_image = 0x7f0a012a;
    public static final int alert_text = 0x7f0a012b;
    public static final int arlo_toolbar_action = 0x7f0a0188;
    public static final int arlo_toolbar_action_secondary = 0x7f0a0189;
    public static final int button = 0x7f0a022c;
    public static final int checkmark = 0x7f0a029b;
    public static final int color_circle = 0x7f0a02c4;
    public static final int color_text = 0x7f0a02ca;
    public static final int config = 0x7f0a02d6;
    public static final int configButton = 0x7f0a02d7;
    public static final int done = 0x7f0a03a1;
    public static final int editPencil = 0x7f0a03f0;
    public static final int entry_item_progress_bar = 0x7f0a0460;
    public static final int included_list_item_entry = 0x7f0a05c6;
    public static final int ivCautionIcon = 0x7f0a0608;
    public static final int list_item_checkmark = 0x7f0a06c9;
    public static final int list_item_checkmark_end = 0x7f0a06ca;
    public static final int list_item_checkmark_start = 0x7f0a06cb;
    public static final int list_item_description_text = 0x7f0a06cc;
    public static final int list_item_entry_button = 0x7f0a06ce;
    public static final int list_item_entry_content = 0x7f0a06cf;
    public static final int list_item_entry_description = 0x7f0a06d0;
    public static final int list_item_entry_icon = 0x7f0a06d1;
    public static final int list_item_entry_right_icon = 0x7f0a06d4;
    public static final int list_item_entry_seekbar = 0x7f0a06d5;
    public static final int list_item_entry_seekbar_center_value = 0x7f0a06d6;
    public static final int list_item_entry_seekbar_container = 0x7f0a06d7;
    public static final int list_item_entry_seekbar_left_value = 0x7f0a06d8;
    public static final int list_item_entry_seekbar_quarter_value = 0x7f0a06d9;
    public static final int list_item_entry_seekbar_right_value = 0x7f0a06da;
    public static final int list_item_entry_seekbar_threequarter_value = 0x7f0a06db;
    public static final int list_item_entry_seekbar_value = 0x7f0a06dc;
    public static final int list_item_entry_side_icon = 0x7f0a06dd;
    public static final int list_item_entry_summary = 0x7f0a06de;
    public static final int list_item_entry_support_icon = 0x7f0a06df;
    public static final int list_item_entry_text = 0x7f0a06e0;
    public static final int list_item_entry_title = 0x7f0a06e1;
    public static final int list_item_entry_title_underlined = 0x7f0a06e3;
    public static final int list_item_image_next = 0x7f0a06e6;
    public static final int list_item_section_text = 0x7f0a06e8;
    public static final int list_item_support_icon = 0x7f0a06e9;
    public static final int list_item_switch = 0x7f0a06ea;
    public static final int list_item_widget_frame = 0x7f0a06eb;
    public static final int list_item_widget_frame_bottom = 0x7f0a06ec;
    public static final int main_content_wrapper = 0x7f0a0725;
    public static final int mode_item_pencil_layout = 0x7f0a079c;
    public static final int padding_holder = 0x7f0a087a;
    public static final int selectedMode = 0x7f0a0a13;
    public static final int separatorView = 0x7f0a0a2b;
    public static final int spinner = 0x7f0a0b9d;
    public static final int subtitle = 0x7f0a0be4;
    public static final int title = 0x7f0a0cbb;

    private id() {}
  }

  public static final class layout {
    public static final int custom_entry_view_spinner = 0x7f0d00a6;
    public static final int custom_spinner_entry_item = 0x7f0d00a8;
    public static final int custom_spinner_item_large = 0x7f0d00a9;
    public static final int custom_spinner_item_medium = 0x7f0d00aa;
    public static final int custom_spinner_item_wide_large = 0x7f0d00ab;
    public static final int custom_view_config_button = 0x7f0d00ad;
    public static final int custom_view_seekbar_with_ticks = 0x7f0d00af;
    public static final int installer_flow_banner = 0x7f0d01dc;
    public static final int list_item_button = 0x7f0d01fe;
    public static final int list_item_description = 0x7f0d01ff;
    public static final int list_item_entry = 0x7f0d0200;
    public static final int list_item_entry_alert_graphic = 0x7f0d0201;
    public static final int list_item_entry_link = 0x7f0d0207;
    public static final int list_item_entry_seekbar = 0x7f0d0209;
    public static final int list_item_entry_test_chime = 0x7f0d020b;
    public static final int list_item_entry_ux4 = 0x7f0d020c;
    public static final int list_item_section = 0x7f0d020f;
    public static final int list_item_section_minimized = 0x7f0d0210;
    public static final int list_item_section_minimized_ux4 = 0x7f0d0211;
    public static final int list_item_section_ux4 = 0x7f0d0213;
    public static final int list_item_separator = 0x7f0d0216;
    public static final int settings_alert_view = 0x7f0d02e2;
    public static final int settings_light_single_color_item = 0x7f0d032a;
    public static final int view_checkmark_list_item_entry = 0x7f0d0426;

    private layout() {}
  }

  public static final class menu {
    public static final int add_config_menu = 0x7f0f0000;
    public static final int arlo_toolbar_menu = 0x7f0f0001;
    public static final int single_add_menu = 0x7f0f001b;
    public static final int single_config_menu = 0x7f0f001c;

    private menu() {}
  }

  public static final class style {
    public static final int Widget = 0x7f150390;
    public static final int Widget_Text = 0x7f15059d;
    public static final int Widget_Text_Description = 0x7f1505a3;
    public static final int Widget_Text_EntryItem = 0x7f1505b1;
    public static final int Widget_Text_EntryItem_Description = 0x7f1505b2;
    public static final int Widget_Text_EntryItem_Section = 0x7f1505b3;
    public static final int Widget_Text_TextAppearance_EntryItem = 0x7f150668;
    public static final int Widget_Text_TextAppearance_EntryItem_LinkTitleUnderlined = 0x7f150669;
    public static final int Widget_Text_TextAppearance_EntryItem_Text = 0x7f15066a;
    public static final int Widget_Text_TextAppearance_EntryItem_Title = 0x7f15066b;
    public static final int Widget_Text_TextAppearance_TestChime = 0x7f15069f;
    public static final int Widget_Text_Title = 0x7f1506ac;

    private style() {}
  }

  public static final class styleable {
    public static final int[] GroupedEditText = {
      0x7f040589, 0x7f04058a
    };
    public static final int[] GroupedTextInputView = {
      0x7f04012e, 0x7f04020f, 0x7f0402eb, 0x7f0405b0
    };
    public static final int GroupedEditText_state_error = 0;
    public static final int GroupedEditText_state_filled = 1;
    public static final int GroupedTextInputView_childBackground = 0;
    public static final int GroupedTextInputView_distanceBetweenChildrenElements = 1;
    public static final int GroupedTextInputView_groupsCount = 2;
    public static final int GroupedTextInputView_symbolsInGroup = 3;

    private styleable() {}
  }
}
