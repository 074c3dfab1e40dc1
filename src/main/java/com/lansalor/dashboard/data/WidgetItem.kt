/*
 * Holds one widget with typed size and characteristic; only index and deviceUniqueId can change
 * after creation.
 */
package com.lansalor.dashboard.data

data class WidgetItem(
    val widgetId: String,
    var index: Int,
    var deviceUniqueId: String,
    val size: WidgetSize,
    val characteristic: WidgetCharacteristic,
    val canBeRemoved: Boolean = true
)
