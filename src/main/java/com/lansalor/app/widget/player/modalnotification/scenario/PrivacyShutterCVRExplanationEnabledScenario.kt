/*
 * Shows a one-time, non-critical explanation of how the privacy shutter and CVR recording
 * interact. shouldDisplay requires a camera with a shutter, CVR enabled for it according to
 * IsCvrEnabledInteractor, a preferences flag saying the explanation has not been shown, and
 * position mode off. Nothing here sets that flag, so the notice keeps qualifying until the flag
 * becomes true.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.PreferencesManagerProvider

object PrivacyShutterCVRExplanationEnabledScenario : ModalNotificationScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        data.camera.hasPrivacyShutter()
                && IsCvrEnabledInteractor(data.camera as ArloSmartDevice, VuezoneModel.getArloSmart()).invoke()
                && !getPrivacyShutterExplanationShownFromPreferences()
                && !data.isPositionMode

    private fun getPrivacyShutterExplanationShownFromPreferences() =
        PreferencesManagerProvider.getPreferencesManager().hasPrivacyShutterCVRExplanationBeenShown

    override fun isCritical() = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<PrivacyShutterCVRExplanationEnabledScenario> =
        object : Parcelable.Creator<PrivacyShutterCVRExplanationEnabledScenario> {
            override fun createFromParcel(parcel: Parcel) =
                PrivacyShutterCVRExplanationEnabledScenario.also {
                    parcel.readInt()
                }

            override fun newArray(size: Int) = arrayOfNulls<PrivacyShutterCVRExplanationEnabledScenario>(size)
        }
}
