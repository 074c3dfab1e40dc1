/*
 * Turns a mixed list of automations into the rows of a single-choice picker. create() splits the
 * list by subtype and emits up to three groups in a fixed order: geofences first, then
 * GeneralAutomation entries, then schedules. Each group starts with a section header and has one
 * radio row per automation. A row is marked selected when its automation equals
 * selectedAutomation. Tapping a row hands that same automation to the SelectAutomationListener.
 * The factory keeps no state beyond its constructor arguments.
 */
package com.lansalor.routines.ui.automations.action.factory

import android.content.Context
import com.lansalor.base.creation.Factory
import com.lansalor.routines.R
import com.lansalor.routines.ui.automations.action.model.Automation
import com.lansalor.routines.ui.automations.action.model.GeneralAutomation
import com.lansalor.routines.ui.automations.action.model.Geofence
import com.lansalor.routines.ui.automations.action.model.Schedule
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem

class AutomationsEnableDisableEntryItemsFactory(
    private val context: Context,
    private val automations: List<Automation>,
    private val selectedAutomation: Automation?,
    private val selectAutomationListener: SelectAutomationListener
) : Factory<List<Item>> {
    /**
     * Receives the automation behind a tapped row. The factory never changes isSelected after
     * create(), so the caller has to rebuild the list to move the radio mark.
     */
    fun interface SelectAutomationListener {
        fun onAutomationSelected(automation: Automation)
    }

    override fun create(): List<Item> {
        val items = mutableListOf<Item>()
        // filterIsInstance keeps the original order within each subtype. Automations of any other
        // subtype get no row at all, and an empty input yields an empty list.
        val geoFences = automations.filterIsInstance<Geofence>()
        val motionRules = automations.filterIsInstance<GeneralAutomation>()
        val schedules = automations.filterIsInstance<Schedule>()
        // A header is added only when its group has at least one row, so no empty sections appear.
        if (geoFences.isNotEmpty()) {
            items.add(
                SectionItem(
                    context.getString(
                        com.lansalor.commonresources.R.string.a62a00c6fb81d945e8f751e5460df60bb
                    )
                )
            )
            geoFences.forEach { geoFence ->
                items.add(
                    EntryItemRadio().apply {
                        title = geoFence.name
                        setDrawableId(R.drawable.automations_location_icon)
                        isClickable = true
                        // Selection uses equals, so a null selectedAutomation leaves every row
                        // unselected, and two equal automations would both be marked.
                        isSelected = geoFence == selectedAutomation
                        onItemClickAction = EntryItem.OnItemClickAction {
                            // The lambda captures this iteration's geofence, so each row reports
                            // its own item.
                            selectAutomationListener.onAutomationSelected(geoFence)
                        }
                    }
                )
            }
        }
        if (motionRules.isNotEmpty()) {
            items.add(
                SectionItem(
                    context.getString(
                        com.lansalor.commonresources.R.string.a450857e6718791f5fd3451da3d47b0bd
                    )
                )
            )
            motionRules.forEach { automation ->
                items.add(
                    EntryItemRadio().apply {
                        title = automation.name
                        // Only rows in this group get a subtitle, and it is taken from the device
                        // id's value.
                        subtitle = automation.deviceId.value
                        setDrawableId(R.drawable.automations_motion_icon)
                        isClickable = true
                        isSelected = automation == selectedAutomation
                        onItemClickAction = EntryItem.OnItemClickAction {
                            selectAutomationListener.onAutomationSelected(automation)
                        }
                    }
                )
            }
        }
        if (schedules.isNotEmpty()) {
            items.add(
                SectionItem(
                    context.getString(
                        com.lansalor.commonresources.R.string.accdb7bf9d93e5652b57cabcc8c41e061
                    )
                )
            )
            schedules.forEach { schedule ->
                items.add(
                    EntryItemRadio().apply {
                        title = schedule.name
                        setDrawableId(R.drawable.schedule_icon)
                        isClickable = true
                        isSelected = schedule == selectedAutomation
                        onItemClickAction = EntryItem.OnItemClickAction {
                            selectAutomationListener.onAutomationSelected(schedule)
                        }
                    }
                )
            }
        }
        return items
    }
}
