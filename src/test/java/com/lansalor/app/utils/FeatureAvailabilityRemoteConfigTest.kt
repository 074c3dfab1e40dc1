package com.lansalor.app.utils

import com.lansalor.devices.utils.preferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start sets up the remote configuration with its defaults (the stand-in serves only
 * those), so each flag below reads the default of its own key.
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
                "privacy" to false, "essential2" to false, "streamEventsAutoSend" to false, "maple" to false,
                "routeThis" to false),
            flags)

        // Where either side turns a feature on, the developer switch adds to the remote value.
        preferencesManager.isMapleEnabled = true
        preferencesManager.setRouteThisEnabled(true)
        assertEquals(true, FeatureAvailability.isMapleEnabled())
        assertEquals(true, FeatureAvailability.isRouteThisEnabled)
    }
}
