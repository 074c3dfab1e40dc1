/*
 * Decides whether to warn that activity zones are off for a camera.
 * checkIsActivityZonesIsCurrentlyDisabled holds the full rule and is public so the combined CVR
 * scenario can reuse it. isSuitable also requires the CVR-disabled check to be false, leaving that
 * case to the combined scenario. Every call reads subscription, capability, zone and charger state
 * afresh.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.activityzones.ActivityZonesUtil
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasSubscriptionInteractor
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ChargerCorrectState
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.cvr.CameraCvrUtils
import com.lansalor.app.utils.power.isDeviceHasWiredPowerOnly
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.utils.PreferencesManagerProvider

object ActivityZonesIsCurrentlyDisabledScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }

        return checkIsActivityZonesIsCurrentlyDisabled(device) &&
                !CvrIsCurrentlyDisabledScenario.checkIsCvrIsCurrentlyDisabled(device)
    }

    fun checkIsActivityZonesIsCurrentlyDisabled(device: CameraInfo): Boolean {
        val isLocationsFeatureEnabled = UserLocationsStateUtils.isLocationsEnabled()
        // With the locations feature on, the subscription of the currently selected location is
        // asked for through a new interactor. Otherwise the account-wide VuezoneModel flag is
        // used.
        val deviceHasSubscription = if (isLocationsFeatureEnabled) {
            IsCurrentSelectedLocationHasSubscriptionInteractor(
                provideServicePlanRepository(),
                provideUserLocationsRepository(),
                PreferencesManagerProvider.getPreferencesManager()
            )()
        } else {
            VuezoneModel.hasSubscription()
        }
        // All terms must hold: the user is the owner or subscribed, the model is not
        // wired-power-only, hardware zones are supported (null capabilities count as no), cloud
        // zones are not in use, at least one zone exists, the CVR charger state is INCORRECT, and
        // the camera is online with privacy off. Because && short-circuits, later lookups such as
        // the zone query run only if earlier terms pass.
        return with(device) {
            (userRole == USER_ROLE.OWNER || deviceHasSubscription) &&
                    !isDeviceHasWiredPowerOnly(modelId) &&
                    getDeviceCapabilities()?.hasHardwareActivityZonesSupport() == true &&
                    !ActivityZonesUtil.isCameraUsingCloudActivityZones(this) &&
                    !isActivityZonesEmpty(this) &&
                    CameraCvrUtils.getChargerCorrectnessForCvr(this) == ChargerCorrectState.INCORRECT &&
                    isOnline(this) &&
                    !isPrivacyActive(this)
        }
    }

    /**
     * An empty zone list makes the scenario unsuitable.
     */
    private fun isActivityZonesEmpty(camera: CameraInfo): Boolean {
        return AppSingleton.getInstance().moduleProvider.deviceZonesModule.provideGetActivityZonesInteractor()
            .invoke(camera).isEmpty()
    }
}
