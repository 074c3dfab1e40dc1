/*
 * Loads emergency locations as selectable confirmation items and activates an emergency response
 * for the item the user picks. loadItems fills the shared locations field and converts it to item
 * models. doRequest later looks up the selected item's id in that same field, so loadItems must
 * run before doRequest. Activation runs on the IO dispatcher inside presenterScope. On failure the
 * view shows an alert, hides its progress indicator and the error is logged. On success the view
 * is told the alarm started.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.emergency.confirmationdialog.base.ConfirmationDialogPresenter
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SelectedData
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SingleItemConfirmationData
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmergencyResponseConfirmationPresenter(
    val type: EmergencyResponseType,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val emergencyRepository: EmergencyAlarmStateRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) : ConfirmationDialogPresenter() {
    /**
     * Set only by loadItems and read by getLocationWithId, so reading it before a load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locations: List<EmergencyLocation>

    override suspend fun loadItems(): List<ConfirmationItemDataModel> {
        // With locations disabled every emergency location is fetched; otherwise only the cached
        // one for the currently selected location is used.
        locations = if (!UserLocationsStateUtils.isLocationsEnabled()) {
            GetEmergencyLocationsInteractor(emergencyLocationsRepository).invoke()
        } else {
            // requireNotNull throws IllegalArgumentException when no selected location ID is
            // cached.
            val loc = GetEmergencyLocationFromCacheInteractor(
                emergencyLocationsRepository
            ).invoke(
                requireNotNull(currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache())
            )
            // A cache miss gives an empty list, so the dialog then offers no items.
            listOfNotNull(loc)
        }
        return EmergencyLocationToConfirmationItemAdapter(view!!.getAndroidResources()).convert(locations)
    }

    override fun doRequest(selectedData: SelectedData) {
        presenterScope.launch {
            // Any exception in the block, including a failed cast or a missing id, ends up in
            // onFailure instead of crashing the coroutine.
            runCatching {
                withContext(Dispatchers.IO) {
                    val location = getLocationWithId((selectedData as SingleItemConfirmationData).dataId)
                    // The user ID is passed with the location's id and ownerId and the dialog's
                    // response type.
                    LegacyActivateEmergencyResponseInteractor(
                        emergencyRepository
                    ).invoke(
                        location.id,
                        location.ownerId,
                        this@EmergencyResponseConfirmationPresenter.type,
                        VuezoneModel.getUserID()
                    )
                }
            }.onFailure {
                // The view may already be detached, in which case no alert is shown but the error
                // is still logged.
                view?.run {
                    // The alert text falls back from the localized string to the exception
                    // message, and then to its toString.
                    showFailedAlertDialog(
                        getAndroidResources()?.getString(com.lansalor.commonresources.R.string.ae625506b3a2254400a721807bd59f982)
                            ?: it.message ?: it.toString()
                    )
                    setProgressVisible(false)
                }
                // Transaction failures are logged as warnings, while every other error is logged
                // as an error.
                when (it) {
                    is EmergencyAccessTransactionException -> {
                        ArloLog.w(
                            TAG,
                            "Error Emergency Response activation.",
                            it
                        )
                    }

                    else -> ArloLog.e(
                        TAG,
                        "Error Emergency Response activation.",
                        it
                    )
                }
            }.onSuccess {
                view?.onAlarmStarted()
            }
        }
    }

    private fun getLocationWithId(id: String): EmergencyLocation {
        // first throws NoSuchElementException when no loaded location has this id, and doRequest's
        // runCatching catches it.
        return locations.first { it.id == id }
    }
}
