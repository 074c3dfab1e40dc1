/*
 * Decides whether the Arlo Mobile 90 percent data-usage warning applies to a camera, using the
 * same structure as the 75 percent scenario with a higher window. Player modal notifications call
 * shouldDisplay, which also suppresses the warning in position mode. Camera settings messages call
 * isSuitable, which rejects anything that is not a CameraInfo.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.arlosmart.overlaymessages.domain.IsDataPlanWarning90AlertPresentInteractor
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ArloMobileThreshold90Scenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    private const val PERCENT_USED_90 = 90
    private const val PERCENT_USED_100 = 100

    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isCritical() = false
    override fun isSuitable(device: ArloSmartDevice)  : Boolean {
        return if (device is CameraInfo) {
            isScenarioSuitable(device)
        } else {
            false
        }
    }

    /**
     * The window is [90, 100): 95 passes, and 100 fails so it falls to the threshold-reached
     * scenario. The 75 and 90 percent checks read the same no-argument dismissal method, so once
     * it returns true neither warning matches.
     */
    private fun isScenarioSuitable(camera: CameraInfo) : Boolean {
        return camera.isArloMobilePlan && camera.arloMobileStatistics != null
                && camera.arloMobileStatistics.percentUsed >= PERCENT_USED_90
                && camera.arloMobileStatistics.percentUsed < PERCENT_USED_100
                && !camera.wasArloMobileThresholdNotificationDismissed()
                && IsDataPlanWarning90AlertPresentInteractor(VuezoneModel.getArloSmart(), camera).invoke()
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<ArloMobileThreshold90Scenario> {
        // Consumes the marker int written by writeToParcel so the parcel's read position stays
        // aligned, then returns the singleton instead of constructing anything.
        override fun createFromParcel(inParcel: Parcel) = ArloMobileThreshold90Scenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<ArloMobileThreshold90Scenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
