/*
 * Names the two settings choices, edit and remove, that are offered for an automation action.
 */
package com.lansalor.app.settings.sensor.profile

sealed class SettingsSensorAutomationActionSettings {
    object Edit : SettingsSensorAutomationActionSettings()
    object Remove : SettingsSensorAutomationActionSettings()
}
