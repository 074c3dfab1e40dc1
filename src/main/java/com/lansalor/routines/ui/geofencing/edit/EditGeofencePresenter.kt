/*
 * Drives the screen that creates or edits a geofence. It keeps a working copy of the geofence and
 * its mode types, applies each edit from the view or its sub-screens to that copy, and redraws the
 * whole screen after each change. The init block loads the modes and the geofence's mode types
 * once, and each redraw reloads the email, the devices and the name lookups, then hands them to
 * the view together with the copy. Nothing is written back until onSave or a confirmed delete, and
 * each closes the screen only on success. onTestGeofence runs the copy's current actions without
 * saving them.
 */
package com.lansalor.routines.ui.geofencing.edit

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.automations.AutomationsRepository
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofenceModeTypesInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.schedules.SchedulesRepository
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.TestAutomationInteractor
import com.lansalor.routines.domain.user.UserAccountDataProvider
import com.lansalor.routines.domain.user.interactor.GetCurrentUserEmailInteractor
import com.lansalor.routines.ui.automations.action.interactor.AddActionInteractor
import com.lansalor.routines.ui.automations.action.interactor.DeleteActionInteractor
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor
import kotlinx.coroutines.launch

class EditGeofencePresenter(
    geofence: Geofence,
    private val geofencesRepository: GeofencesRepository,
    private val modesRepository: ModesRepository,
    private val userAccountDataProvider: UserAccountDataProvider,
    private val getDevicesInteractor: GetDevicesInteractor,
    private val automationsRepository: AutomationsRepository,
    private val schedulesRepository: SchedulesRepository,
    private val getReplaceableDeviceActionTypesInteractor: GetReplaceableDeviceActionTypesInteractor,
    private val hasServicesForConfigurationMapInteractor: HasServicesForConfigurationMapInteractor,
    private val testAutomationInteractor: TestAutomationInteractor,
    private val enabledDeviceAutomationActionsInteractor: GetEnabledDeviceAutomationActionsInteractor,
) : EditGeofenceContract.Presenter(), EditGeofenceContract.ActionListener,
    EditGeofenceContract.GeofenceItemsActionListener {

    /**
     * Null until init has loaded it, and it stays null if loading the modes fails; updateView
     * needs it non-null before the view can show anything.
     */
    private var modes: List<Mode>? = null
    /**
     * Null while loading, or for a stored geofence whose mode types failed to load. While it is
     * null, every redraw and every save fails and is only logged, and onEditModeTypes does
     * nothing.
     */
    private var geofenceModeTypes: List<ModeType>? = null
    /**
     * Each change handler replaces this with a copy holding the new value, so the geofence passed
     * to the constructor is never changed.
     */
    private var currentGeofence: Geofence = geofence
    /**
     * An empty id means the geofence is not stored yet, so the screen opens in Create mode. The
     * mode is fixed at construction and is passed to the view on each bind.
     */
    private val currentMode = if (geofence.id.value.isEmpty()) {
        EditGeofenceContract.GeofenceScreenMode.Create
    } else {
        EditGeofenceContract.GeofenceScreenMode.Edit
    }

    init {
        // Both fields are set before updateView so that this first redraw finds them. A redraw
        // started earlier from onViewVisible fails its requireNotNull check and is only logged.
        presenterScope.launch {
            modes = getModes()
            // For a stored geofence, getGeofenceModeTypes rethrows a load failure, and it becomes
            // null here so that init still reaches updateView.
            geofenceModeTypes = runCatching { getGeofenceModeTypes(geofence.id) }.getOrNull()

            updateView()
        }
    }

    override fun bind(view: EditGeofenceContract.View) {
        super.bind(view)

        // The presenter is the view's action listener from bind until unbind clears it.
        view.setActionListener(this)
        view.setMode(currentMode)
    }

    override fun unbind() {
        // The listener is cleared before the base unbind runs, while the view is still reachable
        // through this property.
        view?.setActionListener(null)

        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Each time the view becomes visible, the screen is redrawn with freshly loaded names and
        // devices.
        updateView()
    }

    private fun updateView() {
        presenterScope.launch {
            // Because runCatching catches every failure in the block below, stopLoading is reached
            // whether the redraw succeeds or fails.
            view?.startLoading()

            runCatching {
                val email = GetCurrentUserEmailInteractor(userAccountDataProvider).invoke()
                val devices = getDevicesInteractor.invoke()

                // These lookups map a mode type or an id to its display name; if a key repeats,
                // associate keeps the last entry.
                val modeNamesMap = GetModesInteractor(modesRepository).invoke().associate { it.modeType to it.name }
                val automationNames = GetAutomationsInteractor(automationsRepository).invoke().associate { it.id to it.name }
                val geofenceNames = GetGeofeoncesInteractor(geofencesRepository).invoke().associate { it.id to it.name }
                val scheduleNames = GetSchedulesInteractor(schedulesRepository).invoke().associate { it.id to it.name }

                // Each device is looked up on its own, and a failure maps only that device to an
                // empty list, so one missing setting does not stop the redraw.
                val deviceAutomationActionMap = devices.associate { device ->
                    device.deviceId to kotlin.runCatching {
                        enabledDeviceAutomationActionsInteractor.invoke(device.deviceId)
                    }.getOrElse {
                        ArloLog.e(TAG, "Automation action settings not found: ${device.deviceId}", it)
                        emptyList()
                    }
                }

                // requireNotNull throws while the modes or mode types are unknown; onFailure below
                // catches and logs it, and the view is not updated.
                view?.showGeofence(
                    geofence = currentGeofence,
                    requireNotNull(geofenceModeTypes),
                    requireNotNull(modes),
                    email ?: "",
                    devices,
                    modeNamesMap,
                    automationNames,
                    geofenceNames,
                    scheduleNames,
                    this@EditGeofencePresenter,
                    hasServicesForConfigurationMapInteractor(),
                    deviceAutomationActionMap
                )

                // Save is enabled only when the copy is valid; for example, after onNameChanged("
                // ") it turns off.
                view?.setSaveEnabled(isValidGeofence(currentGeofence))
            }.onFailure {
                ArloLog.e(TAG, "Error while updating geofence view", it)
            }

            view?.stopLoading()
        }
    }

    private fun isValidGeofence(geofence: Geofence): Boolean {
        // The name is trimmed but the address is not. A name of " Home " with an address is valid,
        // while a name of "   " or an empty address is invalid.
        return geofence.name.trim().isNotEmpty() && geofence.location.address.isNotEmpty()
    }

    private suspend fun getModes(): List<Mode>? {
        return try {
            GetModesInteractor(modesRepository).invoke()
        } catch (exception: Throwable) {
            ArloLog.w(TAG, "Getting modes failed: ${exception.message}", exception)
            null
        }
    }

    private suspend fun getGeofenceModeTypes(geofenceId: GeofenceId): List<ModeType> {
        // A geofence without an id has no stored mode types, so it starts with these three
        // defaults.
        return if (geofenceId.value.isEmpty()) {
            listOf(ModeType.ArmAway, ModeType.ArmHome, ModeType.Standby)
        } else {
            runCatching {
                val getGeofenceModes = GetGeofenceModeTypesInteractor(geofenceId, modesRepository)
                getGeofenceModes()
            }.getOrElse {
                // On failure the error is logged and passed on to the caller, so the mode types
                // stay unknown.
                ArloLog.e(TAG, "Error when getting modeTypes of $geofenceId")
                throw it
            }
        }
    }

    override fun onSave() {
        presenterScope.launch {
            view?.startLoading()

            runCatching {
                // Without mode types, requireNotNull fails here; onFailure logs it and stops
                // loading, and the screen stays open.
                val interactor = SaveGeofenceInteractorFactory(currentGeofence, requireNotNull(geofenceModeTypes), geofencesRepository).create()
                interactor()
            }.fold(
                onSuccess = {
                    view?.stopLoading()
                    view?.finish()
                },
                onFailure = {
                    ArloLog.w(TAG, "Updating geofence ${currentGeofence.id} failed. Error = ${it.message}")
                    view?.stopLoading()
                }
            )
        }
    }

    override fun onTestGeofence() {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                // The test runs the copy's actions, including edits that have not been saved yet.
                testAutomationInteractor(currentGeofence.actions)
            }.onSuccess {
                // Success reports a passing test and failure shows an error; stopLoading runs
                // after either.
                view?.setAutomationTestResult(true)
            }.onFailure {
                ArloLog.e(TAG, "Test geofence failed: ${it.message}", it)
                view?.showErrorMessage()
            }
            view?.stopLoading()
        }
    }

    override fun onDeleteGeofence() {
        // The delete runs only from the dialog's confirm callback.
        view?.showDeleteConfirmationDialog(currentGeofence.name) {
            deleteGeofence()
        }
    }

    private fun deleteGeofence() {
        presenterScope.launch {
            view?.startLoading()

            runCatching {
                DeleteGeofenceInteractor(currentGeofence.id, geofencesRepository).invoke()
            }.onSuccess {
                view?.stopLoading()
                view?.finish()
            }.onFailure {
                ArloLog.w(TAG, "Delete geofence ${currentGeofence.id} failed: ${it.message}", it)
                view?.stopLoading()
            }
        }
    }

    override fun onEditName() {
        view?.showEditName(currentGeofence.name)
    }

    override fun onEditGeofenceType() {
        val currentEventType = currentGeofence.type

        view?.router?.toEditEventType(currentEventType)
    }

    override fun onEditModeTypes() {
        // While the mode types are unknown, the mode-type editor is not opened.
        geofenceModeTypes?.let {
            view?.router?.toEditModeTypes(it)
        }
    }

    override fun onEditGeofence() {
        val currentArea = currentGeofence.location

        view?.router?.toEditLocation(currentArea)
    }

    override fun onModeTypesChanged(modeTypes: List<ModeType>) {
        geofenceModeTypes = modeTypes
        // Emptying the mode types forces isEnabled to false, and a non-empty list keeps the
        // current value. For example, enabled with [] becomes disabled, and disabled with
        // [ArmHome] stays disabled.
        currentGeofence = currentGeofence.copy(
            isEnabled = currentGeofence.isEnabled && modeTypes.isNotEmpty()
        )

        updateView()
    }

    override fun onGeofenceTypeChanged(geofenceType: GeofenceEventType) {
        currentGeofence = currentGeofence.copy(type = geofenceType)

        updateView()
    }

    override fun onGeofenceLocationChanged(location: Location) {
        currentGeofence = currentGeofence.copy(location = location)

        updateView()
    }

    override fun onActionAdded(newAction: Action) {
        presenterScope.launch {
            // AddActionInteractor builds the new action list from the new action, the current
            // actions and the replaceable-types interactor, and the copy takes that result.
            currentGeofence = currentGeofence.copy(
                actions = AddActionInteractor(
                    newAction,
                    currentGeofence.actions,
                    getReplaceableDeviceActionTypesInteractor
                ).invoke()
            )

            updateView()
        }
    }

    override fun onActionDeleted(action: Action) {
        presenterScope.launch {
            currentGeofence = currentGeofence.copy(
                actions = DeleteActionInteractor(action, currentGeofence.actions).invoke()
            )

            updateView()
        }
    }

    override fun onEditAction(action: Action) {
        view?.router?.toEditAction(action)
    }

    override fun onNameChanged(name: String) {
        currentGeofence = currentGeofence.copy(name = name)

        updateView()
    }

    override fun onAddAction() {
        // Only the DeviceAction entries of the current actions are passed to the add-action
        // screen.
        view?.router?.toAddAction(currentGeofence.actions.filterIsInstance<DeviceAction>())
    }
}
