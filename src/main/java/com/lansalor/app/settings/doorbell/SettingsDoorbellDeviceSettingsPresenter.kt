/*
 * Drives the doorbell device settings screen: bind wires the view with itself as action listener,
 * the device's DoorbellModule and a router built from the view's navigator. Each action callback
 * then forwards to that router. Callbacks that need an identifier do nothing when the device's
 * uniqueId or deviceId is null.
 */
package com.lansalor.app.settings.doorbell

import com.lansalor.app.settings.doorbell.router.SettingsDoorbellModuleRouter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class SettingsDoorbellDeviceSettingsPresenter(private val device: ArloSmartDevice) :
    SettingsDoorbellDeviceSettingsContract.Presenter(), SettingsDoorbellDeviceSettingsContract.ActionListener {

    /**
     * Assigned in bind, so any action callback reached before bind throws on access.
     */
    lateinit var router: SettingsDoorbellModuleRouter

    override fun bind(view: SettingsDoorbellDeviceSettingsContract.View) {
        super.bind(view)
        view.setActionListener(this)

        val doorbellModule = device.getDeviceModule(DoorbellModule::class.java)
        router = SettingsDoorbellModuleRouter(view.navigator, doorbellModule)

        view.setDevice(device, doorbellModule)
        view.setRouter(router)
    }

    override fun toVideoSetting() {
        device.uniqueId?.let {
            router.toVideoSettings(it)
        }
    }

    override fun toNightVisionSetting() {
        device.uniqueId?.let {
            router.toNightVision(it)
        }
    }

    override fun toAudioSetting() {
        device.uniqueId?.let {
            // Besides the uniqueId, the router receives whether DeviceModelUtils classes the
            // device as a video doorbell.
            router.toAudioSettings(it, DeviceModelUtils.isVideoDoorbell(device))
        }
    }

    override fun toActivityZonesSetting() {
        router.toActivityZoneSettings(device)
    }

    override fun toDefaultModeSetting() {
        device.deviceId?.let {
            router.toDefaultModeSettings(it)
        }
    }

    override fun toSilentModeSetting() {
        router.toSilentModeSettings()
    }

    override fun toSupport() {
        device.deviceId?.let {
            router.toSupport(it, device.modelId)
        }
    }
}
