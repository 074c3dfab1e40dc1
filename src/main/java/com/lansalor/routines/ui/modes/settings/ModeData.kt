/*
 * Holds a mode's display name plus the resource IDs for its icon and description.
 */
package com.lansalor.routines.ui.modes.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ModeData(
    val modeName: String,
    @DrawableRes val modeIcon: Int,
    @StringRes val modeDescription: Int
) {
}
