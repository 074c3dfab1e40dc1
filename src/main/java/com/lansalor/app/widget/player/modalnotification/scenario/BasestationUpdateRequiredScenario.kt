/*
 * Decides whether a camera's parent base station needs an urgent update, for the player modal and
 * for settings messages. The modal path is suppressed in privacy shutter test mode rather than in
 * position mode. The settings path also requires isOnline(device) to be true.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object BasestationUpdateRequiredScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        if (data.isPrivacyShutterTestMode) {
            return false
        }
        return isScenarioSuitable(data.camera)
    }
    override fun isSuitable(device: ArloSmartDevice) : Boolean {
        return device is CameraInfo &&
                isScenarioSuitable(device) &&
                isOnline(device)
    }

    private fun isScenarioSuitable(camera: CameraInfo) : Boolean {
        // The nullable flags are read differently: updating or rebooting blocks only when
        // explicitly true, while the urgent flag must be explicitly true. So updating null,
        // rebooting null and urgent true passes, and a missing base station yields false.
        return camera.parentBasestation?.let { basestation ->
            basestation.isDeviceUpdating != true && basestation.isDeviceRebooting != true &&
                    basestation.isUrgentUpdateRequired == true
        } ?: false
    }

    override fun isCritical() = true

    @JvmField
    val CREATOR = object : Parcelable.Creator<BasestationUpdateRequiredScenario> {
        override fun createFromParcel(inParcel: Parcel) = BasestationUpdateRequiredScenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<BasestationUpdateRequiredScenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
