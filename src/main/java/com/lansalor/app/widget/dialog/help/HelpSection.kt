/*
 * Describes one help row: a title string resource, a tap action and an optional drawable icon.
 */
package com.lansalor.app.widget.dialog.help

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HelpSection(
    @StringRes val title: Int,
    val clickListener: () -> Unit,
    @DrawableRes val leftIcon: Int? = null
)
