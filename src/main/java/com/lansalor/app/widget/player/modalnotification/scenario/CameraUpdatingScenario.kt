package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.utils.camera.DeviceUpdatingStateUtils
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData

/**
 * Shown while the camera's firmware update is pending or in progress; for AP mode cameras an
 * update of the parent base station counts too.
 */
object CameraUpdatingScenario : ModalNotificationScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        DeviceUpdatingStateUtils.isCameraUpdating(data.camera)

    override fun isCritical() = true

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraUpdatingScenario> {
        override fun createFromParcel(parcel: Parcel) = CameraUpdatingScenario.also { parcel.readInt() }
        override fun newArray(size: Int): Array<CameraUpdatingScenario?> = arrayOfNulls(size)
    }
}
