/*
 * Stores app-wide settings, one-time UI flags and per-device or per-location markers in a single
 * private SharedPreferences file, and exposes each entry as a typed property or a get/set function
 * pair. Most accessors read straight from the sharedPreferences object inherited from
 * PreferencesManager and write through their own androidx edit block, which applies
 * asynchronously. There is no cache and no batching, so setting several properties produces
 * several separate edits. Fixed keys live in the companion object; dynamic keys join a constant
 * with a user, device or location id, or come from a key provider for coach marks. A few accessors
 * add logic on top of plain storage: one string passes through AESHelper, one flag takes its
 * default from build config, and several checks use contains() to tell a missing entry from a
 * stored false.
 */
package com.lansalor.devices.utils.preferences

import android.content.Context
import androidx.core.content.edit
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.fingerprint.AESHelper
import com.lansalor.devices.utils.NotificationUtils
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.preferences.PreferencesManager

/**
 * Opens the file named by APPLICATION_PREFERENCES_NAME in MODE_PRIVATE and passes it to
 * PreferencesManager, whose sharedPreferences member every accessor here uses. Android returns one
 * SharedPreferences instance per name within a process, so several managers built from any Context
 * in the same app see the same entries.
 */
class AppPreferencesManager(context: Context) : PreferencesManager(context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE)) {
    /**
     * Turns a CoachMarkType into the key used by both isCoachMarkShown and setCoachMarkShown, so
     * reads and writes for a given type go through the same provider instance.
     */
    private val coachMarkKeyProvider = CoachMarkPreferenceKeyProvider()

