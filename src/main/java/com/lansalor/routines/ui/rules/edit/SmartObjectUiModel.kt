/*
 * Holds a smart object row's title and icon resource ids, its selection flag and its selection
 * listener.
 */
package com.lansalor.routines.ui.rules.edit

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class SmartObjectUiModel(
    @StringRes val titleId: Int,
    @DrawableRes val iconId: Int,
    val isSelected: Boolean,
    val actionListener: TriggerSmartObjectSelectedListener,
)
