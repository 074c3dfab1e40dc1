/*
 * Contract for a trigger row's display data: resource ids for title and icon, its action models,
 * enabled and global-settings flags, and a listener.
 */
package com.lansalor.routines.ui.rules.edit

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lansalor.routines.ui.common.action.ActionUiModel

/**
 * Interface for defining different trigger type UI models
 */
interface TriggerUiModel {

    @get:StringRes
    val titleId: Int

    @get:DrawableRes
    val iconId: Int

    val actions: List<ActionUiModel>

    val isEnabled: Boolean

    val isGlobalSettingsEnabled: Boolean

    val actionListener: TriggerActionListener
}
