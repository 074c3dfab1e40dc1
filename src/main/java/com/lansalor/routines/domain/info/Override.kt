/*
 * Maps each device action type to the type that replaces it.
 */
package com.lansalor.routines.domain.info

import com.lansalor.routines.domain.common.actions.DeviceActionType

data class Override(
    val override: Map<DeviceActionType, DeviceActionType>
)
