/*
 * Holds a list of DeviceAction values in one Serializable object.
 */
package com.lansalor.routines.domain.common.actions

import java.io.Serializable

data class DeviceActionsWrapper(
    val deviceActions: List<DeviceAction>,
): Serializable
