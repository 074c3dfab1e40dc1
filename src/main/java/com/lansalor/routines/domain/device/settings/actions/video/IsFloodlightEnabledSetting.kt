/*
 * Carries a Boolean floodlight flag as an action setting value.
 */
package com.lansalor.routines.domain.device.settings.actions.video

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class IsFloodlightEnabledSetting(override val value: Boolean) : ActionSetting<Boolean>
