package com.lansalor.app.settings.sensor.bypass.sensor

/**
 * Represents a bypass option with a title in a selectable list
 *
 * @property itemTitle Title that will be displayed
 */
internal data class BypassOptionItem(val itemTitle: String, val length: Int = 0)
