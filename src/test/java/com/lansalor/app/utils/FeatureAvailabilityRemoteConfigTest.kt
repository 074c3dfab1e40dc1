package com.lansalor.app.utils

import com.lansalor.devices.utils.preferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start fetches the remote configuration from its server's stand-in, whose seed values
 * answer over the app's defaults, so each flag below reads the value of its own key.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureAvailabilityRemoteConfigTest {

    @Test
    fun flagsWithoutADeveloperSwitchFollowTheRemoteDefaultsOfTheirOwnKeys() {
        preferencesManager.isMapleEnabled = false
        preferencesManager.setRouteThisEnabled(false)

        val flags = mapOf(
            "feedsSwiping" to FeatureAvailability.isFeedsSwipingEnabled(),
            "marketingOptInAutoSelection" to FeatureAvailability.isMarketingOptInAutoSelectionEnabled,
            "mfaEnforcement" to FeatureAvailability.isMfaEnforcementEnabled,
            "privacy" to FeatureAvailability.isPrivacyEnabled(),
            "essential2" to FeatureAvailability.isEssential2Enabled(),
            "streamEventsAutoSend" to FeatureAvailability.isStreamEventsAutoSendEnabled(),
            "maple" to FeatureAvailability.isMapleEnabled(),
            "routeThis" to FeatureAvailability.isRouteThisEnabled)
        assertEquals(
            mapOf("feedsSwiping" to true, "marketingOptInAutoSelection" to true, "mfaEnforcement" to false,
                "privacy" to true, "essential2" to true, "streamEventsAutoSend" to false, "maple" to true,
                "routeThis" to true),
            flags)

        // Where either side turns a feature on, the developer switch adds to the remote value.
        preferencesManager.isMapleEnabled = true
        preferencesManager.setRouteThisEnabled(true)
        assertEquals(true, FeatureAvailability.isMapleEnabled())
        assertEquals(true, FeatureAvailability.isRouteThisEnabled)
    }
}
