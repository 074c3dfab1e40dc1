/*
 * Flags a camera whose properties report a power source connected and no battery. shouldDisplay
 * also hides the notice in position mode, and isSuitable also requires an online camera. The
 * notice is non-critical, and the object is a stateless Parcelable singleton.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ChargerConnectedAndNoBatteryScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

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

    override fun isCritical(): Boolean = false

    /**
     * This only forwards the properties flag. Changing the rule here changes both shouldDisplay
     * and isSuitable.
     */
    private val CameraInfo.isConnectedToPowerSourceAndNoBattery: Boolean
        get() = propertiesData.isConnectedToPowerSourceAndNoBattery

    private fun isScenarioSuitable(camera: CameraInfo): Boolean = camera.isConnectedToPowerSourceAndNoBattery

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes one int only, so createFromParcel has a matching value to consume.
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<ChargerConnectedAndNoBatteryScenario> {
        override fun newArray(size: Int) = arrayOfNulls<ChargerConnectedAndNoBatteryScenario?>(size)
        // Reads that int back and returns the same singleton instance.
        override fun createFromParcel(parcel: Parcel) = ChargerConnectedAndNoBatteryScenario.apply { parcel.readInt() }
    }

}
