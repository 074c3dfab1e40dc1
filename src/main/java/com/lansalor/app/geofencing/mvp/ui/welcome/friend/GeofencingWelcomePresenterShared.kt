/*
 * Presenter for the shared welcome screen, created directly by its fragment. A got-it click asks
 * the view for the permission dialog. A grant saves the lazily loaded gateway list and then calls
 * goToApp, or shows the error. A denial sends the view to the permission screen without the list.
 * Visibility and destroy callbacks do nothing here.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.friend

import com.lansalor.app.geofencing.mvp.GeofencingPresenter
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.interactor.GeofencingBaseInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingGetGatewaysInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingSaveGatewaysInteractor

class GeofencingWelcomePresenterShared public constructor() : GeofencingPresenter<GeofencingWelcomeContractShared.View>(),
    GeofencingWelcomeContractShared.Presenter {

    /**
     * Fetched on the first grant only, since no other method reads it.
     */
    val gateways: List<GeofencingGatewayData> by lazy {
        GeofencingGetGatewaysInteractor().execute()
    }

    override fun onViewVisible() {}

    override fun onViewInvisible() {}

    override fun onDestroy() {
    }

    override fun onLocationPermissionGranted() {
        GeofencingSaveGatewaysInteractor(gateways).execute(object : GeofencingBaseInteractor.InteractorCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                view?.goToApp()
            }

            override fun onError(errorHandler: GeofencingErrorHandler<*>) {
                view?.showError(errorHandler)
            }
        })
    }

    override fun onLocationPermissionDenied() {
        view?.goToPermission()
    }

    override fun onGotItButtonClicked() {
        view?.showLocationPermissionDialog()
    }
}
