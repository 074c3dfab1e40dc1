/*
 * Decides whether the player should show a critical modal because a camera's base station is not
 * online. Only the modal path exists here, because this object is not a settings message scenario.
 * Parceling writes a marker int and restores the singleton.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.utils.device.DeviceModelUtils

object BasestationOfflineScenario : ModalNotificationScenario {
    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        val camera = data.camera
        // The test isOnline != true treats a missing parent base station, or a null online flag,
        // as offline. A plain camera with no parent therefore still matches, and LTE devices
        // qualify whatever their deviceType is.
        return camera.parentBasestation?.isOnline != true &&
                (camera.deviceType == DEVICE_TYPE.camera || DeviceModelUtils.isLte(camera)) &&
                !data.isPositionMode
    }

    override fun isCritical() = true

    @JvmField
    val CREATOR = object : Parcelable.Creator<BasestationOfflineScenario> {
        override fun createFromParcel(inParcel: Parcel) = BasestationOfflineScenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<BasestationOfflineScenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
