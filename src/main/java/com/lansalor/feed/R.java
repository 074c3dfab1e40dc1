package com.lansalor.feed;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static final int feed_banner_corner_radius = 0x7f0701a3;

    public static final int feed_item_border_corner_radius = 0x7f0701a4;

    public static final int feed_item_image_height = 0x7f0701a5;

    public static final int feed_item_image_margin_end = 0x7f0701a6;

    public static final int feed_item_image_width = 0x7f0701a7;

    public static final int feed_item_padding_horizontal = 0x7f0701a8;

    public static final int feed_item_padding_vertical = 0x7f0701a9;

    public static final int feed_item_temperature_height = 0x7f0701aa;

    public static final int feed_item_thumbnail_height = 0x7f0701ab;

    public static final int feed_item_thumbnail_width = 0x7f0701ac;

    public static final int feed_new_event_padding_horizontal = 0x7f0701ad;

    public static final int feed_new_event_padding_vertical = 0x7f0701ae;

    public static final int feed_no_event_elevation = 0x7f0701af;

    public static final int feed_swipe_button_bitmap_margin_bottom = 0x7f0701b0;

    public static final int feed_swipe_button_bitmap_margin_horizontal = 0x7f0701b1;

    public static final int feed_swipe_button_bitmap_margin_top = 0x7f0701b2;

    public static final int feed_swipe_button_height = 0x7f0701b3;

    public static final int feed_swipe_button_padding = 0x7f0701b4;

    public static final int feed_swipe_button_width = 0x7f0701b5;

    public static final int feed_text_padding = 0x7f0701b6;

    public static final int feed_text_padding_top = 0x7f0701b7;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int button_corner_rounded = 0x7f080174;

    public static final int button_corner_rounded_filled = 0x7f080176;

    public static final int feed_calendar_chevron_left_blue = 0x7f0803a0;

    public static final int feed_calendar_chevron_right_blue = 0x7f0803a1;

    public static final int feed_filter_animal_blue = 0x7f0803a3;

    public static final int feed_filter_audio = 0x7f0803a4;

    public static final int feed_filter_door_open_blue = 0x7f0803a5;

    public static final int feed_filter_emergency_blue = 0x7f0803a6;

    public static final int feed_filter_indicator = 0x7f0803a7;

    public static final int feed_filter_light_increased_blue = 0x7f0803a8;

    public static final int feed_filter_manual = 0x7f0803a9;

    public static final int feed_filter_mode_change = 0x7f0803aa;

    public static final int feed_filter_motion_blue = 0x7f0803ab;

    public static final int feed_filter_package_blue = 0x7f0803ac;

    public static final int feed_filter_person_blue = 0x7f0803ad;

    public static final int feed_filter_smoke_co_blue = 0x7f0803ae;

    public static final int feed_filter_temperature_blue = 0x7f0803af;

    public static final int feed_filter_vehicle_blue = 0x7f0803b0;

    public static final int feed_filter_water_detected_blue = 0x7f0803b1;

    public static final int feed_item_delete_icon = 0x7f0803b2;

    public static final int feed_item_delete_red = 0x7f0803b3;

    public static final int feed_item_download_blue = 0x7f0803b4;

    public static final int feed_item_favorites_blue = 0x7f0803b5;

    public static final int feed_item_favorites_donate_blue = 0x7f0803b6;

    public static final int feed_item_favorites_fill_blue = 0x7f0803b7;

    public static final int feed_item_favorites_share_blue = 0x7f0803b8;

    public static final int feed_item_more = 0x7f0803b9;

    public static final int feed_sensor_no_image = 0x7f0803c7;

    public static final int feed_status_dot_arm_activated = 0x7f0803d1;

    public static final int feed_status_dot_arm_home = 0x7f0803d2;

    public static final int feed_status_dot_disarm_activated = 0x7f0803d3;

    public static final int feed_status_home_arm_away_activated = 0x7f0803d4;

    public static final int feed_status_home_arm_home_activated = 0x7f0803d5;

    public static final int feed_status_home_disarm_home_activated = 0x7f0803d6;

    public static final int feed_subscription_border = 0x7f0803d8;

    public static final int feed_subscription_icon = 0x7f0803d9;

    public static final int ic_all_events_example = 0x7f080408;

    public static final int ic_baseline_chevron_left_24 = 0x7f080428;

    public static final int ic_baseline_chevron_right_24 = 0x7f080429;

    public static final int ic_baseline_play_arrow_24 = 0x7f08042a;

    public static final int ic_baseline_priority_high_48 = 0x7f08042b;

    public static final int ic_calendar_day_dot = 0x7f08045a;

    public static final int ic_calendar_example = 0x7f08045b;

    public static final int ic_calendar_example_accent_color = 0x7f08045c;

    public static final int ic_calendar_selected_bg = 0x7f08045e;

    public static final int ic_calendar_today_bg = 0x7f08045f;

    public static final int ic_calendar_today_day_dot = 0x7f080460;

    public static final int ic_feed_action_delete = 0x7f080519;

    public static final int ic_feed_action_download = 0x7f08051a;

    public static final int ic_feed_action_favorites = 0x7f08051b;

    public static final int ic_filter_example = 0x7f080520;

    public static final int ic_location_switcher = 0x7f080556;

    public static final int ic_location_switcher_accent_color = 0x7f080557;

    public static final int ic_video_clip_example = 0x7f08061c;

    public static final int round_rectangle_border = 0x7f080906;

    public static final int round_rectangle_filled = 0x7f080907;

    public static final int status_event_round_rectangle = 0x7f0809a8;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_donate = 0x7f0a0083;

    public static final int action_download = 0x7f0a0085;

    public static final int action_favourite = 0x7f0a0098;

    public static final int action_filterTypesFragment_to_filterDevicesFragment = 0x7f0a009a;

    public static final int action_filterTypesFragment_to_filterEventsFragment = 0x7f0a009b;

    public static final int action_share = 0x7f0a00d6;

    public static final int arlo_toolbar = 0x7f0a0187;

    public static final int arm_status_home = 0x7f0a018e;

    public static final int barrier = 0x7f0a01b4;

    public static final int bulk_checkbox = 0x7f0a0222;

    public static final int calendar = 0x7f0a0240;

    public static final int calendarButton = 0x7f0a0241;

    public static final int calendarView = 0x7f0a0242;

    public static final int calendar_dialog = 0x7f0a0243;

    public static final int calendar_nav_graph = 0x7f0a0244;

    public static final int datetime = 0x7f0a0324;

    public static final int day1 = 0x7f0a0325;

    public static final int day2 = 0x7f0a0326;

    public static final int day3 = 0x7f0a0327;

    public static final int day4 = 0x7f0a0328;

    public static final int day5 = 0x7f0a0329;

    public static final int day6 = 0x7f0a032a;

    public static final int day7 = 0x7f0a032b;

    public static final int dayDot = 0x7f0a032c;

    public static final int dayText = 0x7f0a032d;

    public static final int degree = 0x7f0a0339;

    public static final int description = 0x7f0a0350;

    public static final int devices = 0x7f0a037c;

    public static final int devices_chevron = 0x7f0a037f;

    public static final int devices_count = 0x7f0a0380;

    public static final int devices_layout = 0x7f0a0382;

    public static final int duration = 0x7f0a03cf;

    public static final int eventConstraintLayout = 0x7f0a047e;

    public static final int event_list = 0x7f0a0482;

    public static final int event_types = 0x7f0a0483;

    public static final int event_types_chevron = 0x7f0a0484;

    public static final int event_types_count = 0x7f0a0485;

    public static final int event_types_layout = 0x7f0a0486;

    public static final int feedBulkEdit = 0x7f0a04a6;

    public static final int feedFilterButton = 0x7f0a04a7;

    public static final int feedSubmenu = 0x7f0a04a8;

    public static final int feed_delete = 0x7f0a04aa;

    public static final int feed_download = 0x7f0a04ab;

    public static final int feed_favorite = 0x7f0a04ac;

    public static final int feed_list = 0x7f0a04ae;

    public static final int feeds = 0x7f0a04b0;

    public static final int filter = 0x7f0a04b8;

    public static final int filterDevicesFragment = 0x7f0a04b9;

    public static final int filterEventsFragment = 0x7f0a04ba;

    public static final int filterTypesFragment = 0x7f0a04bb;

    public static final int filter_devices_description = 0x7f0a04bc;

    public static final int filter_event_description = 0x7f0a04bd;

    public static final int filter_switch = 0x7f0a04c0;

    public static final int image = 0x7f0a0598;

    public static final int legendLayout = 0x7f0a067e;

    public static final int main = 0x7f0a0720;

    public static final int message = 0x7f0a075e;

    public static final int monthName = 0x7f0a07db;

    public static final int name = 0x7f0a0811;

    public static final int nav_graph = 0x7f0a0815;

    public static final int nav_host_fragment = 0x7f0a0816;

    public static final int nextMonth = 0x7f0a0833;

    public static final int popupPlaceholder = 0x7f0a08ee;

    public static final int prevMonth = 0x7f0a0900;

    public static final int progressBar = 0x7f0a091f;

    public static final int progress_bar = 0x7f0a0927;

    public static final int restore_defaults_button = 0x7f0a0984;

    public static final int save_button = 0x7f0a09cb;

    public static final int secondary = 0x7f0a09eb;

    public static final int section_heading = 0x7f0a09f8;

    public static final int selection_button = 0x7f0a0a16;

    public static final int swiperefresh = 0x7f0a0bef;

    public static final int text1 = 0x7f0a0c22;

    public static final int thumbnail = 0x7f0a0c8a;

    public static final int thumbnail_group = 0x7f0a0c8b;

    public static final int thumbnail_placeholder = 0x7f0a0c8c;

    public static final int thumbnail_progressbar = 0x7f0a0c8d;

    public static final int thumbnail_size = 0x7f0a0c8e;

    public static final int thumbnail_size_layout = 0x7f0a0c8f;

    public static final int thumbnail_size_spinner = 0x7f0a0c90;

    public static final int title = 0x7f0a0cbb;

    public static final int try_again = 0x7f0a0d14;

    public static final int try_again_group = 0x7f0a0d15;

    public static final int try_again_icon = 0x7f0a0d16;

    public static final int try_again_title = 0x7f0a0d17;

    public static final int value = 0x7f0a0da3;

    private id() {
    }
  }

  public static final class integer {
    public static final int banner_gradient_angle = 0x7f0b0003;

    private integer() {
    }
  }

  public static final class layout {
    public static final int calendar_day = 0x7f0d0053;

    public static final int calendar_fragment = 0x7f0d0054;

    public static final int calendar_header = 0x7f0d0055;

    public static final int feed_bulk_actions_layout = 0x7f0d0147;

    public static final int feed_fragment = 0x7f0d0148;

    public static final int feed_item_camera_event = 0x7f0d014a;

    public static final int feed_item_date_separator = 0x7f0d014b;

    public static final int feed_item_sensor_event = 0x7f0d014c;

    public static final int feed_item_status_event = 0x7f0d014e;

    public static final int feed_load_state_item = 0x7f0d0150;

    public static final int feed_share_dialog = 0x7f0d0154;

    public static final int feed_toolbar = 0x7f0d0155;

    public static final int filter_devices_fragment = 0x7f0d0157;

    public static final int filter_events_fragment = 0x7f0d0158;

    public static final int filter_list_item = 0x7f0d015a;

    public static final int filter_settings_activity = 0x7f0d015b;

    public static final int filter_types_fragment = 0x7f0d015c;

    public static final int progress_dialog = 0x7f0d02b0;

    private layout() {
    }
  }

  public static final class menu {
    public static final int feed_events_submenu = 0x7f0f0009;

    public static final int feed_item_more = 0x7f0f000a;

    public static final int feed_menu = 0x7f0f000b;

    public static final int feed_overflow_menu = 0x7f0f000c;

    private menu() {
    }
  }

  public static final class navigation {
    public static final int calendar_nav_graph = 0x7f110000;

    public static final int nav_graph = 0x7f11000d;

    private navigation() {
    }
  }

  public static final class string {
    public static final int calendar_abbreviation_day1 = 0x7f1416e2;

    public static final int calendar_abbreviation_day2 = 0x7f1416e3;

    public static final int calendar_abbreviation_day3 = 0x7f1416e4;

    public static final int calendar_abbreviation_day4 = 0x7f1416e5;

    public static final int calendar_abbreviation_day5 = 0x7f1416e6;

    public static final int calendar_abbreviation_day6 = 0x7f1416e7;

    public static final int calendar_abbreviation_day7 = 0x7f1416e8;

    public static final int date_format_month_day = 0x7f141dc2;

    public static final int event_date_format = 0x7f141f1d;

    public static final int event_date_separator_format = 0x7f141f1e;

    public static final int event_date_time_format = 0x7f141f1f;

    public static final int event_time_format_12h = 0x7f141f20;

    public static final int event_time_format_24h = 0x7f141f21;

    public static final int feed_duration = 0x7f141f34;

    public static final int feed_sensor_temperature_unit_celsius = 0x7f141f36;

    public static final int feed_sensor_temperature_unit_fahrenheit = 0x7f141f37;

    private string() {
    }
  }

  public static final class style {
    public static final int Widget_Button_Feed_Primary = 0x7f150404;

    public static final int Widget_Text_Feed_Calendar_Header = 0x7f1505bb;

    public static final int Widget_Text_Feed_DateSeparator = 0x7f1505bc;

    public static final int Widget_Text_Feed_Item_Date = 0x7f1505bd;

    public static final int Widget_Text_Feed_Item_Description = 0x7f1505be;

    public static final int Widget_Text_Feed_NewEvent = 0x7f1505bf;

    public static final int Widget_Text_Feed_Peek_Title = 0x7f1505c0;

    public static final int Widget_Text_Feed_Subscription_Description = 0x7f1505c1;

    public static final int Widget_Text_Feed_Subscription_Title = 0x7f1505c2;

    public static final int Widget_Text_Feed_Temperature_Title = 0x7f1505c3;

    private style() {
    }
  }
}
