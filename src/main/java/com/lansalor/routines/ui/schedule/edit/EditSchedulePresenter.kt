/*
 * Drives the screen that creates or edits a schedule: it loads the modes, the schedule and its
 * mode types once in init, and then re-renders the whole view through showSchedule after every
 * change. User edits such as name, type, mode types and actions replace the in-memory copy held in
 * currentSchedule and scheduleModeTypes. Nothing is written to the repository until onEditReady
 * validates the schedule and saveSchedule runs. Each background step runs in presenterScope and
 * wraps the view in startLoading and stopLoading calls, and any failure shows an error message
 * instead of finishing the screen.
 */
package com.lansalor.routines.ui.schedule.edit

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.SchedulesRepository
import com.lansalor.routines.domain.schedules.interactor.DeleteScheduleInteractor
import com.lansalor.routines.domain.schedules.interactor.GetOverlappedSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetScheduleInteractor
import com.lansalor.routines.domain.schedules.interactor.GetScheduleModeTypesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.TestAutomationInteractor
import com.lansalor.routines.domain.user.UserAccountDataProvider
import com.lansalor.routines.domain.user.interactor.GetCurrentUserEmailInteractor
import com.lansalor.routines.ui.automations.action.interactor.AddActionInteractor
import com.lansalor.routines.ui.automations.action.interactor.DeleteActionInteractor
import kotlinx.coroutines.launch

/**
 * The presenter is also the items listener it hands to the view. This lets the rows inside the
 * schedule list call back into it directly.
 */
