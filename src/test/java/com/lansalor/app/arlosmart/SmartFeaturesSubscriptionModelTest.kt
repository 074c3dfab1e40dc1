/*
 * Feeds JSON subscription answers to the smart-features model and checks what its parsed views
 * return: pending engagements, per-device overlays, the feature-access manager, and the owner,
 * shared and location-based global features. The second test shows that a malformed section comes
 * back null while its sibling sections still parse. The third drives the expired-trial dialog
 * interactors against one AppPreferencesManager, so its steps must run in the order written: each
 * flag set there changes every later answer.
 */
package com.lansalor.app.arlosmart

import com.lansalor.app.arlosmart.access.FeatureAccess
import com.lansalor.app.arlosmart.access.global.GlobalFeature
import com.lansalor.app.arlosmart.access.global.GlobalFeatureLocationInfo
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShowExpiredDialogForLocationInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow.ShouldShowExpiredDialogInteractor
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.locations.FeatureLocationInfo
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartFeaturesSubscriptionModelTest {

    /**
     * The answer mixes usable and unusable data: an engagement key with no matching Engagement, a
     * permission holding "maybe" instead of a boolean, an unknown and a case-variant global
     * feature, and a shared feature listed twice.
     */
    private val answer = """{
        "engagementsPending":{"trialPlanEndPopup":true,"someNewPopup":true},
        "deviceOverlayDisplay":{"cam-1":{"cvrDisabled":false}},
        "featureAccess":{"ALLOWSTREAMING":true,"allowCVR":"maybe"},
        "ownerGlobalFeatures":["E911","directDispatch","unknown","e911"],
        "sharedGlobalFeatures":[{"userId":"u-2","userRole":"FRIEND","features":["callFriend"]}],
        "locationBasedOwnerGlobalFeatures":{"loc-1":["e911","directDispatch"]},
        "locationBasedSharedGlobalFeatures":{"loc-2":[{"userId":"u-9","userRole":"ADMIN","features":["callFriend","callFriend"]}]}}"""

    @Test
    fun subscriptionAnswerGivesPendingPopupsOverlaysAccessAndAccountFeatures() {
        val model = ArloSmartModel(JSONObject(answer))

        assertTrue(model.engagementsPending.get(Engagement.TRIAL_PLAN_END_POPUP))
        assertFalse(model.engagementsPending.has(Engagement.MIGRATION_POPUP))

        // The overlay for cam-1 sets only cvrDisabled, so it checks both a value the server gave
        // and one it left out.
        val overlay = model.getDeviceOverlay("cam-1")
        assertFalse(overlay.get(Overlay.CVR_DISABLED))
        // An overlay the server did not mention is still to be shown.
        assertTrue(overlay.get(Overlay.INCOMPATIBLE_BATTERY))
        // A device absent from "deviceOverlayDisplay" gets null, not an overlay with every entry
        // shown.
        assertNull(model.getDeviceOverlay("cam-2"))

        val access = model.featuresAccessManager
        assertTrue(access.isAllowed(FeatureAccess.Streaming, false))
        // An unreadable permission denies; an absent one takes the caller's default.
        assertFalse(access.isAllowed(FeatureAccess.CVR, true))
        // Subscription has no key in "featureAccess", so the result is whatever default is passed:
        // true here and false on the next line.
        assertTrue(access.isAllowed(FeatureAccess.Subscription, true))
        assertFalse(access.isAllowed(FeatureAccess.Subscription, false))

        // Four names in "ownerGlobalFeatures" yield a two-element set, so the duplicated E911
        // appears once and "unknown" adds nothing.
        assertEquals(setOf(GlobalFeature.E911, GlobalFeature.EmergencyResponse), model.ownerGlobalFeatures)
        // Shared features are looked up by the sharing user's id, and the result carries that
        // user's role as sent.
        assertEquals(GlobalFeatureLocationInfo(setOf(GlobalFeature.CallFriend), "u-2", "FRIEND"),
            model.getGlobalFeatureLocationInfoByUserId("u-2"))

        // The expected list follows the server's order for loc-1.
        assertEquals(listOf(LocationBasedFeature.E911, LocationBasedFeature.EMERGENCY_RESPONSE), model.getLocationBasedGlobalFeatures("loc-1"))
        // "callFriend" is sent twice for loc-2 but is expected once.
        assertEquals(FeatureLocationInfo(listOf(LocationBasedFeature.CALL_A_FRIEND), "u-9", "ADMIN"), model.getFeatureLocationInfoById("loc-2"))
        // A location with no entry gives null rather than an empty list.
        assertNull(model.getLocationBasedGlobalFeatures("loc-3"))
    }

    @Test
    fun malformedFeatureSectionIsDroppedWithoutLosingTheRest() {
        val model = ArloSmartModel(JSONObject("""{"features":{"cam-1":{"planFeatures":"none"}},
            "engagementsPending":{"trialPlanEndPopup":false},"videoFeatures":[]}"""))

        // "planFeatures" holds a string where an object is expected, so the whole "features"
        // section is null while "videoFeatures" and "engagementsPending" still parse.
        assertNull(model.features)
        assertNotNull(model.videoFeatures)
        assertFalse(model.engagementsPending.get(Engagement.TRIAL_PLAN_END_POPUP))
        // With no "featureAccess" key at all, the access manager is null rather than one that
        // denies everything.
        assertNull(model.featuresAccessManager)
    }

    @Test
    fun trialEndedPopupShowsOncePerAccountOrPerLocationWhileTheServerHoldsItPending() {
        // Every interactor in this test shares this one preferences object, so flags written below
        // stay visible to later steps.
        val preferences = AppPreferencesManager(RuntimeEnvironment.getApplication())
        val pending = ArloSmartModel(JSONObject(answer))
        val notPending = ArloSmartModel(JSONObject("""{"engagementsPending":{"trialPlanEndPopup":false}}"""))

        assertTrue(ShouldShowExpiredDialogInteractor(preferences, pending)())
        assertFalse(ShouldShowExpiredDialogInteractor(preferences, notPending)())
        // With no model, the dialog is never due.
        assertFalse(ShouldShowExpiredDialogInteractor(preferences, null)())
        preferences.isExpiredDialogShown = true
        // Once the account flag is set, even an answer that still holds the popup pending no
        // longer shows it.
        assertFalse(ShouldShowExpiredDialogInteractor(preferences, pending)())

        // Locations keep their own flag, apart from the account's.
        assertTrue(ShouldShowExpiredDialogForLocationInteractor(preferences, "loc-1", pending)())
        // The account flag is already set at this point, yet loc-1 still showed the dialog, so
        // location checks read only their own per-location flag.
        preferences.setTrialExpiredDialogShownForLocation("loc-1")
        assertFalse(ShouldShowExpiredDialogForLocationInteractor(preferences, "loc-1", pending)())
        assertTrue(ShouldShowExpiredDialogForLocationInteractor(preferences, "loc-2", pending)())
    }
}
