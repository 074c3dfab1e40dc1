/*
 * Pairs the permission screen's view and presenter: the presenter takes permission outcomes,
 * button clicks and the cached gateway list, and answers by telling the view to open the
 * permission request or the mode screen.
 */
package com.lansalor.app.geofencing.mvp.ui.permission

import com.lansalor.app.geofencing.mvp.GeofencingBasePresenter
import com.lansalor.app.geofencing.mvp.GeofencingBaseView
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData

interface GeofencingPermissionContract {

    interface Presenter : GeofencingBasePresenter<View> {
        fun onLocationPermissionGranted()
        fun onLocationPermissionDenied()
        fun onCacheLoaded(gateways: List<GeofencingGatewayData>)
        fun onPermissionButtonClicked()
        fun onModeButtonClicked()
    }

    interface View : GeofencingBaseView {
        fun goToLocationPermission()
        fun goToMode()
    }
}
