/*
 * Applies three successive "nightLight" answers to one CameraInfo and reads the same
 * propertiesData object after each. This shows that a later, partial answer updates only the
 * fields it names. The camera sends sleepTime in epoch seconds, and the properties hold it in
 * milliseconds.
 */
package com.lansalor.app.babycam

import android.graphics.Color
import com.lansalor.devices.camera.CameraInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NightLightPropertiesTest {

    /** The baby camera's answer to a night light change, applied as SetNightLightConfiguration applies it. */
    @Test
    fun theCamerasNightLightAnswerSetsColourAndTimerAndKeepsWhatItLeavesOut() {
        val camera = CameraInfo().apply { deviceId = "baby-1" }
        // The sleep time is ten minutes ahead, in whole seconds.
        val sleepAt = System.currentTimeMillis() / 1000 + 600
        camera.parsePropertiesJsonObject(JSONObject("""{"nightLight":{"enabled":true,"mode":"rgb","brightness":80,
            "rgb":{"red":255,"green":128},"sleepTime":$sleepAt}}"""))
        val light = camera.propertiesData

        assertTrue(light.isNightLightEnabled)
        assertEquals(CameraInfo.NIGHTLIGHT_MODE.rgb, light.nightLightMode)
        // Blue is absent from "rgb", so the colour is built with blue at 0.
        assertEquals(Color.rgb(255, 128, 0), light.nightLightColor)
        // Seconds times 1000 gives milliseconds.
        assertEquals(sleepAt * 1000, light.nightLightSleepTime)
        assertTrue(light.isNightLightTimerEnabled)
        // Ten minutes is 600,000 ms. Dropping the fraction of a second from sleepAt and the time
        // the test takes both lower the remainder, so the test allows anything down to 590,000.
        assertTrue(light.timeLeftBeforeNightLightSleep() in 590_000L..600_000L)

        // This answer names only the brightness, so enabled and mode keep their earlier values.
        camera.parsePropertiesJsonObject(JSONObject("""{"nightLight":{"brightness":40}}"""))
        assertTrue("a missing \"enabled\" keeps the light on", light.isNightLightEnabled)
        assertEquals(CameraInfo.NIGHTLIGHT_MODE.rgb, light.nightLightMode)
        assertEquals(40, light.nightLightBrightness)

        // A sleepTime of 0 turns the timer off, and the time left reads 0.
        camera.parsePropertiesJsonObject(JSONObject("""{"nightLight":{"enabled":false,"sleepTime":0}}"""))
        assertFalse(light.isNightLightEnabled)
        assertFalse(light.isNightLightTimerEnabled)
        assertEquals(0L, light.timeLeftBeforeNightLightSleep())
    }
}
