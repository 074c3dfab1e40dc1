/*
 * Holds the resource IDs that fill one automation education view.
 */
package com.lansalor.routines.ui.automations.education.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Every field is an Android resource ID: imageRes names a drawable and the others name strings.
 */
data class AutomationEducationViewInfo(
    @StringRes
    val headerRes: Int,
    @StringRes
    val titleRes: Int,
    @StringRes
    val descriptionRes: Int,
    @StringRes
    val sampleRes: Int,
    @DrawableRes
    val imageRes: Int,
    @StringRes
    val buttonRes: Int,
)
