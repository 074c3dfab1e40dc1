/*
 * Presents and edits one automation rule, identified by ruleId, for a single device. Every user
 * event follows the same cycle: re-read the rule through getRule, change one trigger's settings,
 * enabled state or action list, then write the whole rule with updateRule. After a successful
 * write, updateView reloads capabilities, devices and subscription data and pushes fresh trigger
 * UI models to the view. The device field is filled only by updateView, so the panic-action
 * fallback and getPanicAvailability depend on a view refresh having run first, which onViewVisible
 * triggers.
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
import com.lansalor.routines.domain.device.capabilities.interactor.GetDeviceActionOptionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceTriggersInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.IsMultipleTriggersPerActionInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationTriggersInteractor
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.rules.PanicActionAvailability
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.TriggerActions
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
 * Each handler works on a freshly loaded copy of the rule rather than cached state, so a change is
 * always applied to whatever the repository last returned. Handlers that launch separate
 * coroutines can interleave, and the last write wins.
 */
class EditRulePresenter(
    private val ruleId: RuleId,
    private val rulesRepository: RulesRepository,
    private val devicesProvider: DevicesProvider,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository,
    private val subscriptionProvider: SubscriptionProvider,
    private val locationsDataSource: LocationsDataSource,
    private val panicRepository: PanicRepository,
    private val getCurrentUserEmailInteractor: GetCurrentUserEmailInteractor,
    private val getDeviceActionOptionsInteractor: GetDeviceActionOptionsInteractor,
    private val getSupportedDeviceActionsInteractor: GetSupportedDeviceActionsInteractor,
    private val getTriggerSettingsByTriggerTypeInteractor: GetTriggerSettingsByTriggerTypeInteractor,
    private val getTriggerByTriggerTypeInteractor: GetTriggerByTriggerTypeInteractor,
    private val updateTriggerEnabledStateInteractor: UpdateTriggerEnabledStateInteractor,
    private val getDefinedTriggerActionsInteractor: GetDefinedTriggerActionsInteractor
) : EditRuleContract.Presenter(), TriggersToUiModelAdapter.ActionListener {

    /**
     * Stays null until updateView resolves the rule's device; it is set to null again if that
     * lookup returns null. updatePanicAction and getPanicAvailability read it.
     */
    private var device: ArloDevice? = null

    /**
     * Registering the presenter as the listener routes the callbacks from the trigger UI models,
     * built by TriggersToUiModelAdapter with this presenter as executor, back into the handlers
     * below.
     */
    override fun bind(view: EditRuleContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    /**
     * Undoes the listener registration made in bind.
     */
    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    /**
     * Reloads on every visit, so edits made on the add-action or edit-action screens show up when
     * the user returns.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
    }

    /**
     * Does nothing when the rule or its motion settings cannot be loaded. A settings object that
     * is not MotionTriggerSettings makes the cast throw, and the catch below logs it.
     */
    override fun onMotionSmartObjectSelected(smartObjectType: MotionTriggerSettings.Type, isSelected: Boolean) {
        presenterScope.launch {
            try {
                getTriggerSettings(TriggerType.Motion)?.let {
                    val newSettings = UpdateMotionTriggerSettingsSmartObjectsInteractor(
                        smartObjectType,
                        isSelected,
                        it as MotionTriggerSettings
                    ).invoke()
                    // updateRuleTriggerSettings launches its own coroutine, so failures during the
                    // write are logged there and not by this catch.
                    updateRuleTriggerSettings(TriggerType.Motion, newSettings)
                }
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Error when updating motion trigger settings", error)
            }
        }
    }

    /**
     * Mirrors the motion handler, applying the change to the audio trigger's AudioTriggerSettings.
     */
    override fun onAudioSmartObjectSelected(smartObjectType: AudioTriggerSettings.Type, isSelected: Boolean) {
        presenterScope.launch {
            try {
                getTriggerSettings(TriggerType.Audio)?.let {
                    val newSettings = UpdateAudioTriggerSettingsSmartObjectsInteractor(
                        smartObjectType,
                        isSelected,
                        it as AudioTriggerSettings
                    ).invoke()
                    updateRuleTriggerSettings(TriggerType.Audio, newSettings)
                }
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Error when updating audio trigger settings", error)
            }
        }
    }

    /**
     * Returns null both when the rule is missing and when loading fails, because getRule turns
     * errors into null.
     */
    private suspend fun getTriggerSettings(triggerType: TriggerType): TriggerSettings? {
        return getRule(ruleId)?.let { rule ->
            getTriggerSettingsByTriggerTypeInteractor(triggerType, rule.triggers)
        }
    }

    /**
     * The interactor works out the new settings for triggerType from the current triggers with the
     * enabled flag applied. They are saved through the same path as smart-object changes.
     */
    override fun onTriggerEnabled(triggerType: TriggerType, isEnabled: Boolean) {
        presenterScope.launch {
            try {
                getRule(ruleId)?.let { rule ->
                    updateRuleTriggerSettings(
                        triggerType,
                        updateTriggerEnabledStateInteractor(
                            triggerType,
                            isEnabled,
                            rule.triggers
                        )
                    )
                }
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Error when updating trigger enabled state $triggerType", error)
            }
        }
    }

    /**
     * Navigation only. The rule changes later, when the edit screen reports back through
     * onActionChanged or onDeleteAction.
     */
    override fun onEditAction(triggerType: TriggerType, action: Action) {
        view?.router?.toEditAction(triggerType, action)
    }

    /**
     * The loading indicator covers only the rule fetch. If the rule is null, the indicator is
     * already stopped and no navigation happens.
     */
    override fun onAddAction(triggerType: TriggerType) {
        presenterScope.launch {
            view?.startLoading()
            val rule = getRule(ruleId)
            view?.stopLoading()
            rule?.let {
                // Only DeviceAction entries are forwarded to the add-action screen, so panic
                // actions and other non-device actions in the list are not passed on.
                val actions = getTriggerActions(it, triggerType)
                view?.router?.toAddAction(
                    triggerType,
                    actions.filterIsInstance<DeviceAction>()
                )
            }
        }
    }

    /**
     * The toggled action is always built for the rule's own device, with a single
     * IsActionEnabledSetting(true), whichever way the switch moved.
     */
    override fun onDeviceActionEnabled(
        triggerType: TriggerType,
        deviceActionType: DeviceActionType,
        isEnabled: Boolean
    ) {
        presenterScope.launch {
            getRule(ruleId)?.let { rule ->
                val actions = getTriggerActions(rule, triggerType)
                val newAction = DeviceAction(
                    deviceActionType,
                    mapOf(
                        rule.deviceId to listOf(
                            IsActionEnabledSetting(
                                true
                            )
                        )
                    )
                )
                // Switching off deletes the matching action and switching on adds it.
                // AddActionInteractor also receives the options interactor, so it can fill in the
                // device's action options.
                val newActions = if (isEnabled.not())
                    DeleteActionInteractor(newAction, actions).invoke()
                else
                    AddActionInteractor(newAction, actions, getDeviceActionOptionsInteractor).invoke()
                updateRuleTriggerActions(
                    triggerType,
                    TriggerActions.DefinedActions(
                        newActions
                    )
                )
            }
        }
    }

    /**
     * A new GetRuleInteractor is built on each call. Any failure is logged as a warning and
     * becomes null, so every caller treats a load error like a missing rule and silently skips its
     * update.
     */
    private suspend fun getRule(ruleId: RuleId): Rule? =
        try {
            GetRuleInteractor(rulesRepository).invoke(ruleId.value)
        } catch (error: Throwable) {
            ArloLog.w(TAG, "Error when getting rule", error)
            null
        }

    /**
     * Returns the actions currently defined on the trigger of this type, as reported by the
     * interactor.
     */
    private fun getTriggerActions(rule: Rule, triggerType: TriggerType) =
        getDefinedTriggerActionsInteractor(triggerType, rule.triggers)

    /**
     * The action coming back from the edit screen is passed through AddActionInteractor against
     * the trigger's current list, and the resulting list is saved as DefinedActions.
     */
    override fun onActionChanged(triggerType: TriggerType, action: Action) {
        presenterScope.launch {
            getRule(ruleId)?.let { rule ->
                updateRuleTriggerActions(
                    triggerType,
                    TriggerActions.DefinedActions(
                        AddActionInteractor(
                            action,
                            getTriggerActions(
                                rule,
                                triggerType
                            ),
                            getDeviceActionOptionsInteractor
                        ).invoke()
                    )
                )
            }
        }
    }

    /**
     * Removes the action from the trigger's current list through DeleteActionInteractor and saves
     * what remains as DefinedActions.
     */
    override fun onDeleteAction(triggerType: TriggerType, action: Action) {
        presenterScope.launch {
            getRule(ruleId)?.let { rule ->
                updateRuleTriggerActions(
                    triggerType,
                    TriggerActions.DefinedActions(
                        DeleteActionInteractor(
                            action,
                            getTriggerActions(
                                rule,
                                triggerType
                            )
                        ).invoke()
                    )
                )
            }
        }
    }

    /**
     * Each panic toggle flips exactly one field of the panic action through copy and leaves the
     * other two as they were.
     */
    override fun onPanicActionLightsEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean
    ) {
        updatePanicAction(triggerType) { copy(providesVisibleAlert = isEnabled) }
    }

    override fun onPanicActionSirensEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean
    ) {
        updatePanicAction(triggerType) { copy(providesAudibleAlert = isEnabled) }
    }

    override fun onPanicActionProfessionalMonitoringEnabled(
        triggerType: TriggerType,
        isEnabled: Boolean
    ) {
        updatePanicAction(
            triggerType
        ) { copy(professionalMonitoring = isEnabled) }
    }

    /**
     * Navigation only. The rule is not touched.
     */
    override fun onSubscriptionInfo() {
        view?.subscriptionFlowRouter?.toSubscriptionFlow()
    }

    /**
     * The update lambda receives the existing panic action as its receiver and returns a modified
     * copy. Only the first ActivatePanicAction in the list is ever changed.
     */
    private fun updatePanicAction(
        triggerType: TriggerType,
        update: ActivatePanicAction.() -> ActivatePanicAction
    ) {
        presenterScope.launch {
            getRule(ruleId)?.let { rule ->
                getTriggerActions(rule, triggerType).toMutableList().let {
                    // indexOfFirst returns -1 when the list holds no panic action, which selects
                    // the fallback branch below.
                    val panicActionIndex = it.indexOfFirst { action -> action is ActivatePanicAction }
                    // The fallback needs the cached device. If updateView has not yet set it,
                    // requireNotNull throws inside this coroutine, which has no catch of its own.
                    if (panicActionIndex >= 0) {
                        // The updated copy replaces the action in the same position, so the order
                        // of the list is kept.
                        it[panicActionIndex] = (it[panicActionIndex] as ActivatePanicAction).update()
                    } else {
                        // No panic action yet: add the one the device supports, or a default with everything off
                        val deviceId = requireNotNull(device?.deviceId)
                        // Fallback when no panic action exists yet: take the first
                        // ActivatePanicAction the device's capabilities list, else one with all
                        // three flags off. The update lambda is then applied to it, so the
                        // toggle that triggered it takes effect right away.
                        it += (GetAllSupportedDeviceActionsInteractor(
                            deviceId,
                            deviceCapabilitiesProvider
                        ).invoke().filterIsInstance<ActivatePanicAction>().firstOrNull()
                            ?: ActivatePanicAction(
                                isSirensEnabled = false,
                                isLightsEnabled = false,
                                isProfessionalMonitoringEnabled = false
                            )).update()
                    }

                    // The whole list is written back, even when only one flag changed.
                    updateRuleTriggerActions(
                        triggerType,
                        TriggerActions.DefinedActions(it)
                    )
                }
            }
        }
    }

    /**
     * Re-reads the rule rather than reusing the caller's copy, then replaces only the actions of
     * the trigger whose type matches. If no trigger matches, indexOfFirst yields -1, the
     * assignment throws, and the catch logs the error without saving anything.
     */
    private suspend fun updateRuleTriggerActions(triggerType: TriggerType, triggerActions: TriggerActions) {
        getRule(ruleId)?.let { rule ->
            try {
                // toMutableList creates a new list, so the loaded rule's triggers are left
                // untouched until the copy below.
                val triggers = rule.triggers.toMutableList().also {
                    val index = rule.triggers.indexOfFirst { trigger -> trigger.triggerType == triggerType }
                    it[index] = rule.triggers[index].copy(actions = triggerActions)
                }
                updateRule(rule.copy(triggers = triggers))
            } catch (error: Throwable) {
                ArloLog.e(
                    TAG,
                    "Error when updating rule trigger actions " + ruleId,
                    error
                )
            }
        }
    }

    /**
     * Not a suspend function. It launches its own coroutine, so callers return before the write
     * happens, and the rule is read again at launch time.
     */
    private fun updateRuleTriggerSettings(triggerType: TriggerType, triggerSettings: TriggerSettings) {
        presenterScope.launch {
            try {
                getRule(ruleId)?.let { rule ->
                    updateRule(
                        rule.copy(
                            triggers = UpdateTriggerSettingsInteractor(
                                triggerType,
                                rule.triggers,
                                triggerSettings
                            ).invoke()
                        )
                    )
                }
            } catch (error: Throwable) {
                ArloLog.e(
                    TAG,
                    "Error when updating rule trigger settings " + ruleId,
                    error
                )
            }
        }
    }

    /**
     * The loading indicator wraps the repository write. Because the catch swallows errors,
     * stopLoading runs on both success and failure.
     */
    private suspend fun updateRule(rule: Rule) {
        view?.startLoading()
        try {
            UpdateRuleInteractor(
                rule,
                rulesRepository
            ).invoke()
            // Refreshes only after a successful write. updateView starts its own coroutine with
            // its own loading calls, so the stopLoading below can run before the refresh finishes.
            updateView()
        } catch (error: Throwable) {
            ArloLog.e(TAG, "Error when updating rule $rule", error)
        }
        view?.stopLoading()
    }

    /**
     * Loads everything the trigger UI models need in sequence. Any exception after the rule is
     * loaded is logged, and the view keeps its previous content.
     */
    private fun updateView() {
        presenterScope.launch {
            view?.startLoading()
            getRule(ruleId)?.let { rule ->
                try {
                    val triggerTypes =
                        GetSupportedDeviceTriggersInteractor(
                            rule.deviceId,
                            deviceCapabilitiesProvider
                        ).invoke()
                    // Both of these types are removed from the device's supported actions before
                    // they reach the adapter.
                    val allSupportedPanicActions = listOf(
                        DeviceActionType.LightOff,
                        DeviceActionType.SirenOff
                    )
                    // subtract returns a set, so duplicates drop out. For example, [A, LightOff,
                    // A, SirenOff] becomes [A].
                    val actionTypes = getSupportedDeviceActionsInteractor(rule.deviceId)
                        .subtract(allSupportedPanicActions)
                        .toList()
                    val multipleTriggersPerAction = IsMultipleTriggersPerActionInteractor(
                        rule.deviceId,
                        deviceCapabilitiesProvider
                    ).invoke()
                    val devices = GetDevicesInteractor(devicesProvider).invoke()
                    val enabledDeviceTriggers =
                        GetEnabledDeviceAutomationTriggersInteractor(
                            rule.deviceId,
                            deviceAutomationSettingsRepository
                        ).invoke()
                    val locationName =
                        GetCurrentLocationNameInteractor(
                            locationsDataSource
                        ).invoke()
                    // The cached device is refreshed on every load, so later panic updates use the
                    // latest lookup.
                    device = GetDeviceByDeviceIdInteractor(
                        rule.deviceId,
                        devicesProvider
                    ).invoke()
                    // A null email is wrapped as an Email of an empty string further down.
                    val userEmail = getCurrentUserEmailInteractor.invoke()
                    // When the device lookup returns null, nothing is rendered and only the
                    // loading indicator is stopped. Otherwise one UI model is built per supported
                    // trigger type, in the order the capabilities interactor returns them.
                    device?.let { device ->
                        val triggerUiModels = triggerTypes.map { triggerType ->
                            val trigger = getTriggerByTriggerTypeInteractor(
                                triggerType,
                                rule.triggers
                            )
                            // The flag is multipleTriggersPerAction, computed above; the same
                            // value is also passed to setTriggers.
                            TriggersToUiModelAdapter(
                                actionTypes = actionTypes,
                                device = device,
                                devices = devices,
                                isMultipleTriggersPerActionSupported = multipleTriggersPerAction,
                                panicActionAvailability = getPanicAvailability(),
                                enabledDeviceTriggers = enabledDeviceTriggers,
                                executor = this@EditRulePresenter,
                                triggerType = triggerType,
                                userEmail = Email(userEmail ?: "")
                            ).convert(trigger)
                        }
                        // The view receives the models together with the device, the
                        // multiple-triggers flag and the current location name.
                        view?.setTriggers(
                            triggerUiModels,
                            device,
                            multipleTriggersPerAction,
                            locationName
                        )
                    }
                } catch (error: Throwable) {
                    ArloLog.e(
                        TAG,
                        "Error when setting rule details with id: " + ruleId,
                        error
                    )
                }
            }

            // Runs whether or not the rule loaded, so the indicator never stays on after a failed
            // fetch.
            view?.stopLoading()
        }
    }

    /**
     * Returns Unavailable when no device, or no device id, is cached. Otherwise it queries the
     * emergency-response plan and offer on every call, once for each trigger model built in
     * updateView.
     */
    private suspend fun getPanicAvailability(): PanicActionAvailability =
        device?.deviceId?.let { deviceId ->
            GetPanicActionAvailabilityInteractor(
                deviceId,
                deviceCapabilitiesProvider,
                HasEmergencyResponsePlanInteractor(subscriptionProvider).invoke(),
                HasEmergencyResponseOfferInteractor(subscriptionProvider).invoke(),
                panicRepository
            ).invoke()
        } ?: PanicActionAvailability.Unavailable
}
