package com.lansalor.routines.ui.rules

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Title and icon shown for an action.
 */
internal data class ActionResource(
    @StringRes val title: Int,
    @DrawableRes val drawableId: Int
)
