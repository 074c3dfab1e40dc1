package com.lansalor.app.utils

import android.app.Application
import com.lansalor.app.devices.di.CoreDevicesDependenciesImpl
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.utils.preferencesManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The app's own Application class needs native libraries at start; these flags only need the
// devices module's preferences, which the test hands the same dependencies the app does.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureAvailabilityTest {

    @Test
    fun storedDeveloperSwitchDecidesWithoutTheRemoteValue() {
        CoreDevicesModule.init(CoreDevicesDependenciesImpl(RuntimeEnvironment.getApplication()))

        preferencesManager.isMqttEnabled = false
        assertFalse(FeatureAvailability.isMqttEnabled())
        preferencesManager.isMqttEnabled = true
        assertTrue(FeatureAvailability.isMqttEnabled())

        preferencesManager.isSipStreamingEnabled = false
        assertFalse(FeatureAvailability.isSipStreamingEnabled())
    }
}
