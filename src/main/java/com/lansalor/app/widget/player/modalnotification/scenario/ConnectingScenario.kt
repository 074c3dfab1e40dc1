/*
 * Reports whether a camera is still connecting, so the player can show a non-critical notice. The
 * object implements only ModalNotificationScenario, so it has no device-level isSuitable check,
 * and it is suppressed in position mode.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification

object ConnectingScenario : ModalNotificationScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return data.camera.isConnecting
                && !data.isPositionMode
    }

    override fun isCritical(): Boolean = false

    /**
     * Both states must agree. A camera whose current state is connecting but whose cached state is
     * still available does not count.
     */
    private val CameraInfo.isConnecting: Boolean
        get() = propertiesData.connectionState == IBSNotification.ConnectionState.connecting
                && propertiesData.cachedConnectionState != IBSNotification.ConnectionState.available

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<ConnectingScenario> {
        override fun newArray(size: Int) = arrayOfNulls<ConnectingScenario?>(size)
        // Reads back the placeholder int and returns the singleton.
        override fun createFromParcel(parcel: Parcel) = ConnectingScenario.apply { parcel.readInt() }
    }

}
