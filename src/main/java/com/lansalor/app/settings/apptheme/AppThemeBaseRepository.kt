/*
 * Abstracts reading and writing the persisted application theme mode.
 */
package com.lansalor.app.settings.apptheme

interface AppThemeBaseRepository {
    var themeMode: AppThemeMode
}
