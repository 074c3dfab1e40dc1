/*
 * Declares the callback a doorbell LED view uses to report switch changes.
 */
package com.lansalor.app.settings.doorbell.led

interface DoorbellLedViewEventsListener {
    fun onLedOptionChanged(isPirLedEnabled: Boolean? = null, isCallLedEnabled: Boolean? = null, isStreamingLedEnabled: Boolean? = null)
}
