/*
 * Pairs the gateway screen's presenter and view: the view reports cache loads, confirm taps and
 * permission outcomes along with the current gateways, and the presenter answers by showing owner
 * and shared lists, asking for location permission or moving on to the permission step.
 */
package com.lansalor.app.geofencing.mvp.ui.gateway

import com.lansalor.app.geofencing.mvp.GeofencingBasePresenter
import com.lansalor.app.geofencing.mvp.GeofencingBaseView
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData

interface GeofencingGatewayContract {

    interface Presenter : GeofencingBasePresenter<View> {
        fun onCacheLoaded(gateways: List<GeofencingGatewayData>)
        fun onConfirmClicked()
        fun onLocationPermissionGranted(data: MutableList<GeofencingGatewayData>)
        fun onLocationPermissionDenied(data: MutableList<GeofencingGatewayData>)
    }

    interface View : GeofencingBaseView {
        fun showData(ownerDevices: MutableList<GeofencingGatewayData>, userDevices: MutableList<GeofencingGatewayData>)
        fun showLocationPermissionDialog()
        fun goToPermission(gateways: MutableList<GeofencingGatewayData>)
    }
}
