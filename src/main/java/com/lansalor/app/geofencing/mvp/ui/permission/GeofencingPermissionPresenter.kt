/*
 * Keeps the gateways handed over by the fragment and, once location permission is granted, saves
 * them through an interactor and sends the view to the app; a denial and the mode button both send
 * the view to the mode screen.
 */
package com.lansalor.app.geofencing.mvp.ui.permission

import com.lansalor.app.geofencing.mvp.GeofencingPresenter
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.interactor.GeofencingBaseInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingSaveGatewaysInteractor

class GeofencingPermissionPresenter :
    GeofencingPresenter<GeofencingPermissionContract.View>(),
    GeofencingPermissionContract.Presenter {

    /**
     * Filled by onCacheLoaded, only ever appended to, and passed whole to each save.
     */
    private val gatewayData: MutableList<GeofencingGatewayData> = mutableListOf()

    override fun onLocationPermissionGranted() {
        GeofencingSaveGatewaysInteractor(gatewayData).execute(object :
            GeofencingBaseInteractor.InteractorCallback<Boolean> {
            // The Boolean result is not inspected, so any success leads to the app.
            override fun onSuccess(result: Boolean) {
                view?.goToApp()
            }

            override fun onError(errorHandler: GeofencingErrorHandler<*>) {
                view?.showError(errorHandler)
            }
        })
    }

    override fun onLocationPermissionDenied() {
        view?.goToMode()
    }

    override fun onCacheLoaded(gateways: List<GeofencingGatewayData>) {
        gatewayData.addAll(gateways)
    }

    override fun onPermissionButtonClicked() {
        view?.goToLocationPermission()
    }

    override fun onModeButtonClicked() {
        view?.goToMode()
    }

    /**
     * This screen has no work to do on visibility changes or destroy.
     */
    override fun onViewVisible() {
    }

    override fun onViewInvisible() {
    }

    override fun onDestroy() {
    }
}
