/*
 * Row model for one light in the turn-on-lights list, plus the DiffUtil callback that lets the
 * list adapter tell updated rows from new ones.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights

import androidx.recyclerview.widget.DiffUtil

data class SettingTurnOnLightItem(
    val selected: Boolean,
    val title: String,
    val metadata: DomainMetadata
) {
    data class DomainMetadata(
            val uniqueId: String
    )

    companion object {
        val DiffUtilCallback = object : DiffUtil.ItemCallback<SettingTurnOnLightItem>() {

            // Items match by their unique id, so a toggled row counts as a changed item rather
            // than a different one.
            override fun areItemsTheSame(oldItem: SettingTurnOnLightItem, newItem: SettingTurnOnLightItem): Boolean {
                return oldItem.metadata.uniqueId == newItem.metadata.uniqueId
            }

            override fun areContentsTheSame(oldItem: SettingTurnOnLightItem, newItem: SettingTurnOnLightItem): Boolean {
                // Data class equality compares selected, title and the id, so a change in any of
                // them redraws the row.
                return oldItem == newItem
            }

            // With no payload, a changed row is rebound in full.
            override fun getChangePayload(oldItem: SettingTurnOnLightItem, newItem: SettingTurnOnLightItem): Any? {
                return null
            }
        }
    }
}
