/*
 * Decides whether a critical urgent-update notice applies to a camera that can take the update
 * now. The update must be flagged urgent, the battery must not be too low, and no update may
 * already be running. Both shouldDisplay and isSuitable rest on isScenarioSuitable, and each adds
 * its own extra conditions.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.camera.DeviceUpdatingStateUtils
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object CameraUpdateRequiredScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    /**
     * The notice is skipped entirely in privacy shutter test mode, before any camera state is
     * read.
     */
    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return !data.isPrivacyShutterTestMode
                && isScenarioSuitable(data.camera)
    }

    /**
     * This check is stricter than shouldDisplay. It also rejects cameras built into a base station
     * and cameras that are offline.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device is CameraInfo
                && !device.isCameraBuiltInBasestation
                && isScenarioSuitable(device)
                && device.isOnline()
    }

    override fun isCritical(): Boolean = true

    private fun isScenarioSuitable(camera: CameraInfo): Boolean {
        // The battery condition is the inverse of the one in
        // CameraUpdateRequiredTooLowBatteryScenario. For the same camera state, at most one of the
        // two suitability checks can be true.
        return camera.isUrgentUpdateRequired
                && !DeviceUpdatingStateUtils.isBatteryTooLowForUpdate(camera)
                && !DeviceUpdatingStateUtils.isCameraUpdating(camera)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraUpdateRequiredScenario> {
        override fun newArray(size: Int) = arrayOfNulls<CameraUpdateRequiredScenario?>(size)
        // Consumes the single int written by writeToParcel and returns the same singleton
        // instance.
        override fun createFromParcel(parcel: Parcel) = CameraUpdateRequiredScenario.apply { parcel.readInt() }
    }

}
