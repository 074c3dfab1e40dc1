/*
 * Reads the night-mode bits of the activity configuration. Outside dark theme it returns the flags
 * that give dark icons on light status and navigation bars, and 0 otherwise.
 */
package com.lansalor.migration.ui.utils

import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.createNavigationAndStatusBarStyleFlags(): Int =
    if (!isDarkTheme()) {
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    } else 0

fun AppCompatActivity.isDarkTheme(): Boolean =
    resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
