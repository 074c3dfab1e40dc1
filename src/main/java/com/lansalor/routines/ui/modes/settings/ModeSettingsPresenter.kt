/*
 * Runs the settings screen for one mode type, acting as the view's general, rule and automation
 * listener between bind and unbind. Each edit (removing an automation, shortcut or rule, or
 * toggling a schedule or geofence) launches a coroutine on presenterScope that wraps the change in
 * loading calls, logs and shows an error on failure, and on success calls updateView for a full
 * reload. The reload reads the mode, fetches its rules concurrently and works out which rules have
 * professional emergency response enabled. It then shows exit delay if available and loads
 * geofences, schedules and modes in parallel before one setModeSections call.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationTriggersInteractor
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.geofences.interactor.UpdateModeTypesInGeofencesInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetExitDelayAvailabilityInteractor
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.modes.interactor.UpdateModeInteractor
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.rules.PanicActionAvailability
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.domain.rules.interactor.DeleteRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetPanicActionAvailabilityInteractor
import com.lansalor.routines.domain.rules.interactor.HasRuleAvailableDevicesInteractor
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.UpdateModeTypeInScheduleInteractor
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.smart.SubscriptionProvider
import com.lansalor.routines.domain.smart.interactor.HasEmergencyResponseOfferInteractor
import com.lansalor.routines.domain.smart.interactor.HasEmergencyResponsePlanInteractor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Every mode read and write goes through the fixed modeType given here; the presenter never
 * switches to another mode.
 */
