/*
 * Shows a critical shutdown-hot message for a camera in the thermal-shutdown-hot connection state
 * or in the temporary low-power activity state. A single private check serves both the player's
 * modal notification and the device-settings messages. In the player, position mode suppresses it.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification

object ShutdownHotScenario : ModalNotificationScenario, CameraSettingsMessageScenario {
    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean =
        if (device is CameraInfo) isScenarioSuitable(device) else false

    private fun isScenarioSuitable(camera: CameraInfo) = camera.run {
        // Either condition alone is enough. For example, a camera with a normal connection state
        // but activity state tempLowPowerMode still qualifies.
        propertiesData.connectionState == IBSNotification.ConnectionState.thermalShutdownHot ||
                propertiesData.activityState == ActivityState.tempLowPowerMode
    }

    override fun isCritical(): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ShutdownHotScenario> = Creator()

    class Creator : Parcelable.Creator<ShutdownHotScenario> {
        // Reads back the single int from writeToParcel to keep the parcel aligned, then returns
        // the existing object rather than a new one.
        override fun createFromParcel(parcel: Parcel) =
            ShutdownHotScenario.also { parcel.readInt() }

        override fun newArray(size: Int): Array<ShutdownHotScenario?> = arrayOfNulls(size)
    }
}
