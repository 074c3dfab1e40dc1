/*
 * View contract: the presenter pushes the three nullable LED flags, then calls refresh to redraw.
 */
package com.lansalor.app.settings.doorbell.led

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsDoorbellLedView : SettingsView {

    fun setPirLedEnabled(enabled: Boolean?)

    fun setCallLedEnabled(enabled: Boolean?)

    fun setStreamingLedEnabled(enabled: Boolean?)

    fun refresh()

    fun setDoorbellLedViewEventsListener(listener: DoorbellLedViewEventsListener)
}
