/*
 * Decides whether a battery-critical warning applies to a camera, both as a modal in the player
 * and as a camera settings message. Both checks share one private rule. The object can be written
 * to and read from a Parcel while keeping a single instance.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData

object BatteryCriticalScenario :
    ModalNotificationScenario,
    CameraSettingsMessageScenario {

    override fun isCritical() = true

    /**
     * Any device that is not a CameraInfo is rejected before the shared rule runs.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean = device is CameraInfo && isScenarioSuitable(device)

    /**
     * Even when the camera qualifies, the modal is suppressed while the data is in position mode.
     */
    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    /**
     * Three cases match: the camera reports batteryCritical; its base station is critical and not
     * known to be online (null counts as not online); or the camera is critical and unavailable.
     */
    private fun isScenarioSuitable(camera: CameraInfo): Boolean =
        camera.propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical ||
            (camera.parentBasestation?.isCriticalBatteryState == true && camera.parentBasestation?.isOnline != true) ||
            (camera.isCriticalBatteryState && camera.propertiesData.connectionState == IBSNotification.ConnectionState.unavailable)

    override fun describeContents(): Int = 0
    /**
     * Writes a single int so the object takes up space in the parcel stream.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

    @JvmField
    val CREATOR: Parcelable.Creator<BatteryCriticalScenario> =
        object : Parcelable.Creator<BatteryCriticalScenario> {
            override fun createFromParcel(parcel: Parcel): BatteryCriticalScenario {
                // Reads that int back so later reads from the same parcel stay aligned, then
                // returns the singleton instead of a new instance.
                parcel.readInt()
                return BatteryCriticalScenario
            }

            override fun newArray(size: Int): Array<BatteryCriticalScenario?> = arrayOfNulls(size)
        }
}
