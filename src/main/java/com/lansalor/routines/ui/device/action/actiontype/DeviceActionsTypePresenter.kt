/*
 * Builds the list of device action types a user can pick for a routine action, tracks the picked
 * type, and routes to the next screen through the view's router. On bind, an action passed in
 * sends the view straight to its edit screen, and it is then cleared so this happens only once.
 * Each time the view becomes visible or the type changes, the list is rebuilt in presenterScope,
 * with availability queried from the interactors and providers. Next and the main-action shortcuts
 * both navigate through the router.
 */
package com.lansalor.routines.ui.device.action.actiontype

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.GetAvailableDevicesPerDeviceActionTypeInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.IsAdjustDeviceSettingsAvailableInteractor
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.ui.device.action.actiontype.DeviceActionTypeEntryItemsFactory.MainActionType
import kotlinx.coroutines.launch

/**
 * action is mutable only so bind can drop it after the first redirect; deviceActions is handed
 * unchanged to the device chooser.
 */
class DeviceActionsTypePresenter(
    private var action: Action?,
    private val deviceActions: List<com.lansalor.routines.domain.common.actions.DeviceAction>,
    private val actionSettingsMode: ActionSettingsMode,
    private val devicesProvider: DevicesProvider,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val getSchedulesInteractor: GetSchedulesInteractor,
    private val getGeofeoncesInteractor: GetGeofeoncesInteractor,
    private val getAvailableDevicesPerDeviceActionTypeInteractor: GetAvailableDevicesPerDeviceActionTypeInteractor,
) : DeviceActionsTypeContract.Presenter(), DeviceActionsTypeContract.ActionListener {

    /**
     * Stays null until onTypeChanged runs; it drives both the selected flag of each item and
     * whether Next is enabled.
     */
    private var currentActionType: ActionType? = null

    override fun bind(view: DeviceActionsTypeContract.View) {
        super.bind(view)
        // The presenter listens to its own view; unbind removes the listener before detaching.
        view.setActionListener(this)
        // Each kind of action opens its own edit screen; kinds not listed leave the view on the
        // type list.
        action?.let { action ->
            when (action) {
                is ChangeModeAction -> view.getRouter().toChangeMode(action)
                is NotificationAction -> view.getRouter().toSendNotification(action)
                is ChangeDeviceAutomationSettingsAction -> view.getRouter().toDeviceSettings(action)
                is com.lansalor.routines.domain.common.actions.DeviceAction -> view.getRouter().toEditDeviceAction(action)
                is ChangeSchedulesEnabledAction -> view.getRouter().toEditEnableSchedule(action)
                is ChangeAutomationsEnabledAction -> view.getRouter().toEditEnableAutomation(action)
                is ChangeGeofencesEnabledAction -> view.getRouter().toEditEnableGeofence(action)
            }
        }

        // Without this, every later bind of a new view would redirect to the edit screen again.
        action = null
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // The list is rebuilt on every show, so availability reflects the current devices.
        showAllTypes()
    }

    private fun showAllTypes() {
        presenterScope.launch {
            // One entry per DeviceActionType, then AdjustDeviceSettings appended last with its own
            // availability check.
            val items = DeviceActionType.values().map { type ->
                val actionType = ActionType.DeviceAction(type)
                val selected = currentActionType == actionType
                // A type is enabled only when at least one device supports it.
                val enabled = getAvailableDevicesPerDeviceActionTypeInteractor(type).isNotEmpty()
                DeviceAction(actionType, selected, enabled)
            } + DeviceAction(
                actionType = ActionType.AdjustDeviceSettings,
                isSelected = currentActionType == ActionType.AdjustDeviceSettings,
                isAvailable = IsAdjustDeviceSettingsAvailableInteractor(
                    devicesProvider,
                    deviceCapabilitiesProvider
                )()
            )

            // A failed lookup is logged and treated as an empty list, so the screen still shows.
            val geofences = runCatching { getGeofeoncesInteractor() }
                .onFailure { ArloLog.e(this.TAG, "Error when getting geofences", it) }
                .getOrDefault(emptyList())

            val schedules = runCatching { getSchedulesInteractor() }
                .onFailure { ArloLog.e(this.TAG, "Error when getting schedules", it) }
                .getOrDefault(emptyList())

            // The mode checks the other kind of item: editing a schedule enables the actions when
            // geofences exist, editing a geofence needs schedules, and rules never enable them.
            // For example, in GEOFENCES mode with the schedule lookup failing, schedules is empty
            // and actions are disabled.
            val actionsEnabled = when (actionSettingsMode) {
                ActionSettingsMode.RULES -> false
                ActionSettingsMode.SCHEDULES -> geofences.isNotEmpty()
                ActionSettingsMode.GEOFENCES -> schedules.isNotEmpty()
            }
            view?.showActions(items, actionsEnabled)
            // Next becomes usable only after a type has been picked.
            view?.setNextEnabled(currentActionType != null)
        }
    }

    override fun onNext() {
        // A device action type opens the device chooser with a new DeviceAction that has an empty
        // settings map. Any other case opens device settings with no action.
        when (val type = currentActionType) {
            is ActionType.DeviceAction ->
                view?.getRouter()?.toChooseDevice(
                    com.lansalor.routines.domain.common.actions.DeviceAction(
                        type.deviceActionType,
                        emptyMap()
                    ), deviceActions
                )

            else -> view?.getRouter()?.toDeviceSettings(null)
        }
    }

    override fun onTypeChanged(actionType: ActionType) {
        // The list is rebuilt right away so the selected mark follows the new choice.
        currentActionType = actionType
        showAllTypes()
    }

    override fun onMainActionSelected(actionType: MainActionType) {
        // With no view bound, the selection is ignored.
        val router = view?.getRouter() ?: return
        when (actionType) {
            MainActionType.CHANGE_MODE -> router.toChangeMode(null)
            MainActionType.ENABLE_AUTOMATION -> router.toEnableAutomation()
            MainActionType.SEND_NOTIFICATION -> router.toSendNotification(null)
            MainActionType.EXECUTE_SHORTCUT -> router.toExecuteShortcut()
        }
    }
}