class EditSchedulePresenter constructor(
    private val editScheduleId: ScheduleId?,
    private val modesRepository: ModesRepository,
    private val userAccountDataProvider: UserAccountDataProvider,
    private val getDevicesInteractor: GetDevicesInteractor,
    private val schedulesRepository: SchedulesRepository,
    private val getModesInteractor: GetModesInteractor,
    private val getAutomationsInteractor: GetAutomationsInteractor,
    private val getGeofeoncesInteractor: GetGeofeoncesInteractor,
    private val getSchedulesInteractor: GetSchedulesInteractor,
    private val getReplaceableDeviceActionTypesInteractor: GetReplaceableDeviceActionTypesInteractor,
    private val testAutomationInteractor: TestAutomationInteractor,
    private val enabledDeviceAutomationActionsInteractor: GetEnabledDeviceAutomationActionsInteractor,
) : EditScheduleContract.Presenter(), EditScheduleContract.ScheduleItemsActionListener {

    /**
     * This is the working copy the user edits. It holds null only until init has loaded or created
     * it.
     */
    private var currentSchedule: Schedule? = null
    /**
     * This is the full mode list passed to the view. A failed load in init leaves it as an empty
     * list rather than null.
     */
    private var modes: List<Mode>? = null
    /**
     * A null value means the mode types of an existing schedule could not be loaded. In that case
     * saveSchedule's requireNotNull throws and the save reports an error.
     */
    private var scheduleModeTypes: List<ModeType>? = null
    /**
     * A non-null id means an existing schedule is edited. A null id means a new one is created,
     * and this mode later selects the save interactor.
     */
    private var currentMode = editScheduleId?.let { EditScheduleContract.ScheduleScreenMode.Edit }
        ?: EditScheduleContract.ScheduleScreenMode.Create

    init {
        // The steps run in order because showSchedule needs both currentSchedule and modes to be
        // set before it can render anything.
        presenterScope.launch {
            modes = kotlin.runCatching { getModesInteractor() }
                .onFailure { ArloLog.w(TAG, "Getting modes failed: ${it.message}", it) }
                .getOrDefault(emptyList())
            currentSchedule = getSchedule(editScheduleId)
            scheduleModeTypes = getScheduleModeTypes(editScheduleId)
            showSchedule()
        }
    }

    /**
     * The view is rebuilt from fresh repository data each time it becomes visible. This picks up
     * devices or names that changed on other screens.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        showSchedule()
    }

    override fun bind(view: EditScheduleContract.EditScheduleView) {
        super.bind(view)
        view.setActionListener(this)
        // The mode is pushed on every bind, so a re-attached view gets it again.
        view.setMode(currentMode)
    }

    private fun showSchedule() {
        presenterScope.launch {
            view?.startLoading()
            kotlin.runCatching {
                val userMail = GetCurrentUserEmailInteractor(userAccountDataProvider).invoke()
                val devices = getDevicesInteractor()
                // The map is keyed by mode type; if two modes share a type, associate keeps the
                // last name. This local value shadows the field, which is reached below through
                // this@EditSchedulePresenter.
                val modes = getModesInteractor().associate { it.modeType to it.name }
                val automations = getAutomationsInteractor().associate { it.id to it.name }
                val geofences = getGeofeoncesInteractor().associate { it.id to it.name }
                val schedules = getSchedulesInteractor().associate { it.id to it.name }
                // Each device is loaded in its own runCatching. A device whose settings fail to
                // load gets an empty action list, so it does not blank the whole screen.
                val deviceActions = devices.associate { device ->
                    device.deviceId to kotlin.runCatching {
                        enabledDeviceAutomationActionsInteractor(device.deviceId)
                    }.onFailure {
                        ArloLog.e(TAG, "Automation action settings not found: ${device.deviceId}", it)
                    }.getOrDefault(emptyList())
                }
                // If currentSchedule or modes is still null, requireNotNull throws inside the
                // outer runCatching. In that case the view is not updated and only the error log
                // below is written.
                view?.showSchedule(
                    requireNotNull(currentSchedule),
                    scheduleModeTypes.orEmpty(),
                    requireNotNull(this@EditSchedulePresenter.modes), userMail.orEmpty(), devices, modes,
                    automations, geofences, schedules, this@EditSchedulePresenter, deviceActions
                )
            }.onFailure {
                ArloLog.e(TAG, "Error while updating schedule view content")
            }
            // Loading is stopped on both success and failure, because it sits outside the
            // runCatching.
            view?.stopLoading()
        }
    }

    override fun unbind() {
        // This removes the listener that bind registered, before the base class unbinds the view.
        view?.setActionListener(null)
        super.unbind()
    }

    private fun crateEmptyDefaultSchedule(): Schedule =
        Schedule(
            id = ScheduleId(""),
            isEnabled = true,
            name = "",
            type = ScheduleType.Sunrise,
            actions = emptyList()
        )

    /**
     * The fallback covers two cases: a null id (create mode) and a failed load. For example, an id
     * whose fetch throws logs a warning and yields the empty Sunrise default.
     */
    private suspend fun getSchedule(scheduleId: ScheduleId?): Schedule {
        return scheduleId?.let {
            kotlin.runCatching {
                GetScheduleInteractor(schedulesRepository).invoke(scheduleId = it)
            }.onFailure {
                ArloLog.w(TAG, "Get schedule(id = $scheduleId) failed with error: ${it.message}", it)
            }.getOrNull()
        } ?: crateEmptyDefaultSchedule()
    }

    /**
     * New schedules default to all three mode types. A failed load for an existing schedule yields
     * null, so the mode types stay unknown and are not saved.
     */
    private suspend fun getScheduleModeTypes(scheduleId: ScheduleId?): List<ModeType>? {
        return scheduleId?.let {
            kotlin.runCatching {
                GetScheduleModeTypesInteractor(scheduleId = it, modesRepository = modesRepository).invoke()
            }.onFailure {
                ArloLog.e(TAG, "Error when getting modeTypes of $scheduleId")
            }.getOrElse { return null }
        } ?: listOf(ModeType.ArmAway, ModeType.ArmHome, ModeType.Standby)
    }

    override fun onDeleteSchedule() {
        currentSchedule?.let { schedule ->
            view?.showDeleteConfirmationDialog(schedule.name) {
                deleteSchedule()
            }
        }
    }

    private fun deleteSchedule() {
        presenterScope.launch {
            view?.startLoading()

            kotlin.runCatching {
                // In create mode editScheduleId is null, so no delete call is made and the block
                // succeeds.
                editScheduleId?.let { scheduleId ->
                    DeleteScheduleInteractor(scheduleId, schedulesRepository).invoke()
                }
            }.onFailure {
                ArloLog.w(TAG, "Delete schedule failed: ${it.message}", it)
                view?.stopLoading()
                view?.showErrorMessage()
                // Returning here keeps the screen open on failure, so the user can retry.
                return@launch
            }

            // The screen finishes once the delete call has returned without an error.
            view?.stopLoading()
            view?.finish()
        }
    }

    override fun onTestSchedule() {
        presenterScope.launch {
            view?.startLoading()
            kotlin.runCatching {
                // The test runs the in-memory actions, which includes unsaved edits.
                currentSchedule?.let { testAutomationInteractor(it.actions) }
            }.onSuccess {
                view?.setAutomationTestResult(true)
            }.onFailure {
                ArloLog.e(TAG, "Test schedule failed: ${it.message}", it)
                view?.showErrorMessage()
            }
            view?.stopLoading()
        }
    }

    override fun onEditName() {
        currentSchedule?.let { schedule -> view?.showEditName(schedule.name) }
    }

    override fun onScheduleTypeChanged(type: ScheduleType) {
        // This change stays local until saved. showSchedule then re-renders it along with
        // refreshed lookup data.
        currentSchedule = currentSchedule?.copy(type = type)
        showSchedule()
    }

    override fun onModesChanged(modes: List<ModeType>) {
        scheduleModeTypes = modes
        // An empty mode list forces the schedule off, but a non-empty one never turns it back on.
        // For example, enabled with [] gives false, and disabled with [ArmHome] stays false.
        currentSchedule = currentSchedule?.let { it.copy(isEnabled = it.isEnabled && modes.isNotEmpty()) }
        showSchedule()
    }

    override fun onNameChanged(name: String) {
        currentSchedule = currentSchedule?.copy(name = name)
        showSchedule()
    }

    override fun onEditReady() {
        // The schedule is captured once, so the coroutine validates and saves the same instance
        // even if later edits replace currentSchedule.
        val schedule = currentSchedule
        if (schedule == null) {
            view?.showErrorMessage()
            return
        }
        presenterScope.launch {
            view?.startLoading()
            // A thrown validation error is treated differently from a failed check. It shows the
            // generic error, while a rule failure shows a specific validation message.
            val validationResult = kotlin.runCatching { isValidSchedule(schedule) }.getOrElse {
                ArloLog.w(TAG, "Validating schedule failed: ${it.message}", it)
                view?.stopLoading()
                view?.showErrorMessage()
                return@launch
            }
            view?.stopLoading()
            when (validationResult) {
                is EditScheduleContract.ScheduleValidationStatus.Valid -> saveSchedule(schedule)
                else -> view?.showValidationErrorMessage(validationResult)
            }
        }
    }

    private suspend fun isValidSchedule(schedule: Schedule): EditScheduleContract.ScheduleValidationStatus {
        when {
            // The empty-name check comes first, so a nameless schedule never triggers the overlap
            // query against the repository.
            schedule.name.isEmpty() -> return EditScheduleContract.ScheduleValidationStatus.WrongNameError
            else -> {
                val overlappingSchedules = GetOverlappedSchedulesInteractor(
                    schedule = schedule,
                    schedulesRepository = schedulesRepository
                ).invoke()

                if (overlappingSchedules.isNotEmpty()) {
                    // The names of every overlapping schedule are returned, so the view can list
                    // them in its message.
                    return EditScheduleContract.ScheduleValidationStatus.OverlappingDateError(
                        overlappedSchedulesNames = overlappingSchedules.map { it.name }
                    )
                } else {
                    return EditScheduleContract.ScheduleValidationStatus.Valid
                }
            }
        }
    }

    private fun saveSchedule(schedule: Schedule) {
        presenterScope.launch {
            view?.startLoading()

            kotlin.runCatching {
                // The factory picks the create or update interactor from currentMode.
                val interactor = SaveScheduleInteractorFactory(
                    saveMode = currentMode,
                    schedule = schedule,
                    modeTypes = requireNotNull(scheduleModeTypes),
                    repository = schedulesRepository
                ).create()
                interactor()
            }.onFailure {
                ArloLog.w(TAG, "Updating schedule failed: ${it.message}", it)
                view?.stopLoading()
                view?.showErrorMessage()
                return@launch
            }

            // As with delete, the screen finishes only once saving has completed without an
            // error.
            view?.stopLoading()
            view?.finish()
        }
    }

    override fun onEditModeType() {
        // Navigation only happens once a schedule exists. The current mode types are passed as the
        // starting selection.
        view?.takeIf { currentSchedule != null }
            ?.getRouter()
            ?.toEditScheduleModeTypes(scheduleModeTypes.orEmpty())
    }

    override fun onEditScheduleType() {
        currentSchedule?.let { schedule -> view?.getRouter()?.toEditScheduleType(schedule.type) }
    }

    override fun onEditAction(action: Action) {
        view?.getRouter()?.toEditAction(action = action)
    }

    override fun onAddAction() {
        currentSchedule?.let { schedule ->
            view?.getRouter()?.toAddAction(
                deviceActions = schedule.actions.filterIsInstance<DeviceAction>()
            )
        }
    }

    override fun onActionAdded(action: Action) {
        presenterScope.launch {
            view?.startLoading()
            // Adding may query the replaceable device action types, so it suspends and shows
            // loading. The interactor decides whether the new action is appended or replaces an
            // existing one.
            currentSchedule = currentSchedule?.let { schedule ->
                schedule.copy(
                    actions = AddActionInteractor(
                        action = action,
                        currentActions = schedule.actions,
                        getReplaceableDeviceActionTypesInteractor = getReplaceableDeviceActionTypesInteractor
                    ).invoke()
                )
            }
            view?.stopLoading()
            // showSchedule is called after stopLoading, and it manages its own loading indicator.
            showSchedule()
        }
    }

    override fun onDeleteAction(action: Action) {
        // Deletion needs no lookup, so it runs synchronously and re-renders right away.
        currentSchedule = currentSchedule?.let { schedule ->
            schedule.copy(
                actions = DeleteActionInteractor(
                    actionToDelete = action,
                    actions = schedule.actions
                ).invoke()
            )
        }
        showSchedule()
    }
}
