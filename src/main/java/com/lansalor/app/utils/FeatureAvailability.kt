package com.lansalor.app.utils

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.remoteconfig.IRemoteConfigRepo
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.devices.utils.preferencesManager

/**
 * Feature flags in one place. Product features follow the remote configuration, with the
 * developer switches stored in the app preferences winning where a switch exists. Logging and
 * diagnostics follow the build type.
 *
 * Every flag is read again on each call, so a changed preference or remote value applies at once.
 * Flags backed by the remote configuration need RemoteConfigModule.initialize to have run.
 */
object FeatureAvailability {

    private val remoteConfig: IRemoteConfigRepo
        get() = AppSingleton.getInstance().moduleProvider.remoteConfigModule.remoteConfigRepo

    private val preferences: AppPreferencesManager
        get() = preferencesManager

    // Logging and diagnostics

    @JvmStatic
    fun isLoggingEnabled(): Boolean = isInHouseBuild()

    /**
     * Sensitive data (tokens, request bodies) is logged only in in-house builds.
     */
    @JvmStatic
    fun isSensitiveLoggingEnabled(): Boolean = isInHouseBuild()

    /**
     * Same flag for Kotlin callers that read it as a property.
     */
    val isSensitiveLoggingEnabled: Boolean
        @JvmName("sensitiveLoggingEnabled")
        get() = isSensitiveLoggingEnabled()

    @JvmStatic
    fun isPaymentLoggingEnabled(): Boolean = isInHouseBuild()

    @JvmStatic
    fun isWebViewConsoleLoggingEnabled(): Boolean = isInHouseBuild()

    /**
     * Shared log archives are protected by a password in public builds.
     */
    @JvmStatic
    fun isPasswordProtectedLogcatEnabled(): Boolean = isPublicBuild()

    @JvmStatic
    fun isTransactionalLogsEnabled(): Boolean = true

    /**
     * The developer switch wins once it has been stored; otherwise the remote value applies.
     */
    @JvmStatic
    fun isStreamEventsAutoSendEnabled(): Boolean =
        if (preferences.isStreamEventsAutoSendEnabledSet()) {
            preferences.isStreamEventsAutoSendEnabled
        } else {
            remoteConfig.isStreamEventsAutoSendEnabled
        }

    // Security

    @JvmStatic
    fun isRootDetectionEnabled(): Boolean = true

    /**
     * Sharing device keys and certificates is a diagnostic aid for in-house builds only.
     */
    @JvmStatic
    fun isPKISharingEnabled(): Boolean = isInHouseBuild()

    // Account and marketing

    @JvmStatic
    val isMfaEnforcementEnabled: Boolean
        get() = remoteConfig.isMfaEnforcementEnabled

    @JvmStatic
    val isMarketingOptInAutoSelectionEnabled: Boolean
        get() = remoteConfig.isMarketingOptInAutoSelectionEnabled

    /**
     * Falls back to the build configuration while no developer value is stored.
     */
    @JvmStatic
    val isVerisureEnabled: Boolean
        get() = preferences.isVerisureEnabled

    /**
     * The main screen, settings and setup send their marketing events without asking, so the
     * marketing SDK is always set up.
     */
    @JvmStatic
    fun isSwrveEnabled(): Boolean = true

    @JvmStatic
    fun isUpdateDialogCanBeShown(): Boolean = preferences.isUpdateDialogCanBeShown(true)

    @JvmStatic
    fun isConnectedAccountsSettingsEnabled(): Boolean = remoteConfig.isConnectedAccountsSettingsEnabled

    @JvmStatic
    fun isPrivacyEnabled(): Boolean = remoteConfig.isPrivacyCenterEnabled

    // Locations, modes and notifications

    /**
     * Locations follow the account: they are on when the account supports multiple locations.
     */
    @JvmStatic
    fun isLocationsEnabled(): Boolean = UserLocationsStateUtils.isLocationsEnabled()

    @JvmStatic
    fun isMuteNotificationsEnabled(): Boolean = true

    @JvmStatic
    fun isAlarmSmartActionEnabled(): Boolean = true

    @JvmStatic
    fun isFeedsSwipingEnabled(): Boolean = remoteConfig.isFeedsSwipingEnabled

