package com.lansalor.app.widget.card.small

import com.lansalor.devices.widget.BaseDeviceWidget

/**
 * Lets the host react when a widget's secondary settings button is clicked.
 */
interface SecondarySettingsClickListener {

    /**
     * Client may respond for this event by showing additional settings page for this device
     *
     * @param widget - on this widget current button was clicked
     */
    fun onSecondaryDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget)
}
