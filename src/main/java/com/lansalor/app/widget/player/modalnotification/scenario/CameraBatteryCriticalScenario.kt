/*
 * Decides whether a camera is in a critical battery state, for the player modal, which is skipped
 * in position mode, and for settings messages, which accept only CameraInfo. Both paths share one
 * predicate that combines the camera's own connection state and battery flag with those of its
 * parent base station.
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

object CameraBatteryCriticalScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice) : Boolean {
        return if (device is CameraInfo) {
            isScenarioSuitable(device)
        } else {
            false
        }
    }

    private fun isScenarioSuitable(camera: CameraInfo) : Boolean {
        // Because && binds tighter than ||, three alternatives match. The first is a connection
        // state of batteryCritical. The second is a parent base station with critical battery that
        // is not online. The third is a camera flagged critical battery while unavailable. For
        // example, a camera with a normal connection state whose parent is critical and offline
        // still matches.
        return camera.propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical ||
                (camera.parentBasestation?.isCriticalBatteryState == true &&
                        camera.parentBasestation?.isOnline != true) ||
                camera.isCriticalBatteryState == true &&
                camera.propertiesData.connectionState == IBSNotification.ConnectionState.unavailable
    }

    override fun isCritical() = true

    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraBatteryCriticalScenario> {
        override fun createFromParcel(inParcel: Parcel) = CameraBatteryCriticalScenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<CameraBatteryCriticalScenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
