/*
 * Holds the emergency settings dependencies globally; init must be called before dependencies is
 * read, or access throws.
 */
package com.lansalor.settings.emergency.di

@Suppress("DEPRECATION")
@Deprecated(message = "Use [SettingsEmergencyResponseUiComponentHolder]")
object EmergencySettingsModule {

    lateinit var dependencies: EmergencySettingsDependencies
        private set

    fun init(dependencies: EmergencySettingsDependencies) {
        this.dependencies = dependencies
    }
}
