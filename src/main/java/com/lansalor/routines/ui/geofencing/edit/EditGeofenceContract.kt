/*
 * Defines the contract for a screen that creates or edits a geofence. The View shows a geofence
 * together with its modes, devices and id-to-name lookups. It reports user input through
 * ActionListener, and taps on individual rows go to GeofenceItemsActionListener. Router opens
 * sub-screens for location, mode types, event type and actions, and ActionListener has a matching
 * changed or added callback for each of these. Presenter is a BasePresenter bound to this View.
 */
package com.lansalor.routines.ui.geofencing.edit

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditGeofenceContract {

  /**
   * Passed to View.setMode; these two states are the only ones the screen distinguishes.
   */
  enum class GeofenceScreenMode {
    Create,
    Edit,
  }

  interface View : BaseView {

    val router: Router

    fun setMode(mode: GeofenceScreenMode)

    /**
     * Nullable, so passing null detaches the current listener from the view.
     */
    fun setActionListener(listener: ActionListener?)

    fun setAutomationTestResult(success: Boolean)

    fun showEditName(name: String)

    fun setSaveEnabled(enabled: Boolean)

    fun showErrorMessage()

    /**
     * The name maps let rows show readable names for referenced modes, automations, geofences and
     * schedules by id. enabledDeviceAutomationActions gives, per device, the action types that can
     * be offered.
     */
    fun showGeofence(
      geofence: Geofence,
      geofenceModeTypes: List<ModeType>,
      availableModes: List<Mode>,
      currentUserEmail: String,
      devices: List<ArloDevice>,
      modeNames: Map<ModeType, String>,
      automationNames: Map<AutomationId, String>,
      geofenceNames: Map<GeofenceId, String>,
      scheduleNames: Map<ScheduleId, String>,
      actionListener: GeofenceItemsActionListener,
      hasServicesForConfigurationMap: Boolean,
      enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>,
    )

    /**
     * deleteAction is the callback to run once the user confirms deleting the named geofence.
     */
    fun showDeleteConfirmationDialog(geofenceName: String, deleteAction: () -> Unit)
  }

  /**
   * Receives row-level taps inside the content shown by showGeofence, separately from the
   * screen-wide ActionListener.
   */
  interface GeofenceItemsActionListener {
    fun onEditName()
    fun onEditGeofence()
    fun onEditModeTypes()
    fun onEditGeofenceType()
    fun onAddAction()
    fun onEditAction(action: Action)
  }

  interface ActionListener {
    fun onNameChanged(name: String)
    fun onGeofenceLocationChanged(location: Location)
    fun onModeTypesChanged(modeTypes: List<ModeType>)
    fun onGeofenceTypeChanged(geofenceType: GeofenceEventType)
    fun onActionAdded(newAction: Action)
    fun onActionDeleted(action: Action)
    fun onSave()
    fun onTestGeofence()
    fun onDeleteGeofence()
  }

  interface Router {
    fun toEditLocation(location: Location)
    fun toEditModeTypes(currentModeTypes: List<ModeType>)
    fun toEditEventType(eventType: GeofenceEventType)
    /**
     * deviceActions is the set of device actions the add-action screen can choose from.
     */
    fun toAddAction(deviceActions: List<DeviceAction>)
    fun toEditAction(action: Action)
  }

  /**
   * Presenter is left abstract and typed to this contract's View.
   */
  abstract class Presenter : BasePresenter<View>()
}
