/*
 * Runs the same flow as BaseHardwareBundlePlanScenario, but over the provider's serviceAddons of
 * AddonPlanModel, and it matches devices by deviceId rather than uniqueId. The device filter,
 * validity check, page creation and finish steps run in the same order and read the provider on
 * every access.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle

import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.BaseScenario
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.ArloSmartDevice

@Deprecated(
    message = "We are going to replace it due to Locations integration, with BaseHardwareBundlePlanScenario",
    level = DeprecationLevel.WARNING
)
class BaseHardwareBundleScenario(
    private val serviceProvider: ServiceLevelProvider,
    deviceProvider: DeviceProvider,
    setupSessionModel: SetupSessionModel,
    private val engagement: Engagement,
    private val addonPredicate: BaseHardwareBundleAddonPredicate,
    private val setupPageFactory: BaseHardwareBundlePageFactory,
) : BaseScenario(setupSessionModel, deviceProvider) {

    /**
     * Devices are checked first; when none qualify, the engagements map is not read.
     */
    override fun isValid(): Boolean {
        return hasApplicableDevices() && isNotEngaged()
    }

    private fun isNotEngaged(): Boolean {
        // Returns the stored value for this scenario's engagement, or false when the map or the
        // entry is absent.
        return serviceProvider.engagements?.get(engagement) ?: false
    }

    override fun createSetupPageModel(): SetupPageModel {
        return setupPageFactory.create(applicableDevices)
    }

    /**
     * Records the engagement, a no-op when engagements is null, then sets SMART_NEW_USER_POPUP to
     * true in LocalEngagementsPendingModel.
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

    /**
     * Each access re-filters the base sequence lazily, so the factory receives a sequence that is
     * evaluated only when it iterates it.
     */
    override val applicableDevices
        get() = super.applicableDevices.filter(::isDeviceInSuitablePlan)

    private fun isDeviceInSuitablePlan(device: ArloSmartDevice): Boolean {
        return findAddonForDevice(device)?.let { addonPredicate.test(it) } ?: false
    }

    /**
     * Returns the first add-on whose devicesEnabled lists the device's deviceId, so a device in
     * several add-ons is judged by that one only. A null devicesEnabled counts as no match.
     */
    private fun findAddonForDevice(device: ArloSmartDevice): AddonPlanModel? {
        return serviceProvider.serviceAddons.find { it.isInAddon(device) }
    }

    private fun AddonPlanModel.isInAddon(device: ArloSmartDevice): Boolean {
        return devicesEnabled?.any { it.deviceId == device.deviceId } ?: false
    }
}
