/*
 * A single object serves both the player's modal notifications and the camera settings messages,
 * and both paths go through the same private check, so the two screens agree on when it applies.
 * The player path also hides it in position mode. isSuitable first turns away any device that is
 * not a CameraInfo. Parcelling writes one int, and the creator reads that int back and returns the
 * same object, so the object stays the same after a round trip.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CameraSettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.settings.connectedto.wifi.WifiConnectionState

/**
 * A camera that supports SecureLink (Arlo RF), whose base station is onboarded for it, and whose
 * Wi-Fi connection is down: it counts as offline.
 */
object CameraConnectedSecureLinkOfflineScenario : ModalNotificationScenario, CameraSettingsMessageScenario {

    override fun shouldDisplay(data: ModalNotificationScenarioData): Boolean =
        isScenarioSuitable(data.camera) && !data.isPositionMode

    override fun isSuitable(device: ArloSmartDevice): Boolean =
        device is CameraInfo && isScenarioSuitable(device)

    override fun isCritical() = true

    /**
     * All three conditions must hold. Null capabilities, connectivity, parent base station or RF
     * data make that comparison with true come out false instead of throwing.
     */
    private fun isScenarioSuitable(camera: CameraInfo): Boolean =
        camera.getDeviceCapabilities()?.connectivity?.isArloRFSupported == true
                && camera.parentBasestation?.arloRFData?.onboarded == true
                && camera.propertiesData.wifiConnectionState == WifiConnectionState.Disconnected

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR = object : Parcelable.Creator<CameraConnectedSecureLinkOfflineScenario> {
        override fun createFromParcel(parcel: Parcel) = CameraConnectedSecureLinkOfflineScenario.also { parcel.readInt() }
        override fun newArray(size: Int): Array<CameraConnectedSecureLinkOfflineScenario?> = arrayOfNulls(size)
    }
}
