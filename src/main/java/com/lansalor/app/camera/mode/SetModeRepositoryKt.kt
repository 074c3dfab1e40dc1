/*
 * Picks a base location's armed or disarmed mode by type; the JvmName fixes the class name Java
 * callers see.
 */
@file:JvmName("SetModeRepositoryKt")

package com.lansalor.app.camera.mode

import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode

internal fun BaseLocation.getMode(modeType: BaseMode.ModeType): BaseMode? {
    return when (modeType) {
        // CUSTOM has no lookup here, and null tells callers to skip it.
        BaseMode.ModeType.CUSTOM -> null
        BaseMode.ModeType.ARMED -> armedMode
        BaseMode.ModeType.DISARMED -> disarmedMode
    }
}
