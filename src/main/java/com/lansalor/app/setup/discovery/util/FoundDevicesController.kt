/*
 * Single-operation contract that claims the found devices and reports the outcome through the
 * given callback, with a logging context passed alongside.
 */
package com.lansalor.app.setup.discovery.util

import com.lansalor.app.setup.discovery.DeviceClaimCallback
import com.lansalor.app.logger.common.ArloContext

interface FoundDevicesController {

    fun claimDevices(callback: DeviceClaimCallback, arloContext: ArloContext)
}
