/*
 * Defines how the rule-editing screen and its presenter talk to each other. The view receives
 * trigger models, the device and its location name to render. The Presenter type is both a
 * BasePresenter of that view and an ActionListener, so one object can take part in the view
 * lifecycle and also be handed to setActionListener. The Router carries navigation to the action
 * screens and reports which trigger it acts for.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.smart.SubscriptionFlowRouter
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditRuleContract {
    interface View : BaseView {
        val router: Router
        val subscriptionFlowRouter: SubscriptionFlowRouter
        /**
         * locationName may be null, and the fragment shows it as given. isLinkedActionsSupported
         * is passed on to the factory that builds the list items.
         */
        fun setTriggers(
            triggers: List<TriggerUiModel>,
            device: ArloDevice,
            isLinkedActionsSupported: Boolean,
            locationName: String?
        )

        fun setActionListener(actionListener: ActionListener)
    }

    /**
     * Declares no members of its own. A concrete presenter must implement every ActionListener
     * callback.
     */
    abstract class Presenter :
        BasePresenter<View>(),
        ActionListener

    /**
     * Callbacks are keyed by TriggerType, so a single listener serves every trigger on the screen.
     * isEnabled and isSelected carry the new toggle state, not a request to flip it.
     */
    interface ActionListener {
        fun onTriggerEnabled(
            triggerType: TriggerType,
            isEnabled: Boolean
        )

        fun onPanicActionSirensEnabled(
            triggerType: TriggerType,
            isEnabled: Boolean
        )

        fun onPanicActionLightsEnabled(
            triggerType: TriggerType,
            isEnabled: Boolean
        )

        fun onPanicActionProfessionalMonitoringEnabled(
            triggerType: TriggerType,
            isEnabled: Boolean
        )

        /**
         * The smart object callbacks take no TriggerType, so the settings type alone identifies
         * which trigger they refer to.
         */
        fun onAudioSmartObjectSelected(
            smartObjectType: AudioTriggerSettings.Type,
            isSelected: Boolean
        )

        fun onMotionSmartObjectSelected(
            smartObjectType: MotionTriggerSettings.Type,
            isSelected: Boolean
        )

        fun onDeviceActionEnabled(
            triggerType: TriggerType,
            deviceActionType: DeviceActionType,
            isEnabled: Boolean
        )

        fun onActionChanged(
            triggerType: TriggerType,
            action: Action
        )

        fun onAddAction(
            triggerType: TriggerType
        )

        fun onDeleteAction(
            triggerType: TriggerType,
            action: Action
        )
    }

    interface Router {
        /**
         * Opens an existing action of this trigger for editing.
         */
        fun toEditAction(triggerType: TriggerType, action: Action)
        /**
         * deviceActions are the device actions offered for the new action. The fragment wraps them
         * in a DeviceActionsWrapper for the navigation arguments.
         */
        fun toAddAction(triggerType: TriggerType, deviceActions: List<DeviceAction>)
    }
}
