package com.lansalor.app.dashboard.add

/**
 * Pages of the add-widget flow; WidgetSelection carries the chosen device's uniqueId.
 */
sealed class WidgetAddPage {

    /**
     * Choose the device of widget
     */
    object DeviceSelection : WidgetAddPage()

    /**
     * Choose characteristic and size for a widget
     */
    class WidgetSelection(val uniqueId: String) : WidgetAddPage()

}
