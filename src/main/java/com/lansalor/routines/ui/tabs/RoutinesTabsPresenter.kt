/*
 * Drives the routines tabs screen. Construction starts a coroutine that loads the current location
 * id. bind registers the presenter as the view's action listener and sets which create options the
 * user's role allows. Location change notices recreate the view only when the id really differs.
 * Create actions go to the view's router, and because every call uses the nullable view, nothing
 * happens before bind or after unbind.
 */
package com.lansalor.routines.ui.tabs

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.user.UserRole
import com.lansalor.routines.ui.geofencing.factory.DefaultGeofenceFactory
import kotlinx.coroutines.launch

class RoutinesTabsPresenter(
    private val locationsDataSource: LocationsDataSource,
    private val getCurrentLocationUserRoleInteractor: GetCurrentLocationUserRoleInteractor,
    private val isGeofencingConfigurationAllowedInteractor: IsGeofencingConfigurationAllowedInteractor,
) : RoutinesTabsContract.Presenter() {

    /**
     * Stays null until the init coroutine succeeds, and still null if it fails, so the first
     * change notice then always recreates the view.
     */
    private var currentLocationId: String? = null

    init {
        presenterScope.launch {
            // Any failure, including an exception from the interactor, is caught and logged, and
            // the stored id is left unchanged.
            runCatching {
                GetCurrentLocationIdInteractor(locationsDataSource).invoke()
            }.onSuccess {
                currentLocationId = it
            }.onFailure {
                ArloLog.e(TAG, "Error when getting current location id", it)
            }
        }
    }

    override fun bind(view: RoutinesTabsContract.View) {
        super.bind(view)
        view.setActionListener(this)
        // The role is read again on every bind, so rebinding picks up a changed role.
        setUserPermissions(getCurrentLocationUserRoleInteractor.invoke())
    }

    private fun setUserPermissions(role: UserRole) {
        view?.setCreateOptionAvailability(when (role) {
            UserRole.USER -> RoutinesTabsContract.CreateOptionAvailability.Unavailable
            UserRole.ADMIN -> RoutinesTabsContract.CreateOptionAvailability.Available(
                isCreateScheduleAvailable = true,
                isCreateGeofenceAvailable = false
            )
            // Only owners consult the geofencing interactor; an admin never gets geofence
            // creation.
            UserRole.OWNER -> RoutinesTabsContract.CreateOptionAvailability.Available(
                isCreateScheduleAvailable = true,
                isCreateGeofenceAvailable = isGeofencingConfigurationAllowedInteractor.invoke()
            )
        })
    }

    override fun unbind() {
        // Detaches the listener so the view stops calling back into this presenter after unbind.
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onCurrentLocationChanged(locationId: String) {
        // With "A" stored, a notice with "A" does nothing, while a notice with "B" stores "B" and
        // recreates the view once.
        if (currentLocationId != locationId) {
            currentLocationId = locationId
            view?.recreate()
        }
    }

    override fun onCreateSchedule() {
        view?.getRouter()?.toCreateSchedule()
    }

    override fun onCreateGeofence() {
        // Each request builds a new default geofence and passes it to the router.
        view?.getRouter()?.toCreateGeofence(DefaultGeofenceFactory().create())
    }
}
