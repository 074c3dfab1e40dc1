/*
 * Declares the mode screen's view and presenter roles: the presenter steps through devices and
 * tells the view what to show or where to go.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import com.lansalor.app.geofencing.mvp.GeofencingBasePresenter
import com.lansalor.app.geofencing.mvp.GeofencingBaseView
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData

interface GeofencingModeContract {

    interface View: GeofencingBaseView {

        /**
         * lastDevice chooses the label of the forward button.
         */
        fun showData(deviceName: String?, list: List<GeofencingMode>, lastDevice: Boolean)

        fun goToPermission()

    }

    interface Presenter: GeofencingBasePresenter<View> {

        fun onNextButtonClicked(list: List<GeofencingMode>)

        fun onBackButtonClicked()

        fun onCacheLoaded(gateways: List<GeofencingGatewayData>)

    }

}
