/*
 * Decides whether the resync-required notice applies to a camera. It has two entry points:
 * shouldDisplay works on the modal notification data, and isSuitable works on any device. Both
 * rely on isScenarioSuitable, which checks only the camera's connection state. The object is a
 * stateless Parcelable singleton, and the notice is non-critical.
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

object CameraResyncScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    /**
     * Unlike isSuitable, this also suppresses the notice while the data is in position mode.
     */
    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return isScenarioSuitable(data.camera)
                && !data.isPositionMode
    }

    /**
     * Non-camera devices never qualify. No online check is made, so an offline camera in the
     * resync state still matches.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return when (device) {
            is CameraInfo -> isScenarioSuitable(device)
            else -> false
        }
    }

    override fun isCritical(): Boolean = false

    private val CameraInfo.isResyncRequired: Boolean
        get() = propertiesData.connectionState == IBSNotification.ConnectionState.resyncReqd

    private fun isScenarioSuitable(camera: CameraInfo): Boolean = camera.isResyncRequired

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a single int so that createFromParcel has a matching value to consume. The object
        // itself carries no state.
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraResyncScenario> {
        override fun newArray(size: Int) = arrayOfNulls<CameraResyncScenario?>(size)
        // Reads back the int from writeToParcel to keep the parcel position aligned, then returns
        // the singleton itself through apply.
        override fun createFromParcel(parcel: Parcel) = CameraResyncScenario.apply { parcel.readInt() }
    }

}
