/*
 * Lists the sirens in the currently selected location and activates the chosen ones for the
 * confirmation dialog. loadItems reads the selected location id from cache. It keeps provisioned
 * siren modules that have a device id and belong to that location, and maps each to an item model.
 * doRequest runs in presenterScope and calls ActivateSirensInteractor with the selected ids. A
 * failure result or a thrown error shows a failure alert, success calls onAlarmStarted on the
 * view, and either way the progress indicator is hidden afterwards.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import com.lansalor.app.locations.domain.IsDeviceUniqueIdInLocationInteractor
import com.lansalor.app.main.emergency.confirmationdialog.base.ConfirmationDialogPresenter
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.main.emergency.confirmationdialog.base.models.MultiItemsConfirmationData
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SelectedData
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.siren.ActivateSirensInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.FailureChangeSirenStateResult
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SirenConfirmationPresenter(
    private val emergencyRepository: EmergencyAlarmStateRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) : ConfirmationDialogPresenter() {

    // Only sirens with a device id that belong to the currently selected location
    override suspend fun loadItems() = GetCurrentSelectedLocationIdFromCacheInteractor(currentSelectedLocationIdRepository)
        .invoke()
        .let { locationId ->
            DeviceUtils
                .getInstance()
                .provisionedSirenModules
                .filter { it.deviceId != null }
                .filter { device -> IsDeviceUniqueIdInLocationInteractor(device.uniqueId, locationId, userLocationsRepository).invoke() }
                .map {
                    // Each item's id is the device uniqueId, the same value checked against the
                    // location; the third argument is always null here.
                    ConfirmationItemDataModel(it.uniqueId!!, it.deviceName, null, DeviceIconFactory.getDeviceIcon(it), it.isOnline)
                }.toList()
        }

    override fun doRequest(selectedData: SelectedData) {
        presenterScope.launch {
            // Requires the selection to be MultiItemsConfirmationData; the cast sits before the
            // try, so a different type is not handled by the catch below.
            val dataIds = (selectedData as MultiItemsConfirmationData).dataIds
            try {
                val changeSirenStateResult = ActivateSirensInteractor(emergencyRepository).invoke(dataIds)
                // Failure can come back as a result value instead of an exception, so both paths
                // show the same alert.
                if (changeSirenStateResult is FailureChangeSirenStateResult) {
                    view?.run {
                        val message = getAndroidResources().getString(CommonR.string.ae625506b3a2254400a721807bd59f982)
                        showFailedAlertDialog(message)
                        ArloLog.w(this@launch.TAG, "Error occurred while activating sirens: ${changeSirenStateResult.exceptions}")
                    }
                } else {
                    view?.onAlarmStarted()
                }
            } catch (e: Throwable) {
                view?.run {
                    // If the view returns no resources, the alert falls back to the exception
                    // message, then to its toString.
                    val message = getAndroidResources()?.getString(CommonR.string.ae625506b3a2254400a721807bd59f982)
                        ?: (e.message ?: e.toString())
                    showFailedAlertDialog(message)
                }
                ArloLog.e(TAG, "Error while activating sirens: $dataIds", e)
            }
            // Runs after both the success and the failure branches; if the view is already
            // detached, nothing is updated.
            view?.setProgressVisible(false)
        }
    }
}