    /**
     * These strings are the on-disk identity of each entry. Changing one orphans the values
     * already stored under the old string. Reusing one for a different type makes the typed
     * getters throw ClassCastException when they meet the stored value. Some constants are used
     * only as prefixes or suffixes of dynamic keys, not as whole keys.
     */
    companion object {
        // Changing this name would open a different, empty file, and every accessor would then
        // return its fallback.
        private const val APPLICATION_PREFERENCES_NAME = "Phoenix"

        private const val EMAIL_KEY = "email"
        private const val URL_KEY = "url"
        private const val USER_ID_KEY = "userId"
        // The %s is filled with userId on every access, so with userId "u42" the key becomes
        // "u42_isClickAddWidgetFirstTime".
        private const val IS_USER_CLICK_ADD_WIDGET_FIRST_TIME_KEY = "%s_isClickAddWidgetFirstTime"
        private const val ON_BEHALF_USER_ID_KEY = "onBehalfUserId"
        private const val SHOW_TIMELINE_EDUCATIONAL_KEY = "showTimelineEducational"
        private const val SHOW_TOUCH_ID_ONBOARDING_KEY = "showTouchIDOnboarding"
        private const val GEO_LOCATIONS_KEY = "geoLocations"
        private const val LAST_REPORTED_STATES_KEY = "lastReportedStates"
        private const val DISPLAY_EDUCATIONAL_LAYER_SET_KEY = "displayedEducationalLayerSet"
        private const val IS_MULTILOCATION_SUPPORTED_KEY = "isMultilocationSupported"
        private const val INCREASE_UI_APPEARANCE_TIME = "increaseUiAppearanceTime"
        private const val ENABLE_ONBOARDING_V2 = "enableOnboardingV2"
        private const val IS_MAPLE_ENABLED = "isMapleEnabled"
        private const val TOKEN_KEY = "token"
        private const val NOTIFICATION_TONE_URI_KEY = "notificationToneUri"
        private const val NOTIFICATION_VIBRATE_KEY = "notificationVibrate"
        private const val NOTIFICATION_LIGHT_FREQUENCY_KEY = "notificationLightFrequency"
        private const val NOTIFICATION_LIGHT_COLOR_KEY = "notificationLightColor"
        private const val RECENT_COLOR_LIST_COLOR_KEY = "recentColorList"
        private const val IS_RESOLVE_GOOGLE_PLAY_SERVICES_REQUIRED_KEY = "isResolveGooglePlayServicesRequired"

        private const val AUDIO_STREAM_DISPLAYING_DEVICE_IDS_KEY = "audioStreamDisplayingDeviceIds"

        private const val TOTAL_APP_SESSIONS_COUNT_KEY = "totalAppSessionCount"
        private const val PASSWORD_LENGTH_KEY = "passwordLength"

        //Trial dialog
        private const val IS_7_DAY_EXPIRED_DIALOG_SHOWN_KEY = "threeMonthTrial7DaysExpiredShown"
        // The trial keys are used twice: as whole keys by the account-wide properties further
        // down, and as suffixes after a location id by the per-location trial functions.
        private const val IS_EXPIRED_DIALOG_SHOWN_KEY = "threeMonthTrialExpiredShown"
        private const val IS_1_DAY_REMAINING_DIALOG_SHOWN_KEY = "threeMonthTrial1DaysShown"
        private const val IS_7_DAYS_REMAINING_DIALOG_SHOWN_KEY = "threeMonthTrial7DaysShown"
        private const val IS_14_DAYS_REMAINING_DIALOG_SHOWN_KEY = "threeMonthTrial14DaysShown"
        private const val IS_PROFESSIONAL_MONITORING_TRIAL_DIALOG_SHOWN_KEY = "isProfessionalMonitoringTrialDialogShown"

        private const val SHOW_ARLO_BABY_TOUR_EDUCATIONAL_KEY = "showArloBabyTourEducational"

        private const val SHOW_EDIT_SENSOR_SETTINGS_EDUCATIONAL_KEY = "showEditSensorSettingsEducational"

        private const val SHOW_SMART_ACTIONS_LAYOUT_KEY = "showSmartActionsLayout"

        //RATLS
        private const val RATLS_LAST_LEARN_MORE_LAST_SHOW_DATE_KEY = "ratlsLastLearnMoreLastShowDate"
        private const val RATLS_LEARN_MORE_SHOWN_COUNT_KEY = "ratlsLearnMoreShownCount"
        private const val RATLS_DOWNLOAD_COUNT_KEY = "ratlsDownloadCount"

        private const val SHOW_SOURCE_NOTIFICATION_POPUP_KEY = "showSourceNotificationPopup"
        private const val HAS_SOURCE_NOTIFICATION_POPUP_BEEN_SHOWN_KEY = "hasSourceNotificationPopupBeenShown"

        private const val MUTE_NOTIFICATIONS_ENABLED_KEY = "muteNotificationsEnabled"
        private const val FACES_RECOGNITION_ENABLED_KEY = "facesRecognitionEnabled"
        private const val ATNT_SETUP_IMEI_KEY = "atnt_setup_imei"
        private const val ATNT_SETUP_ICCID_KEY = "atnt_setup_iccid"


        private const val SHOWN_VIDEO_FLOODLIGHT_INTRO_KEY = "shownVideoFloodlightIntro"
        private const val SHOWN_PRO_3_INTRO_KEY = "shownPro3Intro"
        private const val SHOWN_ULTRA_INTRO_KEY = "shownUltraIntro"

        private const val SHOWN_VIDEO_DOORBELL_INTRO_KEY = "shownVideoDoorbellIntro"
        private const val SHOWN_WIREFREE_LOW_COST_INTRO_KEY = "shownWireFreeLowCostDoorbellIntro"
        private const val SHOWN_SPARROW_INTRO_KEY = "shownSparrowIntro"
        private const val SHOWN_ROADRUNNER_INTRO_KEY = "shownRoadRunnerIntro"

        private const val SHOWN_KINGFISHER_INTRO_KEY = "shownKingfisherIntro"
        private const val SHOWN_CUCKOO_INTRO_KEY = "shownCuckooIntro"
        private const val SHOWN_VIDEO_DOORBELL_WIREFREE_INTRO_KEY = "shownVideoDoorbellWireFreeIntro"
        private const val SHOWN_CHIME_V2_INTRO_KEY = "shownChimeV2Intro"
        private const val SHOWN_PRO4_INTRO_KEY = "shownPro4Intro"

        private const val SHOULD_SHOW_PRODUCT_TOUR = "shouldShowProductTour"


        private const val ARLO_SMART_NOTIFICATION_IDS = "com.lansalor.app.ARLO_SMART_NOTIFICATION_IDS"
        private const val SHOULD_SHOW_AVD_LIVE_STREAM_COACH_MARK = "shouldShowAVDLiveStreamCoachMark"
        private const val SHOULD_SHOW_AVD_LIBRARY_COACH_MARK = "shouldShowAVDLibraryCoachMark"
        private const val HAS_CVR_TIMELINE_COACHMARK_BEEN_SHOW_KEY = "hasCVRTimelineCoachmarkBeenShown"

        private const val USE_V2_TOKEN_KEY = "useV2Token"


        private const val CUSTOM_SPACES_KEY = "customSpaces"
        private const val SESSION_VALUE_WHEN_KEEP_ME_UPDATE_FLAG_WAS_SWITCHED_OFF =
                "sessionValueWhenKeepMeUpdateFlagWasSwitchedOff"

        private const val LBB_SETUP_LTE_KEY = "lbbSetupLteKey"
        // Used only as a prefix: the station id is appended after an underscore to give one entry
        // per base station.
        private const val NEXT_BASE_STATION_FW_VERSION_CHECK_KEY = "nextBaseStationFWVersionCheck"
        private const val CURRENT_SELECTED_LOCATION = "currentSelectedLocation"

        // deleted or left location
        private const val DELETED_LOCATION_NAME = "DELETED_LOCATION_NAME"
        private const val LEFT_SHARED_LOCATION_NAME = "LEFT_SHARED_LOCATION_NAME"

        private const val LAST_FW_TRIGGER_TIMESTAMP_KEY =
                "com.lansalor.app.LAST_FW_TRIGGER_TIMESTAMP"

        private const val IS_GEOFENCING_FLOW_ENABLED_KEY = "geofencingFlow"

        private const val SHOW_GEOFENCING_PERMISSION_REQUEST_KEY = "showGeofencingPermissionRequest"

        private const val IS_STREAM_EVENTS_AUTO_SEND_ENABLED = "isStreamEventsAutoSendEnabled"

        private const val IS_VERISURE_ENABLED_KEY = "isVerisureEnabled"

        //Dashboard
        private const val IS_DASH_BOARD_EDUCATION_DIALOG_SHOWN = "IS_DASH_BOARD_EDUCATION_DIALOG_SHOWN"

        private const val DEV_MUTE_PERIOD_KEY = "MutePeriodDevRepository.DEV_MUTE_PERIOD"

        private const val SHOW_CLOUD_STORAGE_BANNER_KEY = "showCloudStorageBanner"

        private const val CAM_SDK_ENV_KEY = "camSdkEnv"

        private const val KEEP_ME_UPDATE_FLAG_WAS_SWITCHED_OFF = "keepMeUpdatedFlag"

        private const val SHOW_ADD_SOUND_EDUCATIONAL_KEY = "showAddSoundEducational"
        private const val SHOW_SOUND_PLAYER_PLAYLIST_EDUCATIONAL_KEY = "showSoundPlayerPlayListEducational"

        private const val SHOW_AIR_SENSOR_TIMELINES_EDUCATIONAL_KEY = "showAirSensorTimelinesEducational"

        private const val CHIME_V2_ENABLED = "CHIME_V2_ENABLED"

        private const val IS_DISMISS_WIFI_5GHZ_SETUP_BUTTON_CLICKED = "IS_DISMISS_WIFI_5GHZ_SETUP_BUTTON_CLICKED"
        private const val IS_DISMISS_ARLO_RF_SETUP_BUTTON_CLICKED = "IS_DISMISS_ARLO_RF_SETUP_BUTTON_CLICKED"

        private const val SHOW_NSP_ARLO_SMART_UPDATED_DIALOG_KEY = "showNSPArloSmartUpdatedDialog"

        private const val HAS_FLOODLIGHT_BRIGHTNESS_INFO_DIALOG_BEEN_SHOWN_BATTERY_MODE_KEY = "hasFloodlightBrightnessInfoDialogBeenShownBatteryMode"
        private const val HAS_FLOODLIGHT_BRIGHTNESS_INFO_DIALOG_BEEN_SHOWN_POWERED_MODE_KEY = "hasFloodlightBrightnessInfoDialogBeenShownPoweredMode"
        private const val HAS_FLOODLIGHT_BRIGHTNESS_BATTERY_MODE_COACHMARK_BEEN_SHOW_KEY = "hasFloodlightBrightnessBatteryModeCoachMarkBeenShown"
        private const val HAS_FLOODLIGHT_BRIGHTNESS_POWERED_MODE_COACHMARK_BEEN_SHOW_KEY = "hasFloodlightBrightnessPoweredModeCoachMarkBeenShown"

        private const val PJSIP_SELECTED_H264_CODEC = "PjSipSelectedH264Codec"
        private const val PJSIP_IFRAME_REQUEST_ENABLED = "PjSipH264IframeRequestEnabled"
        private const val PJSIP_H264_ERROR_CORRECTION_OPTION = "PjSipH264ErrorCorrectionMechanism"

        private const val INSTALLER_DEEPLINK_DATA_KEY = "installerDeeplinkData"

        private const val RATLS_ENABLED_KEY = "ratlsEnabled"
        private const val LAST_ACCOUNT_COUNTRY_CODE_KEY = "lastAccountCountryCode"

        private const val IS_FEED_EDUCATION_DIALOG_SHOWN = "IS_FEED_EDUCATION_DIALOG_SHOWN"
        private const val IS_ROUTINES_EDUCATION_DIALOG_SHOWN = "IS_ROUTINES_EDUCATION_DIALOG_SHOWN"
        private const val IS_PIN_ACCESS_EDUCATION_DIALOG_SHOWN = "isPinAccessEducationDialogShown"
        private const val IS_LOCATIONS_EDUCATION_DIALOG_SHOWN = "IS_LOCATIONS_EDUCATION_DIALOG_SHOWN"
        private const val HAS_PRIVACY_SHUTTER_CVR_EXPLANATION_BEEN_SHOW_KEY = "hasPrivacyShutterCVRExplanationBeenShown"

        private const val ROAD_RUNNER_CHARGING_INSTRUCTION_KEY = "roadRunnerChargingInstructionKey"

        private const val HAS_SHUTTER_DIALOG_BEEN_SHOWN_KEY = "hasShutterDialogBeenShown"

        private const val TIME_LAST_UPDATE_POPUP_SHOWN_KEY = "timeWhenLastUpdatePopupShown"

        private const val AES_INITIALIZATION_VECTOR = "initializationVector"

        private const val SHOULD_SHOW_DISARM_BABY_WARNING_KEY = "shouldShowDisarmBabyWarning"

        private const val IS_TRANSITION_FLOW_ENABLED_KEY = "transitionFlow"
        private const val IS_UX4_ENABLED = "IS_UX4_ENABLED"

        private const val UPDATE_DIALOG_CAN_BE_SHOWN = "updateDialogCanBeShown"

        private const val EMULATED_APP_VERSION = "emulatedAppVersion"

        private const val IS_SIP_STREAMING_ENABLED_KEY = "isSipStreamingEnabled"

        private const val CERTIFICATE_PINNING_ENABLED = "isCertificatePinningEnabled"

        private const val IS_CALL_A_FRIEND_VISITED = "isCAFVisited"

        private const val IS_E911_CONFIG_VISITED = "isE911ConfigVisited"

        private const val IS_MQTT_ENABLED_KEY = "isMqttEnabled"

        private const val APP_THEME_MODE_KEY = "themeMode"

        // This key and the LTE, SIM and SD message keys below are used only as prefixes followed
        // by an underscore and a device id, never as keys on their own.
        private const val LTE_NOT_CONNECTED_WITHOUT_WIFI_CONNECTED_MESSAGE_DISMISSED =
                "lteNotConnectedWithoutWifiConnectedMessageDismissed"

        private const val DISPLAYED_NOTIFICATIONS = "displayedNotifications"

        private const val GOV2_SETUP_LTE_KEY = "goV2SetupLteKey"

        private const val IS_LTE_PENDING_ACTIVATION_MESSAGE_DISMISSED = "isLtePendingActivationMessageDismissed"

        private const val IS_LTE_ACTIVATED_MESSAGE_DISMISSED = "isLteActivatedMessageDismissed"

        private const val IS_HELP_CENTER_ENABLED_KEY = "isHelpCenterEnabled"

        private const val GOV2_SHOW_CONNECTION_KEY = "goV2ShowWiFiConnectedKey"

        private const val GOV2_SHOW_LTE_CONNECTED_KEY = "goV2ShowLteConnectedKey"

        private const val NO_SIM_INSERTED_MESSAGE_DISMISSED = "noSimInsertedMessageDismissed"

        private const val SIM_INSERTED_WITH_DEVICE_RESTRICTED_MESSAGE_DISMISSED =
                "simInsertedWithDeviceRestrictedMessageDismissed"

        private const val SD_CANNOT_BE_USED_MESSAGE_WAS_DISMISSED = "sdCannotBeUsedMessageDismissed"

        private const val SD_IS_CORRUPTED_MESSAGE_WAS_DISMISSED = "sdIsCorruptedMessageDismissed"

        private const val INSUFFICIENT_SPACE_ON_SD_MESSAGE_WAS_DISMISSED = "insufficientSpaceOnSdMessageDismissed"

        private const val DEFAULT_QRM_LANGUAGE_KEY = "defaultQRMlanguage"

        private const val VUEZONE_URL_KEY = "vuezoneUrl"

        private const val SHOWN_PRO5_INTRO_KEY = "shownPro5Intro"

        private const val IS_ROUTETHIS_ENABLED = "isRouteThisEnabled"

        // Read only through getters that take a caller-supplied default, so each caller decides
        // what an unset call setting means.
        private const val CALL_SETTINGS_LIVE_FEED_KEY = "callSettingsLiveFeed"
        private const val CALL_SETTINGS_SPEAKER_KEY = "callSettingsSpeaker"
        private const val CALL_SETTINGS_MUTE_KEY = "callSettingsMute"

        // Emergency Response
        private const val IS_NATIVE_EMERGENCY_RESPONSE_SETUP_ENABLED = "isEmergencyResponseSetupEnabled"
        private const val SHOWN_EMERGENCY_RESPONSE_EMERGENCY_MENU_COACHMARK =
                "shownDirectDispatchEmergencyMenuCoachmark"
        private const val IS_EMERGENCY_RESPONSE_ONBOARDED_AT_LEAST_ONCE = "isDirectDispatchOnboardedAtLeastOnce"

    }

