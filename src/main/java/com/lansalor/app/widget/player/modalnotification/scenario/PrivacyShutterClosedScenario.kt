/*
 * Reports a closed privacy shutter on an online camera. Unlike the scenarios with a separate
 * private check, shouldDisplay here goes through isSuitable, so the player also requires a
 * CameraInfo and isOnline, as well as position mode being off. Whether the notice is critical is
 * not fixed: it follows IsUx4EnabledInteractor each time isCritical is called.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.device.privacyshutter.isPrivacyShutterClosed
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object PrivacyShutterClosedScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) = isSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return (device as? CameraInfo)?.let {
            it.isPrivacyShutterClosed() && isOnline(it)
        } ?: false
    }

    override fun isCritical() =
        IsUx4EnabledInteractor().invoke()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<PrivacyShutterClosedScenario> {
        // The marker int written by writeToParcel is read and thrown away so the parcel stays
        // aligned, and the shared object is returned.
        override fun createFromParcel(parcel: Parcel) = PrivacyShutterClosedScenario.also {
            parcel.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<PrivacyShutterClosedScenario>(size)
    }
}
