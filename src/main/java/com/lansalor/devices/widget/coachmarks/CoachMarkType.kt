package com.lansalor.devices.widget.coachmarks

/**
 * Types of coach marks, so client app could use it to distinguish marks on UI
 */
enum class CoachMarkType {
    /**
     * Coach mark pointing to the library for the Arlo Essentials/Arlo Video doorbells about its contents - video and photo
     */
    EXPLAIN_LIBRARY_VIDEO_DOORBELL,

    /**
     * Coach mark pointing to the live streaming for the Arlo Essentials/Arlo Video doorbells
     */
    EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL,

    /**
     * Coach mark pointing to the timeline of the Arlo Essentials/Arlo Video doorbells recordings
     */
    EXPLAIN_CVR_TIMELINE,

    /**
     * Coach mark pointing to the brightness slider when battery saving mode of the floodlight camera is enabled
     */
    EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_BATTERY_MODE,

    /**
     * Coach mark pointing to the brightness slider when powered mode of the floodlight camera is enabled
     */
    EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE,

    /**
     * Coach mark pointing to the emergency response camera on the dashboard screen (first time user lands in)
     */
    EXPLAIN_EMERGENCY_RESPONSE_EMERGENCY_MENU,

    /**
     * Coach mark explaining why Arlo Secure device might need to connect to WiFi
     */
    EXPLAIN_GOV2_CONNECT_TO_WIFI,

    /**
     * Coach mark explaining why Arlo Secure device might need to connect to LTE
     */
    EXPLAIN_GOV2_CONNECT_TO_LTE,

    /**
     * Coach mark explaining how user could set up LTE on Arlo Secure device
     */
    EXPLAIN_GOV2_SETUP_LTE,

    /**
     * Coach mark explaining how user could set up LTE on the Backup Box device
     */
    EXPLAIN_BACKUP_BOX_SETUP_LTE,

    /**
     * Coach mark pointing to the Settings icon in top bar of the Dashboard screen
     */
    EXPLAIN_FIND_SETTINGS,

    /**
     * SHOW_END_TIME - "Show End Time" toggle.
     * NEW_END_TIME - "New End Time" option.
     * NEW_ADD_ROUTINES- "Add Routines" option.
     * EXPLORE - "Explore" to go to Routine Templates page or  "Got it" to close the coach mark.
     */

    EXPLAIN_AUTOMATION_TAB,

    /**
     * SINGLE_DAY_CALENDAR - Calendar of single day mode.
     * MONTH_CALENDAR - Calendar of month mode.
     * DAY_FILTER - Day filter
     */
    EXPLAIN_USING_CALENDAR,

    /**
     * ON_OFF_BUTTON - The On/Off button.
     * FILTER_BUTTON - The filter button.
     * FILTER_LIST - Open filters list.
     */
    EXPLAIN_USING_FEED_FILTER,

    /**
     * Coach mark explaining about feeding, by swiping next video by default without shortclip
     */
    EXPLAIN_FEED_CLIPS_SWIPING,

    /**
     * Coach mark explain about adding and connecting new Arlo devices
     */
    EXPLAIN_ADDING_NEW_DEVICES
}
