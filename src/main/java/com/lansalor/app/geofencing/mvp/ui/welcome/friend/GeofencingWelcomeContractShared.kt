/*
 * Declares the shared welcome screen's view and presenter. A single got-it action leads to the
 * permission dialog, whose outcome the presenter turns into navigation.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.friend

import com.lansalor.app.geofencing.mvp.GeofencingBasePresenter
import com.lansalor.app.geofencing.mvp.GeofencingBaseView

interface GeofencingWelcomeContractShared {

    interface View : GeofencingBaseView {

        fun showLocationPermissionDialog()
        fun goToPermission()
    }

    interface Presenter : GeofencingBasePresenter<View> {

        fun onLocationPermissionGranted()
        fun onLocationPermissionDenied()
        fun onGotItButtonClicked()
    }
}
