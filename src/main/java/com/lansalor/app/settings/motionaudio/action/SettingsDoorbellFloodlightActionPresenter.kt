/*
 * Device action presenter whose createItemCheckDoNothing override returns null, supplying no 'do
 * nothing' check item.
 */
package com.lansalor.app.settings.motionaudio.action

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.ui.entryadapter.EntryItemCheck

class SettingsDoorbellFloodlightActionPresenter(
        triggerDevice: ArloSmartDevice,
        actionDevice: ArloSmartDevice) : SettingsDeviceActionPresenter<ArloSmartDevice>(triggerDevice, actionDevice) {

    override fun createItemCheckDoNothing(): EntryItemCheck? {
        return null
    }
}
