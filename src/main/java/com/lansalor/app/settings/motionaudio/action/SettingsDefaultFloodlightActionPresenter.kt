/*
 * Floodlight action presenter that reuses the generic device-action flow but returns null instead
 * of a do-nothing check item.
 */
package com.lansalor.app.settings.motionaudio.action

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.ui.entryadapter.EntryItemCheck

class SettingsDefaultFloodlightActionPresenter(
    triggerDevice: ArloSmartDevice,
    actionDevice: ArloSmartDevice
) : SettingsDeviceActionPresenter<ArloSmartDevice>(triggerDevice, actionDevice) {

    override fun createItemCheckDoNothing(): EntryItemCheck? = null
}
