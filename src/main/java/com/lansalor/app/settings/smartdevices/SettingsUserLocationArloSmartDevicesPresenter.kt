/*
 * Drives a settings screen that lists the smart cameras of one user location and lets the user
 * switch smart activation per camera, with an edit mode that saving or pressing back leaves. On
 * bind it resolves the location from cache, shows its name, loads the cameras into `devices` and
 * renders them. Later renders go through `refreshData`, which rebuilds the view model from
 * `devices`, the current global smart model and `isEditMode`. While the view is visible, the
 * presenter also listens for smart-feature changes and new-device notifications, and re-renders or
 * reloads when one arrives.
 */
package com.lansalor.app.settings.smartdevices

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.smartdevices.SettingsUserLocationArloSmartDevicesView.OnActionListener
import com.lansalor.app.settings.smartdevices.domain.ChangeCameraSmartActivationInteractor
import com.lansalor.app.settings.smartdevices.domain.GetLocationSmartCamerasInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch
import java.util.EventObject

class SettingsUserLocationArloSmartDevicesPresenter(
    private val locationId: String,
    private val repository: UserLocationsRepository,
    private val deviceUtils: DeviceUtils,
    private val httpApi: HttpApi,
) :
    SettingsPresenter<SettingsUserLocationArloSmartDevicesView>(),
    OnActionListener,
    DataModelEventClassListener,
    INotificationListener {

    /**
     * Every render reads this flag; saving and back both reset it to false.
     */
    private var isEditMode = false
    /**
     * Starts empty and is filled by the coroutine in `bind`, so activate or deactivate actions
     * that arrive before loading finishes find no camera and do nothing.
     */
    private var devices: List<CameraInfo> = emptyList()
    /**
     * Created in `bind` and cleared in `unbind`; because calls go through `?.`, navigation
     * requests after unbind are ignored.
     */
    private var router: SettingsUserLocationArloSmartDevicesRouter? = null

    override fun bind(view: SettingsUserLocationArloSmartDevicesView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(this)

        presenterScope.launch {
            // If the location is not in the cache, this throws inside the coroutine, whereas
            // `onNotification` just stops in that case.
            val location = GetUserLocationByIdFromCacheInteractor(repository).invoke(locationId)
                ?: throw IllegalStateException("Could not find location with $locationId")
            view.setLocationName(location.locationName)

            devices = GetLocationSmartCamerasInteractor(location, deviceUtils, VuezoneModel.getArloSmart()).invoke()
            view.setData(SmartDevicesDataModel(devices, VuezoneModel.getArloSmart(), isEditMode))
            view.setEditMode(isEditMode)
        }
    }

    override fun onSaveChangesAction() {
        isEditMode = false
        refreshData()
    }

    override fun onEditAction() {
        isEditMode = true
        refreshData()
    }

    override fun onChangeAlertSettingsAction(uniqueId: String) {
        router?.toSmartAlertSettingsScreen(uniqueId)
    }

    override fun onActivateCameraAction(uniqueId: String) {
        // An unknown id matches nothing and is ignored; if ids repeat, only the first match is
        // changed.
        devices.firstOrNull { it.uniqueId == uniqueId }?.let { changeCameraSmartEnabled(it, true) }
    }

    override fun onDeactivateCameraAction(uniqueId: String) {
        devices.firstOrNull { it.uniqueId == uniqueId }?.let { changeCameraSmartEnabled(it, false) }
    }

    /**
     * The loading indicator is shown before the request and hidden afterwards, whether the request
     * succeeded or failed. On any failure the presenter shows an error, logs it and re-renders
     * from the current `devices`. On success it does not re-render here.
     */
    private fun changeCameraSmartEnabled(cameraInfo: CameraInfo, isEnabled: Boolean) {
        view?.startLoading()
        presenterScope.launch {
            try {
                ChangeCameraSmartActivationInteractor(cameraInfo, isEnabled, httpApi).invoke()
            } catch (e: Throwable) {
                view?.displayOperationFailedError()
                ArloLog.e(this@SettingsUserLocationArloSmartDevicesPresenter.TAG, "", e)
                refreshData()
            }
            view?.stopLoading()
        }
    }

    /**
     * Returns true when back was consumed by leaving edit mode. Otherwise it finishes the view and
     * returns false.
     */
    override fun onBackAction(): Boolean {
        return if (isEditMode) {
            isEditMode = false
            refreshData()
            true
        } else {
            view?.finish()
            false
        }
    }

    /**
     * Edit mode is pushed before the data so the view already knows the mode when it lays out the
     * new model.
     */
    private fun refreshData() {
        view?.setEditMode(isEditMode)
        view?.setData(SmartDevicesDataModel(devices, VuezoneModel.getArloSmart(), isEditMode))
    }

    override fun unbind() {
        // The listener is detached before the base unbind, so the view stops calling back into
        // this presenter.
        view?.setActionListener(null)
        router = null
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // The listeners are registered only while the view is visible; `onViewInvisible` removes
        // the same pair.
        VuezoneModel.addDataModelListener(this)
        DeviceNotificationManager.addNotificationListener(this)
    }

    override fun handleDataModelChange(e: EventObject?) {
        val eventClass = e as? DataModelEventClass
        // Events that are not `DataModelEventClass`, or that have any other change type, fall
        // through to the empty branch.
        when (eventClass?.eventType) {
            DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED -> refreshData()
            else -> {}
        }
    }

    override fun onNotification(msg: IBSNotification) {
        val notification = msg as? DeviceNotification
        // Only `New` device notifications reload the camera list; every other notification is
        // ignored.
        if (notification?.action == DeviceAction.New) {
            presenterScope.launch {
                val location = GetUserLocationByIdFromCacheInteractor(repository).invoke(locationId)
                    ?: return@launch
                devices = GetLocationSmartCamerasInteractor(location, deviceUtils, VuezoneModel.getArloSmart()).invoke()
                refreshData()
            }
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        VuezoneModel.removeDataModelListener(this)
        DeviceNotificationManager.removeNotificationListener(this)
    }
}
