/*
 * Decides whether the player's modal notification shows a closed-privacy-shutter message. It
 * appears only when shutter test mode is on, the camera's shutter reads as closed, and position
 * mode is off. It is marked non-critical. Parceling writes one int, and the creator reads that int
 * back and returns this same singleton rather than a new instance.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.utils.device.privacyshutter.isPrivacyShutterClosed
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData

object PrivacyShutterTestShutterClosedScenario : ModalNotificationScenario {
    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        data.isPrivacyShutterTestMode && data.camera.isPrivacyShutterClosed() && !data.isPositionMode

    override fun isCritical(): Boolean = false

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<PrivacyShutterTestShutterClosedScenario> = Creator()

    class Creator : Parcelable.Creator<PrivacyShutterTestShutterClosedScenario> {
        override fun createFromParcel(parcel: Parcel) =
            PrivacyShutterTestShutterClosedScenario.also { parcel.readInt() }

        override fun newArray(size: Int): Array<PrivacyShutterTestShutterClosedScenario?> =
            arrayOfNulls(size)
    }
}
