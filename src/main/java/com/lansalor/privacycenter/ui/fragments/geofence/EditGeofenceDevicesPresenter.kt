/*
 * Presenter for a screen that lists geofence devices with their owners' names, and lets the user
 * rename or remove them. Binding registers the presenter as the view's action listener and caches
 * the current device id. Each time the view becomes visible, devices and user names are fetched
 * concurrently and mapped into UI rows. Rename and remove reload only the device list and reuse
 * the cached names. Every path ends by stopping the loading indicator and pushing the current rows
 * to the view.
 */
package com.lansalor.privacycenter.ui.fragments.geofence

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.domain.GetUserNamesInteractor
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceDeviceInteractor
import com.lansalor.routines.domain.geofences.interactor.GetAllGeofenceDevicesInteractor
import com.lansalor.routines.domain.geofences.interactor.GetCurrentGeofenceDeviceIdInteractor
import com.lansalor.routines.domain.geofences.interactor.RenameUserGeofenceDeviceInteractor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditGeofenceDevicesPresenter @Inject constructor(
    private val getGeofenceDevicesInteractor: GetAllGeofenceDevicesInteractor,
    private val renameUserGeofenceDeviceInteractor: RenameUserGeofenceDeviceInteractor,
    private val deleteGeofenceDeviceInteractor: DeleteGeofenceDeviceInteractor,
    private val getCurrentGeofenceDeviceIdInteractor: GetCurrentGeofenceDeviceIdInteractor,
    private val getUserNamesInteractor: GetUserNamesInteractor,
) : EditGeofenceDevicesContract.Presenter(), EditGeofenceDevicesContract.ActionsListener {

    /**
     * Stays null if the lookup in bind failed; then no row is editable, every rename is rejected
     * and no device is moved to the top.
     */
    private var myGeofenceDeviceId: GeofenceDevice.DeviceId? = null
    private var geofenceDevices = listOf<GeofenceDevice>()
    private var userNames = mapOf<String, String>()
    private var uiGeofenceDevices = listOf<EditGeofenceDevicesContract.UiGeofenceDevice>()

    override fun bind(view: EditGeofenceDevicesContract.View) {
        super.bind(view)
        view.setActionsListener(this)
        // Any failure is swallowed here and leaves the id null rather than breaking binding.
        myGeofenceDeviceId = kotlin.runCatching {
            getCurrentGeofenceDeviceIdInteractor.invoke()
        }.getOrNull()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        presenterScope.launch {
            view?.startLoading()
            // Both fetches run in parallel, and this block waits for both to finish. Each fetch
            // catches its own errors and returns an empty result, so an error from either
            // interactor does not cancel the other.
            coroutineScope {
                val geofenceDevicesAsync = async { getGeofenceDevices() }
                val userNamesAsync = async { getUserNames() }
                geofenceDevices = geofenceDevicesAsync.await()
                userNames = userNamesAsync.await()
                uiGeofenceDevices = mapDevices(geofenceDevices, userNames)
            }
            view?.stopLoading()
            updateView()
        }
    }

    private suspend fun mapDevices(
        geofenceDevices: List<GeofenceDevice>,
        userNames: Map<String, String>,
    ): List<EditGeofenceDevicesContract.UiGeofenceDevice> {
        return withContext(Dispatchers.Default) {
            // The current user's device is listed first
            val myDevice = geofenceDevices.firstOrNull { (myGeofenceDeviceId != null) && (it.id == myGeofenceDeviceId) }
            val sortedDevices =
                if (myDevice != null) listOf(myDevice) + geofenceDevices.filterNot { it == myDevice } else geofenceDevices
            sortedDevices.map {
                EditGeofenceDevicesContract.UiGeofenceDevice(
                    deviceId = it.id,
                    deviceName = it.name,
                    deviceOwnerName = userNames[it.userId] ?: "",
                    isEditable = myGeofenceDeviceId != null && it.id == myGeofenceDeviceId
                )
            }
        }
    }

    override fun onDeviceRename(deviceId: GeofenceDevice.DeviceId, deviceName: String) {
        presenterScope.launch {
            view?.startLoading()
            kotlin.runCatching {
                // A rename for any other id throws here, so onFailure shows the error and the rows
                // stay unchanged.
                if (myGeofenceDeviceId != null && deviceId == myGeofenceDeviceId)
                    renameUserGeofenceDeviceInteractor.invoke(deviceName) else
                    throw IllegalArgumentException("Only current user geofence device can be renamed")
                geofenceDevices = getGeofenceDevices()
                // User names are not fetched again; this reuses the map loaded in onViewVisible.
                uiGeofenceDevices = mapDevices(geofenceDevices, userNames)
            }.onFailure {
                ArloLog.w(this@EditGeofenceDevicesPresenter.TAG, "Failed to rename my geofence device", it)
                view?.showError()
            }
            // Runs after success or failure, so the view always leaves the loading state and
            // receives the latest rows.
            view?.stopLoading()
            updateView()
        }
    }

    override fun onDeviceRemove(deviceId: GeofenceDevice.DeviceId) {
        presenterScope.launch {
            view?.startLoading()
            kotlin.runCatching {
                // If the delete throws, the reload below is skipped and the old rows are sent
                // again.
                deleteGeofenceDeviceInteractor.invoke(deviceId)
                geofenceDevices = getGeofenceDevices()
                uiGeofenceDevices = mapDevices(geofenceDevices, userNames)
            }.onFailure {
                ArloLog.w(this@EditGeofenceDevicesPresenter.TAG, "Failed to remove geofence device", it)
                view?.showError()
            }
            view?.stopLoading()
            updateView()
        }
    }

    private fun updateView() {
        view?.setGeofenceDevices(uiGeofenceDevices)
    }

    override fun unbind() {
        view?.setActionsListener(null)
        super.unbind()
    }

    /**
     * Instead of throwing, a failure is logged, reported to the view and returned as an empty
     * list. A failed reload after a rename or remove therefore clears the rows rather than
     * reaching those callers' onFailure.
     */
    private suspend fun getGeofenceDevices() = kotlin.runCatching {
        getGeofenceDevicesInteractor.invoke()
    }.getOrElse {
        ArloLog.w(TAG, "Failed to load geofence devices", it)
        view?.showError()
        emptyList()
    }

    /**
     * Unlike the device load, a failure here shows no error; it only leaves owner names empty.
     */
    private suspend fun getUserNames() = kotlin.runCatching {
        getUserNamesInteractor.invoke()
    }.getOrElse {
        ArloLog.w(TAG, "Failed to load user names", it)
        emptyMap()
    }

}
