/*
 * Defines the contract between the siren settings screen and its presenter. The presenter is
 * abstract and implements both listener interfaces, so it can be passed to the view's two listener
 * setters and receive device toggles and duration changes. The view shows a device list, the siren
 * duration progress and each device's enabled state, keyed by device id.
 */
package com.lansalor.app.settings.locations.details.siren

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SirenContract {
    abstract class Presenter : SettingsPresenter<View>(), OnDeviceStateChangedListener,
        OnSirenDurationChangedListener

    interface View : SettingsView {
        fun setDevices(devices: List<Device>)
        fun setSirenProgress(progress: Int)
        fun setSirenEnabled(deviceId: String, selected: Boolean)

        fun setOnDeviceStateChangedListener(listener: OnDeviceStateChangedListener)
        fun setOnSirenDurationChangedListener(listener: OnSirenDurationChangedListener)
    }

    fun interface OnDeviceStateChangedListener {
        fun setSirenEnabled(deviceId: String, selected: Boolean)
    }

    data class Device(
        val deviceName: String,
        var selected: Boolean,
        val domainMeta: DomainMetadata,
    ) {
        data class DomainMetadata(
            val deviceId: String,
        )
    }

    fun interface OnSirenDurationChangedListener {
        fun setSirenDuration(progress: Int)
    }
}
