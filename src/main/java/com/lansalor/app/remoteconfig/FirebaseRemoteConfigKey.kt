/*
 * Holds the remote parameter name for each flag and country list. The data store and the factory
 * read and write every value through .key, so changing a string here changes which server value
 * and which default are used.
 */
package com.lansalor.app.remoteconfig

enum class FirebaseRemoteConfigKey(val key: String) {
    Lyrebird("isLyrebirdEnabled"),
    Sparrow("isSparrowEnabled"),
    Kingfisher("isKingfisherEnabled"),
    Macaw("isMacawEnabled"),
    SipStreaming("isSipStreamingEnabled"),
    MfaEnforcement("isMfaEnforcementEnabled"),
    RateMeDialog("isRateMeDialogEnabled"),
    Mqtt("isMqttEnabled"),
    AnimatedPreview("isAnimatedPreviewEnabled"),
    MacawBsSupport("isMacawBsSupportEnabled"),
    Maple("isMapleEnabled"),
    PnMemoryAvailability("isPnMemoryAvailabilityEnabled"),
    ConfigurableStreamingIndicator("isConfigurableStreamingIndicatorEnabled"),
    EmergencyLocationInjectionForWeb("isEmergencyLocationInjectionForWebEnabled"),
    MarketingOptInAutoSelection("isMarketingOptInAutoSelectionEnabled"),
    BlockedCountriesListForMarketingOptInAutoSelection("blockedCountriesListForMarketingOptInAutoSelection"),
    PrivacyCenter("isPrivacyCenterEnabled"),
    Phoenix("isPhoenixEnabled"),
    /**
     * Here the enum name and the key string differ. The data store's isArloNfcPassEnabled property
     * reads this entry.
     */
    Nfc("isArloNfcPassEnabled"),
    VerisureCountriesList("verisureCountriesList"),
    ConnectedAccountsSettings("isConnectedAccountsSettingsEnabled"),
    MapleSiren("isMapleSirenEnabled"),
    MapleKeypad("isMapleKeypadEnabled"),
    NativeEmergencyResponseSetup("isNativeEmergencyResponseSetupEnabled"),
    Essential2("isEssential2Enabled"),
    RouteThis("isRouteThisEnabled"),
    PrivacyZones("isPrivacyZonesEnabled"),
    StreamEventsAutoSend("isStreamEventsAutoSendEnabled"),
    /**
     * Unlike the other entries, this name repeats the is…Enabled form of its key.
     * FirebaseRemoteConfigDataStore and the factory both refer to it as IsFeedsSwipingEnabled.
     */
    IsFeedsSwipingEnabled("isFeedsSwipingEnabled")
}
