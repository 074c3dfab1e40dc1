/*
 * Checks when FreeTrialExistingSubscriberScenario offers the trial to an account that already
 * pays. The scenario reads the account through a ServiceLevelProvider built from plan JSON and a
 * pending-engagement flag. It reads the session's added devices through a DeviceProvider backed by
 * a local map, so each case changes only the account. Starting from one valid case, the others
 * each break one condition: a paid, non-trial SERVICE plan, the trial engagement being offered,
 * and a new eligible camera among the added devices.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.falcon

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.offers.model.Offers
import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.setup.enums.SetupPageType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FreeTrialExistingSubscriberScenarioTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val resources = RuntimeEnvironment.getApplication().resources
    private val devices = mutableMapOf<String, ArloSmartDevice>()

    /** The account's service level as the back end reports it (SubscriptionPromotionFlow reads it from VuezoneModel). */
    private class Account(plan: String, trialOffered: Boolean) : ServiceLevelProvider {
        private val servicePlan = ServicePlanModel(JSONObject(plan))
        // The trial plan engagement is the only one, set to the given flag. The other provider
        // methods return empty or null, and the V6 offers throw, so a scenario that needed them
        // would fail here.
        private val engagements = EngagementsPendingModel(mapOf(Engagement.FALCON_TRIAL_PLAN to trialOffered))
        override fun getServicePlan() = servicePlan
        override fun getServiceAddons(): Set<AddonPlanModel> = emptySet()
        override fun getEngagements() = engagements
        override fun getOffers(): List<ServicePlanModel>? = null
        override fun getPlan(): Plan? = null
        override fun getOffersV6(): Offers = throw UnsupportedOperationException()
        override fun getAddonPlans(): List<AddonPlan> = emptyList()
    }

    private fun scenario(account: Account) =
        FreeTrialExistingSubscriberScenario(resources, session, account, object : DeviceProvider {
            override fun getDevice(deviceId: String) = devices[deviceId]
        })

    /**
     * Stores the device where the DeviceProvider finds it and also adds it to the session, so the
     * scenario counts it as added during this setup.
     */
    private fun add(id: String, model: String, name: String) {
        devices[id] = ArloSmartDevice().apply { deviceId = id; modelId = model; deviceName = name }
        session.addDevice(devices.getValue(id))
    }

    @Test
    fun trialOfferForExistingSubscribersNeedsAPaidNonTrialPlanAndATrialEligibleNewCamera() {
        val paid = """{"planId":"p1","planType":"SERVICE"}"""
        add("bs1", "VMB4000", "Hub")
        // Only the VMB4000 is added, so no eligible camera is present yet and there is no offer,
        // even with a paid plan and the trial offered.
        assertFalse(scenario(Account(paid, trialOffered = true)).isValid())

        add("cam1", "VMC5040", "Front")
        val offer = scenario(Account(paid, trialOffered = true))
        assertTrue(offer.isValid())
        assertEquals(SetupPageType.falconTrialExisting, offer.createSetupPageModel().setupPageType)
        // Only the camera is an applicable device; the VMB4000 added before it is left out.
        assertEquals(listOf("Front"), offer.applicableDevices.map { it.deviceName }.toList())

        // Each of these cases breaks one condition of the valid case: no trial engagement, a plan
        // that is itself a trial, or a BASIC plan type.
        assertFalse(scenario(Account(paid, trialOffered = false)).isValid())
        assertFalse(scenario(Account("""{"planId":"p1","planType":"SERVICE","trialPlan":true}""", trialOffered = true)).isValid())
        assertFalse(scenario(Account("""{"planId":"p1","planType":"BASIC"}""", trialOffered = true)).isValid())
    }
}
