/*
 * Contract that lets the presenter mark the displayed mode and receive the mode the user picks.
 */
package com.lansalor.app.settings.apptheme.fragment

import com.lansalor.app.settings.apptheme.AppThemeMode
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsAppThemeView : SettingsView {
    fun setOnActiveModeChangeListener(listener: (AppThemeMode) -> Unit)
    fun setActiveMode(mode: AppThemeMode)
}
