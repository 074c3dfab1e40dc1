/*
 * Holds the set of trigger types that a device reports.
 */
package com.lansalor.devices.states

import com.lansalor.routines.domain.common.triggers.TriggerType

data class DeviceState(val triggers: Set<TriggerType>)
