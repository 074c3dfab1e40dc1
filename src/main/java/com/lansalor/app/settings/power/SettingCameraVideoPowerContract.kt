/*
 * Defines the camera power settings screen. The view shows a camera and its low-power-mode state,
 * and it reports battery mode, threshold and auto low-power changes to its action listener, which
 * is handled by a BasePresenter subclass.
 */
package com.lansalor.app.settings.power

import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.settings.power.LowPowerModeState
import com.lansalor.base.clean.ui.BasePresenter

interface SettingCameraVideoPowerContract {

    interface ActionListener {
        fun batteryModeUpdated(batteryMode: BatteryMode)
        fun lowPowerModeThresholdUpdated(threshold: Int)
        fun setAutoLowPowerModeState(isEnable: Boolean)
    }

    interface View : SetupBaseView {

        fun setActionListener(listener: ActionListener?)
        fun setCamera(camera: CameraInfo)
        fun setAutoLowPowerModeState(state: LowPowerModeState)
    }

    abstract class Presenter() : BasePresenter<View>()

}
