/*
 * Flags a synced camera as inactive once the partner onboarding quota has no free slots, and marks
 * the notice critical. The player path (shouldDisplay) and the settings path (isSuitable) share
 * the same check. The player path also hides the notice in position mode, and the settings path
 * returns false for non-camera devices. Parceling writes a single marker int, and reading it back
 * returns the singleton.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.service.partner.PartnerPlansUtils
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_STATE

object EnforceOnboardingQuotaDeviceInactiveScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) = isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean = (device as? CameraInfo)?.let(::isScenarioSuitable) ?: false

    private fun isScenarioSuitable(camera: CameraInfo) =
        !PartnerPlansUtils.hasAvailableOnboardingSlots() && camera.state == DEVICE_STATE.synced

    override fun isCritical() = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<EnforceOnboardingQuotaDeviceInactiveScenario> =
        object : Parcelable.Creator<EnforceOnboardingQuotaDeviceInactiveScenario> {
            // Reading the marker int keeps the parcel position in step with writeToParcel, and the
            // singleton itself is returned, so the object stays the same after the round trip.
            override fun createFromParcel(parcel: Parcel) = EnforceOnboardingQuotaDeviceInactiveScenario.also {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<EnforceOnboardingQuotaDeviceInactiveScenario>(size)
        }
}
