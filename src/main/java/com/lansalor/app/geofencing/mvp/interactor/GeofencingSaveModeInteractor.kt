/*
 * Saves mode models for gateways through the mode repository once a connectivity check passes, in
 * a boolean form and a callback form.
 */
package com.lansalor.app.geofencing.mvp.interactor

import com.lansalor.app.R
import com.lansalor.app.geofencing.mvp.repository.GeofencingModeRepository
import com.lansalor.app.geofencing.mvp.ui.mode.GeofencignModeModel
import com.lansalor.devices.network.NetworkUtils

class GeofencingSaveModeInteractor(private val gatewayDevices: List<GeofencignModeModel>) : GeofencingBaseInteractor<Boolean> {

    override fun execute(): Boolean {
        if (!NetworkUtils.getInstance().isInternetAvailable)
            return false

        // Returns true without waiting for the save result, which the empty lambda discards.
        GeofencingModeRepository.save(gatewayDevices) { _, _ -> }
        return true
    }

    override fun execute(callback: GeofencingBaseInteractor.InteractorCallback<Boolean>) {
        if (!NetworkUtils.getInstance().isInternetAvailable) {
            callback.onError(GeofencingResourceErrorHandler(R.string.network_error_message))
            return
        }

        // Unlike gateway saving, there is no ownership filter here. A false result becomes a
        // string error holding the repository's message.
        GeofencingModeRepository.save(gatewayDevices) { success, message ->
            if (success)
                callback.onSuccess(success)
            else
                callback.onError(GeofencingStringErrorHandler(message))
        }
    }
}
