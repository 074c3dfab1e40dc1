package com.lansalor.app.geofencing.mvp.ui.gateway

import com.lansalor.app.geofencing.mvp.GeofencingPresenter
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.interactor.GeofencingBaseInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingSaveGatewaysInteractor
import com.lansalor.devices.enums.USER_ROLE

/**
 * The Presenter for the geofencing gateway selection screen.
 * Holds the gateways loaded from the cache, splits them by the user's role (owner or admin)
 * for the view and saves the selected gateways once the location permission is granted.
 */
class GeofencingGatewayPresenter : GeofencingPresenter<GeofencingGatewayContract.View>(),
    GeofencingGatewayContract.Presenter {

    private val gatewayData = mutableListOf<GeofencingGatewayData>()

    override fun onViewVisible() {
        // Gateways with a null device, or a role other than OWNER or ADMIN, land in neither list.
        // Both lists are rebuilt from gatewayData each time the view becomes visible.
        val baseStations = gatewayData.filter { it.device?.userRole == USER_ROLE.OWNER }.toMutableList()
        val cameras = gatewayData.filter { it.device?.userRole == USER_ROLE.ADMIN }.toMutableList()
        view?.showData(baseStations, cameras)
    }

    override fun onViewInvisible() {
    }

    override fun onDestroy() {
    }

    override fun onConfirmClicked() {
        // Ask for the location permission needed to set up the geofences.
        view?.showLocationPermissionDialog()
    }

    override fun onLocationPermissionGranted(data: MutableList<GeofencingGatewayData>) {
        // Save the selected gateways, then continue into the app.
        GeofencingSaveGatewaysInteractor(data).execute(object : GeofencingBaseInteractor.InteractorCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                // Once the save successfully completed we can move the user to the next app screen.
                view?.goToApp()
            }

            override fun onError(errorHandler: GeofencingErrorHandler<*>) {
                view?.showError(errorHandler)
            }
        })
    }

    override fun onLocationPermissionDenied(data: MutableList<GeofencingGatewayData>) {
        // Move the user to the permission screen, passing along the gateway data.
        view?.goToPermission(data)
    }

    override fun onCacheLoaded(gateways: List<GeofencingGatewayData>) {
        // This appends to any gateways already held rather than replacing them. The view sees them
        // only on the next onViewVisible.
        gatewayData.addAll(gateways)
    }
}
