/*
 * Reports a failed firmware update, on the camera or on its parent base station, as a critical
 * notice. In the player, shouldDisplay needs only the failure and position mode being off. In
 * camera settings, isSuitable also requires isOnline for the camera and rejects non-camera
 * devices. Like the other scenarios, it parcels as one marker int and unparcels to the same
 * object.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object FirmwareUpdateFailureScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) = isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return (device as? CameraInfo)?.let { camera ->
            isScenarioSuitable(camera) && isOnline(camera)
        } ?: false
    }

    private fun isScenarioSuitable(camera: CameraInfo) =
        camera.deviceUpdateFailedState != null || camera.parentBasestation?.deviceUpdateFailedState != null

    override fun isCritical() = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<FirmwareUpdateFailureScenario> =
        object : Parcelable.Creator<FirmwareUpdateFailureScenario> {
            override fun createFromParcel(parcel: Parcel) = FirmwareUpdateFailureScenario.also {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<FirmwareUpdateFailureScenario>(size)
        }
}
