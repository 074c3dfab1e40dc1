/*
 * Decides whether a camera should get a settings message prompting it to create activity zones, by
 * combining device flags, permissions, cloud zone data and a required-check interactor.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.activityzones.ActivityZonesUtil
import com.lansalor.app.arlosmart.createactivityzones.IsCreateActivityZonesRequiredInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel

object CreateActivityZonesScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Non-camera devices never qualify, and the smart cast lets the checks below use camera
        // members.
        if (device !is CameraInfo) return false

        // The && chain short-circuits left to right, so the zone repository lookup and the
        // interactor run only after the earlier checks pass; any false check hides the message.
        return device.shouldShowActivityZoneNotSetup()
                && shouldDisplayActivityZonesNotSetUpActionButtonForModelId(device)
                && ActivityZonesUtil.isCameraUsingCloudActivityZones(device)
                && device.isCameraConnectionStateReceived()
                && isActivityZonesEmpty(device)
                && device.permissions.canChangeActivityZones()
                && IsCreateActivityZonesRequiredInteractor(VuezoneModel.getArloSmart(), device).execute()
                && isOnline(device)
                && !isPrivacyActive(device)
    }

    private fun isActivityZonesEmpty(camera: CameraInfo): Boolean {
        val cloudActivityZonesRepository = AppSingleton.getInstance()
                .moduleProvider
                .deviceZonesModule
                .activityZonesRepository


        val activityZones = ActivityZonesUtil.getActivityZones(camera, cloudActivityZonesRepository)
        return activityZones.isEmpty()
    }

    /**
     * A null camera gives a null modelId, so every equals call returns false and the result is
     * true.
     */
    private fun shouldDisplayActivityZonesNotSetUpActionButtonForModelId(camera: CameraInfo?): Boolean {
        // These camera models never show the "activity zones not set up" action button
        return !(camera?.modelId.equals("ABC1000", true) ||
                camera?.modelId.equals("VMC3040", ignoreCase = true) ||
                camera?.modelId.equals("VMC3040S", ignoreCase = true))
    }
}
