/*
 * Drives a screen that edits one automation rule for a device and keeps the working copy in the
 * rule field. The rule is either loaded from storage by its id or started from the device's
 * default rule. Each user callback reads that rule, builds a changed trigger list through the
 * domain interactors and passes the new rule to updateRule. In the Edit flow every change is saved
 * at once and the screen is redrawn. In the Create flow changes stay in memory until onSave
 * creates the rule. updateView rebuilds the trigger UI models from device capabilities, settings
 * and subscription state, and also caches the device that panic-action edits depend on.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.common.GetCurrentLocationNameInteractor
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.GetAllSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceTriggersInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.IsMultipleTriggersPerActionInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationTriggersInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor
import com.lansalor.routines.domain.rules.PanicActionAvailability
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.domain.rules.interactor.CreateRuleInteractor
import com.lansalor.routines.domain.rules.interactor.DeleteRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetDefaultRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetDefinedTriggerActionsInteractor
import com.lansalor.routines.domain.rules.interactor.GetPanicActionAvailabilityInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetTriggerByTriggerTypeInteractor
import com.lansalor.routines.domain.rules.interactor.GetTriggerSettingsByTriggerTypeInteractor
import com.lansalor.routines.domain.rules.interactor.UpdateAudioTriggerSettingsSmartObjectsInteractor
import com.lansalor.routines.domain.rules.interactor.UpdateMotionTriggerSettingsSmartObjectsInteractor
import com.lansalor.routines.domain.rules.interactor.UpdateRuleInteractor
import com.lansalor.routines.domain.rules.interactor.UpdateTriggerEnabledStateInteractor
import com.lansalor.routines.domain.rules.interactor.UpdateTriggerSettingsInteractor
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.rules.settings.TriggerSettings
import com.lansalor.routines.domain.smart.SubscriptionProvider
import com.lansalor.routines.domain.smart.interactor.HasEmergencyResponseOfferInteractor
import com.lansalor.routines.domain.smart.interactor.HasEmergencyResponsePlanInteractor
import com.lansalor.routines.domain.user.interactor.GetCurrentUserEmailInteractor
import com.lansalor.routines.ui.automations.action.interactor.AddActionInteractor
import com.lansalor.routines.ui.automations.action.interactor.DeleteActionInteractor
import kotlinx.coroutines.launch

/**
 * Serves both the screen and the per-trigger UI models as their listener. The flow decides whether
 * changes save immediately (Edit) or wait for onSave (Create), and modeType is passed along when a
 * rule is created or deleted.
 */
