/*
 * Declares how a mode-settings list creates a typed view holder for a view type inside a parent
 * ViewGroup.
 */
package com.lansalor.routines.ui.modes.settings.adapter

import android.view.ViewGroup
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

interface ModeSettingsHolderFactory {
    fun create(
        modeSettingsViewType: ModeSettingsItem.ModeSettingsViewType,
        parent: ViewGroup
    ): ModeSettingsAdapter.Holder<out ModeSettingsItem>
}
