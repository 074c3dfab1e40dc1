/*
 * Declares the view and presenter pair for the welcome screen. The presenter receives button
 * clicks and permission outcomes. The view shows its content, asks for location permission, or
 * moves on carrying the gateway list.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome

import com.lansalor.app.geofencing.mvp.GeofencingBasePresenter
import com.lansalor.app.geofencing.mvp.GeofencingBaseView
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData

interface GeofencingWelcomeContract {

    interface View : GeofencingBaseView {

        fun showData()
        fun goToGateways(gateways: List<GeofencingGatewayData>)
        fun showLocationPermissionDialog()
        fun goToPermission(gateways: List<GeofencingGatewayData>)
    }

    interface Presenter<V : View> : GeofencingBasePresenter<V> {

        fun onDeviceButtonClicked()

        fun onLaterButtonClicked()

        fun onLocationPermissionGranted()
        fun onLocationPermissionDenied()
    }
}