class RulePresenter(
    private val flow: RuleContract.Flow,
    private val modeType: ModeType,
    private val rulesRepository: RulesRepository,
    private val devicesProvider: DevicesProvider,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository,
    private val subscriptionProvider: SubscriptionProvider,
    private val isCameraConnectedToRatlsEnabledBasestationInteractor: IsCameraConnectedToRatlsEnabledBasestationInteractor,
    private val locationsDataSource: LocationsDataSource,
    private val panicRepository: PanicRepository,
    private val getCurrentUserEmailInteractor: GetCurrentUserEmailInteractor,
    private val getReplaceableDeviceActionTypesInteractor: GetReplaceableDeviceActionTypesInteractor,
    private val getSupportedDeviceActionsInteractor: GetSupportedDeviceActionsInteractor,
    private val getTriggerSettingsByTriggerTypeInteractor: GetTriggerSettingsByTriggerTypeInteractor,
    private val getTriggerByTriggerTypeInteractor: GetTriggerByTriggerTypeInteractor,
    private val updateTriggerEnabledStateInteractor: UpdateTriggerEnabledStateInteractor,
    private val getDefinedTriggerActionsInteractor: GetDefinedTriggerActionsInteractor,
    private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor,
    private val getDefaultRuleInteractor: GetDefaultRuleInteractor,
    private val createRuleInteractor: CreateRuleInteractor,
    private val getRuleInteractor: GetRuleInteractor,
    private val deleteRuleInteractor: DeleteRuleInteractor,
    private val getEnabledDeviceAutomationActionsInteractor: GetEnabledDeviceAutomationActionsInteractor,
) : RuleContract.Presenter(),
    RuleContract.ActionListener,
    TriggersToUiModelAdapter.ActionListener {
    // Device of the current rule. Only updateView fills it in, so it stays null until the first
    // refresh gets that far; getPanicAvailability and updatePanicAction read it.
    private var device: ArloDevice? = null
    // Working copy of the rule, null until the init load finishes. Every callback that starts with
    // `rule ?: return` does nothing while it is null, and after each save the field is replaced by
    // whatever the save returned.
    private var rule: Rule? = null

    init {
        // The load runs once per presenter instance in presenterScope, so it may finish before or
        // after a view is bound.
        presenterScope.launch {
            try {
                // Edit fetches the stored rule by its raw id value, while Create asks for a
                // default rule for the device. saveRule later tells the two apart by comparing the
                // id with RuleId.NEW_RULE_ID.
                val loadedRule =
                    when (flow) {
                        is RuleContract.Flow.Edit -> getRuleInteractor(flow.ruleId.value)
                        is RuleContract.Flow.Create -> getDefaultRuleInteractor(flow.deviceId)
                    }

                rule = loadedRule
                // If no view is bound yet the refresh draws nothing, and onViewVisible draws again
                // later.
                updateView()
            } catch (e: Throwable) {
                ArloLog.e(this@RulePresenter.TAG, "Error getting rule", e)
                // Without a rule the screen has nothing to show, so a failed load closes it.
                view?.finish()
            }
        }
    }

    override fun bind(view: RuleContract.View) {
        super.bind(view)
        // The view calls back into this presenter from here on; unbind passes null so those
        // callbacks stop after unbinding.
        view.setActionListener(this)
        view.setFlow(flow)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Redraws from the current rule and freshly fetched device data each time the screen
        // becomes visible; does nothing while the rule is still null.
        updateView()
    }

    override fun onMotionSmartObjectSelected(
        smartObjectType: MotionTriggerSettings.Type,
        isSelected: Boolean,
    ) {
        presenterScope.launch {
            try {
                // Returns quietly when no rule is loaded or no motion settings come back. The cast
                // below expects MotionTriggerSettings, and a mismatch throws inside the try and is
                // only logged.
                val motionTriggerSettings = getTriggerSettings(TriggerType.Motion) ?: return@launch

                // The interactor is built with the change and invoked with (); the result is a new
                // settings object that replaces the motion trigger's settings in the rule.
                val newMotionTriggerSettings = UpdateMotionTriggerSettingsSmartObjectsInteractor(
                    smartObject = smartObjectType,
                    isEnabled = isSelected,
                    motionTriggerSettings = motionTriggerSettings as MotionTriggerSettings
                )()

                updateRuleTriggerSettings(
                    TriggerType.Motion,
                    newMotionTriggerSettings,
                )
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error when updating motion trigger settings", e)
            }
        }
    }

    override fun onAudioSmartObjectSelected(
        smartObjectType: AudioTriggerSettings.Type,
        isSelected: Boolean,
    ) {
        presenterScope.launch {
            try {
                // Same path as the motion handler, with the settings cast to AudioTriggerSettings;
                // a failed cast is caught and logged below.
                val audioTriggerSettings = getTriggerSettings(TriggerType.Audio) ?: return@launch
                val newAudioTriggerSettings = UpdateAudioTriggerSettingsSmartObjectsInteractor(
                    smartObject = smartObjectType,
                    isEnabled = isSelected,
                    audioTriggerSettings = audioTriggerSettings as AudioTriggerSettings
                )()

                updateRuleTriggerSettings(
                    TriggerType.Audio,
                    newAudioTriggerSettings,
                )
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error when updating audio trigger settings", e)
            }
        }
    }

    // Null when no rule is loaded; a null from the interactor is passed through unchanged.
    private fun getTriggerSettings(triggerType: TriggerType): TriggerSettings? =
        rule?.let { getTriggerSettingsByTriggerTypeInteractor(triggerType, it.triggers) }

    override fun onTriggerEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean,
    ) {
        // Unlike the smart-object handlers this computes the new triggers synchronously, and
        // updateRuleTriggerSettings launches the coroutine that applies them.
        rule?.let {
            updateRuleTriggerSettings(
                triggerType,
                updateTriggerEnabledStateInteractor(triggerType, isEnabled, it.triggers),
            )
        }
    }

    override fun onEditAction(
        triggerType: TriggerType,
        action: Action,
    ) {
        // Only navigates; the rule is not changed here.
        view?.getRouter()?.toEditAction(triggerType, action)
    }

    override fun onAddAction(triggerType: TriggerType) {
        rule?.let {
            // Only DeviceAction entries of this trigger are handed to the add-action screen; any
            // other kind of action is left out by the filter.
            val actions = getTriggerActions(it, triggerType)

            view?.getRouter()?.toAddAction(
                triggerType,
                actions.filterIsInstance<DeviceAction>(),
            )
        }
    }

    override fun onDeviceActionEnabled(
        triggerType: TriggerType,
        deviceActionType: DeviceActionType,
        isEnabled: Boolean,
    ) {
        presenterScope.launch {
            // Reads the rule once; all later steps work on this snapshot.
            val currentRule = rule ?: return@launch
            val actions = getTriggerActions(currentRule, triggerType)

            // The toggled action targets only the rule's own device with a single enabled setting,
            // i.e. a map of {rule.deviceId: [IsActionEnabledSetting(true)]}.
            val newAction =
                DeviceAction(
                    deviceActionType = deviceActionType,
                    actionDevices =
                        mapOf(currentRule.deviceId to listOf(IsActionEnabledSetting(true))),
                )

            // Disabling removes the matching action from the trigger's list. Enabling adds it and
            // passes the replaceable-types interactor, which lets the add step decide which
            // existing actions the new one replaces.
            val newActions =
                if (!isEnabled) {
                    DeleteActionInteractor(newAction, actions)()
                } else {
                    AddActionInteractor(newAction, actions, getReplaceableDeviceActionTypesInteractor)()
                }

            // Wrapping the list as DefinedActions replaces the trigger's previous actions as a
            // whole.
            updateRuleTriggerActions(triggerType, TriggerActions.DefinedActions(newActions))
        }
    }

    // Returns the actions already defined on the rule's trigger of the given type.
    private fun getTriggerActions(
        rule: Rule,
        triggerType: TriggerType,
    ) = getDefinedTriggerActionsInteractor(triggerType, rule.triggers)

    override fun onActionChanged(
        triggerType: TriggerType,
        action: Action,
    ) {
        presenterScope.launch {
            val currentRule = rule ?: return@launch

            // Uses the same add path as enabling a device action, so a changed action follows the
            // same replacement rules as a new one.
            val newActions =
                AddActionInteractor(
                    action,
                    getTriggerActions(currentRule, triggerType),
                    getReplaceableDeviceActionTypesInteractor,
                )()

            updateRuleTriggerActions(triggerType, TriggerActions.DefinedActions(newActions))
        }
    }

    override fun onDeleteAction(
        triggerType: TriggerType,
        action: Action,
    ) {
        presenterScope.launch {
            val currentRule = rule ?: return@launch

            // Removes the given action from this trigger's defined actions and stores the
            // shortened list.
            val newActions = DeleteActionInteractor(action, getTriggerActions(currentRule, triggerType))()

            updateRuleTriggerActions(triggerType, TriggerActions.DefinedActions(newActions))
        }
    }

    override fun onPanicActionLightsEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean,
    ) {
        // Each panic toggle changes exactly one flag on a copy and keeps the other two as they
        // were.
        updatePanicAction(triggerType) { it.copy(isLightsEnabled = isEnabled) }
    }

    override fun onPanicActionSirensEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean,
    ) {
        updatePanicAction(triggerType) { it.copy(isSirensEnabled = isEnabled) }
    }

    override fun onPanicActionProfessionalMonitoringEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean,
    ) {
        updatePanicAction(triggerType) { it.copy(isProfessionalMonitoringEnabled = isEnabled) }
    }

    override fun onSubscriptionInfo() {
        // The dialog's confirm callback opens the subscription flow.
        view?.let { view ->
            view.showExclusiveFeatureDialog { view.getSubscriptionFlowRouter().toSubscriptionFlow() }
        }
    }

    override fun onSave() {
        presenterScope.launch {
            val currentRule = rule ?: return@launch

            // Loading starts before the save and stops after it, whether the save succeeded or
            // not.
            view?.startLoading()

            try {
                // On success the screen closes. On failure it stays open with the unsaved rule
                // still in memory, and only a warning is logged.
                saveRule(currentRule)

                view?.finish()
            } catch (e: Throwable) {
                ArloLog.w(TAG, "Rule save failed", e)
            }

            view?.stopLoading()
        }
    }

    override fun onBack() {
        // Create steps back within the router, while Edit closes the screen outright. Neither path
        // saves pending changes.
        when (flow) {
            is RuleContract.Flow.Create -> view?.getRouter()?.navigateBack()
            is RuleContract.Flow.Edit -> view?.finish()
        }
    }

    private fun updatePanicAction(
        triggerType: TriggerType,
        update: (ActivatePanicAction) -> ActivatePanicAction,
    ) {
        presenterScope.launch {
            val currentRule = rule ?: return@launch

            // A mutable copy lets the panic action be replaced or appended in place; only the
            // first ActivatePanicAction in the list is considered.
            val actions = getTriggerActions(currentRule, triggerType).toMutableList()
            val index = actions.indexOfFirst { it is ActivatePanicAction }

            if (index >= 0) {
                actions[index] = update.invoke(actions[index] as ActivatePanicAction)
            } else {
                // No panic action yet: take the device's own one, or a disabled default
                val deviceId = requireNotNull(this@RulePresenter.device?.deviceId)

                // Needs updateView to have cached the device first, otherwise requireNotNull above
                // throws. The device's full list of supported actions is searched for a panic
                // action to use as the template.
                val allDeviceActions =
                    GetAllSupportedDeviceActionsInteractor(
                        deviceId,
                        deviceCapabilitiesProvider,
                    )()

                val panicAction =
                    allDeviceActions.firstOrNull { action ->
                        action is ActivatePanicAction
                    } as? ActivatePanicAction

                // Example: turning sirens on when the trigger has no panic action and the device
                // offers no template gives the all-false default copied with isSirensEnabled =
                // true. That action is appended to the end of the list.
                actions.add(update.invoke(panicAction ?: ActivatePanicAction(false, false, false)))
            }

            updateRuleTriggerActions(triggerType, TriggerActions.DefinedActions(actions))
        }
    }

    private suspend fun updateRuleTriggerActions(
        triggerType: TriggerType,
        triggerActions: TriggerActions,
    ) {
        val currentRule = rule ?: return

        try {
            // If the rule has no trigger of this type, indexOfFirst gives -1 and the assignment
            // below throws. The catch logs it, so the rule stays unchanged.
            val triggerIndex = currentRule.triggers.indexOfFirst { it.triggerType == triggerType }

            val newTriggers = currentRule.triggers.toMutableList()

            newTriggers[triggerIndex] =
                currentRule.triggers[triggerIndex].copy(
                    triggerActions = triggerActions,
                )

            // Builds a new rule rather than changing the old one, so the rule field only moves
            // forward through updateRule.
            val newRule = currentRule.copy(triggers = newTriggers)

            updateRule(newRule)
        } catch (e: Throwable) {
            ArloLog.e(
                TAG,
                "Error when updating rule trigger actions ${currentRule.id}",
                e,
            )
        }
    }

    private fun updateRuleTriggerSettings(
        triggerType: TriggerType,
        triggerSettings: TriggerSettings,
    ) {
        // Runs in its own coroutine, so callers return before the update is applied.
        presenterScope.launch {
            val currentRule = rule ?: return@launch

            try {
                // UpdateTriggerSettingsInteractor returns the full trigger list with the given
                // type's settings replaced.
                val newRule =
                    currentRule.copy(
                        triggers =
                            UpdateTriggerSettingsInteractor(
                                triggerType = triggerType,
                                triggers = currentRule.triggers,
                                triggerSettings = triggerSettings,
                            )(),
                    )

                updateRule(newRule)
            } catch (e: Throwable) {
                ArloLog.e(
                    TAG,
                    "Error when updating rule trigger settings ${currentRule?.id}",
                    e,
                )
            }
        }
    }

    private suspend fun updateRule(newRule: Rule) {
        when (flow) {
            is RuleContract.Flow.Edit -> {
                view?.startLoading()

                try {
                    saveRule(newRule)

                    updateView()
                } catch (e: Throwable) {
                    ArloLog.w(TAG, "Error during rule update", e)
                }

                view?.stopLoading()
            }

            is RuleContract.Flow.Create -> {
                // In Create the change is kept only in memory until onSave persists it.
                rule = newRule

                updateView()
            }
        }
    }

    private suspend fun saveRule(newRule: Rule) {
        rule =
            if (newRule.id != RuleId.NEW_RULE_ID) {
                UpdateRuleInteractor(newRule, rulesRepository)()
            } else {
                createRuleInteractor(modeType, newRule.deviceId, newRule.triggers)
            }
    }

    private fun updateView() {
        // Snapshot taken before launching, so the refresh draws this rule even if the field
        // changes while it runs.
        val currentRule = rule ?: return

        presenterScope.launch {
            view?.startLoading()

            try {
                val triggerTypes =
                    GetSupportedDeviceTriggersInteractor(
                        currentRule.deviceId,
                        deviceCapabilitiesProvider,
                    )()
                // The off variants of light and siren are removed from the offered action types.
                // Because subtract returns a set, duplicates are dropped as well.
                val actionTypes =
                    getSupportedDeviceActionsInteractor(currentRule.deviceId)
                        .subtract(
                            listOf(
                                DeviceActionType.LightOff,
                                DeviceActionType.SirenOff,
                            ),
                        ).toList()
                val isMultipleTriggersPerAction =
                    IsMultipleTriggersPerActionInteractor(currentRule.deviceId, deviceCapabilitiesProvider)()
                val devices =
                    GetDevicesInteractor(devicesProvider)()

                // Missing automation trigger settings don't block the screen: the list falls back
                // to empty and the error is only logged.
                val supportedDeviceAutomationTriggers =
                    try {
                        GetEnabledDeviceAutomationTriggersInteractor(
                            currentRule.deviceId,
                            deviceAutomationSettingsRepository,
                        )()
                    } catch (e: Throwable) {
                        ArloLog.e(TAG, "Automation sensor settings not found: ${currentRule.deviceId}", e)
                        listOf()
                    }

                // Maps each device id to its enabled automation action settings. A device whose
                // lookup fails gets an empty list instead of aborting the refresh.
                val actionsGroupedByDeviceId =
                    devices.associate { device ->
                        val automationActionSettings =
                            try {
                                getEnabledDeviceAutomationActionsInteractor(device.deviceId)
                            } catch (e: Throwable) {
                                ArloLog.e(TAG, "Automation action settings not found: ${device.deviceId}", e)
                                listOf()
                            }

                        device.deviceId to automationActionSettings
                    }

                val locationName = GetCurrentLocationNameInteractor(locationsDataSource)()

                // Caches the device for panic handling. It has to be set before the trigger
                // mapping below, because getPanicAvailability reads this field.
                device = getDeviceByDeviceIdInteractor(currentRule.deviceId)

                val userEmail = getCurrentUserEmailInteractor()
                // If no device is found for the rule, no triggers reach the view, though loading
                // still stops below.
                device?.let { device ->

                    val triggers =
                        triggerTypes.map { triggerType ->
                            val trigger =
                                getTriggerByTriggerTypeInteractor(
                                    triggerType,
                                    currentRule.triggers,
                                )

                            // Panic availability and subscription status are fetched again for
                            // every trigger type; with three supported triggers, that is three
                            // calls of each.
                            val panicActionAvailability = getPanicAvailability()
                            val isSuperUser = subscriptionProvider.hasPaidSubscription()

                            val isCameraConnectedToRatlsEnabledBasestation =
                                isCameraConnectedToRatlsEnabledBasestationInteractor(device)

                            TriggersToUiModelAdapter(
                                supportedDeviceActions = actionTypes,
                                device = device,
                                devices = devices,
                                isEditMode = true,
                                panicAvailability = panicActionAvailability,
                                hasPaidSubscription = isSuperUser,
                                hasRatlsSupport =
                                    isCameraConnectedToRatlsEnabledBasestation,
                                enabledDeviceAutomationTriggers = supportedDeviceAutomationTriggers,
                                enabledDeviceAutomationActions = actionsGroupedByDeviceId,
                                actionListener = this@RulePresenter,
                                triggerType = triggerType,
                                currentUserEmail = Email(userEmail ?: ""),
                            ).convert(trigger)
                        }

                    view?.setTriggers(
                        triggers,
                        device,
                        isMultipleTriggersPerAction,
                        locationName,
                    )
                }
            } catch (e: Throwable) {
                // Any failure here leaves the previously drawn triggers on screen; the loading
                // indicator is still stopped below.
                ArloLog.e(TAG, "Error when setting rule details with id: ${currentRule.id}", e)
            }

            view?.stopLoading()
        }
    }

    override fun onDelete() {
        // Only the Edit flow has a stored rule id, so in Create this returns without doing
        // anything.
        val flow = flow as? RuleContract.Flow.Edit ?: return

        presenterScope.launch {
            view?.startLoading()

            try {
                // Passes the typed RuleId, unlike the init load, which passes its raw value.
                deleteRuleInteractor(flow.ruleId, modeType)
                view?.finish()
            } catch (e: Throwable) {
                ArloLog.w(this@RulePresenter.TAG, "Error deleting rule", e)
            }

            view?.stopLoading()
        }
    }

    private suspend fun getPanicAvailability(): PanicActionAvailability {
        // A local copy gives a stable smart cast on the mutable field.
        val device = device

        // Without the cached device, panic actions are reported as Unavailable. When called from
        // updateView, the device has already been set at this point.
        return if (device != null) {
            // The plan and offer results are computed here and passed to the availability
            // interactor as values.
            val hasEmergencyResponsePlan = HasEmergencyResponsePlanInteractor(subscriptionProvider)()
            val hasEmergencyResponseOffer = HasEmergencyResponseOfferInteractor(subscriptionProvider)()

            GetPanicActionAvailabilityInteractor(
                deviceId = device.deviceId,
                deviceCapabilitiesProvider = deviceCapabilitiesProvider,
                hasEmergencyResponsePlanInteractor = hasEmergencyResponsePlan,
                hasEmergencyResponseOfferInteractor = hasEmergencyResponseOffer,
                panicRepository = panicRepository,
            )()
        } else {
            PanicActionAvailability.Unavailable
        }
    }
}
