package com.lansalor.app.settings.fastforward

/**
 * Settings screens that an intent can open directly; the value travels as the
 * "com.lansalor.app.FAST_FORWARD" extra and FastForwardFactory turns it into a fragment.
 */
enum class FastForward {
    TO_ACTIVITY_ZONES_SETTINGS,
    TO_ARLOSMART_DEVICES_SETTINGS,
    TO_ARLO_MOBILE_SUBSCRIPTION_SETTINGS,
    TO_AUDIO_SETTINGS,
    TO_BASE_STATION_BRIDGE_SETTINGS,
    TO_CAF_SETTINGS,
    TO_CALL_A_FRIEND,
    TO_CAMERA_SETTINGS,
    TO_DEVICE_SETTINGS,
    TO_E911_LOCATION_SETTINGS,
    TO_E911_SETTINGS,
    TO_EMERGENCY_CONTACTS,
    TO_ENTRY_EXIT_SETTINGS,
    TO_GRANT_ACCESS,
    TO_MANAGE_AND_NOTIFICATIONS_SETTINGS,
    TO_MANAGE_CAMERAS,
    TO_MUTE_NOTIFICATIONS,
    TO_PROFILE_SETTINGS,
    TO_SIREN_CONFIRMATION,
    TO_STORAGE_SETTINGS,
    TO_SUBSCRIPTION_ADDON,
    TO_SUBSCRIPTION_PREQUOTE,
    TO_SUBSCRIPTION_SETTINGS,
    TO_SUBSCRIPTION_SINGLE_SETTINGS,
    TO_TIME_ZONE_PICKER,
    TO_USER_LOCATION_SETTINGS,
    TO_VIDEO_SETTINGS,
    TO_VIDEO_VERIFICATION
}

/** Intent extra (and, for activity zones, argument) key that carries the fast-forward target. */
const val FAST_FORWARD_TAG = "com.lansalor.app.FAST_FORWARD"
