/*
 * Holds both timezone strings and per-criterion action overrides for automations.
 */
package com.lansalor.routines.domain.info

data class AutomationInfo(
    val timezone: String,
    val olsonTimezone: String,
    val overridingSettings: Map<OverrideCriterion, Override>
)
