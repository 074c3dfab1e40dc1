/*
 * Groups the doorbell device settings screen's view, presenter base and action callbacks. The
 * presenter hands the view the device, its doorbell module, itself as action listener and a
 * router, and the view reports each navigation request through the ActionListener methods.
 */
package com.lansalor.app.settings.doorbell

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.doorbell.router.SettingsDoorbellModuleRouter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellModule

class SettingsDoorbellDeviceSettingsContract {
    interface View : SettingsView {
        fun setDevice(device: ArloSmartDevice, doorbellModule: DoorbellModule)
        fun setActionListener(actionListener: ActionListener)
        fun setRouter(router: SettingsDoorbellModuleRouter)
    }

    abstract class Presenter : SettingsPresenter<View>()

    interface ActionListener {
        fun toVideoSetting()
        fun toNightVisionSetting()
        fun toAudioSetting()
        fun toActivityZonesSetting()
        fun toDefaultModeSetting()
        fun toSilentModeSetting()
        fun toSupport()
    }
}
