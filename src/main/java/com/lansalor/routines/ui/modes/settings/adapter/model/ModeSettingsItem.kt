/*
 * Models the rows of a mode settings list as a sealed hierarchy: titles, descriptions, buttons,
 * rule rows, automation rows and a fixed emergency notice. Each subtype reports a
 * ModeSettingsViewType whose integer code can be turned back into the enum with valueOf. Rule and
 * automation rows can also carry the domain Rule, Schedule or Geofence alongside their display
 * text.
 */
package com.lansalor.routines.ui.modes.settings.adapter.model

import androidx.annotation.DrawableRes
import com.lansalor.routines.R
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.Rule

sealed class ModeSettingsItem {
    /**
     * The id is the runtime class, so every item of one subtype shares an id; two Titles with
     * different text have equal ids but are unequal as data classes.
     */
    val id: Any get() = this::class
    abstract val modeSettingsViewType: ModeSettingsViewType

    data class Title(val title: String) : ModeSettingsItem() {
        override val modeSettingsViewType get() = ModeSettingsViewType.TITLE
    }

    data class Button(val text: String, val type: ButtonType, val isEnabled: Boolean) : ModeSettingsItem() {
        override val modeSettingsViewType get() = ModeSettingsViewType.BUTTON
    }

    enum class ButtonType {
        ADD_RULE,
        ADD_AUTOMATION,
    }

    data class RuleItem(val icon: Int, val title: String, val description: String, val hasPanic: Boolean,
                        val domainMetadata: DomainMetadata?) : ModeSettingsItem() {
        override val modeSettingsViewType get() = ModeSettingsViewType.RULE_ITEM

        data class DomainMetadata(val rule: Rule)
    }

    data class AutomationItem(val title: String, val description: String, val checked: Boolean,
                        val type: Type, val domainMetadata: DomainMetadata?) : ModeSettingsItem() {
        override val modeSettingsViewType: ModeSettingsViewType get() = ModeSettingsViewType.AUTOMATION_ITEM

        /**
         * Each automation type fixes the drawable used as its icon.
         */
        enum class Type(@DrawableRes val iconRes: Int) {
            SCHEDULE(R.drawable.schedule_icon),
            GEOFENCE(R.drawable.location_icon)
        }

        /**
         * Both variants pair the domain object with the current ModeType.
         */
        sealed class DomainMetadata {
            data class Schedule(val schedule: com.lansalor.routines.domain.schedules.Schedule,
                                val currentModeType: ModeType) : DomainMetadata()
            data class Geofence(val geofence: com.lansalor.routines.domain.geofences.Geofence,
                                val currentModeType: ModeType) : DomainMetadata()
        }
    }

    data class Description(val description: String) : ModeSettingsItem() {
        override val modeSettingsViewType: ModeSettingsViewType get() = ModeSettingsViewType.DESCRIPTION
    }

    object EmergencyDescription: ModeSettingsItem() {
        override val modeSettingsViewType: ModeSettingsViewType get() = ModeSettingsViewType.EMERGENCY_DESCRIPTION
    }

    enum class ModeSettingsViewType(val viewType: Int) {
        TITLE(1),
        DESCRIPTION(2),
        BUTTON(3),
        RULE_ITEM(4),
        AUTOMATION_ITEM(5),
        EMERGENCY_DESCRIPTION(6);

        companion object {
            /**
             * Looks up by code, so valueOf(4) gives RULE_ITEM; a code with no entry, such as 7,
             * makes first throw NoSuchElementException.
             */
            fun valueOf(viewType: Int) = values().first { it.viewType == viewType }
        }
    }
}
