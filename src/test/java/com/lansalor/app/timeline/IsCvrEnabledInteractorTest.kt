/*
 * Checks IsCvrEnabledInteractor against smart features parsed into VuezoneModel's shared state,
 * the way the timeline reads them. A camera counts as CVR-enabled only when its planFeatures have
 * cvrEnabled true and, if featureAccess is present, allowCVR is also true. The feature set is
 * cleared after each test because VuezoneModel keeps it between tests.
 */
package com.lansalor.app.timeline

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.camera.CameraInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IsCvrEnabledInteractorTest {

    private fun camera(id: String) = CameraInfo().apply { uniqueId = id }

    /** The timeline asks as TimelineFragment does, with the smart features last received from the server. */
    private fun cvr(features: String, camera: String): Boolean {
        VuezoneModel.parseArloSmartFeatures(JSONObject(features), true)
        return IsCvrEnabledInteractor(camera(camera), VuezoneModel.getArloSmart()).invoke()
    }

    @After
    fun noFeatures() = VuezoneModel.parseArloSmartFeatures(JSONObject("{}"), true)

    @Test
    fun continuousRecordingTimelineNeedsThePlanFeatureAndTheAccountsAccess() {
        // cam-3 has features but no planFeatures, and cam-unknown has no entry at all; both read
        // as false.
        val plans = """"features":{"cam-1":{"planFeatures":{"cvrEnabled":true}},"cam-2":{"planFeatures":{"cvrEnabled":false}},"cam-3":{"arloSmartEnabled":true}}"""
        assertEquals(true, cvr("{$plans}", "cam-1"))
        assertEquals(false, cvr("{$plans}", "cam-2"))
        assertEquals(false, cvr("{$plans}", "cam-3"))
        assertEquals(false, cvr("{$plans}", "cam-unknown"))
        assertEquals(true, cvr("""{$plans,"featureAccess":{"allowCVR":true}}""", "cam-1"))
        assertEquals(false, cvr("""{$plans,"featureAccess":{"allowCVR":false}}""", "cam-1"))
        // A null smart feature set gives false rather than failing.
        assertEquals(false, IsCvrEnabledInteractor(camera("cam-1"), null).invoke())
    }
}
