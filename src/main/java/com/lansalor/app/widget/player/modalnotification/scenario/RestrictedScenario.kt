/*
 * Treats a camera as restricted when the camera itself, its parent base station or its properties
 * report restricted mode. One private check feeds both the player's modal notification and the
 * device-settings message list. In the player, position mode suppresses the notification, and it
 * is marked critical. Parceling writes one int, which the creator reads and discards before
 * returning the same object.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object RestrictedScenario : ModalNotificationScenario, CameraSettingsMessageScenario {
    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    /**
     * Only CameraInfo devices can be checked, so every other device type returns false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        if (device is CameraInfo) isScenarioSuitable(device) else false

    private fun isScenarioSuitable(camera: CameraInfo) = camera.let {
        // A missing parent base station counts as not restricted, and any single true flag is
        // enough.
        it.isRestricted || (it.parentBasestation?.isRestricted ?: false) || it.propertiesData.isRestrictedModeActive
    }

    override fun isCritical(): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<RestrictedScenario> = Creator()

    class Creator : Parcelable.Creator<RestrictedScenario> {
        override fun createFromParcel(parcel: Parcel) =
            RestrictedScenario.also { parcel.readInt() }

        override fun newArray(size: Int): Array<RestrictedScenario?> = arrayOfNulls(size)
    }
}
