/*
 * Hands out one shared SettingsMessageProcessor per device, cached in a map keyed by the device,
 * so dismissals carry over between callers asking for the same device. Entries are never removed.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.processor

import com.lansalor.devices.ArloSmartDevice

import java.util.LinkedHashMap

import kotlin.jvm.JvmStatic

object SettingsMessageProcessorFactory {
    private val processorsCache = LinkedHashMap<ArloSmartDevice, SettingsMessageProcessor>()

    @JvmStatic
    fun create(device: ArloSmartDevice): SettingsMessageProcessor {
        var processor = processorsCache[device]
        if (processor == null) {
            processor = SettingsMessageProcessor(device)
            processorsCache[device] = processor
        }
        return processor
    }
}
