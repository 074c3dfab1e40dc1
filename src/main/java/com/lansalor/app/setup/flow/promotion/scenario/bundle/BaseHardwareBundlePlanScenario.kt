/*
 * Offers a hardware-bundle promotion for session devices whose add-on plan passes planPredicate.
 * applicableDevices narrows the base device sequence, and isValid needs at least one such device
 * plus the engagement value. createSetupPageModel hands that sequence to the injected factory, and
 * onFinish records the engagement.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.BaseScenario
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.ArloSmartDevice

class BaseHardwareBundlePlanScenario(
    private val serviceProvider: ServiceLevelProvider,
    deviceProvider: DeviceProvider,
    setupSessionModel: SetupSessionModel,
    private val engagement: Engagement,
    private val planPredicate: BaseHardwareBundleAddonPlanPredicate,
    private val setupPageFactory: BaseHardwareBundlePageFactory,
) : BaseScenario(setupSessionModel, deviceProvider) {

    /**
     * Short-circuits: the engagements map is read only when at least one device qualifies.
     */
    override fun isValid(): Boolean {
        return hasApplicableDevices() && isNotEngaged()
    }

    private fun isNotEngaged(): Boolean {
        // Returns the stored value for this scenario's engagement, or false when the map or the
        // entry is missing.
        return serviceProvider.engagements?.get(engagement) ?: false
    }

    override fun createSetupPageModel(): SetupPageModel {
        return setupPageFactory.create(applicableDevices)
    }

    /**
     * Marks the engagement first, which is skipped when engagements is null, then sets
     * SMART_NEW_USER_POPUP to true locally.
     */
    override fun onFinish() {
        setEngaged()
        LocalEngagementsPendingModel.set(Engagement.SMART_NEW_USER_POPUP, true)

    }

    private fun setEngaged() {
        serviceProvider.engagements?.let {
            EngagementsPendingClient(it).setEngaged(setOf(engagement))
        }
    }

    override val applicableDevices
        get() = super.applicableDevices.filter(::isDeviceInSuitablePlanAddon)

    private fun isDeviceInSuitablePlanAddon(device: ArloSmartDevice): Boolean {
        return findPlanAddonForDevice(device)?.let { planPredicate.test(it) } ?: false
    }

    /**
     * Returns the first add-on plan whose devicesEnabled holds the device's uniqueId, so a device
     * in two plans is judged by the first only. A null addonPlans gives null.
     */
    private fun findPlanAddonForDevice(device: ArloSmartDevice): AddonPlan? {
        return serviceProvider.addonPlans?.find { it.isInPlan(device) }
    }

    private fun AddonPlan.isInPlan(device: ArloSmartDevice): Boolean {
        return devicesEnabled?.any { it.deviceId == device.uniqueId } ?: false
    }
}
