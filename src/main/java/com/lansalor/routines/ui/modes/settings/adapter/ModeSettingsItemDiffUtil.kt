package com.lansalor.routines.ui.modes.settings.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

/**
 * Items of one subclass share an id, so contents are compared by data-class equality.
 */
object ModeSettingsItemDiffUtil : DiffUtil.ItemCallback<ModeSettingsItem>() {

    override fun areItemsTheSame(oldItem: ModeSettingsItem, newItem: ModeSettingsItem): Boolean =
        oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ModeSettingsItem, newItem: ModeSettingsItem): Boolean =
        oldItem == newItem
}
