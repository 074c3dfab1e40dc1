/*
 * Callback for taps on a small device card's status-panel area.
 */
package com.lansalor.app.widget.card.small

interface SmallDeviceCardWidgetTapAreaClickListener {
    fun onSmallDeviceCardWidgetTapAreaClicked(widget: SmallDeviceCardWidget<*>)
}
