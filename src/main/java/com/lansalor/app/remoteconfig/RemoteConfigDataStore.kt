/*
 * Source-level contract for flag and country-list values, implemented by
 * FirebaseRemoteConfigDataStore. There, each Boolean is read by a FirebaseRemoteConfigKey, and
 * each List<String> is parsed from a JSON array string.
 */
package com.lansalor.app.remoteconfig

interface RemoteConfigDataStore {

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
    /**
     * A list of country codes. The Firebase implementation returns an empty list when the stored
     * string is blank.
     */
    val blockedCountriesListForMarketingOptInAutoSelection: List<String>
    val isPrivacyCenterEnabled: Boolean
    val isPhoenixEnabled: Boolean
    val isArloNfcPassEnabled: Boolean
    val verisureCountriesList: List<String>
    val isConnectedAccountsSettingsEnabled: Boolean
    val isMapleSirenEnabled: Boolean
    val isMapleKeypadEnabled: Boolean
    val isNativeEmergencyResponseSetupEnabled: Boolean
    val isEssential2Enabled: Boolean
    val isRouteThisEnabled: Boolean
    val isPrivacyZonesEnabled: Boolean
    val isStreamEventsAutoSendEnabled: Boolean
    val isFeedsSwipingEnabled: Boolean
}
