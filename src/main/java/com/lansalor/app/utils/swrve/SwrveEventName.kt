/*
 * Wire names for custom Swrve events, each prefixed with custom. The tab mapper returns six of
 * these; the others are not reached through it.
 */
package com.lansalor.app.utils.swrve

enum class SwrveEventName(val eventName: String) {
    MAIN_MENU_EVENT("custom.main_menu"),
    MODE_EVENT("custom.mode"),
    FEED_EVENT("custom.feed"),
    EMERGENCY_EVENT("custom.emergency"),
    DASHBOARD_EVENT("custom.dashboard"),
    ROUTINES_EVENT("custom.routines"),
    PROFILE_EVENT("custom.profile"),
    SETTINGS_EVENT("custom.settings"),
    SUBSCRIPTION_EVENT("custom.subscription"),
    ADD_WIRED_VIDEO_DOORBELL_EVENT("custom.add_wired_video_doorbell")
}
