/*
 * Builds the FirebaseRemoteConfig instance that the data store reads from. It takes the app-wide
 * Firebase singleton, sets a minimum fetch interval, registers in-app defaults for most keys and
 * returns the instance. Both setters are asynchronous and create() doesn't wait for them, so a
 * read made immediately afterwards may run before the settings and defaults are applied.
 */
package com.lansalor.app.remoteconfig

import com.lansalor.base.creation.Factory
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class FirebaseRemoteConfigFactory : Factory<FirebaseRemoteConfig> {

    companion object {

        /**
         * Country codes used as the default for the marketing opt-in block list. The value is
         * passed as a Kotlin List, while the data store reads that key back with getString and
         * parses it as JSON.
         */
        private val blockedCountriesList = listOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DE", "DK", "EE", "EL", "ES", "FI", "FR", "GB",
            "HU",
            "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK", "GR"
        )
        private val verisureCountriesList = listOf(
            "AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "EL", "ES", "FI", "FR", "GB",
            "GR", "HU", "HR", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "NO", "PL",
            "PT", "RO", "SE", "SI", "SK"
        )

        /**
         * Only MarketingOptInAutoSelection and IsFeedsSwipingEnabled default to true. Mqtt,
         * AnimatedPreview, ConfigurableStreamingIndicator, Nfc and NativeEmergencyResponseSetup
         * have no entry here, so unless the server supplies them, their getBoolean reads fall back
         * to Firebase's static default of false.
         */
        private val defaultConfig: Map<String, Any> =
            mapOf(
                FirebaseRemoteConfigKey.Lyrebird.key to false,
                FirebaseRemoteConfigKey.Kingfisher.key to false,
                FirebaseRemoteConfigKey.Macaw.key to false,
                FirebaseRemoteConfigKey.Sparrow.key to false,
                FirebaseRemoteConfigKey.SipStreaming.key to false,
                FirebaseRemoteConfigKey.MfaEnforcement.key to false,
                FirebaseRemoteConfigKey.RateMeDialog.key to false,
                FirebaseRemoteConfigKey.MacawBsSupport.key to false,
                FirebaseRemoteConfigKey.PnMemoryAvailability.key to false,
                FirebaseRemoteConfigKey.EmergencyLocationInjectionForWeb.key to false,
                FirebaseRemoteConfigKey.MarketingOptInAutoSelection.key to true,
                FirebaseRemoteConfigKey.BlockedCountriesListForMarketingOptInAutoSelection.key to blockedCountriesList,
                FirebaseRemoteConfigKey.PrivacyCenter.key to false,
                FirebaseRemoteConfigKey.Maple.key to false,
                FirebaseRemoteConfigKey.Phoenix.key to false,
                FirebaseRemoteConfigKey.VerisureCountriesList.key to verisureCountriesList,
                FirebaseRemoteConfigKey.ConnectedAccountsSettings.key to false,
                FirebaseRemoteConfigKey.MapleKeypad.key to false,
                FirebaseRemoteConfigKey.MapleSiren.key to false,
                FirebaseRemoteConfigKey.Essential2.key to false,
                FirebaseRemoteConfigKey.RouteThis.key to false,
                FirebaseRemoteConfigKey.PrivacyZones.key to false,
                FirebaseRemoteConfigKey.StreamEventsAutoSend.key to false,
                FirebaseRemoteConfigKey.IsFeedsSwipingEnabled.key to true
            )
    }

    override fun create(): FirebaseRemoteConfig {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // Fetches within 1800 s of the last successful fetch are answered from the local cache
            // instead of the server.
            minimumFetchIntervalInSeconds = 1800 // 30 minutes
        })
        remoteConfig.setDefaultsAsync(defaultConfig)
        return remoteConfig
    }

}
