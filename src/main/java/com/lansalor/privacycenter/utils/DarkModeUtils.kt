package com.lansalor.privacycenter.utils

import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Function to create the style flags for the status bar and the navigation bar
 */
fun AppCompatActivity.createNavigationAndStatusBarStyleFlags(): Int = if (!isDarkTheme()) {
    // Light-bar flags make the status and navigation bar icons dark so they contrast with a light
    // theme.
    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
} else {
    // Dark theme sets no flags.
    0
}

/**
 * Flag that indicates if the current theme is the dark one or not
 */
fun AppCompatActivity.isDarkTheme(): Boolean = when (resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK) {
    // Only the night bits of uiMode count; "no" or "undefined" night mode is treated as light.
    Configuration.UI_MODE_NIGHT_YES -> true
    else -> false
}
