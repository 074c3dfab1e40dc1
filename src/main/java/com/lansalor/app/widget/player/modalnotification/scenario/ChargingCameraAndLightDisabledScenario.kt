/*
 * Flags a video floodlight whose properties report battery charging only, and treats that state as
 * critical. Both entry points call isScenarioSuitable. shouldDisplay adds the position mode check,
 * and isSuitable adds the camera type and online checks. Like the other scenarios, it is a
 * stateless singleton made Parcelable.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

object ChargingCameraAndLightDisabledScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return isScenarioSuitable(data.camera)
                && !data.isPositionMode
    }

    /**
     * Non-camera devices return false before any property is read.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return when (device) {
            is CameraInfo -> isScenarioSuitable(device) && device.isOnline()
            else -> false
        }
    }

    override fun isCritical(): Boolean = true

    private fun isScenarioSuitable(camera: CameraInfo): Boolean {
        // Both conditions are required. A charging-only camera that DeviceModelUtils does not
        // identify as a video floodlight does not match.
        return camera.propertiesData.isBatteryChargingOnly
                && DeviceModelUtils.isVideoFloodlight(camera as BaseArloDeviceModule)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<ChargingCameraAndLightDisabledScenario> {
        override fun newArray(size: Int) = arrayOfNulls<ChargingCameraAndLightDisabledScenario?>(size)
        // Consumes the single int written by writeToParcel and returns the singleton.
        override fun createFromParcel(parcel: Parcel) = ChargingCameraAndLightDisabledScenario.apply { parcel.readInt() }
    }

}
