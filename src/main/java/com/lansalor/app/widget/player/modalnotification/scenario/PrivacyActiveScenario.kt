/*
 * Treats a camera whose privacy mode is active as a critical notice. The player calls
 * shouldDisplay, which checks only propertiesData.isPrivacyActive and position mode. Camera
 * settings call isSuitable, which also needs isOnline. The singleton parcels as one int and comes
 * back as itself.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object PrivacyActiveScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) = isScenarioSuitable(data.camera) && !data.isPositionMode

    /**
     * Settings screens may pass any device type; the safe cast turns non-cameras into false
     * instead of throwing.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return (device as? CameraInfo)?.let { cameraInfo ->
            isScenarioSuitable(cameraInfo) && isOnline(cameraInfo)
        } ?: false
    }

    private fun isScenarioSuitable(camera: CameraInfo) = camera.propertiesData.isPrivacyActive

    override fun isCritical() = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<PrivacyActiveScenario> {
        override fun createFromParcel(parcel: Parcel) = PrivacyActiveScenario.also {
            parcel.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<PrivacyActiveScenario>(size)
    }
}