    /**
     * The nullable string properties map null in both directions. getString returns null when the
     * key is missing, and assigning null passes null to putString, which Android treats as
     * removing the key.
     */
    var email: String?
        get() = sharedPreferences.getString(EMAIL_KEY, null)
        set(value) = sharedPreferences.edit { putString(EMAIL_KEY, value) }

    var url: String?
        get() = sharedPreferences.getString(URL_KEY, null)
        set(value) = sharedPreferences.edit { putString(URL_KEY, value) }

    /**
     * Also feeds the key of isUserAddWidgetFirstTime, so changing userId switches which stored
     * flag that property sees.
     */
    var userId: String?
        get() = sharedPreferences.getString(USER_ID_KEY, null)
        set(value) = sharedPreferences.edit { putString(USER_ID_KEY, value) }

    /**
     * Defaults to true, so each new userId counts as first time until false is written under its
     * own key. When userId is null, String.format renders it as "null", and all such reads and
     * writes share the key "null_isClickAddWidgetFirstTime".
     */
    var isUserAddWidgetFirstTime: Boolean
        get() {
            // The key is rebuilt on every access rather than captured once, so userId must already
            // hold the intended user before this is read or written.
            return sharedPreferences.getBoolean(
                String.format(IS_USER_CLICK_ADD_WIDGET_FIRST_TIME_KEY, userId), true)
        }
        set(value) = sharedPreferences.edit { putBoolean(String.format(IS_USER_CLICK_ADD_WIDGET_FIRST_TIME_KEY, userId), value) }

    var onBehalfUserId: String?
        get() = sharedPreferences.getString(ON_BEHALF_USER_ID_KEY, null)
        set(value) = sharedPreferences.edit { putString(ON_BEHALF_USER_ID_KEY, value) }

