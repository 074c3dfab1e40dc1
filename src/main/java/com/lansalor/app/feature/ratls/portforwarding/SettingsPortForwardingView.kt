/*
 * Defines the contract between the presenter and the screen: the presenter pushes state,
 * configuration, notes, availability and alerts, and the screen sends toggle and refresh requests
 * back through the registered ActionListener.
 */
package com.lansalor.app.feature.ratls.portforwarding

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsPortForwardingView : SettingsView {
    data class Configuration(
        val internalIp: String,
        val internalPort: Int,
        val externalPort: Int)

    interface ActionListener {
        fun onPortForwardingEnabledChange(enabled: Boolean)

        fun onPortRefreshRequested()
    }

    fun setPortForwardingEnabled(enabled: Boolean)

    /**
     * A null configuration means the base station has no ratlsConfig.
     */
    fun setConfiguration(configuration: Configuration?)

    fun setActionListener(listener: ActionListener)

    fun displayPortForwardingExtraNotes(deviceName: String)

    fun setStatusAvailable(isAvailable: Boolean)

    fun showPortForwardingDisabledAlert()
}
