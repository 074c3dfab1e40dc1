/*
 * Builds OfferPlanModel objects from JSON text and checks the fields read from it, the defaults
 * used when fields are absent, and how the addon list is read.
 * HasCvrPlansAvailableForPurchaseInteractor is built from a function that supplies the offers and
 * is invoked like a function. Its result depends only on whether some offer carries an addon typed
 * exactly "DVR".
 */
package com.lansalor.app.service.offer

import com.lansalor.app.service.property.PlanType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.JvmLogging

class OfferPlanModelTest {

    @get:Rule
    val logging = JvmLogging()

    private fun offer(json: String) = OfferPlanModel(JSONObject(json))

    @Test
    fun offeredPlanIsReadWithItsAddonsAndDevicesTakeThePlanExpiry() {
        // The device entry carries no expiryDate of its own.
        val plan = offer("""{"planId":"p-1","planName":"Plus","planType":"SERVICE","libraryAccessDays":30,
            "trialPlan":false,"isTrialPlan":true,"expiryDate":1700000000000,
            "devicesEnabled":[{"deviceId":"cam-1","deviceName":"Door"}],
            "addonsAvailableToBeAdded":[{"addonId":"a-1","planType":"DVR"},{"addonId":"a-2","planType":"ANALYTICS"}]}""")

        assertEquals("p-1", plan.planId)
        assertEquals(PlanType.SERVICE, plan.planType)
        assertEquals(30, plan.libraryAccessDays)
        // "trialPlan" wins over "isTrialPlan" when both are sent.
        assertFalse(plan.isTrialPlan)
        // The device takes the plan's expiryDate of 1700000000000.
        assertEquals(1700000000000L, plan.devicesEnabled.single().expiryDate)
        // Both addons are kept; comparing them as a set ignores their order.
        assertEquals(setOf("a-1", "a-2"), plan.availableAddons.map { it.addonId }.toSet())
    }

    @Test
    fun planWithoutTypeCountsAsBasicAndABrokenPartnerBlockIsDropped() {
        // The partner block has only an id, and the type and most counts are left out.
        val plan = offer("""{"planId":"p-2","isTrialPlan":true,"personDetectionCameras":-1,
            "partnerData":{"partner":{"id":"x"}}}""")

        // With no planType the type reads null, yet the plan still counts as basic.
        assertNull(plan.planType)
        assertTrue(plan.isBasic)
        assertFalse(plan.isAnalytics)
        assertTrue(plan.isTrialPlan)
        // The incomplete partner block gives null partner data while the offer itself is still
        // built.
        assertNull(plan.partnerData)
        assertTrue(plan.availableAddons.isEmpty())
        // -1 cameras means no limit; 0 (absent) means none.
        assertTrue(plan.hasPersonDetection())
        assertFalse(plan.hasPackageDetection())
        // An absent libraryAccessDays reads 0.
        assertEquals(0, plan.libraryAccessDays)
    }

    @Test
    fun recordingPlanIsForSaleOnlyWhenSomeOfferCarriesADvrAddon() {
        val withDvr = offer("""{"planId":"p-1","addonsAvailableToBeAdded":[{"addonId":"a-1","planType":"DVR"}]}""")
        // The addon's type is lowercase "dvr".
        val withoutDvr = offer("""{"planId":"p-2","addonsAvailableToBeAdded":[{"addonId":"a-2","planType":"dvr"}]}""")

        // One offer with a DVR addon among several is enough to give true.
        assertTrue(HasCvrPlansAvailableForPurchaseInteractor { listOf(withoutDvr, withDvr) }())
        // Plan types are matched exactly, and no offers means nothing to sell.
        assertFalse(HasCvrPlansAvailableForPurchaseInteractor { listOf(withoutDvr) }())
        assertFalse(HasCvrPlansAvailableForPurchaseInteractor { emptyList() }())
    }
}
