package com.lansalor.app.remoteconfig

/**
 * Thin pass-through: every flag and list is read from the data store on each call, with no caching
 * or fallback here, so a changed stored value shows up on the next call.
 */
class RemoteConfigRepo(private val dataStore: RemoteConfigDataStore): IRemoteConfigRepo {

    override fun isLyrebirdEnabled(): Boolean {
        return dataStore.isLyrebirdEnabled()
    }

    override fun isSparrowEnabled(): Boolean {
        return dataStore.isSparrowEnabled()
    }

    override fun isKingfisherEnabled(): Boolean {
        return dataStore.isKingfisherEnabled()
    }

    override fun isMacawEnabled(): Boolean {
        return dataStore.isMacawEnabled()
    }

    override fun isSipStreamingEnabled(): Boolean {
        return dataStore.isSipStreamingEnabled()
    }

    override fun isMfaEnforcementEnabled(): Boolean {
        return dataStore.isMfaEnforcementEnabled()
    }

    override fun isRateMeDialogEnabled(): Boolean {
        return dataStore.isRateMeDialogEnabled()
    }

    override fun isMqttEnabled(): Boolean {
        return dataStore.isMqttEnabled()
    }

    override fun isAnimatedPreviewEnabled(): Boolean {
        return dataStore.isAnimatedPreviewEnabled()
    }

    override fun isMacawBsSupportEnabled(): Boolean {
        return dataStore.isMacawBsSupportEnabled()
    }

    override fun isMapleEnabled(): Boolean {
        return dataStore.isMapleEnabled()
    }

    override fun isPnMemoryAvailabilityEnabled(): Boolean {
        return dataStore.isPnMemoryAvailabilityEnabled()
    }

    override fun isConfigurableStreamingIndicatorEnabled(): Boolean {
        return dataStore.isConfigurableStreamingIndicatorEnabled()
    }

    override fun isEmergencyLocationInjectionForWebEnabled(): Boolean {
        return dataStore.isEmergencyLocationInjectionForWebEnabled()
    }

    override fun isMarketingOptInAutoSelectionEnabled(): Boolean {
        return dataStore.isMarketingOptInAutoSelectionEnabled()
    }

    /**
     * Only used alongside isMarketingOptInAutoSelectionEnabled. The list is returned as the data
     * store gives it, with no filtering or normalising of the country entries here.
     */
    override fun getBlockedCountriesListForMarketingOptInAutoSelection(): List<String> {
        return dataStore.getBlockedCountriesListForMarketingOptInAutoSelection()
    }

    override fun getVerisureCountriesList(): List<String> {
        return dataStore.getVerisureCountriesList()
    }

    override fun isPrivacyCenterEnabled(): Boolean {
        return dataStore.isPrivacyCenterEnabled()
    }

    override fun isPhoenixEnabled(): Boolean {
        return dataStore.isPhoenixEnabled()
    }

    override fun isArloNfcPassEnabled(): Boolean {
        return dataStore.isArloNfcPassEnabled()
    }

    override fun isConnectedAccountsSettingsEnabled(): Boolean {
        return dataStore.isConnectedAccountsSettingsEnabled()
    }

    override fun isMapleSirenEnabled(): Boolean {
        return dataStore.isMapleSirenEnabled()
    }

    override fun isMapleKeypadEnabled(): Boolean {
        return dataStore.isMapleKeypadEnabled()
    }

    override fun isNativeEmergencyResponseSetupEnabled(): Boolean {
        return dataStore.isNativeEmergencyResponseSetupEnabled()
    }

    /**
     * The data store method has the trailing "d" that this override's name lacks. Both names read
     * the same flag.
     */
    override fun isEssential2Enable(): Boolean {
        return dataStore.isEssential2Enabled()
    }

    override fun isRouteThisEnabled(): Boolean {
        return dataStore.isRouteThisEnabled()
    }

    override fun isPrivacyZonesEnabled(): Boolean {
        return dataStore.isPrivacyZonesEnabled()
    }

    override fun isStreamEventsAutoSendEnabled(): Boolean {
        return dataStore.isStreamEventsAutoSendEnabled()
    }

    override fun isFeedsSwipingEnabled(): Boolean {
        return dataStore.isFeedsSwipingEnabled()
    }
}
