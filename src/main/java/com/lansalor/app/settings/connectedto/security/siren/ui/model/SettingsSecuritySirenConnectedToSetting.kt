/*
 * Values the connected-to screen renders: hub name and rangefinder availability.
 */
package com.lansalor.app.settings.connectedto.security.siren.ui.model

data class SettingsSecuritySirenConnectedToSetting(val hubName: String, val hasRangefinder: Boolean)
