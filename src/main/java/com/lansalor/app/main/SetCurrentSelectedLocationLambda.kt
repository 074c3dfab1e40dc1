/*
 * Saves the chosen location id through SetCurrentSelectedLocationIdInteractor with the shared
 * selected-location repository, then logs the outcome. A failure is logged with both the
 * activity's current location and the requested id, and it is not rethrown. The caller gets the
 * Result.
 */
package com.lansalor.app.main

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.locations.domain.SetCurrentSelectedLocationIdInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.setCurrentSelectedLocationAction(
    selectedLocationId: String,
    activity: MainScreenActivity
) = runCatching {
    // A new interactor is built for each selection, bound to this one id.
    val interactor = SetCurrentSelectedLocationIdInteractor(
        locationId = selectedLocationId,
        currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
    )
    interactor()
}.onSuccess {
    ArloLog.d(TAG, "setCurrentSelectedLocation: location set to $selectedLocationId")
}.onFailure { exception ->
    ArloLog.w(
        TAG,
        "setCurrentSelectedLocation: Error during location selection, " +
                "current location - ${activity.currectSelectedUserLocation}, requested location - $selectedLocationId",
        exception
    )
}
