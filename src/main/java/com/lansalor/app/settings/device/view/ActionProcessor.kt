package com.lansalor.app.settings.device.view

import com.lansalor.devices.ArloSmartDevice

/**
 * Action processor.
 *
 * This is not a view nor a presenter. It's just the place where action logic is executed.
 *
 */
interface ActionProcessor {
    /**
     * Process action for a device.
     *
     */
    fun processAction(action: Action, device: ArloSmartDevice)
}
