/*
 * Narrows discovered devices to those whose model id matches an allowed id, ignoring case.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.devices.ArloSmartDevice

class FilterDevicesByModelIdsInteractor(private val discoveredDevices: Collection<ArloSmartDevice>, private val modelIds: Collection<String>?) {
    /**
     * A null id list returns every device as a new list, while an empty list returns none.
     */
    operator fun invoke(): List<ArloSmartDevice> = if (modelIds == null) {
        discoveredDevices.toList()
    } else {
        discoveredDevices.asSequence().filter { modelIds.containsIgnoreCase(it.modelId) }.toList()
    }

    private fun Collection<String>.containsIgnoreCase(str: String?): Boolean {
        // A device with a null modelId never matches.
        return any { it.equals(str, ignoreCase = true) }
    }
}
