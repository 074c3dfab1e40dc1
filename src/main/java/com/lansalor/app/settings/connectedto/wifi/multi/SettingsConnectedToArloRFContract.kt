package com.lansalor.app.settings.connectedto.wifi.multi

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.security.hub.SecurityHub

/**
 * Contract for the camera's Arlo RF connection screen. The presenter also acts as the
 * ActionListener and hands itself to the view on bind.
 */
interface SettingsConnectedToArloRFContract {
    interface ActionListener {
        fun arloRFConnectionStateUpdated(state: Boolean)
        fun unpairSecurityDevice()
        fun toPairSecurityDevice()
    }

    interface View : SettingsView {
        fun setActionListener(listener: ActionListener)

        /**
         * The hub is null when the camera is not paired with a security hub.
         */
        fun setDevice(device: CameraInfo, hub: SecurityHub?)
        fun setArloRFConnectionState(isEnabled: Boolean)
    }

    abstract class Presenter : SettingsPresenter<View>()
}
