/*
 * A single non-critical modal-notification scenario whose whole test is two flags on the scenario
 * data and the camera. Parcelling writes one int, and the creator reads it back and returns the
 * same object.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.utils.cvr.isCvrDisabledDueToWrongChanger
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData

/**
 * Shown over the timeline when continuous recording is off because the camera is on a charger
 * that CVR does not accept.
 */
object CvrDisabledTimelineScenario : ModalNotificationScenario {

    /**
     * The timeline flag is tested first, so the charger check on the camera runs only while the
     * timeline is shown.
     */
    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        data.isShowTimeline && data.camera.isCvrDisabledDueToWrongChanger()

    override fun isCritical() = false

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR = object : Parcelable.Creator<CvrDisabledTimelineScenario> {
        override fun createFromParcel(parcel: Parcel) = CvrDisabledTimelineScenario.also { parcel.readInt() }
        override fun newArray(size: Int): Array<CvrDisabledTimelineScenario?> = arrayOfNulls(size)
    }
}