class ModeSettingsPresenter(
    private val modeType: ModeType,
    private val modesRepository: ModesRepository,
    private val rulesRepository: RulesRepository,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val subscriptionProvider: SubscriptionProvider,
    private val panicRepository: PanicRepository,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository,

    private val getExitDelayAvailabilityInteractor: GetExitDelayAvailabilityInteractor,
    private val getGeofeoncesInteractor: GetGeofeoncesInteractor,
    private val getSchedulesInteractor: GetSchedulesInteractor,
    private val getModesInteractor: GetModesInteractor,
    private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor,
    private val hasRuleAvailableDevicesInteractor: HasRuleAvailableDevicesInteractor,
    private val deleteRuleInteractor: DeleteRuleInteractor
) : ModeSettingsContract.Presenter(),
    ModeSettingsContract.ActionListener,
    ModeSettingsContract.RulesActionListener,
    ModeSettingsContract.AutomationActionListener {

    /**
     * Both update interactors take their schedule or geofence repository from RoutinesModule
     * rather than the constructor, but share this presenter's modesRepository.
     */
    private val updateModeTypeInScheduleInteractor = UpdateModeTypeInScheduleInteractor(
        schedulesRepository = RoutinesModule.schedulesRepository,
        modesRepository = modesRepository
    )

    private val updateModeTypesInGeofencesInteractor = UpdateModeTypesInGeofencesInteractor(
        geofencesRepository = RoutinesModule.geofencesRepository,
        modesRepository = modesRepository
    )

    /**
     * The view routes all its callbacks to this presenter; unbind below nulls the same three
     * listeners before super.unbind so later view events no longer reach it.
     */
    override fun bind(view: ModeSettingsContract.View) {
        super.bind(view)
        view.actionListener = this
        view.rulesActionListener = this
        view.automationActionListener = this
    }

    /**
     * Every time the view becomes visible the whole screen is reloaded, so changes made on screens
     * opened through the router show up on return.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
    }

    override fun unbind() {
        getView()?.actionListener = null
        getView()?.automationActionListener = null
        getView()?.rulesActionListener = null
        super.unbind()
    }

    override fun onAutomationClick(automation: Automation) {
        getView()?.getRouter()?.toAutomationSettings(automation)
    }

    override fun onShortcutClick(shortcut: Shortcut) {
        getView()?.getRouter()?.toShortcutSettings(shortcut)
    }

    override fun onAddAutomationAction() {
        getView()?.getRouter()?.toCreateAutomation()
    }

    override fun onAddShortcutAction() {
        getView()?.getRouter()?.toCreateShortcut()
    }

    /**
     * Only reached through the confirmation callback in onDeleteRule. updateView starts its own
     * coroutine with its own loading calls, so the stopLoading below can run before the reload has
     * finished.
     */
    private fun deleteRule(ruleId: RuleId) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                deleteRuleInteractor(
                    ruleId = ruleId,
                    modeType = modeType
                )
                updateView()
            } catch(e : Throwable){
                getView()?.showErrorMessage()
                ArloLog.e(tag = TAG, message = "Error when removing rule $ruleId", throwable = e)
            }
            getView()?.stopLoading()
        }
    }

    override fun onRemoveAutomation(automationId: AutomationId) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                // Read-modify-write: the current mode is fetched, the id is removed with the
                // collection minus operator, and the whole mode is saved. For example automations
                // [a1, a2] minus a2 saves [a1]; an id that is not present saves the mode
                // unchanged.
                val modeDetails = GetModeByTypeInteractor(modesRepository)(modeType = modeType)
                val updatedModeDetails = modeDetails.copy(automations = modeDetails.automations - automationId)
                UpdateModeInteractor(updatedModeDetails, modesRepository)()
                updateView()
            }
            catch (e: Throwable){
                getView()?.showErrorMessage()
                ArloLog.e(tag = TAG, message = "Error when removing automation $automationId", throwable = e)
            }
            getView()?.stopLoading()
        }
    }

    override fun onRemoveShortcut(shortcutId: ShortcutId) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                // Same read-modify-write as onRemoveAutomation, applied to the shortcuts
                // collection.
                val modeDetails = GetModeByTypeInteractor(modesRepository)(modeType = modeType)
                val updatedModeDetails =
                    modeDetails.copy(shortcuts = modeDetails.shortcuts - shortcutId)
                UpdateModeInteractor(updatedModeDetails, modesRepository)()
                updateView()
            }
            catch (e: Throwable){
                getView()?.showErrorMessage()
                ArloLog.e(tag = TAG, message = "Error when removing shortcut $shortcutId", throwable = e)
            }
            getView()?.stopLoading()
        }
    }

    override fun onEmergencySettings() {
        this.getView()?.getEmergencySettingsRouter()?.toEmergencySettingsFlow()
    }

    /**
     * Unlike the other edits, success updates only the exit delay field instead of reloading, and
     * failure is logged without showing an error message, so stopLoading is called in both
     * branches.
     */
    override fun onExitDelayDurationChanged(duration: Int) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                val modeDetails = GetModeByTypeInteractor(modesRepository)(modeType = modeType)
                UpdateModeInteractor(
                    mode = modeDetails.copy(exitDelay = duration),
                    repository = modesRepository
                )()

                getView()?.stopLoading()
                getView()?.setExitDelayDuration(duration)
            } catch (t: Throwable) {
                ArloLog.e(tag = TAG, message = "Failed to set exit delay to $duration", throwable = t)
                getView()?.stopLoading()
            }
        }
    }

    override fun onRuleDetails(rule: Rule) {
        getView()?.getRouter()?.toRuleSettings(rule, modeType)
    }

    override fun onAddRule() {
        getView()?.getRouter()?.toCreateRule()
    }

    override fun onDeleteRule(rule: Rule) {
        // Deletion happens only if the dialog invokes the callback, i.e. the user confirms.
        getView()?.showDeleteRuleConfirmationDialog {
            deleteRule(rule.id)
        }
    }

    override fun onScheduleSwitch(schedule: Schedule, currentModeType: ModeType, switched: Boolean) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                // The switched flag and the mode type the switch belongs to are passed through
                // unchanged; the interactor decides whether the mode is added to or removed from
                // the schedule.
                updateModeTypeInScheduleInteractor(schedule, currentModeType, switched)
                updateView()
            } catch (e: Throwable){
                getView()?.showErrorMessage()
                ArloLog.e(tag = TAG, message = "Error when switching schedule ${schedule.id}", throwable = e)
            }
            getView()?.stopLoading()
        }
    }

    override fun onGeofencingSwitch(geofence: Geofence, currentModeType: ModeType, switched: Boolean) {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                // Geofence counterpart of onScheduleSwitch, with the same flow and error handling.
                updateModeTypesInGeofencesInteractor(geofence, currentModeType, switched)
                updateView()
            } catch (e: Throwable){
                getView()?.showErrorMessage()
                ArloLog.e(tag = TAG, message = "Error when switching geofence ${geofence.id}", throwable = e)
            }
            getView()?.stopLoading()
        }
    }

    override fun onEditModeChanged() {
        // Edit-mode changes are handled by a full reload; no state about edit mode is kept here.
        updateView()
    }

    /**
     * The catch here only sees failures that loadModeSections does not handle itself: the
     * device-availability and emergency-response checks, and the parallel section loads.
     */
    private fun updateView() {
        presenterScope.launch {
            getView()?.startLoading()
            try {
                loadModeSections()
            } catch (e: Throwable) {
                getView()?.showErrorMessage()
                ArloLog.e(tag = TAG, message = "Error when updating mode sections", throwable = e)
            }
            getView()?.stopLoading()
        }
    }

    private suspend fun CoroutineScope.loadModeSections() {
        // If the mode cannot be read, the error is shown and loading stops early, leaving the
        // previous screen content in place; the outer catch is not involved.
        val modeDetails = try {
            GetModeByTypeInteractor(modesRepository)(modeType = modeType)
        } catch (e: Throwable) {
            getView()?.showErrorMessage()
            ArloLog.e(tag = TAG, message = "Error when getting details of $modeType", throwable = e)
            return
        }
        val actions = try {
            // Inside supervisorScope a failing getRule does not cancel the other fetches; the
            // scope returns the Deferreds once all have finished. awaitAll then rethrows the first
            // failure, so one bad rule out of three turns the whole list into emptyList.
            supervisorScope {
                modeDetails.rules
                    .map { ruleId ->
                        async {
                            rulesRepository.getRule(ruleId = ruleId)
                        }
                    }
            }.awaitAll()
        } catch (e: Throwable) {
            getView()?.showErrorMessage()
            ArloLog.e(tag = TAG, message = "Error when getting rule", throwable = e)
            emptyList()
        }
        // Computed from the fetched rules, so an empty list after a fetch error also feeds this
        // flag and the emergency set.
        val hasAvailableDevices = hasRuleAvailableDevicesInteractor(actions)
        val rulesWithEmergencyResponse: Set<RuleId> = getRulesWithEnabledEmergencyResponse(actions)
        // Mode details are pushed before exit delay and sections, so they appear even if the later
        // steps fail.
        getView()?.setModeDetails(modeDetails)

        // A failure here counts as unavailable and is only logged. When unavailable, the exit
        // delay field is left untouched rather than cleared.
        val isExitDelayAvailable =  try {
            getExitDelayAvailabilityInteractor()
        } catch (e: Throwable) {
            ArloLog.e(tag = TAG, message = "Error when getting exit delay availability", throwable = e)
            false
        }

        if (isExitDelayAvailable) {
            getView()?.setExitDelayDuration(durationSecs = modeDetails.exitDelay)
        }

        // The view is read once; if it is null at this point, no sections are loaded. Inside
        // coroutineScope one failing load cancels the other two, and the exception reaches
        // updateView's catch.
        getView()?.let { view -> coroutineScope {
            val geofencesSection = async {
                getGeofeoncesInteractor()
            }

            val schedulesSection = async {
                getSchedulesInteractor()
            }

            val modesSection = async {
                getModesInteractor()
            }

            // The device lookup is passed as a lambda for the view to call per device id.
            // Emergency availability per rule is a lookup in the set computed above.
            view.setModeSections(
                rules = actions,
                schedules = schedulesSection.await(),
                geofences = geofencesSection.await(),
                modes = modesSection.await(),
                isRuleCreationAvailable = hasAvailableDevices,
                isEmergencyAvailable = rulesWithEmergencyResponse.isNotEmpty(),
                deviceProvider = { deviceId -> getDeviceByDeviceIdInteractor(deviceId) },
                emergencyAvailableProvider = { ruleId -> ruleId in rulesWithEmergencyResponse }
            )
        } }
    }

    /**
     * Two stages, run in sequence rule by rule. First, only rules whose panic availability is
     * Available with professionalMonitoringState Available are kept. Second, a rule survives only
     * if some trigger that is enabled both globally for its device and in its own settings defines
     * an ActivatePanicAction with professional monitoring on. For example, a rule with an enabled
     * motion trigger holding such an action and a disabled audio trigger is included. Each rule
     * costs one availability check plus one global-settings lookup per trigger.
     */
    private suspend fun getRulesWithEnabledEmergencyResponse(rules: List<Rule>): Set<RuleId> {
        return rules
            .filter { rule ->
                getPanicAvailability(rule).let {
                    (it as? PanicActionAvailability.Available)?.professionalMonitoringState ==
                        PanicActionAvailability.Available.PanicActionState.Available
                }
            }
            .mapNotNull { rule ->
                val triggers = rule.triggers.filter { trigger ->
                    isGlobalSettingsEnabledPerTrigger(deviceId = rule.deviceId, trigger = trigger.triggerType) &&
                        trigger.triggerSettings.isEnabled
                }

                // Actions are gathered across all qualifying triggers and de-duplicated, and the
                // search stops at the first match.
                triggers
                    .asSequence()
                    .flatMap { rule.findDefinedActions(it.triggerType) }
                    .distinct()
                    .find { it is ActivatePanicAction && it.isProfessionalMonitoringEnabled }
                    ?.let { rule }
            }
            .map { it.id }
            .toSet()
    }

    /**
     * Only the first trigger of the given type is considered; if there is none, or its actions are
     * not DefinedActions, the result is empty.
     */
    private fun Rule.findDefinedActions(triggerType: TriggerType): Sequence<Action> =
        triggers
            .firstOrNull { it.triggerType == triggerType }
            ?.triggerActions
            .let { it as? TriggerActions.DefinedActions }
            ?.let { it.actions.asSequence() }
        ?: emptySequence()

    private suspend fun isGlobalSettingsEnabledPerTrigger(
        deviceId: DeviceId,
        trigger: TriggerType
    ): Boolean {
        // A fresh interactor and settings query are made on every call, with no caching between
        // triggers of the same device.
        return GetEnabledDeviceAutomationTriggersInteractor(
            deviceId = deviceId,
            repository = deviceAutomationSettingsRepository
        )().contains(trigger)
    }

    /**
     * The plan and offer interactors are invoked immediately, so their results rather than the
     * interactor objects are passed. Both subscription checks therefore run once per rule.
     */
    private suspend fun getPanicAvailability(rule: Rule) =
        GetPanicActionAvailabilityInteractor(
            deviceId = rule.deviceId,
            deviceCapabilitiesProvider = deviceCapabilitiesProvider,
            hasEmergencyResponsePlanInteractor = HasEmergencyResponsePlanInteractor(subscriptionProvider)(),
            hasEmergencyResponseOfferInteractor = HasEmergencyResponseOfferInteractor(subscriptionProvider)(),
            panicRepository = panicRepository
        )()
}
