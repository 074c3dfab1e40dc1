/*
 * Carries the single rule flag read from the capabilities payload.
 */
package com.lansalor.routines.data.device.capabilities.remote.rulesconfig

data class RuleConfigurationDto(
    val multipleTriggersPerAction: Boolean
)
