/*
 * Contract for a container that can receive device widgets and be emptied.
 */
package com.lansalor.app.widget

import com.lansalor.devices.widget.BaseDeviceWidget

interface DeviceWidgetContainerActionManager {
    fun addWidgets(widgets: List<BaseDeviceWidget>)
    fun clear()
}
