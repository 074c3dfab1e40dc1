/*
 * Per-device rule setting, held as one Boolean flag.
 */
package com.lansalor.routines.domain.device.capabilities

data class RuleConfiguration(
    val multipleTriggersPerAction: Boolean
)
