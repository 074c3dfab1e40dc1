/*
 * Decides whether a camera on an Arlo Mobile plan has used its whole data allowance, and reports
 * that case as critical, unlike the 75 and 90 percent warnings. The player modal path skips it in
 * position mode, and the settings path accepts only CameraInfo devices.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ArloMobileThresholdReachedScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData) =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isCritical() = true

    override fun isSuitable(device: ArloSmartDevice)  : Boolean {
        return if (device is CameraInfo) {
            isScenarioSuitable(device)
        } else {
            false
        }
    }

    /**
     * Any usage at or above 100 qualifies, including values such as 120. There is no dismissal
     * check or alert-present interactor here, so this check keeps returning true for as long as
     * usage stays at or above 100.
     */
    private fun isScenarioSuitable(camera: CameraInfo) : Boolean {
        return camera.isArloMobilePlan && camera.arloMobileStatistics != null
                && camera.arloMobileStatistics.percentUsed >= 100
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<ArloMobileThresholdReachedScenario> {
        override fun createFromParcel(inParcel: Parcel) = ArloMobileThresholdReachedScenario.also { inParcel.readInt() }

        override fun newArray(size: Int): Array<ArloMobileThresholdReachedScenario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(outParcel: Parcel, flags: Int) = outParcel.writeInt(1)
}
