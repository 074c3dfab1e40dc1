/*
 * Persists the theme mode as its enum constant name in preferences, and reads back FollowSystem
 * when nothing is stored.
 */
package com.lansalor.app.settings.apptheme

import com.lansalor.devices.utils.PreferencesManagerProvider

class AppThemeRepository : AppThemeBaseRepository {

    override var themeMode: AppThemeMode
        get() = PreferencesManagerProvider.getPreferencesManager().appThemeMode?.let {
            // valueOf throws if the stored name matches no constant.
            AppThemeMode.valueOf(it)
        } ?: AppThemeMode.FollowSystem
        set(newAppThemeMode) {
            PreferencesManagerProvider.getPreferencesManager().appThemeMode = newAppThemeMode.name
        }
}
