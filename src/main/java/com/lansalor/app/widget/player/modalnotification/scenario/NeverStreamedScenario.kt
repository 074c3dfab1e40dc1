/*
 * Decides whether the player shows a non-critical notice that a camera has never streamed.
 * shouldDisplay needs four things: no usable last image, an idle and available camera, no reason
 * to expect a shutter or timeline view, and position mode off. It has no settings entry point, and
 * it parcels as a marker int that unparcels to the singleton.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification

object NeverStreamedScenario : ModalNotificationScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return with(data.camera) {
            // The camera counts as never streamed unless the non-null last image URL flag is set
            // and a presigned URL also exists; if either is missing, the result is true.
            val neverStreamed =
                if (isNonNullLastImageUrl && presignedLastImageUrl != null) {
                    false
                } else {
                    true
                }
            val cameraIsAvailable =
                propertiesData?.activityState == ActivityState.idle &&
                        propertiesData?.connectionState == IBSNotification.ConnectionState.available
            // The timeline view, shutter test mode, or a shutter reported as not open each
            // suppress the notice; a null propertiesData or a null shutter state does not count as
            // closed.
            val bsStream = data.isShowTimeline || (data.camera.hasPrivacyShutter() && data.isPrivacyShutterTestMode)
                    || (data.camera.hasPrivacyShutter() && propertiesData?.isPrivacyShutterOpen?.not() == true)
            return@with neverStreamed && cameraIsAvailable &&
                    !bsStream && !data.isPositionMode
        }

    }

    override fun isCritical() = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<NeverStreamedScenario> {
        override fun createFromParcel(parcel: Parcel) = NeverStreamedScenario.also {
            parcel.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<NeverStreamedScenario>(size)
    }
}
