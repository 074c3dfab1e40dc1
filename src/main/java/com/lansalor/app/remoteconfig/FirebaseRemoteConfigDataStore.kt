/*
 * Serves feature flags and country lists from a FirebaseRemoteConfig instance as a
 * RemoteConfigDataStore. Constructing it starts a fetch. When no fetch has happened yet, it
 * fetches and activates in one step. Otherwise it first activates values fetched earlier and then
 * fetches again, and this class activates the new values only when it is next constructed. Each
 * property reads the active value on every access, with no caching, and falls back to the defaults
 * the factory registered. The two list properties parse a JSON array string through
 * JsonArrayStringToListConverter.
 */
package com.lansalor.app.remoteconfig

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException

class FirebaseRemoteConfigDataStore(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfigDataStore {

    /**
     * Both branches of the if evaluate to a Task, so one completion listener covers either path.
     * In the else branch the listener is attached to the fetch task, not to activate.
     */
    init {
        (if (remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET)
            remoteConfig.fetchAndActivate()
        else {
            // Activating before fetching applies the previous fetch's values at once. The new
            // fetch does not activate, so flags read during this session don't change when it
            // completes.
            remoteConfig.activate()
            remoteConfig.fetch()
        }).addOnCompleteListener {
            handleResult(it)
        }
    }

    override val isLyrebirdEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Lyrebird.key)

    override val isSparrowEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Sparrow.key)

    override val isKingfisherEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Kingfisher.key)

    override val isMacawEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Macaw.key)

    override val isSipStreamingEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.SipStreaming.key)

    override val isMfaEnforcementEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.MfaEnforcement.key)

    override val isRateMeDialogEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.RateMeDialog.key)

    override val isMqttEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Mqtt.key)

    override val isAnimatedPreviewEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.AnimatedPreview.key)

    override val isMacawBsSupportEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.MacawBsSupport.key)

    override val isMapleEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Maple.key)

    override val isPnMemoryAvailabilityEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.PnMemoryAvailability.key)

    override val isConfigurableStreamingIndicatorEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.ConfigurableStreamingIndicator.key)

    override val isEmergencyLocationInjectionForWebEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.EmergencyLocationInjectionForWeb.key)

    override val isMarketingOptInAutoSelectionEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.MarketingOptInAutoSelection.key)

    /**
     * The value is stored as one JSON array string. For example, ["AT","BE"] yields a two-item
     * list, and a blank string yields an empty list.
     */
    override val blockedCountriesListForMarketingOptInAutoSelection: List<String>
        get() = JsonArrayStringToListConverter().convert(
            remoteConfig.getString(
                FirebaseRemoteConfigKey.BlockedCountriesListForMarketingOptInAutoSelection.key
            )
        )

    /**
     * Parsed the same way as the blocked-countries list above.
     */
    override val verisureCountriesList: List<String>
        get() = JsonArrayStringToListConverter().convert(
            remoteConfig.getString(FirebaseRemoteConfigKey.VerisureCountriesList.key)
        )

    override val isPrivacyCenterEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.PrivacyCenter.key)

    override val isPhoenixEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Phoenix.key)

    /**
     * Backed by the enum entry Nfc, whose key string is isArloNfcPassEnabled.
     */
    override val isArloNfcPassEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Nfc.key)

    override val isConnectedAccountsSettingsEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.ConnectedAccountsSettings.key)

    override val isMapleSirenEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.MapleSiren.key)

    override val isMapleKeypadEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.MapleKeypad.key)

    override val isNativeEmergencyResponseSetupEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.NativeEmergencyResponseSetup.key)

    override val isEssential2Enabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.Essential2.key)

    override val isRouteThisEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.RouteThis.key)

    override val isPrivacyZonesEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.PrivacyZones.key)

    override val isStreamEventsAutoSendEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.StreamEventsAutoSend.key)

    override val isFeedsSwipingEnabled: Boolean
        get() = remoteConfig.getBoolean(FirebaseRemoteConfigKey.IsFeedsSwipingEnabled.key)

    /**
     * Only failures are inspected. A throttled fetch is logged as an error, while success and
     * every other exception pass silently.
     */
    private fun handleResult(task: Task<*>) {
        task.exception?.also {
            (it as? FirebaseRemoteConfigFetchThrottledException)?.let {
                ArloLog.e(TAG, "Firebase Remote Config Fetching Throttled", it)
            }
        }
    }


}