    /**
     * The developer switch wins once it has been stored; otherwise the remote value applies.
     */
    @JvmStatic
    fun isNativeEmergencyResponseSetupEnabled(): Boolean =
        if (preferences.isNativeEmergencyResponseSetupEnabledSet()) {
            preferences.isNativeEmergencyResponseSetupEnabled()
        } else {
            remoteConfig.isNativeEmergencyResponseSetupEnabled
        }

    /**
     * Same flag for Kotlin callers that read it as a property.
     */
    val isNativeEmergencyResponseSetupEnabled: Boolean
        @JvmName("nativeEmergencyResponseSetupEnabled")
        get() = isNativeEmergencyResponseSetupEnabled()

    /**
     * Either the developer switch or the remote value turns the assistant on.
     */
    @JvmStatic
    val isRouteThisEnabled: Boolean
        get() = preferences.isRouteThisEnabled() || remoteConfig.isRouteThisEnabled

    // Device communication and streaming

    /**
     * The developer switch wins once it has been stored; otherwise the remote value applies.
     */
    @JvmStatic
    fun isMqttEnabled(): Boolean =
        if (preferences.isMqttPreferenceSet()) {
            preferences.isMqttEnabled
        } else {
            remoteConfig.isMqttEnabled
        }

    /**
     * Same flag for Kotlin callers that read it as a property.
     */
    val isMqttEnabled: Boolean
        @JvmName("mqttEnabled")
        get() = isMqttEnabled()

    @JvmStatic
    fun isSubscribeV2Enabled(): Boolean = true

    /**
     * The developer switch wins once it has been stored; otherwise the remote value applies.
     */
    @JvmStatic
    fun isSipStreamingEnabled(): Boolean =
        if (preferences.isSipStreamingPreferenceSet()) {
            preferences.isSipStreamingEnabled
        } else {
            remoteConfig.isSipStreamingEnabled
        }

    @JvmStatic
    fun isConfigurableStreamingIndicatorEnabled(): Boolean =
        remoteConfig.isConfigurableStreamingIndicatorEnabled

    /**
     * Local storage access over RA-TLS; on unless a developer has switched it off.
     */
    @JvmStatic
    val isRatlsEnabled: Boolean
        get() = preferences.isRatlsEnabled(true)

    // Library and smart features

    @JvmStatic
    fun isAnimatedPreviewEnabled(): Boolean = remoteConfig.isAnimatedPreviewEnabled

    /**
     * On unless a developer has switched it off.
     */
    @JvmStatic
    fun isFaceRecognitionEnabled(): Boolean = preferences.isFacesRecognitionEnabled(true)

    @JvmStatic
    fun isNativeVideoSharingEnabled(): Boolean = true

    // Device setup

    @JvmStatic
    fun isEssential2Enabled(): Boolean = remoteConfig.isEssential2Enable

    @JvmStatic
    fun isOnboardingV2Enabled(): Boolean = preferences.enableOnboardingV2

    @JvmStatic
    fun isChimeV2Enabled(): Boolean = true

    @JvmStatic
    fun isMacawEnabled(): Boolean = remoteConfig.isMacawEnabled

    @JvmStatic
    fun isMacawBsSupportEnabled(): Boolean = remoteConfig.isMacawBsSupportEnabled

    /**
     * Either the developer switch or the remote value turns it on.
     */
    @JvmStatic
    fun isMapleEnabled(): Boolean = preferences.isMapleEnabled || remoteConfig.isMapleEnabled

    @JvmStatic
    fun isMapleSirenEnabled(): Boolean = remoteConfig.isMapleSirenEnabled

    @JvmStatic
    fun isMapleKeypadEnabled(): Boolean = remoteConfig.isMapleKeypadEnabled

    @JvmStatic
    fun isKingfisherEnabled(): Boolean = remoteConfig.isKingfisherEnabled

    @JvmStatic
    fun isPhoenixEnabled(): Boolean = remoteConfig.isPhoenixEnabled

    @JvmStatic
    fun isSparrowEnabled(): Boolean = remoteConfig.isSparrowEnabled

    @JvmStatic
    fun isArloNfcPassEnabled(): Boolean = remoteConfig.isArloNfcPassEnabled
}
