/*
 * Decides from the parent base station's activity state whether a camera's video gets a critical
 * modal notification. The object keeps no state and survives a trip through a Parcel as the same
 * instance.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.communication.ActivityState

/**
 * Shown while the camera's parent base station has an update pending or in progress. A camera
 * without a parent base station never qualifies.
 */
object BasestationUpdatingScenario : ModalNotificationScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        // The safe call and the elvis return make a camera with no parent base station, or a
        // station with no activity state, count as not updating.
        val activityState = data.camera.parentBasestation?.activityState ?: return false
        return activityState == ActivityState.upgradeInProgress || activityState == ActivityState.updatePending
    }

    override fun isCritical() = true

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR = object : Parcelable.Creator<BasestationUpdatingScenario> {
        // Returns the one existing instance rather than a new object, so identity holds after
        // unparcelling. The int is read only to keep the parcel position in step with
        // writeToParcel.
        override fun createFromParcel(parcel: Parcel) = BasestationUpdatingScenario.also { parcel.readInt() }
        override fun newArray(size: Int): Array<BasestationUpdatingScenario?> = arrayOfNulls(size)
    }
}
