/*
 * Decides whether the Arlo Mobile 75 percent data-usage warning applies to a camera. It serves
 * both the player's modal notification through shouldDisplay and camera settings messages through
 * isSuitable. Both entry points use one private check, so the usage window and dismissal rules
 * stay identical, and the modal path also hides the warning in position mode. The singleton
 * implements Parcelable by writing a single marker int, so it can travel in a Bundle and come back
 * as the same object.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.arlosmart.overlaymessages.domain.IsDataPlanWarning75AlertPresentInteractor
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ArloMobileThreshold75Scenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    private const val PERCENT_USED_75 = 75
    private const val PERCENT_USED_90 = 90

    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isCritical() = false

    override fun isSuitable(device: ArloSmartDevice) : Boolean {
        return if (device is CameraInfo) {
            isScenarioSuitable(device)
        } else {
            false
        }
    }

    /**
     * Usage must fall in [75, 90). For example, 80 passes, and 90 fails so it is picked up by the
     * 90 percent scenario. The interactor runs last, so the field checks short-circuit before it
     * is built.
     */
    private fun isScenarioSuitable(camera: CameraInfo) : Boolean {
        return camera.isArloMobilePlan && camera.arloMobileStatistics != null
                && camera.arloMobileStatistics.percentUsed >= PERCENT_USED_75
                && camera.arloMobileStatistics.percentUsed < PERCENT_USED_90
                && !camera.wasArloMobileThresholdNotificationDismissed()
                && IsDataPlanWarning75AlertPresentInteractor(VuezoneModel.getArloSmart(), camera).invoke()
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<ArloMobileThreshold75Scenario> {
        override fun createFromParcel(inParcel: Parcel) = ArloMobileThreshold75Scenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<ArloMobileThreshold75Scenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
