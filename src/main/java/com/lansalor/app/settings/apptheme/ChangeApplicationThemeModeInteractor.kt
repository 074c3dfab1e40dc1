/*
 * Saves the chosen mode first, then applies it app-wide through AppCompatDelegate. FollowSystem
 * maps to the battery-saver-driven night mode on Android 9 and lower, and to the system setting on
 * newer releases.
 */
package com.lansalor.app.settings.apptheme

import android.os.Build

import androidx.appcompat.app.AppCompatDelegate

class ChangeApplicationThemeModeInteractor(
    private val themeRepository: AppThemeBaseRepository,
    val mode: AppThemeMode
) {
    operator fun invoke() {
        themeRepository.themeMode = mode
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                AppThemeMode.FollowSystem -> if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                } else {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }

                AppThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
                AppThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }
}
