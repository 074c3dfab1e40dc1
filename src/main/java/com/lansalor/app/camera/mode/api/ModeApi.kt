/*
 * A shared contract for changing a location's active mode, letting callers suspend until the
 * change finishes.
 */
package com.lansalor.app.camera.mode.api

import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext

interface ModeApi {
    suspend fun setActiveMode(baseLocation: BaseLocation, mode: BaseMode, arloContext: ArloContext)
}
