/*
 * Decides whether a synced camera gets a critical notice because more cameras are provisioned than
 * the current service plan allows. Both entry points use isScenarioSuitable. The player calls
 * shouldDisplay, which also hides the notice in position mode. Camera settings call isSuitable,
 * which returns false for any device that is not a CameraInfo. The singleton is parceled as a
 * single int, so it can go into a Bundle and come back as the same object.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_STATE

object DeactivatedServicePlanUpgradeRequiredScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) = isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean = (device as? CameraInfo)?.let(::isScenarioSuitable) ?: false

    private fun isScenarioSuitable(camera: CameraInfo): Boolean {
        val camerasCount = VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends()
        // Without a service plan the allowance is -1, so any synced camera exceeds it
        val servicePlanAllowedDevices = VuezoneModel.getCurrentServicePlan()?.let { servicePlan ->
            servicePlan.maxNumCamerasSupported + VuezoneModel.getCVRAssignedCameraCount()
        } ?: -1

        // Example: a plan that supports 2 cameras plus 1 CVR-assigned camera gives an allowance of
        // 3; with 4 cameras counted, a synced camera qualifies, and with 3 it does not.
        return camera.state == DEVICE_STATE.synced && camerasCount > servicePlanAllowedDevices
    }

    override fun isCritical() = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<DeactivatedServicePlanUpgradeRequiredScenario> =
        object : Parcelable.Creator<DeactivatedServicePlanUpgradeRequiredScenario> {
            override fun createFromParcel(parcel: Parcel) = DeactivatedServicePlanUpgradeRequiredScenario.also {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<DeactivatedServicePlanUpgradeRequiredScenario>(size)
        }
}
