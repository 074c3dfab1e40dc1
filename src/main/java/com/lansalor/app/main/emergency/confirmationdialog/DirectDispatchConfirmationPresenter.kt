/*
 * Loads the user's emergency locations for a confirmation dialog and, once one is chosen,
 * activates a direct dispatch of the fixed type for it. loadItems fetches the locations through an
 * interactor, caches them in locations and turns them into dialog items using the view's
 * resources. doRequest runs on presenterScope, resolves the chosen id against that cache and
 * activates the dispatch on the IO dispatcher, then notifies the view of success or shows an alert
 * and logs on failure. loadItems must run before doRequest, because the selected id is looked up
 * only in the cached list.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import com.lansalor.app.R
import com.lansalor.app.main.emergency.confirmationdialog.base.ConfirmationDialogPresenter
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SelectedData
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SingleItemConfirmationData
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.any.tag
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.ActivateDirectDispatchInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DirectDispatchConfirmationPresenter(
    val type: DirectDispatchType,
    private val emergencyRepository: EmergencyAlarmStateRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) : ConfirmationDialogPresenter() {

    /**
     * Written by loadItems and read by getLocationWithId; reading it before loadItems has run
     * throws, and inside doRequest that ends up in onFailure.
     */
    lateinit var locations: List<EmergencyLocation>

    override suspend fun loadItems(): List<ConfirmationItemDataModel> {
        val interactor = GetEmergencyLocationsInteractor(emergencyLocationsRepository)
        locations = interactor()

        // Needs an attached view, since the adapter takes its resources from it.
        return EmergencyLocationToConfirmationItemAdapter(view!!.getAndroidResources()).convert(locations)
    }

    override fun doRequest(selectedData: SelectedData) {
        presenterScope.launch {

            runCatching {
                withContext(Dispatchers.IO) {
                    // The cast expects a single-item selection; any other SelectedData throws
                    // ClassCastException, which runCatching reports as a failed request.
                    val locationId = (selectedData as SingleItemConfirmationData).dataId
                    val location = getLocationWithId(locationId)

                    ActivateDirectDispatchInteractor(
                        emergencyRepository,
                        location,
                        type,
                        VuezoneModel.getUserID()
                    ).execute()
                }
            }.onFailure { error ->
                view?.run {
                    // The message is the resource string when the view supplies resources,
                    // otherwise the exception's message, otherwise its toString.
                    val errorMsg = view?.getAndroidResources()?.getString(R.string.ae625506b3a2254400a721807bd59f982) ?: error.message ?: error.toString()
                    showFailedAlertDialog(errorMsg)
                }
                // Progress is hidden only on this failure path; the success branch leaves it
                // alone.
                view?.setProgressVisible(false)
                // Transaction exceptions are logged as warnings; any other error is logged at
                // error level.
                if (error is EmergencyAccessTransactionException) {
                    ArloLog.w(
                        tag,
                        "Error Emergency Response activation.",
                        error
                    )
                } else {
                    ArloLog.e(
                        tag,
                        "Error Emergency Response activation.",
                        error
                    )
                }
            }.onSuccess {
                // If the view has been detached by now, nothing is notified.
                view?.onAlarmStarted()
            }

        }
    }

    private fun getLocationWithId(id: String): EmergencyLocation {
        // first throws NoSuchElementException when no location has this id; with duplicate ids the
        // earliest in the list wins.
        return locations.first { it.id == id }
    }


}
