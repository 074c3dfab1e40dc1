/*
 * Defines the rule editor's contract between presenter, view, router and the view's action
 * listener. The view is told which flow applies and which triggers to show, and user events come
 * back through ActionListener, keyed by TriggerType. The router handles moving to the action
 * screens and going back.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.smart.SubscriptionFlowRouter
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface RuleContract {

    /**
     * Chooses between starting a new rule for a device and opening an existing rule by its id.
     */
    sealed class Flow {
        data class Create(val deviceId: DeviceId) : Flow()
        data class Edit(val ruleId: RuleId) : Flow()
    }

    /**
     * Ties the presenter to this contract's View through BasePresenter.
     */
    abstract class Presenter : BasePresenter<View>()

    interface Router {

        /**
         * Passes the trigger and its current device actions to the add-action screen.
         */
        fun toAddAction(triggerType: TriggerType, deviceActions: List<DeviceAction>)

        fun toEditAction(triggerType: TriggerType, action: Action)

        fun navigateBack()
    }

    interface View : BaseView {

        fun setFlow(flow: Flow)

        /**
         * Supplies every trigger model in one call, together with the device and shared options;
         * locationName may be null.
         */
        fun setTriggers(
            triggers: List<TriggerUiModel>,
            device: ArloDevice,
            isLinkedActionsSupported: Boolean,
            locationName: String?
        )

        fun setActionListener(actionListener: ActionListener?)

        fun showExclusiveFeatureDialog(callback: () -> Unit)

        fun getRouter(): Router

        fun getSubscriptionFlowRouter(): SubscriptionFlowRouter
    }

    interface ActionListener {

        fun onBack()

        fun onDelete()

        fun onSave()

        fun onTriggerEnabled(triggerType: TriggerType, isEnabled: Boolean)

        fun onAddAction(triggerType: TriggerType)

        fun onActionChanged(triggerType: TriggerType, action: Action)

        fun onDeleteAction(triggerType: TriggerType, action: Action)

        /**
         * Device actions are switched on or off by type for each trigger, while other actions are
         * passed whole to the edit and delete callbacks.
         */
        fun onDeviceActionEnabled(triggerType: TriggerType, deviceActionType: DeviceActionType, isEnabled: Boolean)

        fun onMotionSmartObjectSelected(smartObjectType: MotionTriggerSettings.Type, isSelected: Boolean)

        fun onAudioSmartObjectSelected(smartObjectType: AudioTriggerSettings.Type, isSelected: Boolean)

        fun onPanicActionSirensEnabled(triggerType: TriggerType, isEnabled: Boolean)

        fun onPanicActionLightsEnabled(triggerType: TriggerType, isEnabled: Boolean)

        fun onPanicActionProfessionalMonitoringEnabled(triggerType: TriggerType, isEnabled: Boolean)
    }
}
