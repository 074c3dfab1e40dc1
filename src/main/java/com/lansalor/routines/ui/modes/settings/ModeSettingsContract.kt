package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

/**
 * Contract between the mode settings presenter and its view. The view holds the action listeners
 * as nullable properties and exposes two routers.
 */
interface ModeSettingsContract {

    /**
     * Adds no members of its own; all behavior comes from BasePresenter bound to View.
     */
    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {

        /**
         * Handles navigation for rules, shortcuts and automations. Emergency settings use
         * emergencySettingsRouter instead.
         */
        fun getRouter(): Router

        fun getEmergencySettingsRouter(): EmergencySettingsRouter

        /**
         * Listener for rules related actions as adding new rules
         * or clicking on them to see details
         */
        var rulesActionListener: RulesActionListener?

        /**
         * Listener for automation actions
         */
        var automationActionListener: AutomationActionListener?

        /**
         * Listener for shortcut actions like adding new shortcuts
         * or clicking on them to see details
         */
        var actionListener: ActionListener?

        /**
         * Binds the view with the data corresponding to the [mode]
         */
        fun setModeDetails(mode: Mode)

        /**
         * Fills all required data for the Rules, Schedules and Geofencing sections
         *
         * [isRuleCreationAvailable] - if view of RulesSection should show create new rule button
         */
        fun setModeSections(
            rules: List<Rule>,
            schedules: List<Schedule>,
            geofences: List<Geofence>,
            modes: List<Mode>,
            isRuleCreationAvailable: Boolean,
            isEmergencyAvailable: Boolean,
            deviceProvider: (DeviceId) -> ArloDevice?,
            emergencyAvailableProvider: (RuleId) -> Boolean
        )

        /**
         * Binds the view with the [durationSecs] both for setting it initially but also when
         * changed by the user allowing for instant update
         */
        fun setExitDelayDuration(durationSecs: Int)

        /**
         * Displays dialog for confirming that the rule should be deleted
         */
        fun showDeleteRuleConfirmationDialog(deleteAction: () -> Unit)

        /**
         * Displays an error message
         */
        fun showErrorMessage()

    }

    /**
     * Shortcut, mode edit, exit delay and emergency actions of the screen.
     */
    interface ActionListener {

        /**
         * When user clicks to create a new shortcut for the current mode
         */
        fun onAddShortcutAction()

        /**
         * When user clicks on the existing shortcut from the Shortcuts section opening a possibility
         * to make changes on it.
         */
        fun onShortcutClick(shortcut: Shortcut)

        /**
         * When user wants to remove shortcut for the current mode
         */
        fun onRemoveShortcut(shortcutId: ShortcutId)

        /**
         * Called when user plans to edit properties of the given Mode
         */
        fun onEditModeChanged()

        /**
         * Called when user wants to edit properties of exit delay
         */
        fun onExitDelayDurationChanged(duration: Int)

        /**
         * Emergency settings can also be opened through RulesActionListener.
         */
        fun onEmergencySettings()

    }

    /**
     * Rule actions from the rules section, including its own entry to emergency settings.
     */
    interface RulesActionListener {

        /**
         * Called when user clicks to add new rule
         */
        fun onAddRule()

        /**
         * Called when user clicks on the already existing rule to edit its details
         */
        fun onRuleDetails(rule: Rule)

        /**
         * Called when user clicks to remove the rule
         */
        fun onDeleteRule(rule: Rule)

        /**
         * Same entry point as ActionListener.onEmergencySettings, reached from the rules section.
         */
        fun onEmergencySettings()

    }

    /**
     * Actions shared by the Schedules and Geofencing sections. The switch callbacks pass the
     * current mode type together with the new state.
     */
    interface AutomationActionListener {

        /**
         * Called when user clicks to add new automation from any supported section
         * (Schedules, Geofencing)
         */
        fun onAddAutomationAction()

        /**
         * Called when user clicks on the already existing automation from any supported section
         * (Schedules, Geofencing) to edit its details
         */
        fun onAutomationClick(automation: Automation)

        /**
         * Called when user clicks to remove the automation
         */
        fun onRemoveAutomation(automationId: AutomationId)

        /**
         * Called when user wants to enable/disable schedule
         */
        fun onScheduleSwitch(schedule: Schedule, currentModeType: ModeType, switched: Boolean)

        /**
         * Called when user wants to enable/disable geofence
         */
        fun onGeofencingSwitch(geofence: Geofence, currentModeType: ModeType, switched: Boolean)

    }

    interface Router {

        /**
         * Takes no arguments, unlike toRuleSettings, which also needs the mode type.
         */
        fun toCreateRule()

        /**
         * Navigates to screen that allows user to adjust particular rule specified by the [rule]
         */
        fun toRuleSettings(rule: Rule, modeType: ModeType)

        /**
         * Takes no arguments; which mode the shortcut belongs to is not passed here.
         */
        fun toCreateShortcut()

        /**
         * Navigates to screen that allows user to adjust particular shortcut specified by the [shortcut]
         */
        fun toShortcutSettings(shortcut: Shortcut)

        /**
         * Takes no arguments, for both the Schedules and Geofencing sections.
         */
        fun toCreateAutomation()

        /**
         * Navigates to screen that allows user to adjust particular automation specified by the [automation]
         */
        fun toAutomationSettings(automation: Automation)

    }

}
