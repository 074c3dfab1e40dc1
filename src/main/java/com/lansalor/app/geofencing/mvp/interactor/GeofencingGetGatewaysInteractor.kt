/*
 * Loads geofencing gateway data from the repository; the callback form runs the same load and
 * always reports success, never onError.
 */
package com.lansalor.app.geofencing.mvp.interactor

import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.repository.GeofencingRepository

class GeofencingGetGatewaysInteractor: GeofencingBaseInteractor<List<GeofencingGatewayData>?> {

    override fun execute(): List<GeofencingGatewayData> {
        return GeofencingRepository.get()
    }

    override fun execute(callback: GeofencingBaseInteractor.InteractorCallback<List<GeofencingGatewayData>?>) {
        // Runs on the caller's thread, so onSuccess fires before this method returns.
        val result = execute()

        callback.onSuccess(result)
    }
}
