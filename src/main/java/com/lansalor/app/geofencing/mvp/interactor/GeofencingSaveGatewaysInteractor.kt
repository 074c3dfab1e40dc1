/*
 * Saves the owned subset of gateways through the repository after a connectivity check. The plain
 * form reports only whether a save was requested, while the callback form maps the offline case or
 * the repository result onto onSuccess or onError.
 */
package com.lansalor.app.geofencing.mvp.interactor

import com.lansalor.app.R
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.repository.GeofencingRepository
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.network.NetworkUtils

class GeofencingSaveGatewaysInteractor(val data: List<GeofencingGatewayData>) : GeofencingBaseInteractor<Boolean> {

    override fun execute(): Boolean {
        if (!NetworkUtils.getInstance().isInternetAvailable)
            return false

        // Only gateways owned by the user are saved
        GeofencingRepository.save(data.filter { it.device?.userRole == USER_ROLE.OWNER }.toMutableList()) { _, _ ->  }

        return true
    }

    override fun execute(callback: GeofencingBaseInteractor.InteractorCallback<Boolean>) {
        if (!NetworkUtils.getInstance().isInternetAvailable) {
            // Offline failure carries a resource id, while repository failures carry a message
            // string.
            callback.onError(GeofencingResourceErrorHandler(R.string.network_error_message))
            return
        }

        GeofencingRepository.save(data.filter { it.device?.userRole == USER_ROLE.OWNER }.toMutableList()) { success, message ->
            if (success)
                callback.onSuccess(success)
            else
                callback.onError(GeofencingStringErrorHandler(message))
        }
    }
}
