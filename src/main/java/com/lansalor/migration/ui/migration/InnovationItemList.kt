/*
 * One list row: optional icon, title resource, device name and already-resolved subtitle text.
 */
package com.lansalor.migration.ui.migration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class InnovationItemList(
    @DrawableRes val iconResId: Int?, @StringRes val titleResId: Int?,
    val deviceName: String?, val subTitleResId: CharSequence?
)
