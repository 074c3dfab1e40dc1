/*
 * Declares how the port forwarding screen and its presenter talk: the view reports toggle and
 * refresh actions through ActionListener, and the presenter sends back enabled state,
 * configuration, availability, notes and alerts.
 */
package com.lansalor.app.feature.ratls.portforwarding

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsPortForwardingMigratedView : SettingsView {

    interface ActionListener {
        fun onPortForwardingEnabledChange(enabled: Boolean)
        fun onPortRefreshRequested()
    }

    data class Configuration(
        val internalIp: String,
        val internalPort: Int,
        val externalPort: Int
    )

    fun setActionListener(listener: ActionListener)
    fun setPortForwardingEnabled(enabled: Boolean)
    /**
     * Null means the base station has no configuration to show.
     */
    fun setConfiguration(configuration: Configuration?)

    fun displayPortForwardingExtraNotes(deviceName: String)

    fun showPortForwardingDisabledAlert()

    fun setStatusAvailable(isAvailable : Boolean)
}