    var showTimelineEducational: Boolean
        get() = sharedPreferences.getBoolean(SHOW_TIMELINE_EDUCATIONAL_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_TIMELINE_EDUCATIONAL_KEY, value) }

    var showTouchIdOnboarding: Boolean
        get() = sharedPreferences.getBoolean(SHOW_TOUCH_ID_ONBOARDING_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_TOUCH_ID_ONBOARDING_KEY, value) }

    /**
     * Read through the getStringSetSafe helper and written with putStringSet. removeGeoLocations
     * deletes the entry rather than storing an empty set.
     */
    var geoLocations: Set<String>
        get() = sharedPreferences.getStringSetSafe(GEO_LOCATIONS_KEY)
        set(value) = sharedPreferences.edit { putStringSet(GEO_LOCATIONS_KEY, value) }

    var increaseUIAppearanceTime: Boolean
        get() = sharedPreferences.getBoolean(INCREASE_UI_APPEARANCE_TIME, false)
        set(value) = sharedPreferences.edit { putBoolean(INCREASE_UI_APPEARANCE_TIME, value) }

    var enableOnboardingV2: Boolean
        get() = sharedPreferences.getBoolean(ENABLE_ONBOARDING_V2, true)
        set(value) = sharedPreferences.edit { putBoolean(ENABLE_ONBOARDING_V2, value) }

    var isMapleEnabled: Boolean
        get() = sharedPreferences.getBoolean(IS_MAPLE_ENABLED, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_MAPLE_ENABLED, value) }

    /**
     * Reads and writes the same TOKEN_KEY entry as before it was marked deprecated, so a token
     * stored earlier stays readable here.
     */
    @Deprecated("Use AppPreferencesRepository.token instead", ReplaceWith("SessionDataRepo.token"))
    var token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)
        set(value) = sharedPreferences.edit { putString(TOKEN_KEY, value) }

    var lastReportedStates: Set<String>
        get() = sharedPreferences.getStringSetSafe(LAST_REPORTED_STATES_KEY)
        set(value) = sharedPreferences.edit { putStringSet(LAST_REPORTED_STATES_KEY, value) }

    var displayedEducationalLayerSet: Set<String>
        get() = sharedPreferences.getStringSetSafe(DISPLAY_EDUCATIONAL_LAYER_SET_KEY)
        set(value) = sharedPreferences.edit { putStringSet(DISPLAY_EDUCATIONAL_LAYER_SET_KEY, value) }

    /**
     * Starts true, so the first read reports that resolution is required until a caller stores
     * false.
     */
    var isResolveGooglePlayServicesRequired: Boolean
        get() = sharedPreferences.getBoolean(IS_RESOLVE_GOOGLE_PLAY_SERVICES_REQUIRED_KEY, true)
        set(value) = sharedPreferences.edit {
            putBoolean(IS_RESOLVE_GOOGLE_PLAY_SERVICES_REQUIRED_KEY, value)
        }

    var notificationToneUri: String?
        get() = sharedPreferences.getString(NOTIFICATION_TONE_URI_KEY, null)
        set(value) = sharedPreferences.edit { putString(NOTIFICATION_TONE_URI_KEY, value) }

    var notificationVibrate: Boolean
        get() = sharedPreferences.getBoolean(NOTIFICATION_VIBRATE_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(NOTIFICATION_VIBRATE_KEY, value) }

    /**
     * When unset, falls back to the enum constant's name, "medium". The !! holds for a missing key
     * because getString returns the non-null default, and no null can be stored since a null put
     * would remove the entry.
     */
    var notificationLightFrequency: String
        get() = sharedPreferences.getString(NOTIFICATION_LIGHT_FREQUENCY_KEY, NotificationUtils.LIGHT_FREQUENCY.medium.name)!!
        set(value) = sharedPreferences.edit { putString(NOTIFICATION_LIGHT_FREQUENCY_KEY, value) }

    /**
     * Same pattern with "green" as the fallback. A stored string is returned unchanged, with no
     * check that it matches a LIGHT_COLOR constant.
     */
    var notificationLightColor: String
        get() = sharedPreferences.getString(NOTIFICATION_LIGHT_COLOR_KEY, NotificationUtils.LIGHT_COLOR.green.name)!!
        set(value) = sharedPreferences.edit { putString(NOTIFICATION_LIGHT_COLOR_KEY, value) }

    var recentColorList: String?
        get() = sharedPreferences.getString(RECENT_COLOR_LIST_COLOR_KEY, null)
        set(value) = sharedPreferences.edit { putString(RECENT_COLOR_LIST_COLOR_KEY, value) }

    /**
     * Unlike the other set properties, this one reads with plain getStringSet and an empty-set
     * default. Android forbids modifying the set instance that getStringSet returns, so callers
     * should copy it, change the copy and assign it back.
     */
    var audioStreamDisplayingDeviceIds: Set<String>
        get() = sharedPreferences.getStringSet(
            AUDIO_STREAM_DISPLAYING_DEVICE_IDS_KEY,
            emptySet()
        )!!
        set(value) = sharedPreferences.edit {
            // Assigning replaces the whole stored set, because there is no per-element add or
            // remove.
            putStringSet(
                    AUDIO_STREAM_DISPLAYING_DEVICE_IDS_KEY,
                    value
            )
        }

    /**
     * Plain Int that is 0 when unset. Counting up means reading, adding and assigning back, and
     * each assignment is its own edit.
     */
    var totalAppSessionCount: Int
        get() = sharedPreferences.getInt(TOTAL_APP_SESSIONS_COUNT_KEY, 0)
        set(value) = sharedPreferences.edit { putInt(TOTAL_APP_SESSIONS_COUNT_KEY, value) }

    /**
     * The five account-wide trial flags and the per-location trial functions use the same base
     * strings, but the per-location ones put a location id in front. For example, this property
     * family reads "threeMonthTrial1DaysShown", while location "L1" reads
     * "L1_threeMonthTrial1DaysShown", so the two never affect each other.
     */
    var is7DaysExpiredDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_7_DAY_EXPIRED_DIALOG_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_7_DAY_EXPIRED_DIALOG_SHOWN_KEY, value) }

    var isExpiredDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_EXPIRED_DIALOG_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_EXPIRED_DIALOG_SHOWN_KEY, value) }

    var is1DayRemainingDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_1_DAY_REMAINING_DIALOG_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_1_DAY_REMAINING_DIALOG_SHOWN_KEY, value) }

    var is7DaysRemainingDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_7_DAYS_REMAINING_DIALOG_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_7_DAYS_REMAINING_DIALOG_SHOWN_KEY, value) }

    var is14DaysRemainingDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_14_DAYS_REMAINING_DIALOG_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_14_DAYS_REMAINING_DIALOG_SHOWN_KEY, value) }

    /**
     * Long that reads 0 until a value is stored; its unit is whatever callers write.
     */
    var ratlsLearnMoreLastShowDate: Long
        get() = sharedPreferences.getLong(RATLS_LAST_LEARN_MORE_LAST_SHOW_DATE_KEY, 0)
        set(value) = sharedPreferences.edit { putLong(RATLS_LAST_LEARN_MORE_LAST_SHOW_DATE_KEY, value) }

    /**
     * Starts at 0; the count and the download count below are independent entries and are not
     * reset together here.
     */
    var ratlsLearnMoreShowCount: Int
        get() = sharedPreferences.getInt(RATLS_LEARN_MORE_SHOWN_COUNT_KEY, 0)
        set(value) = sharedPreferences.edit { putInt(RATLS_LEARN_MORE_SHOWN_COUNT_KEY, value) }

    var ratlsDownloadCount: Int
        get() = sharedPreferences.getInt(RATLS_DOWNLOAD_COUNT_KEY, 0)
        set(value) = sharedPreferences.edit { putInt(RATLS_DOWNLOAD_COUNT_KEY, value) }

    var isSourceNotificationPopupShow: Boolean
        get() = sharedPreferences.getBoolean(SHOW_SOURCE_NOTIFICATION_POPUP_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_SOURCE_NOTIFICATION_POPUP_KEY, value) }

    var isSourceNotificationPopupHasBeenShown: Boolean
        get() = sharedPreferences.getBoolean(HAS_SOURCE_NOTIFICATION_POPUP_BEEN_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_SOURCE_NOTIFICATION_POPUP_BEEN_SHOWN_KEY, value) }

    /**
     * The getter calls isFacesRecognitionEnabled(false), so the property and the function read the
     * same key and differ only in the fallback used when nothing is stored.
     */
    var isFacesRecognitionEnabled: Boolean
        get() = isFacesRecognitionEnabled(false)
        set(value) = sharedPreferences.edit { putBoolean(FACES_RECOGNITION_ENABLED_KEY, value) }

    var isUltraIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_ULTRA_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_ULTRA_INTRO_KEY, value) }

    /**
     * Same arrangement as isFacesRecognitionEnabled: the property fixes the fallback at false, and
     * isRatlsEnabled(defaultValue) lets callers pick another.
     */
    var isRatlsEnabled: Boolean
        get() = isRatlsEnabled(false)
        set(value) = sharedPreferences.edit { putBoolean(RATLS_ENABLED_KEY, value) }

    var isVideoFloodlightIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_VIDEO_FLOODLIGHT_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_VIDEO_FLOODLIGHT_INTRO_KEY, value) }

    var isPro3IntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_PRO_3_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_PRO_3_INTRO_KEY, value) }


    var isVideoDoorbellIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_VIDEO_DOORBELL_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_VIDEO_DOORBELL_INTRO_KEY, value) }

    var isSparrowIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_SPARROW_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_SPARROW_INTRO_KEY, value) }

    var isRoadRunnerIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_ROADRUNNER_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_ROADRUNNER_INTRO_KEY, value) }

    var isKingfisherIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_KINGFISHER_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_KINGFISHER_INTRO_KEY, value) }

    var isCuckooIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_CUCKOO_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_CUCKOO_INTRO_KEY, value) }

    var isVideoDoorbellWireFreeIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_VIDEO_DOORBELL_WIREFREE_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_VIDEO_DOORBELL_WIREFREE_INTRO_KEY, value) }

    var isChimeV2IntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_CHIME_V2_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_CHIME_V2_INTRO_KEY, value) }

    /**
     * Unlike the neighbouring educational flags, which default to true, this one defaults to
     * false, so it stays off until something stores true.
     */
    var shouldShowArloBabyTourEducational: Boolean
        get() = sharedPreferences.getBoolean(SHOW_ARLO_BABY_TOUR_EDUCATIONAL_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_ARLO_BABY_TOUR_EDUCATIONAL_KEY, value) }

    var shouldShowAirSensorTimelinesEducational: Boolean
        get() = sharedPreferences.getBoolean(SHOW_AIR_SENSOR_TIMELINES_EDUCATIONAL_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_AIR_SENSOR_TIMELINES_EDUCATIONAL_KEY, value) }

    var shouldShowEditSensorSettingsEducational: Boolean
        get() = sharedPreferences.getBoolean(SHOW_EDIT_SENSOR_SETTINGS_EDUCATIONAL_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_EDIT_SENSOR_SETTINGS_EDUCATIONAL_KEY, value) }

    var shouldShowSoundPlayerPlayListEducational: Boolean
        get() = sharedPreferences.getBoolean(SHOW_SOUND_PLAYER_PLAYLIST_EDUCATIONAL_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_SOUND_PLAYER_PLAYLIST_EDUCATIONAL_KEY, value) }

    var shouldShowAddSoundEducational: Boolean
        get() = sharedPreferences.getBoolean(SHOW_ADD_SOUND_EDUCATIONAL_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_ADD_SOUND_EDUCATIONAL_KEY, value) }

    var shouldShowSmartActionsLayout: Boolean
        get() = sharedPreferences.getBoolean(SHOW_SMART_ACTIONS_LAYOUT_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_SMART_ACTIONS_LAYOUT_KEY, value) }

    var shouldShowCloudStorageBanner: Boolean
        get() = sharedPreferences.getBoolean(SHOW_CLOUD_STORAGE_BANNER_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOW_CLOUD_STORAGE_BANNER_KEY, value) }

    /**
     * Stores only an Int and reads 0 when unset.
     */
    var passwordLength: Int
        get() = sharedPreferences.getInt(PASSWORD_LENGTH_KEY, 0)
        set(value) = sharedPreferences.edit { putInt(PASSWORD_LENGTH_KEY, value) }

    /**
     * Nullable instead of defaulting to an empty set, so callers can tell "never stored" (null)
     * from "stored empty". As with getStringSet generally, the returned set must not be modified
     * in place.
     */
    var customSpaces: Set<String>?
        get() = sharedPreferences.getStringSet(CUSTOM_SPACES_KEY, null)
        set(value) = sharedPreferences.edit { putStringSet(CUSTOM_SPACES_KEY, value) }

    /**
     * True exactly when a string is stored under the ICCID key, because assigning null to the
     * matching property removes the key instead of storing null.
     */
    val isAtntSetupIccidExists: Boolean
        get() = sharedPreferences.contains(ATNT_SETUP_ICCID_KEY)

    var atntSetupIccid: String?
        get() = sharedPreferences.getString(ATNT_SETUP_ICCID_KEY, null)
        set(value) = sharedPreferences.edit {  putString(ATNT_SETUP_ICCID_KEY, value) }

    /**
     * Has the same effect as assigning null to atntSetupIccid: afterwards isAtntSetupIccidExists
     * is false and the getter returns null.
     */
    fun removeAtntSetupIccid() {
        sharedPreferences.edit { remove(ATNT_SETUP_ICCID_KEY) }
    }

    var keepMeUpToDateFlagWasSwitchedOff: Boolean
        get() = sharedPreferences.getBoolean(KEEP_ME_UPDATE_FLAG_WAS_SWITCHED_OFF, false)
        set(value) = sharedPreferences.edit { putBoolean(KEEP_ME_UPDATE_FLAG_WAS_SWITCHED_OFF, value) }

    /**
     * Int defaulting to 0, stored apart from keepMeUpToDateFlagWasSwitchedOff, so changing one
     * does not reset the other.
     */
    var keepMeUpToDateFlagWasSwitchedOffSessionNumber: Int
        get() = sharedPreferences.getInt(SESSION_VALUE_WHEN_KEEP_ME_UPDATE_FLAG_WAS_SWITCHED_OFF, 0)
        set(value) = sharedPreferences.edit { putInt(SESSION_VALUE_WHEN_KEEP_ME_UPDATE_FLAG_WAS_SWITCHED_OFF, value) }

    /**
     * Defaults to false, unlike the GoV2 coach mark flags further down, which default to true.
     */
    var canShowBackupBoxSetupLteCoachMark: Boolean
        get() = sharedPreferences.getBoolean(LBB_SETUP_LTE_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(LBB_SETUP_LTE_KEY, value) }

    var camSdkEnv: String?
        get() = sharedPreferences.getString(CAM_SDK_ENV_KEY, null)
        set(value) = sharedPreferences.edit { putString(CAM_SDK_ENV_KEY, value) }

    var lastFwTriggerTimestamp: Long
        get() = sharedPreferences.getLong(LAST_FW_TRIGGER_TIMESTAMP_KEY, 0)
        set(value) = sharedPreferences.edit { putLong(LAST_FW_TRIGGER_TIMESTAMP_KEY, value) }

    var isGeofencingFlowStarted: Boolean
        get() = sharedPreferences.getBoolean(IS_GEOFENCING_FLOW_ENABLED_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_GEOFENCING_FLOW_ENABLED_KEY, value) }

    var isTransitionFlowStarted: Boolean
        get() = sharedPreferences.getBoolean(IS_TRANSITION_FLOW_ENABLED_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_TRANSITION_FLOW_ENABLED_KEY, value) }

    /**
     * Backed by the delegateBoolean helper with false as its stated default.
     * isStreamEventsAutoSendEnabledSet checks the same key with contains(), so callers can tell
     * unset from false.
     */
    var isStreamEventsAutoSendEnabled: Boolean by sharedPreferences.delegateBoolean(IS_STREAM_EVENTS_AUTO_SEND_ENABLED, false)

    var devMutePeriod: Int
        get() = sharedPreferences.getInt(DEV_MUTE_PERIOD_KEY, 0)
        set(value) = sharedPreferences.edit { putInt(DEV_MUTE_PERIOD_KEY, value) }

    /**
     * The !! holds because the default is non-null and the key cannot hold null. When nothing is
     * stored, the getter returns its literal default.
     */
    var arloSmartNotificationIds: String
        get() = sharedPreferences.getString(ARLO_SMART_NOTIFICATION_IDS, "")!!
        set(value) = sharedPreferences.edit { putString(ARLO_SMART_NOTIFICATION_IDS, value) }

    var shouldShowAvdLiveStreamCoachMark: Boolean
        get() = sharedPreferences.getBoolean(SHOULD_SHOW_AVD_LIVE_STREAM_COACH_MARK, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOULD_SHOW_AVD_LIVE_STREAM_COACH_MARK, value) }

    var hasCVRTimelineCoachMarkBeenShown: Boolean
        get() = sharedPreferences.getBoolean(HAS_CVR_TIMELINE_COACHMARK_BEEN_SHOW_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_CVR_TIMELINE_COACHMARK_BEEN_SHOW_KEY, value) }

    var shouldShowAvdLibraryCoachMark: Boolean
        get() = sharedPreferences.getBoolean(SHOULD_SHOW_AVD_LIBRARY_COACH_MARK, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOULD_SHOW_AVD_LIBRARY_COACH_MARK, value) }

    var hasFloodlightBrightnessInfoDialogBeenShownForBatteryMode: Boolean
        get() = sharedPreferences.getBoolean(HAS_FLOODLIGHT_BRIGHTNESS_INFO_DIALOG_BEEN_SHOWN_BATTERY_MODE_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_FLOODLIGHT_BRIGHTNESS_INFO_DIALOG_BEEN_SHOWN_BATTERY_MODE_KEY, value) }

    var hasFloodlightBrightnessInfoDialogBeenShownForPoweredMode: Boolean
        get() = sharedPreferences.getBoolean(HAS_FLOODLIGHT_BRIGHTNESS_INFO_DIALOG_BEEN_SHOWN_POWERED_MODE_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_FLOODLIGHT_BRIGHTNESS_INFO_DIALOG_BEEN_SHOWN_POWERED_MODE_KEY, value) }

    var hasFloodlightBrightnessBatteryModeCoachMarkBeenShown: Boolean
        get() = sharedPreferences.getBoolean(HAS_FLOODLIGHT_BRIGHTNESS_BATTERY_MODE_COACHMARK_BEEN_SHOW_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_FLOODLIGHT_BRIGHTNESS_BATTERY_MODE_COACHMARK_BEEN_SHOW_KEY, value) }

    var hasFloodlightBrightnessPoweredModeCoachMarkBeenShown: Boolean
        get() = sharedPreferences.getBoolean(HAS_FLOODLIGHT_BRIGHTNESS_POWERED_MODE_COACHMARK_BEEN_SHOW_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_FLOODLIGHT_BRIGHTNESS_POWERED_MODE_COACHMARK_BEEN_SHOW_KEY, value) }

    /**
     * Reads return null when the key is missing and otherwise pass the stored string through
     * AESHelper.decrypt. Writes store AESHelper.encrypt's output, and null removes the entry.
     */
    @Deprecated("Use AppPreferencesRepository.installerDeeplink instead", ReplaceWith("SessionDataRepo.installerDeeplink"))
    var installerDeeplinkData: String?
        get() = sharedPreferences.getString(INSTALLER_DEEPLINK_DATA_KEY, null)?.let { AESHelper.decrypt(it) }
        set(value) = sharedPreferences.edit {
            // The method reference runs only for a non-null value. Whatever encrypt returns is
            // stored verbatim, so decrypt must accept that exact output for a value to read back.
            putString(INSTALLER_DEEPLINK_DATA_KEY, value?.let(AESHelper::encrypt))
        }

    // Falls back to the build config provider's value when the preference is not set.
    var isVerisureEnabled: Boolean
        get() = sharedPreferences.getBoolean(IS_VERISURE_ENABLED_KEY, CoreDevicesModule.dependencies.provideAppBuildConfigProvider().verisureEnabled)
        set(value) = sharedPreferences.edit { putBoolean(IS_VERISURE_ENABLED_KEY, value) }

    var accountCountryCode: String?
        get() = sharedPreferences.getString(LAST_ACCOUNT_COUNTRY_CODE_KEY, null)
        set(value) = sharedPreferences.edit { putString(LAST_ACCOUNT_COUNTRY_CODE_KEY, value) }

    /**
     * Flags such as this one return false until written once; none of them is reset by this class.
     */
    var hasPrivacyShutterCVRExplanationBeenShown: Boolean
        get() = sharedPreferences.getBoolean(HAS_PRIVACY_SHUTTER_CVR_EXPLANATION_BEEN_SHOW_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_PRIVACY_SHUTTER_CVR_EXPLANATION_BEEN_SHOW_KEY, value) }

    var isRoadRunnerChargerInstructionDisplayed: Boolean
        get() = sharedPreferences.getBoolean(ROAD_RUNNER_CHARGING_INSTRUCTION_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(ROAD_RUNNER_CHARGING_INSTRUCTION_KEY, value) }

    var isDashboardEducationDialogShown: Boolean by sharedPreferences.delegateBoolean(IS_DASH_BOARD_EDUCATION_DIALOG_SHOWN, false)

    var isFeedEducationDialogShown: Boolean by sharedPreferences.delegateBoolean(IS_FEED_EDUCATION_DIALOG_SHOWN, false)

    var isRoutinesEducationDialogShown: Boolean by sharedPreferences.delegateBoolean(IS_ROUTINES_EDUCATION_DIALOG_SHOWN, false)

    var isPinAccessEducationDialogShown: Boolean by sharedPreferences.delegateBoolean(IS_PIN_ACCESS_EDUCATION_DIALOG_SHOWN, false)

    var isLocationsEducationDialogShown: Boolean by sharedPreferences.delegateBoolean(IS_LOCATIONS_EDUCATION_DIALOG_SHOWN, false)

    var hasShutterDialogBeenShown: Boolean
        get() = sharedPreferences.getBoolean(HAS_SHUTTER_DIALOG_BEEN_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(HAS_SHUTTER_DIALOG_BEEN_SHOWN_KEY, value) }

    var timeWhenLastUpdatePopupShown: Long
        get() = sharedPreferences.getLong(TIME_LAST_UPDATE_POPUP_SHOWN_KEY, 0)
        set(value) = sharedPreferences.edit { putLong(TIME_LAST_UPDATE_POPUP_SHOWN_KEY, value) }

    /**
     * Stored as a plain string that is null when unset; no transformation is applied on read or
     * write.
     */
    var initializationVector: String?
        get() = sharedPreferences.getString(AES_INITIALIZATION_VECTOR, null)
        set(value) = sharedPreferences.edit { putString(AES_INITIALIZATION_VECTOR, value) }

    var shouldShowDisarmBabyWarning: Boolean
        get() = sharedPreferences.getBoolean(SHOULD_SHOW_DISARM_BABY_WARNING_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOULD_SHOW_DISARM_BABY_WARNING_KEY, value) }

    var isPro4IntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_PRO4_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_PRO4_INTRO_KEY, value) }


    /**
     * Defaults to true, so a fresh install reports that the tour should show until false is
     * stored.
     */
    var shouldShowProductTour: Boolean
        get() = sharedPreferences.getBoolean(SHOULD_SHOW_PRODUCT_TOUR, true)
        set(value) = sharedPreferences.edit { putBoolean(SHOULD_SHOW_PRODUCT_TOUR, value) }

    /**
     * Shares its key with isUpdateDialogCanBeShown(defaultValue); this property fixes the fallback
     * at false.
     */
    var isUpdateDialogCanBeShown: Boolean
        get() = sharedPreferences.getBoolean(UPDATE_DIALOG_CAN_BE_SHOWN, false)
        set(value) = sharedPreferences.edit { putBoolean(UPDATE_DIALOG_CAN_BE_SHOWN, value) }

    var isWireFreeLowCostIntroShown: Boolean
        get() = sharedPreferences.getBoolean(SHOWN_WIREFREE_LOW_COST_INTRO_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(SHOWN_WIREFREE_LOW_COST_INTRO_KEY, value) }

    /**
     * Delegated through delegateString. Any string callers store is kept as-is, with no check
     * against known codec names here.
     */
    var pjSipSelectedH264Codec: String? by sharedPreferences.delegateString(PJSIP_SELECTED_H264_CODEC)

    var pjSipIframeRequestEnabled: Boolean by sharedPreferences.delegateBoolean(PJSIP_IFRAME_REQUEST_ENABLED, true)

    /**
     * Shares its key with getEmulatedAppVersion, which substitutes a caller-supplied version when
     * this would return null.
     */
    var emulatedAppVersion: String?
        get() = sharedPreferences.getString(EMULATED_APP_VERSION, null)
        set(value) = sharedPreferences.edit { putString(EMULATED_APP_VERSION, value) }

    /**
     * isSipStreamingPreferenceSet reads the same key with contains(), so callers can tell an
     * explicitly stored false from the false fallback returned here.
     */
    var isSipStreamingEnabled: Boolean
        get() = sharedPreferences.getBoolean(IS_SIP_STREAMING_ENABLED_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_SIP_STREAMING_ENABLED_KEY, value) }

    /**
     * Defaults to true when unset, so only an explicit false stored here turns it off.
     */
    var isCertificatePinningEnabled: Boolean
        get() = sharedPreferences.getBoolean(CERTIFICATE_PINNING_ENABLED, true)
        set(value) = sharedPreferences.edit { putBoolean(CERTIFICATE_PINNING_ENABLED, value) }

    var isCAFVisited: Boolean
        get() = sharedPreferences.getBoolean(IS_CALL_A_FRIEND_VISITED, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_CALL_A_FRIEND_VISITED, value) }

    var isE911Visited: Boolean
        get() = sharedPreferences.getBoolean(IS_E911_CONFIG_VISITED, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_E911_CONFIG_VISITED, value) }

    /**
     * Same arrangement as isSipStreamingEnabled: false when unset, with isMqttPreferenceSet to
     * tell unset from a stored false.
     */
    var isMqttEnabled: Boolean
        get() = sharedPreferences.getBoolean(IS_MQTT_ENABLED_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_MQTT_ENABLED_KEY, value) }

    /**
     * Writes through edit().putString().apply() instead of the edit block. Both forms apply
     * asynchronously, so this behaves like the other setters, and null again removes the key.
     */
    var appThemeMode: String?
        get() = sharedPreferences.getString(APP_THEME_MODE_KEY, null)
        set(value) = sharedPreferences.edit().putString(APP_THEME_MODE_KEY, value).apply()

    var pjSipErrorH264ErrorCorrectionMechanism: String? by sharedPreferences.delegateString(PJSIP_H264_ERROR_CORRECTION_OPTION)

    /**
     * Exposed as a read-only property with a separate setter function. Both use the same key, and
     * passing null to the setter clears it.
     */
    val displayedNotifications : String?
        get() = sharedPreferences.getString(DISPLAYED_NOTIFICATIONS,null)

    fun setDisplayedNotifications(value : String?) {
        sharedPreferences.edit {
            putString(DISPLAYED_NOTIFICATIONS, value)
        }
    }
    /**
     * Returns true when nothing is stored, so a fresh install reads true; only an explicit false
     * changes that.
     */
    var hasGoV2ConnectionCoachMarkBeenShown: Boolean
        get() = sharedPreferences.getBoolean(GOV2_SHOW_CONNECTION_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(GOV2_SHOW_CONNECTION_KEY, value) }

    var hasGoV2ShowLteConnectedCoachMarkBeenShown: Boolean
        get() = sharedPreferences.getBoolean(GOV2_SHOW_LTE_CONNECTED_KEY, true)
        set(value) = sharedPreferences.edit { putBoolean(GOV2_SHOW_LTE_CONNECTED_KEY, value) }

    /**
     * Uses the same true-when-unset default as the two GoV2 flags above.
     */
    var hasGoV2SetupLteCoachMarkBeenShown: Boolean
        get() {
            return sharedPreferences.getBoolean(GOV2_SETUP_LTE_KEY, true)
        }
        set(value) = sharedPreferences.edit { putBoolean(GOV2_SETUP_LTE_KEY, value) }

    /**
     * Lets a caller choose the fallback for an unset key. Once any value is stored it wins, so the
     * argument matters only until the first write.
     */
    fun isFacesRecognitionEnabled(defaultValue: Boolean): Boolean =
            sharedPreferences.getBoolean(FACES_RECOGNITION_ENABLED_KEY, defaultValue)

    fun isRatlsEnabled(defaultValue: Boolean): Boolean =
            sharedPreferences.getBoolean(RATLS_ENABLED_KEY, defaultValue)

    /**
     * Each of the three call settings has a getter that takes a caller default and a setter that
     * stores the flag under its own key.
     */
    fun getCallSettingsLiveFeed(defaultValue: Boolean): Boolean =
            sharedPreferences.getBoolean(CALL_SETTINGS_LIVE_FEED_KEY, defaultValue)

    fun setCallSettingsLiveFeed(value: Boolean) {
        sharedPreferences.edit { putBoolean(CALL_SETTINGS_LIVE_FEED_KEY, value) }
    }

    fun getCallSettingsSpeaker(defaultValue: Boolean): Boolean =
            sharedPreferences.getBoolean(CALL_SETTINGS_SPEAKER_KEY, defaultValue)

    fun setCallSettingsSpeaker(value: Boolean) {
        sharedPreferences.edit { putBoolean(CALL_SETTINGS_SPEAKER_KEY, value) }
    }

    fun getCallSettingsMute(defaultValue: Boolean): Boolean =
            sharedPreferences.getBoolean(CALL_SETTINGS_MUTE_KEY, defaultValue)

    fun setCallSettingsMute(value: Boolean) {
        sharedPreferences.edit { putBoolean(CALL_SETTINGS_MUTE_KEY, value) }
    }

    var isProfessionalMonitoringTrialDilogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_PROFESSIONAL_MONITORING_TRIAL_DIALOG_SHOWN_KEY, false)
        set(value) = sharedPreferences.edit { putBoolean(IS_PROFESSIONAL_MONITORING_TRIAL_DIALOG_SHOWN_KEY, value) }

    /**
     * The key is the prefix, an underscore and the station id, e.g.
     * "nextBaseStationFWVersionCheck_BS1". Returns 0 when no time was stored, including after
     * clearNextBaseStationFWCheck.
     */
    fun getNextBaseStationFWCheck(baseStationUniqueId: String): Long {
        return sharedPreferences.getLong("${NEXT_BASE_STATION_FW_VERSION_CHECK_KEY}_$baseStationUniqueId", 0)
    }

    /**
     * Overwrites any earlier time for this station only; other stations keep theirs because each
     * id has its own key.
     */
    fun updateNextBaseStationFWCheck(baseStationUniqueId: String, nextUpdateTime : Long) {
        sharedPreferences.edit {
            putLong("${NEXT_BASE_STATION_FW_VERSION_CHECK_KEY}_$baseStationUniqueId", nextUpdateTime)
        }
    }

    /**
     * The setter spells out the null case: a non-null value is put and null removes the key, so
     * the getter then returns null.
     */
    var currentSelectedLocation: String?
        get() = sharedPreferences.getString(CURRENT_SELECTED_LOCATION,null)
        set(value) {
            sharedPreferences.edit {
                // putString returns the editor, which is non-null, so the elvis branch runs only
                // when value is null.
                value?.let { putString(CURRENT_SELECTED_LOCATION, it) }
                        ?: remove(CURRENT_SELECTED_LOCATION)
            }
        }

    /**
     * Uses the same put-or-remove pattern as currentSelectedLocation, on its own key.
     */
    var deletedLocationName: String?
        get() = sharedPreferences.getString(DELETED_LOCATION_NAME,null)
        set(value) {
            sharedPreferences.edit {
                value?.let { putString(DELETED_LOCATION_NAME, it) }
                        ?: remove(DELETED_LOCATION_NAME)
            }
        }

    /**
     * Same put-or-remove pattern again; the deleted and left location names are independent
     * entries.
     */
    var leftSharedLocationName: String?
        get() = sharedPreferences.getString(LEFT_SHARED_LOCATION_NAME,null)
        set(value) {
            sharedPreferences.edit {
                value?.let { putString(LEFT_SHARED_LOCATION_NAME, it) }
                        ?: remove(LEFT_SHARED_LOCATION_NAME)
            }
        }

    /**
     * Per-device flag keyed as "sdCannotBeUsedMessageDismissed_<uniqueId>" and false until set.
     * The setter's shouldShow argument is stored as-is and read back here, so passing true makes
     * this return true.
     */
    fun isSdCannotBeUsedMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${SD_CANNOT_BE_USED_MESSAGE_WAS_DISMISSED}_$uniqueId", false)
    fun setSdCannotBeUsedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${SD_CANNOT_BE_USED_MESSAGE_WAS_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Same per-device pattern, keyed "sdIsCorruptedMessageDismissed_<uniqueId>", with the setter's
     * boolean stored unchanged.
     */
    fun isSdIsCorruptedMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${SD_IS_CORRUPTED_MESSAGE_WAS_DISMISSED}_$uniqueId", false)
    fun setSdIsCorruptedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${SD_IS_CORRUPTED_MESSAGE_WAS_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Same per-device pattern for the insufficient-space message; each device id gets its own
     * entry.
     */
    fun isInsufficientSpaceOnSdMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${INSUFFICIENT_SPACE_ON_SD_MESSAGE_WAS_DISMISSED}_$uniqueId", false)
    fun setInsufficientSpaceOnSdMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${INSUFFICIENT_SPACE_ON_SD_MESSAGE_WAS_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Its setter is setSimInsertedMessageDismissed below, which writes the same device-restricted
     * key despite the shorter name.
     */
    fun isSimInsertedWithDeviceRestrictedMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${SIM_INSERTED_WITH_DEVICE_RESTRICTED_MESSAGE_DISMISSED}_$uniqueId", false)
    fun setSimInsertedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${SIM_INSERTED_WITH_DEVICE_RESTRICTED_MESSAGE_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Same per-device pattern, keyed "noSimInsertedMessageDismissed_<uniqueId>".
     */
    fun isNoSimInsertedMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${NO_SIM_INSERTED_MESSAGE_DISMISSED}_$uniqueId", false)
    fun setNoSimInsertedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${NO_SIM_INSERTED_MESSAGE_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Same per-device pattern on the LTE-without-Wi-Fi prefix; the setter stores its boolean
     * unchanged.
     */
    fun isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${LTE_NOT_CONNECTED_WITHOUT_WIFI_CONNECTED_MESSAGE_DISMISSED}_$uniqueId", false)
    fun setLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${LTE_NOT_CONNECTED_WITHOUT_WIFI_CONNECTED_MESSAGE_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Removes the entry rather than writing 0, though getNextBaseStationFWCheck reports 0 either
     * way.
     */
    fun clearNextBaseStationFWCheck(baseStationUniqueId: String) {
        sharedPreferences.edit {
            remove("${NEXT_BASE_STATION_FW_VERSION_CHECK_KEY}_$baseStationUniqueId")
        }
    }

    /**
     * The key is the device id, a slash and the enum constant's name. The stored string is
     * returned as-is, or null when nothing was stored for that camera and image type.
     */
    fun getCurrentKeyForImage(camera: CameraInfo, imageType: CameraInfo.IMAGE_TYPE): String? {
        return sharedPreferences.getString(camera.deviceId + "/" + imageType.name, null)
    }

    /**
     * Each camera and image type pair has its own entry, and storing again for the same pair
     * replaces the previous string.
     */
    fun setCurrentKeyForImage(camera: CameraInfo, imageType: CameraInfo.IMAGE_TYPE, sUrl: String) {
        sharedPreferences.edit { putString(camera.deviceId + "/" + imageType.name,sUrl) }
    }

    /**
     * Uses the bare deviceId as the key, so this entry shares the key space with every other
     * setting in the file. Returns the name string, "connecting" when unset, and leaves conversion
     * back to the enum to callers.
     */
    fun getConnectionState(deviceId: String): String {
        return sharedPreferences.getString(deviceId, IBSNotification.ConnectionState.connecting.name)!!
    }

    /**
     * Stores the enum constant's name, which is the form getConnectionState hands back.
     */
    fun setConnectionState(deviceId: String, connectionState: IBSNotification.ConnectionState) {
        sharedPreferences.edit { putString(deviceId, connectionState.name) }
    }

    /**
     * Same per-device dismissed-flag pattern, keyed "isLteActivatedMessageDismissed_<uniqueId>".
     */
    fun isLteActivatedMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${IS_LTE_ACTIVATED_MESSAGE_DISMISSED}_$uniqueId", false)
    fun setLteActivatedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${IS_LTE_ACTIVATED_MESSAGE_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * Same pattern for the pending-activation message, independent of the activated-message flag
     * above.
     */
    fun isLtePendingActivationMessageDismissed(uniqueId: String): Boolean = sharedPreferences.getBoolean("${IS_LTE_PENDING_ACTIVATION_MESSAGE_DISMISSED}_$uniqueId", false)
    fun setLtePendingActivationMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean("${IS_LTE_PENDING_ACTIVATION_MESSAGE_DISMISSED}_$uniqueId", shouldShow)
        }
    }

    /**
     * The key puts the location id first, the reverse of the device-suffixed keys above. For
     * example, location "L1" with the 1-day key gives "L1_threeMonthTrial1DaysShown".
     */
    private fun isTrialDialogShownForLocation(locationId: String, trialKey: String): Boolean {
        return sharedPreferences.getBoolean("${locationId}_$trialKey", false)
    }

    /**
     * isShown defaults to true, so the public setters can mark a dialog as shown with just a
     * location id. Passing false writes false rather than removing the entry, but reads treat both
     * the same.
     */
    private fun setTrialDialogShownForLocation(locationId: String, trialKey: String, isShown: Boolean = true) {
        sharedPreferences.edit {
            putBoolean("${locationId}_$trialKey", isShown)
        }
    }

    /**
     * Each public pair below fixes one trial key and forwards to the two private helpers, so every
     * milestone follows the same location-prefixed key scheme.
     */
    fun isTrial1DayRemainingDialogShownForLocation(locationId: String): Boolean {
        return isTrialDialogShownForLocation(locationId, IS_1_DAY_REMAINING_DIALOG_SHOWN_KEY)
    }

    fun setTrial1DayRemainingDialogShownForLocation(locationId: String, shown: Boolean = true) {
        setTrialDialogShownForLocation(locationId, IS_1_DAY_REMAINING_DIALOG_SHOWN_KEY, shown)
    }

    fun isTrial7DaysRemainingDialogShownForLocation(locationId: String): Boolean {
        return isTrialDialogShownForLocation(locationId, IS_7_DAYS_REMAINING_DIALOG_SHOWN_KEY)
    }

    fun setTrial7DaysRemainingDialogShownForLocation(locationId: String, shown: Boolean = true) {
        setTrialDialogShownForLocation(locationId, IS_7_DAYS_REMAINING_DIALOG_SHOWN_KEY, shown)
    }

    fun isTrial14DaysRemainingDialogShownForLocation(locationId: String): Boolean {
        return isTrialDialogShownForLocation(locationId, IS_14_DAYS_REMAINING_DIALOG_SHOWN_KEY)
    }

    fun setTrial14DaysRemainingDialogShownForLocation(locationId: String, shown: Boolean = true) {
        setTrialDialogShownForLocation(locationId, IS_14_DAYS_REMAINING_DIALOG_SHOWN_KEY, shown)
    }

    /**
     * The expired and 7-days-expired dialogs each have their own location-prefixed entry, so
     * marking one does not mark the other.
     */
    fun isTrialExpiredDialogShownForLocation(locationId: String): Boolean {
        return isTrialDialogShownForLocation(locationId, IS_EXPIRED_DIALOG_SHOWN_KEY)
    }

    fun setTrialExpiredDialogShownForLocation(locationId: String, shown: Boolean = true) {
        setTrialDialogShownForLocation(locationId, IS_EXPIRED_DIALOG_SHOWN_KEY, shown)
    }

    fun isTrial7DaysExpiredDialogShownForLocation(locationId: String): Boolean {
        return isTrialDialogShownForLocation(locationId, IS_7_DAY_EXPIRED_DIALOG_SHOWN_KEY)
    }

    fun setTrial7DaysExpiredDialogShownForLocation(locationId: String, shown: Boolean = true) {
        setTrialDialogShownForLocation(locationId, IS_7_DAY_EXPIRED_DIALOG_SHOWN_KEY, shown)
    }

    /**
     * A stored value wins over defaultValue; the argument matters only before the first write.
     */
    fun isUpdateDialogCanBeShown(defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(UPDATE_DIALOG_CAN_BE_SHOWN, defaultValue)
    }

    /**
     * Returns defaultVersion only when nothing is stored; any stored string comes back unchanged.
     */
    fun getEmulatedAppVersion(defaultVersion: String): String {
        return sharedPreferences.getString(EMULATED_APP_VERSION, null) ?: defaultVersion
    }

    /**
     * contains() becomes true once any value, including false, has been written and stays true
     * until the key is removed, and no method in this class removes this key.
     */
    fun isSipStreamingPreferenceSet(): Boolean {
        return sharedPreferences.contains(IS_SIP_STREAMING_ENABLED_KEY)
    }

    /**
     * Same contains() check for the MQTT key, which likewise is never removed by this class.
     */
    fun isMqttPreferenceSet(): Boolean {
        return sharedPreferences.contains(IS_MQTT_ENABLED_KEY)
    }

    /**
     * Delegated through delegateBoolean with false as the stated default.
     */
    var isPro5IntroShown: Boolean by sharedPreferences.delegateBoolean(SHOWN_PRO5_INTRO_KEY, false)

    var isDismissWifi5GhzSetupButtonClicked: Boolean by sharedPreferences.delegateBoolean(IS_DISMISS_WIFI_5GHZ_SETUP_BUTTON_CLICKED, false)

    var isDismissArloRFSetupButtonClicked: Boolean by sharedPreferences.delegateBoolean(IS_DISMISS_ARLO_RF_SETUP_BUTTON_CLICKED, false)

    /**
     * Returns false when the provider's key for this type has never been written.
     */
    fun isCoachMarkShown(type: CoachMarkType): Boolean {
        return sharedPreferences.getBoolean(coachMarkKeyProvider.getKey(type), false)
    }

    /**
     * Writes only true; this class offers no way to mark a coach mark as not shown again.
     */
    fun setCoachMarkShown(type: CoachMarkType) {
        sharedPreferences.edit {
            putBoolean(coachMarkKeyProvider.getKey(type), true)
        }
    }

    /**
     * Removes the key entirely, so the next read of geoLocations goes through getStringSetSafe's
     * handling of a missing entry.
     */
    fun removeGeoLocations() {
        sharedPreferences.edit {
            remove(GEO_LOCATIONS_KEY)
        }
    }

    /**
     * Removes the key for lastReportedStates in the same way.
     */
    fun removeLastReportedStates() {
        sharedPreferences.edit {
            remove(LAST_REPORTED_STATES_KEY)
        }
    }

    /**
     * Tri-state: null when never set or after resetMultilocationSupported, otherwise the stored
     * flag. The contains() check is needed because getBoolean alone would report a missing entry
     * as its false fallback.
     */
    fun isMultilocationSupported(): Boolean? {
        return if (sharedPreferences.contains(IS_MULTILOCATION_SUPPORTED_KEY)) {
            sharedPreferences.getBoolean(IS_MULTILOCATION_SUPPORTED_KEY, false)
        } else {
            null
        }
    }

    /**
     * After this call isMultilocationSupported returns the given value instead of null.
     */
    fun setMultilocationSupported(isSupported: Boolean) {
        sharedPreferences.edit {
            putBoolean(IS_MULTILOCATION_SUPPORTED_KEY, isSupported)
        }
    }

    /**
     * Removes the key, returning isMultilocationSupported to null rather than to false.
     */
    fun resetMultilocationSupported() {
        sharedPreferences.edit {
            remove(IS_MULTILOCATION_SUPPORTED_KEY)
        }
    }

    /**
     * Lets callers tell whether isStreamEventsAutoSendEnabled was ever written, since that
     * property reads false either way.
     */
    fun isStreamEventsAutoSendEnabledSet(): Boolean {
        return sharedPreferences.contains(IS_STREAM_EVENTS_AUTO_SEND_ENABLED)
    }

    /**
     * A plain flag defaulting to false, exposed as a getter and setter function pair rather than a
     * property.
     */
    fun isRouteThisEnabled(): Boolean {
        return sharedPreferences.getBoolean(IS_ROUTETHIS_ENABLED, false)
    }

    fun setRouteThisEnabled(enabled: Boolean) {
        sharedPreferences.edit {
            putBoolean(IS_ROUTETHIS_ENABLED, enabled)
        }
    }

    /**
     * Works with the next two methods: this one tells whether any value was stored, the getter
     * falls back to false, and the setter stores the flag.
     */
    fun isNativeEmergencyResponseSetupEnabledSet(): Boolean {
        return sharedPreferences.contains(IS_NATIVE_EMERGENCY_RESPONSE_SETUP_ENABLED)
    }

    fun isNativeEmergencyResponseSetupEnabled(): Boolean {
        return sharedPreferences.getBoolean(IS_NATIVE_EMERGENCY_RESPONSE_SETUP_ENABLED, false)
    }

    fun setNativeEmergencyResponseSetupEnabled(enabled: Boolean) {
        sharedPreferences.edit {
            putBoolean(IS_NATIVE_EMERGENCY_RESPONSE_SETUP_ENABLED, enabled)
        }
    }

    /**
     * No default is passed, so the value read for an unset key comes from delegateBoolean's own
     * default parameter.
     */
    var isEmergencyResponseEmergencyMenuCoachMarkShown: Boolean by sharedPreferences.delegateBoolean(SHOWN_EMERGENCY_RESPONSE_EMERGENCY_MENU_COACHMARK)

    /**
     * Also relies on delegateBoolean's own default, and this class never removes this key.
     */
    var isEmergencyResponseOnboardedAtLeastOnce: Boolean by sharedPreferences.delegateBoolean(IS_EMERGENCY_RESPONSE_ONBOARDED_AT_LEAST_ONCE)
}
