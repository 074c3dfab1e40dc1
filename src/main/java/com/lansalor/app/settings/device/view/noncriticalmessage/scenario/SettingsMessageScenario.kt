/*
 * Each settings-message scenario answers one question: does it apply to this device?
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice

interface SettingsMessageScenario {

    fun isSuitable(device: ArloSmartDevice): Boolean
}
