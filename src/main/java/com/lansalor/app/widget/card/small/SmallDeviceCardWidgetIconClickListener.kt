package com.lansalor.app.widget.card.small

/**
 * Small device card widget icon click listener.
 */
interface SmallDeviceCardWidgetIconClickListener {
    /**
     * Called when small device card widget icon is clicked.
     *
     * @param widget Small device card widget instance.
     */
    fun onSmallDeviceCardWidgetIconClicked(widget: SmallDeviceCardWidget<*>)
}
