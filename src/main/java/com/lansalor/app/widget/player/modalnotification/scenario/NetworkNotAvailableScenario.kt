/*
 * Shows a non-critical player notice when NetworkUtils reports no internet, unless position mode
 * is on. It reads nothing from the camera, so every camera's player gets the same answer, and it
 * has no settings-screen entry point. The object parcels as one marker int and unparcels to
 * itself.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.network.NetworkUtils

object NetworkNotAvailableScenario : ModalNotificationScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) = isScenarioSuitable() && !data.isPositionMode

    private fun isScenarioSuitable() = !NetworkUtils.getInstance().isInternetAvailable

    override fun isCritical() = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<NetworkNotAvailableScenario> = object : Parcelable.Creator<NetworkNotAvailableScenario> {
        override fun createFromParcel(parcel: Parcel) = NetworkNotAvailableScenario.also {
            parcel.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<NetworkNotAvailableScenario>(size)
    }
}
