/*
 * Decides whether a camera is offline, meaning its connection state is unavailable, for the player
 * modal and for settings messages. It implements the general SettingsMessageScenario rather than
 * the camera-specific one. The modal path adds only the position-mode check. The settings path
 * also excludes devices that the LTE not-connected scenario's connectivity check accepts.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithoutWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification

object CameraOfflineScenario : ModalNotificationScenario, SettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isOffline(data.camera) && !data.isPositionMode

    override fun isCritical() = true

    override fun isSuitable(device: ArloSmartDevice) : Boolean {
        // A device accepted by LteNotConnectedWithoutWifiOnboardedScenario.isConnectivitySuitable
        // is not reported offline in settings, even though shouldDisplay would still show the
        // modal for it.
        return device is CameraInfo &&
                isOffline(device) &&
                !LteNotConnectedWithoutWifiOnboardedScenario.isConnectivitySuitable(device)
    }

    private fun isOffline(camera: CameraInfo): Boolean {
        return camera.propertiesData.connectionState ==
                IBSNotification.ConnectionState.unavailable
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraOfflineScenario> {
        override fun createFromParcel(inParcel: Parcel) =
            CameraOfflineScenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<CameraOfflineScenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
