/*
 * Loads modes, schedules, geofences and general automations each time the view becomes visible,
 * shows them in the view, and handles taps, enable toggles, deletes and exception-device warnings.
 * reloadData fills the cached lists, starts one exception-device collector per schedule and
 * geofence, then renders through refreshUI. Toggle and delete methods mark the item id as in
 * progress, call the matching interactor, clear the mark and call reloadData again. All coroutines
 * run in presenterScope, whose children are cancelled when the view goes invisible. The cached
 * lists, progress ids and exception-device maps are shared state read by refreshUI and the click
 * handlers.
 */
package com.lansalor.routines.ui.automations

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.automations.AutomationsRepository
import com.lansalor.routines.domain.automations.interactor.GetAutomationExceptionDevicesInteractor
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.automations.interactor.UpdateAutomationInteractor
import com.lansalor.routines.domain.common.GetActionDeviceIdsInteractor
import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofenceModeTypesInteractor
import com.lansalor.routines.domain.geofences.interactor.UpdateGeofenceInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.SchedulesRepository
import com.lansalor.routines.domain.schedules.interactor.DeleteScheduleInteractor
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetScheduleModeTypesInteractor
import com.lansalor.routines.domain.schedules.interactor.UpdateScheduleInteractor
import com.lansalor.routines.domain.user.UserRole
import com.lansalor.routines.ui.automations.uimodel.AutomationItemId
import com.lansalor.routines.ui.automations.uimodel.AutomationsUIModel
import com.lansalor.routines.ui.geofencing.factory.DefaultGeofenceFactory

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AutomationsPresenter(
  private val automationsRepository: AutomationsRepository,
  private val scheduleRepository: SchedulesRepository,
  private val geofencesRepository: GeofencesRepository,
  private val modesRepository: ModesRepository,
  private val getCurrentLocationUserRoleInteractor: GetCurrentLocationUserRoleInteractor,
  private val getAutomationExceptionDevicesInteractor: GetAutomationExceptionDevicesInteractor,
  private val getActionDeviceIdsInteractor: GetActionDeviceIdsInteractor,
  private val isGeofencingConfigurationAllowedInteractor: IsGeofencingConfigurationAllowedInteractor,
) : AutomationsContract.Presenter(), AutomationsContract.ActionListener {

  /**
   * Raw id strings of items with a toggle or delete running, handed to the view on each refresh.
   * Remove drops one occurrence, so an id added twice stays listed until both removals run.
   */
  private val idsInProgress = mutableListOf<String>()
  /**
   * Latest exception-device list emitted per automation; only keys with a non-empty list are shown
   * as warnings.
   */
  private val automationExceptionDevices = mutableMapOf<AutomationItemId, List<DeviceId>>()
  /**
   * Collector job per automation, checked so a reload does not start a second collector while one
   * is still active.
   */
  private val automationExceptionDevicesJobs = mutableMapOf<AutomationItemId, Job>()

  /**
   * Caches filled by the last successful reload. The click and warning handlers look items up here
   * with first, which throws if the id is not cached.
   */
  private var modes: List<Mode> = emptyList()
  private var schedules: List<Schedule> = emptyList()
  private var geofences: List<Geofence> = emptyList()
  private var generalAutomations: List<Automation> = emptyList()

  /**
   * Calls the interactor on every read, so each check uses the role at that moment.
   */
  private val userRole get() = getCurrentLocationUserRoleInteractor()
  private val editSchedulesAvailable: Boolean get() = userRole in MANAGE_AUTOMATIONS_WHITE_LIST

  private val isEditGeofencesAvailable: Boolean
    get() {
      // Only an owner may edit geofences, and only while geofencing configuration is allowed.
      return userRole == UserRole.OWNER && isGeofencingConfigurationAllowedInteractor()
    }

  override fun bind(view: AutomationsContract.AutomationsView) {
    super.bind(view)
    // The view forwards item clicks and toggles to this presenter through the listener.
    view.actionListener = this
  }

  override fun unbind() {
    view?.actionListener = null
    super.unbind()
  }

  override fun onViewVisible() {
    super.onViewVisible()
    reloadData()
  }

  override fun onViewInvisible() {
    // Cancels running reloads, collectors and toggle or delete coroutines. Their jobs become
    // inactive, so the next reload subscribes the exception devices again.
    presenterScope.coroutineContext.cancelChildren()
    super.onViewInvisible()
  }

  private fun reloadData() {
    presenterScope.launch {
      view?.startLoading()
      try {
        // Each coroutineScope returns only after its async child finishes, so the three loads run
        // one after another and await just returns the finished value. An exception from any load
        // propagates to the catch below.
        val asyncModes =
          coroutineScope {
            async { GetModesInteractor(modesRepository).invoke() }
          }
        val asyncSchedules =
          coroutineScope {
            async { GetSchedulesInteractor(scheduleRepository).invoke() }
          }
        val asyncGeofences =
          coroutineScope {
            async { GetGeofeoncesInteractor(geofencesRepository).invoke() }
          }
        // Modes
        modes = asyncModes.await()

        // Schedules
        schedules = asyncSchedules.await()

        // Geofences
        geofences = asyncGeofences.await()

        // General automations
        generalAutomations = GetAutomationsInteractor(automationsRepository).invoke()

        // Repeated reloads keep an already active collector, so its actions stay the ones from its
        // first subscription.
        schedules.forEach { schedule ->
          subscribeToAutomationExceptionDevices(
            AutomationItemId.ScheduleItemId(schedule.id),
            schedule.actions
          )
        }
        geofences.forEach { geofence ->
          subscribeToAutomationExceptionDevices(
            AutomationItemId.GeofencingItemId(geofence.id),
            geofence.actions
          )
        }

        // Rendering happens only after every load has succeeded; if any load fails, the lists that
        // already loaded are stored but not shown until the next refresh.
        refreshUI()
      } catch (exception: Exception) {
        ArloLog.e(TAG, "reloadData: reload failed", exception)
      }
      // Runs both after success and after a caught failure, so loading always stops.
      view?.stopLoading()
    }
  }

  /**
   * Subscribe to the exception devices of an automation.
   * @param automationId - The automation id for the job.
   * @param actions - The actions of the automation.
   */
  private fun subscribeToAutomationExceptionDevices(
    automationId: AutomationItemId,
    actions: List<Action>
  ) {
    val exceptionDevicesJob = automationExceptionDevicesJobs[automationId]
    // The check is true when there is no job (null) and also when the stored job has finished or
    // been cancelled.
    if (exceptionDevicesJob?.isActive != true) {
      // The exception devices of the automation are not subscribed or the existing job is dead.
      automationExceptionDevices.remove(automationId)
      val job = presenterScope.launch {
        // stateIn turns the flow into a StateFlow in this job's scope, and collecting a StateFlow
        // never completes, so the job stays active until it is cancelled. For example, an emission
        // of one device marks the item with a warning, and a later empty list clears the warning.
        getAutomationExceptionDevicesInteractor(actions).stateIn(this).collect {
          automationExceptionDevices[automationId] = it
          refreshUI()
        }
      }
      // Stored so later reloads skip this item and onRemoveAutomation can cancel it.
      automationExceptionDevicesJobs[automationId] = job
    }
  }

  override fun onItemClicked(automationId: AutomationItemId) {
    when (automationId) {
      is AutomationItemId.ScheduleItemId -> {
        view?.router?.openSchedule(automationId.id)
      }
      is AutomationItemId.GeofencingItemId -> {
        // Geofences are opened with the whole cached object, while schedules and general
        // automations are opened by id only.
        val geofence = geofences.first { it.id == automationId.id }
        view?.router?.openGeofence(geofence)
      }
      is AutomationItemId.GeneralAutomationItemId -> {
        view?.router?.openAutomation(automationId.id)
      }
    }
  }

  override fun onEnableAutomation(automationId: AutomationItemId) {
    // Uses the same owner-or-admin check as editSchedulesAvailable.
    val isAllowedAsAadminOrOwner =
      MANAGE_AUTOMATIONS_WHITE_LIST.contains(getCurrentLocationUserRoleInteractor())
    // An automation that no mode references is not toggled. For example, a schedule absent from
    // every mode.schedules gives an empty list, and the tap does nothing.
    val hasAssignedModes = getAutomationModes(automationId).isNotEmpty()

    if (isAllowedAsAadminOrOwner && hasAssignedModes) {
      when (automationId) {
        is AutomationItemId.ScheduleItemId -> {
          updateSchedule(automationId.id)
        }
        is AutomationItemId.GeofencingItemId -> {
          updateGeofence(automationId.id)
        }
        is AutomationItemId.GeneralAutomationItemId -> {
          updateAutomation(automationId.id)
        }
      }
    }
  }

  override fun onRemoveAutomation(automationId: AutomationItemId) {
    // The collector and its cached devices are dropped before deleting so the removed item stops
    // raising warnings; the reload after the delete will not subscribe it again.
    automationExceptionDevicesJobs[automationId]?.let { if (it.isActive) it.cancel() }
    automationExceptionDevicesJobs.remove(automationId)
    automationExceptionDevices.remove(automationId)
    when (automationId) {
      is AutomationItemId.ScheduleItemId -> deleteSchedule(automationId.id)
      is AutomationItemId.GeofencingItemId -> deleteGeofence(automationId.id)
      is AutomationItemId.GeneralAutomationItemId ->
        ArloLog.w(
          tag = TAG,
          message = "Delete $automationId is not supported yet."
        )
    }
  }

  /**
   * Opens the device list built from the item's actions, passing raw id values; general
   * automations have no warning target.
   */
  override fun onAutomationWarning(automationId: AutomationItemId) {
    when (automationId) {
      is AutomationItemId.GeofencingItemId -> {
        val geofence = geofences.first { it.id == automationId.id }
        view?.router?.toExceptionDevices(
          geofence.name,
          getActionDeviceIdsInteractor(geofence.actions).map { it.value }
        )
      }
      is AutomationItemId.ScheduleItemId -> {
        val schedule = schedules.first { it.id == automationId.id }
        view?.router?.toExceptionDevices(
          schedule.name,
          getActionDeviceIdsInteractor(schedule.actions).map { it.value }
        )
      }
      is AutomationItemId.GeneralAutomationItemId -> {}
    }
  }

  private fun addItemInProgress(id: String) {
    idsInProgress.add(id)
    refreshUI()
  }

  private fun removeItemFromProgress(id: String) {
    idsInProgress.remove(id)
    refreshUI()
  }

  /**
   * A mode matches when its list for the automation's kind contains the id.
   */
  private fun getAutomationModes(automationId: AutomationItemId): List<Mode> {
    return modes.filter { mode ->
      when (automationId) {
        is AutomationItemId.GeneralAutomationItemId -> mode.automations.contains(automationId.id)
        is AutomationItemId.GeofencingItemId -> mode.geofences.contains(automationId.id)
        is AutomationItemId.ScheduleItemId -> mode.schedules.contains(automationId.id)
      }
    }
  }

  private fun updateSchedule(scheduleId: ScheduleId) {

    // Marked before launching, so the item shows progress at once.
    addItemInProgress(scheduleId.value)

    presenterScope.launch {

      // Looked up in the cache; if it is missing, only the progress mark is cleared.
      val schedule = schedules.firstOrNull { it.id == scheduleId }
      // If the mode types can't be loaded, no update is sent, so the stored mode types are kept.
      val modeTypes = runCatching {
        GetScheduleModeTypesInteractor(scheduleId, modesRepository).invoke()
      }
        .onFailure { ArloLog.e(TAG, "Error when getting modeTypes of $scheduleId") }
        .getOrElse {
          // The progress mark must be cleared before returning, or the item would stay in
          // progress.
          removeItemFromProgress(scheduleId.value)
          return@launch
        }

      schedule?.let {
        // Only isEnabled is flipped, and every other field is copied; an enabled schedule is sent
        // as disabled.
        val updatedSchedule =
          Schedule(
            id = it.id,
            isEnabled = it.isEnabled.not(),
            name = it.name,
            type = it.type,
            actions = it.actions
          )
        // A failed update is logged; the reload below shows the stored state either
        // way.
        runCatching {
          UpdateScheduleInteractor(
            schedule = updatedSchedule,
            modeTypes = modeTypes,
            scheduleRepository,
          )
            .invoke()
        }
          .onFailure { ex ->
            ArloLog.e(TAG, "Error when updating schedule: $scheduleId", ex)
          }

        // The reload reads the stored state, so the list shows the result of the update whether it
        // succeeded or failed.
        removeItemFromProgress(scheduleId.value)
        reloadData()
      } ?: removeItemFromProgress(scheduleId.value)
    }
  }

  private fun deleteSchedule(scheduleId: ScheduleId) {
    addItemInProgress(scheduleId.value)

    presenterScope.launch {
      // On failure the error is logged, and the progress mark is still cleared and the data
      // reloaded.
      runCatching {
        DeleteScheduleInteractor(scheduleId, scheduleRepository).invoke()
      }
        .onFailure {
          ArloLog.e(tag = TAG, message = "Delete schedule failed: ${it.message}", throwable = it)
        }
      removeItemFromProgress(scheduleId.value)
      reloadData()
    }
  }

  private fun updateAutomation(automationId: AutomationId) {
    addItemInProgress(automationId.value)

    presenterScope.launch {

      // General automations are toggled without fetching mode types, unlike schedules and
      // geofences.
      val automation = generalAutomations.firstOrNull { it.id == automationId }
      automation?.let {
        val updatedSchedule =
          Automation(
            id = it.id,
            isEnabled = it.isEnabled.not(),
            name = it.name,
            deviceId = it.deviceId,
            triggers = it.triggers
          )
        // The result is not inspected; the reload below shows the stored state.
        runCatching { UpdateAutomationInteractor(updatedSchedule, automationsRepository).invoke() }

        removeItemFromProgress(automationId.value)
        reloadData()
      } ?: removeItemFromProgress(automationId.value)
    }
  }

  private fun updateGeofence(geofenceId: GeofenceId) {

    addItemInProgress(geofenceId.value)

    presenterScope.launch {
      val geofence = geofences.firstOrNull { it.id == geofenceId }
      // If the mode types can't be loaded, the progress mark is cleared and no update is sent.
      val modeTypes = runCatching {
        GetGeofenceModeTypesInteractor(geofenceId, modesRepository).invoke()
      }
        .onFailure { ArloLog.e(TAG, "Error when getting modeTypes of $geofenceId") }
        .getOrElse {
          removeItemFromProgress(geofenceId.value)
          return@launch
        }
      geofence?.let {
        // copy changes only isEnabled, so every other geofence field is sent unchanged.
        val geofenceToUpdate = it.copy(isEnabled = !it.isEnabled)
        runCatching {
          UpdateGeofenceInteractor(
            geofence = geofenceToUpdate,
            modeTypes = modeTypes,
            geofencesRepository,
          )
            .invoke()
        }
          .onFailure { ex ->
            ArloLog.e(TAG, "Error when updating geofence: $geofenceId", ex)
          }
        removeItemFromProgress(geofenceId.value)
        reloadData()
      } ?: removeItemFromProgress(geofenceId.value)
    }
  }

  private fun deleteGeofence(geofenceId: GeofenceId) {
    addItemInProgress(geofenceId.value)

    presenterScope.launch {
      // On failure the error is logged, and the progress mark is still cleared and the data
      // reloaded.
      runCatching {
        DeleteGeofenceInteractor(geofenceId, geofencesRepository).invoke()
      }
        .onFailure {
          ArloLog.e(
            tag = TAG,
            message = "Delete geofence $geofenceId failed: ${it.message}",
            throwable = it
          )
        }
      removeItemFromProgress(geofenceId.value)
      reloadData()
    }
  }

  /**
   * Builds the model from the current caches on every call, so each collector emission and each
   * progress change re-renders the whole list.
   */
  private fun refreshUI() {
    view?.showAutomations(
      automations = AutomationsUIModel(
        scheduleAutomationsList = schedules,
        geofenceAutomationsList = geofences,
        generalAutomationsList = generalAutomations,
        automationIdsWithExceptionDevices = automationExceptionDevices.filter { it.value.isNotEmpty() }
          .map { it.key },
        editGeofencesAvailable = isEditGeofencesAvailable,
        editSchedulesAvailable = editSchedulesAvailable,
      ),
      idsInProgressList = idsInProgress
    )
  }

  override fun onAddAutomation() {
    // OWNER gets both flags true, ADMIN only the first and USER neither; any other role shows no
    // selection.
    when (userRole) {
      UserRole.OWNER -> view?.showAutomationTypeSelection(true, true)
      UserRole.ADMIN -> view?.showAutomationTypeSelection(true, false)
      UserRole.USER -> view?.showAutomationTypeSelection(false, false)
      else -> {} // Not allowed
    }
  }

  override fun onCreateGeofence() {
    // A fresh default geofence is created on each call and handed to the creation screen.
    view?.router?.toCreateGeofence(
      DefaultGeofenceFactory().create()
    )
  }

  override fun onCreateSchedule() {
    view?.router?.toCreateSchedule()
  }

  private companion object {
    /**
     * The roles allowed to enable or disable automations and to edit schedules.
     */
    val MANAGE_AUTOMATIONS_WHITE_LIST = listOf(UserRole.OWNER, UserRole.ADMIN)
  }
}
