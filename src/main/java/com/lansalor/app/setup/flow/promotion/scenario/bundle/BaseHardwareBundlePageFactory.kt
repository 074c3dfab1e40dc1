/*
 * Single-method fun interface, so a lambda can build the page from a device sequence.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.ArloSmartDevice

fun interface BaseHardwareBundlePageFactory {
    fun create(devices: Sequence<ArloSmartDevice>): SetupPageModel
}
