/*
 * Immutable holder of the string and drawable resource ids used to show one rule.
 */
package com.lansalor.routines.ui.modes.settings.dialog.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RuleForViewInfo(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int, @DrawableRes val iconRes: Int)
