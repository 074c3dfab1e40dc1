/*
 * Pairs the title string and icon drawable shown for a rule trigger.
 */
package com.lansalor.routines.ui.rules

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class TriggerResource(
    @StringRes val titleStringId: Int,
    @DrawableRes val drawableId: Int
)
