/*
 * Trigger settings that carry only an on/off flag, with no type filter.
 */
package com.lansalor.routines.domain.rules.settings

data class DefaultTriggerSettings(
    override val isEnabled: Boolean,
) : TriggerSettings
