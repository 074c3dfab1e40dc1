/*
 * Holds one bypass option: a display title and a length, defaulting to zero.
 */
package com.lansalor.app.settings.sensor.bypass

data class BypassOptionItem(val itemTitle: String, val length: Int = 0)
