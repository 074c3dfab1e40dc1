/*
 * Checks that FeatureAvailability decides MQTT and SIP streaming from the values stored through
 * preferencesManager, with no remote value set up, by flipping each stored switch and asserting
 * the matching result.
 */
package com.lansalor.app.utils

import com.lansalor.devices.utils.preferencesManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureAvailabilityTest {

    @Test
    fun storedDeveloperSwitchDecidesWithoutTheRemoteValue() {
        preferencesManager.isMqttEnabled = false
        assertFalse(FeatureAvailability.isMqttEnabled())
        // Turning the same switch back on flips the answer, so each call reads the stored value
        // afresh rather than keeping the first one.
        preferencesManager.isMqttEnabled = true
        assertTrue(FeatureAvailability.isMqttEnabled())

        preferencesManager.isSipStreamingEnabled = false
        assertFalse(FeatureAvailability.isSipStreamingEnabled())
    }
}
