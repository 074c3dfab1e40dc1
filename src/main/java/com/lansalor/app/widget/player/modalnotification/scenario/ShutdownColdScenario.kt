/*
 * Shows a critical shutdown-cold message when a camera's properties report the
 * thermal-shutdown-cold connection state. One private check serves both the player's modal
 * notification and the device-settings messages. In the player, position mode hides it. The object
 * parcels as a single int, and the creator consumes that int and returns the same singleton, so
 * identity comparisons still hold after unparceling.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification

object ShutdownColdScenario : ModalNotificationScenario, CameraSettingsMessageScenario {
    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    /**
     * Any device that is not CameraInfo returns false without its properties being read.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        if (device is CameraInfo) isScenarioSuitable(device) else false

    private fun isScenarioSuitable(camera: CameraInfo) = camera.let {
        // Only this one connection state matches, and every other state, including a hot shutdown,
        // returns false.
        it.propertiesData.connectionState == IBSNotification.ConnectionState.thermalShutdownCold
    }

    override fun isCritical(): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ShutdownColdScenario> = Creator()

    class Creator : Parcelable.Creator<ShutdownColdScenario> {
        override fun createFromParcel(parcel: Parcel) =
            ShutdownColdScenario.also { parcel.readInt() }

        override fun newArray(size: Int): Array<ShutdownColdScenario?> = arrayOfNulls(size)
    }
}
