/*
 * Base presenter for the welcome screen that shows the content each time the view becomes visible.
 * After a permission grant it saves the gateway list and then calls goToApp. After a denial it
 * hands the list to the permission screen. Subclasses supply the button click handlers.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome

import com.lansalor.app.geofencing.mvp.GeofencingPresenter
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.interactor.GeofencingBaseInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingGetGatewaysInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingSaveGatewaysInteractor

@Suppress("unused")
abstract class GeofencingWelcomePresenter<V : GeofencingWelcomeContract.View> : GeofencingPresenter<V>(),
    GeofencingWelcomeContract.Presenter<V> {

    /**
     * Loaded on first read and then reused, so both permission outcomes work with the same list.
     */
    val gateways: List<GeofencingGatewayData> by lazy {
        GeofencingGetGatewaysInteractor().execute()
    }

    override fun onViewVisible() {
        view?.showData()
    }

    override fun onViewInvisible() {}

    override fun onDestroy() {
    }

    override fun onLocationPermissionGranted() {
        // The Boolean result is ignored on success. Both callbacks go through view?, so nothing
        // happens once the view is detached.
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
        view?.goToPermission(gateways)
    }
}
