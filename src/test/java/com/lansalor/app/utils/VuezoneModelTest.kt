/*
 * Covers VuezoneModel's service plan parsing and its UI error reporting, and resets the shared
 * model after each test. Plan JSON is accepted both nested under planDetails and flat. Add-ons are
 * indexed by id, and the add-on with cvrEnabled becomes the DVR plan, whose enabled devices give
 * the CVR camera count. Trial flags give a subscription but no paid one, and a later BASIC plan
 * replaces the earlier plan together with its add-ons.
 */
package com.lansalor.app.utils

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VuezoneModelTest {

    @After
    fun tearDown() {
        // The model is shared by every test, so parsed plans are cleared here before the next test
        // runs.
        VuezoneModel.reset()
    }

    @Test
    fun servicePlanFromDatabaseIndexesItsAddOns() {
        VuezoneModel.parseServicePlan(JSONObject("""
            {"planDetails": {"planId": "P1", "planType": "SERVICE",
              "addonsAdded": [
                {"addonId": "A1", "planType": "ANALYTICS", "devicesEnabled": [{"deviceId": "cam1"}]},
                {"addonId": "C1", "cvrEnabled": true, "devicesEnabled": [{"deviceId": "cam1"}, {"deviceId": "cam2"}]}]},
             "tryAnalyticsTrialUrl": "https://example.com/trial"}
        """), true)

        assertEquals("P1", VuezoneModel.getCurrentServicePlan().planId)
        assertEquals("A1", VuezoneModel.getMobilePlan("A1").addonId)
        assertEquals("C1", VuezoneModel.getCurrentDVRPlans().addonId)
        // C1 enables cam1 and cam2, which gives the count of 2.
        assertEquals(2, VuezoneModel.getCVRAssignedCameraCount())
        assertEquals("https://example.com/trial", VuezoneModel.getTryAnalyticsTrialUrl())
        // No add-on here carries a trial flag, so the subscription counts as paid.
        assertTrue(VuezoneModel.hasPaidSubscription())
    }

    @Test
    fun trialPlansGiveASubscriptionButNoPaidOne() {
        VuezoneModel.parseServicePlan(JSONObject("""
            {"planId": "P2", "planType": "SERVICE", "trialPlan": true,
             "addonsAdded": [{"addonId": "T1", "planType": "ANALYTICS", "isTrialPlan": true}]}
        """), true)

        assertTrue(VuezoneModel.hasSubscription())
        assertTrue(VuezoneModel.hasTrialAnalyticsPlan())
        // T1 is marked as a trial, so it is not returned as an active paid analytics plan.
        assertNull(VuezoneModel.getActiveAnalyticsPaidPlan())
        assertFalse(VuezoneModel.hasPaidSubscription())

        // Parsing a BASIC plan replaces the previous plan: the subscription ends and the trial
        // add-on T1 can no longer be looked up.
        VuezoneModel.parseServicePlan(JSONObject("""{"planId": "B", "planType": "BASIC"}"""), true)

        assertFalse(VuezoneModel.hasSubscription())
        assertNull(VuezoneModel.getMobilePlan("T1"))
    }

    @Test
    fun reportedErrorOpensThePopupAndAnEmptyOneIsDropped() {
        val app = RuntimeEnvironment.getApplication()
        // Hands the model the application that the pop-up is started from.
        VuezoneModel.createUIError(app)

        VuezoneModel.reportUIError("Offline", "Check the connection")
        val popup = shadowOf(app).nextStartedActivity
        assertEquals(PopupErrorActivity::class.java.name, popup.component!!.className)
        assertEquals("Offline\nCheck the connection", popup.getStringExtra("content"))

        // An empty message means the report starts no activity at all.
        VuezoneModel.reportUIError("Offline", "")
        assertNull(shadowOf(app).nextStartedActivity)
        VuezoneModel.createUIError(null)
    }
}
