/*
 * Decides whether a synced camera gets the critical deactivated notice. It compares the count of
 * provisioned and synced cameras, friends excluded, with a camera limit taken from the service
 * plan. That limit comes from the device location's plan when locations are enabled, and from the
 * current service plan otherwise. Both entry points go through the isDeactivated extension, which
 * reads global model state on every call.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor

object DeactivatedScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return isScenarioSuitable(data.camera)
                && !data.isPositionMode
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return when (device) {
            is CameraInfo -> isScenarioSuitable(device)
            else -> false
        }
    }

    override fun isCritical(): Boolean = true

    /**
     * The result is true only for a device in the synced state whose provisioned count is at most
     * the limit. Example: 3 provisioned cameras against a limit of 5 gives true. When no plan is
     * found the limit is -1, so any count of zero or more gives false.
     */
    private val ArloSmartDevice.isDeactivated: Boolean
        get() {
            val provisionedCameraCount = VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends()

            // -1 when no plan limit could be determined
            val maxAvailableCameraCount = if (UserLocationsStateUtils.isLocationsEnabled()) {
                // A device without a uniqueId cannot be matched to a location, so its limit falls
                // to -1.
                uniqueId?.let { uniqueId ->
                    val locationRepository = provideUserLocationsRepository()
                    val userLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(locationRepository)(uniqueId)
                    // With no cached location for the device there is no plan lookup, and the
                    // limit becomes -1.
                    val plan = userLocation?.let { GetPlanByLocationIdInteractor(provideServicePlanRepository(), it.locationId).invoke() }

                    plan?.let {
                        // When the plan has no maxCameras value, the CVR assigned camera count
                        // becomes the limit instead.
                        plan.maxCameras ?: (VuezoneModel.getCVRAssignedCameraCount() + 0)
                    } ?: -1
                } ?: -1
            } else {
                // Here the limit is maxNumCamerasSupported plus the CVR assigned count. Example: 4
                // supported and 2 assigned gives 6. A missing plan or value gives -1. The
                // locations branch, by contrast, uses maxCameras alone when it is present.
                VuezoneModel.getCurrentServicePlan()?.maxNumCamerasSupported?.plus(VuezoneModel.getCVRAssignedCameraCount())
                        ?: -1
            }

            return state == DEVICE_STATE.synced && provisionedCameraCount <= maxAvailableCameraCount
        }

    private fun isScenarioSuitable(camera: CameraInfo): Boolean = camera.isDeactivated


    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<DeactivatedScenario> {
        override fun newArray(size: Int) = arrayOfNulls<DeactivatedScenario?>(size)
        // Consumes the single int written by writeToParcel and returns the same singleton.
        override fun createFromParcel(parcel: Parcel) = DeactivatedScenario.apply { parcel.readInt() }
    }

}
