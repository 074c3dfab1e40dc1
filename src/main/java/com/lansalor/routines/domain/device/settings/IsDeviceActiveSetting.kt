/*
 * A Boolean Setting, and the data class compares instances by value.
 */
package com.lansalor.routines.domain.device.settings

data class IsDeviceActiveSetting(override val value: Boolean): Setting<Boolean>
