/*
 * One object answers both the player's modal notifications and the camera settings messages
 * through a single private check. The player path also hides it in position mode, and isSuitable
 * turns away any device that is not a CameraInfo. It is not critical. Parcelling writes one int,
 * and the creator reads it back and returns the same object.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.device.DeviceModelUtils

/**
 * An online camera whose setup is still marked active: the user left onboarding before its end.
 * Road Runner AP cameras never qualify.
 */
object OnboardingNotFinishedScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean =
        device is CameraInfo && isScenarioSuitable(device)

    override fun isCritical() = false

    /**
     * The Road Runner AP test comes first. isSetupActive is compared with true, so a null value
     * does not qualify. The camera must also be online.
     */
    private fun isScenarioSuitable(camera: CameraInfo): Boolean =
        !DeviceModelUtils.isRoadRunnerAP(camera)
                && camera.isSetupActive == true
                && isOnline(camera)

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR = object : Parcelable.Creator<OnboardingNotFinishedScenario> {
        override fun createFromParcel(parcel: Parcel) = OnboardingNotFinishedScenario.also { parcel.readInt() }
        override fun newArray(size: Int): Array<OnboardingNotFinishedScenario?> = arrayOfNulls(size)
    }
}
