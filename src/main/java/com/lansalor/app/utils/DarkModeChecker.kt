/*
 * Masks the night bits out of the current uiMode and compares them with the night value; infix and
 * binds tighter than ==, so the mask is applied first.
 */
package com.lansalor.app.utils

import android.content.res.Configuration
import android.content.res.Resources

class DarkModeChecker(private val resources: Resources) {

    fun isDarkModeEnabled() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
}
