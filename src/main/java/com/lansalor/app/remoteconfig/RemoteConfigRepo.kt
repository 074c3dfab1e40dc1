/*
 * Exposes remote feature flags and two country lists to callers of IRemoteConfigRepo by reading
 * each value straight from the injected RemoteConfigDataStore. Every property is a custom getter
 * with no backing field, so each read goes back to the data store and returns whatever it holds at
 * that moment; nothing is cached or transformed here.
 */
package com.lansalor.app.remoteconfig

/**
 * The repository holds no state of its own and the data store passed in is the single source for
 * every value, so changing how a flag is fetched or defaulted means changing the data store, not
 * this class.
 */
class RemoteConfigRepo(private val dataStore: RemoteConfigDataStore): IRemoteConfigRepo {

    override val isLyrebirdEnabled: Boolean
        get() = dataStore.isLyrebirdEnabled

    override val isSparrowEnabled: Boolean
        get() = dataStore.isSparrowEnabled

    override val isKingfisherEnabled: Boolean
        get() = dataStore.isKingfisherEnabled

    override val isMacawEnabled: Boolean
        get() = dataStore.isMacawEnabled

    override val isSipStreamingEnabled: Boolean
        get() = dataStore.isSipStreamingEnabled

    override val isMfaEnforcementEnabled: Boolean
        get() = dataStore.isMfaEnforcementEnabled

    override val isRateMeDialogEnabled: Boolean
        get() = dataStore.isRateMeDialogEnabled

    override val isMqttEnabled: Boolean
        get() = dataStore.isMqttEnabled

    override val isAnimatedPreviewEnabled: Boolean
        get() = dataStore.isAnimatedPreviewEnabled

    override val isMacawBsSupportEnabled: Boolean
        get() = dataStore.isMacawBsSupportEnabled

    override val isMapleEnabled: Boolean
        get() = dataStore.isMapleEnabled

    override val isPnMemoryAvailabilityEnabled: Boolean
        get() = dataStore.isPnMemoryAvailabilityEnabled

    override val isConfigurableStreamingIndicatorEnabled: Boolean
        get() = dataStore.isConfigurableStreamingIndicatorEnabled

    override val isEmergencyLocationInjectionForWebEnabled: Boolean
        get() = dataStore.isEmergencyLocationInjectionForWebEnabled

    override val isMarketingOptInAutoSelectionEnabled: Boolean
        get() = dataStore.isMarketingOptInAutoSelectionEnabled

    /**
     * This getter adds no copy, filtering or case normalisation, so callers see exactly the
     * contents the store exposes on that read.
     */
    override val blockedCountriesListForMarketingOptInAutoSelection: List<String>
        get() = dataStore.blockedCountriesListForMarketingOptInAutoSelection

    /**
     * Like the other getters, this reads the store on every access, so two reads can return
     * different lists if the store's contents change between them.
     */
    override val verisureCountriesList: List<String>
        get() = dataStore.verisureCountriesList

    override val isPrivacyCenterEnabled: Boolean
        get() = dataStore.isPrivacyCenterEnabled

    override val isPhoenixEnabled: Boolean
        get() = dataStore.isPhoenixEnabled

    override val isArloNfcPassEnabled: Boolean
        get() = dataStore.isArloNfcPassEnabled

    override val isConnectedAccountsSettingsEnabled: Boolean
        get() = dataStore.isConnectedAccountsSettingsEnabled

    override val isMapleSirenEnabled: Boolean
        get() = dataStore.isMapleSirenEnabled

    override val isMapleKeypadEnabled: Boolean
        get() = dataStore.isMapleKeypadEnabled

    override val isNativeEmergencyResponseSetupEnabled: Boolean
        get() = dataStore.isNativeEmergencyResponseSetupEnabled

    /**
     * The data store property has the trailing "d" that this override's name lacks. Both names read
     * the same flag.
     */
    override val isEssential2Enable: Boolean
        get() = dataStore.isEssential2Enabled

    override val isRouteThisEnabled: Boolean
        get() = dataStore.isRouteThisEnabled

    override val isPrivacyZonesEnabled: Boolean
        get() = dataStore.isPrivacyZonesEnabled

    override val isStreamEventsAutoSendEnabled: Boolean
        get() = dataStore.isStreamEventsAutoSendEnabled

    override val isFeedsSwipingEnabled: Boolean
        get() = dataStore.isFeedsSwipingEnabled
}
