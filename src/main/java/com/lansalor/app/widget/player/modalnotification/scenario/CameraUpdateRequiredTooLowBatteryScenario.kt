/*
 * Covers an urgent update that is due while the camera battery is too low to install it. It is the
 * counterpart of CameraUpdateRequiredScenario, which needs the battery not to be too low.
 * shouldDisplay and isSuitable share isScenarioSuitable, and the notice is critical.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.utils.camera.DeviceUpdatingStateUtils
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object CameraUpdateRequiredTooLowBatteryScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    /**
     * This scenario also yields to CameraUpdatingScenario. Whenever that scenario would display
     * for the same data, this one returns false, so the two never show together.
     */
    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean {
        return !data.isPrivacyShutterTestMode
                && isScenarioSuitable(data.camera)
                && !CameraUpdatingScenario.shouldDisplay(data)
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Only online cameras qualify. Unlike CameraUpdateRequiredScenario, cameras built into a
        // base station are not excluded here.
        return when (device) {
            is CameraInfo -> return isScenarioSuitable(device) && device.isOnline()
            else -> false
        }
    }

    override fun isCritical(): Boolean = true

    /**
     * Example: a camera with an urgent update flagged, battery too low and no update running gives
     * true. The same camera with enough battery gives false here and passes
     * CameraUpdateRequiredScenario's suitability check instead.
     */
    private fun isScenarioSuitable(camera: CameraInfo): Boolean {
        return camera.isUrgentUpdateRequired
                && DeviceUpdatingStateUtils.isBatteryTooLowForUpdate(camera)
                && !DeviceUpdatingStateUtils.isCameraUpdating(camera)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraUpdateRequiredTooLowBatteryScenario> {
        override fun newArray(size: Int) = arrayOfNulls<CameraUpdateRequiredTooLowBatteryScenario?>(size)
        // Consumes the placeholder int and returns the singleton.
        override fun createFromParcel(parcel: Parcel) = CameraUpdateRequiredTooLowBatteryScenario.apply { parcel.readInt() }
    }

}
