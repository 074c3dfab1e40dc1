/*
 * Fetches mode models from the mode repository for the gateways given at construction. Both
 * execute forms query it afresh with that same list, and the callback form never calls onError.
 */
package com.lansalor.app.geofencing.mvp.interactor

import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.repository.GeofencingModeRepository
import com.lansalor.app.geofencing.mvp.ui.mode.GeofencignModeModel

class GeofencingGetModeInteractor(val gateways: List<GeofencingGatewayData>) : GeofencingBaseInteractor<List<GeofencignModeModel>?> {

    override fun execute(callback: GeofencingBaseInteractor.InteractorCallback<List<GeofencignModeModel>?>) {
        val result = GeofencingModeRepository.get(gateways)

        callback.onSuccess(result)
    }

    override fun execute(): List<GeofencignModeModel>?  {
        return GeofencingModeRepository.get(gateways)
    }
}
