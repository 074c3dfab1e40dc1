/*
 * Read-only contract for the feature flags and country lists that RemoteConfigModule publishes to
 * the rest of the app. It lists the same values as RemoteConfigDataStore.
 */
package com.lansalor.app.remoteconfig

interface IRemoteConfigRepo {

    val isLyrebirdEnabled: Boolean
    val isSparrowEnabled: Boolean
    val isKingfisherEnabled: Boolean
    val isMacawEnabled: Boolean
    val isSipStreamingEnabled: Boolean
    val isMfaEnforcementEnabled: Boolean
    val isRateMeDialogEnabled: Boolean
    val isMqttEnabled: Boolean
    val isAnimatedPreviewEnabled: Boolean
    val isMacawBsSupportEnabled: Boolean
    val isMapleEnabled: Boolean
    val isPnMemoryAvailabilityEnabled: Boolean
    val isConfigurableStreamingIndicatorEnabled: Boolean
    val isEmergencyLocationInjectionForWebEnabled: Boolean
    val isMarketingOptInAutoSelectionEnabled: Boolean
    val blockedCountriesListForMarketingOptInAutoSelection: List<String>
    val isPrivacyCenterEnabled: Boolean
    val isPhoenixEnabled: Boolean
    val isArloNfcPassEnabled: Boolean
    val verisureCountriesList: List<String>
    val isConnectedAccountsSettingsEnabled: Boolean
    val isMapleSirenEnabled: Boolean
    val isMapleKeypadEnabled: Boolean
    val isNativeEmergencyResponseSetupEnabled: Boolean
    /**
     * This member is named isEssential2Enable, while RemoteConfigDataStore names it
     * isEssential2Enabled. Code that moves values between the two interfaces must use each name
     * exactly as written.
     */
    val isEssential2Enable: Boolean
    val isRouteThisEnabled: Boolean
    val isPrivacyZonesEnabled: Boolean
    val isStreamEventsAutoSendEnabled: Boolean
    val isFeedsSwipingEnabled: Boolean
}
