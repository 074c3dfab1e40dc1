/*
 * Display data for one rule row; it carries its own listener for taps and deletes.
 */
package com.lansalor.routines.ui.modes.settings.factory

import androidx.annotation.DrawableRes

class RuleUiModel(
    val ruleName: String,
    @DrawableRes val deviceIconId: Int,
    val isInEditMode: Boolean,
    @DrawableRes val rightDrawableId: Int?,
    val triggersDisplayName: String?,
    val actionListener: RuleItemActionListener
)
