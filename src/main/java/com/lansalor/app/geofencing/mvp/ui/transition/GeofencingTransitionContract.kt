/*
 * Groups the transition screen's presenter, which reacts to the continue button, and its view,
 * which shows the data and starts a geofencing flow from a bundle.
 */
package com.lansalor.app.geofencing.mvp.ui.transition

import android.os.Bundle
import com.lansalor.app.geofencing.mvp.GeofencingBasePresenter
import com.lansalor.app.geofencing.mvp.GeofencingBaseView

class GeofencingTransitionContract {

    interface Presenter : GeofencingBasePresenter<View> {
        fun onContinueButtonClicked()
    }

    interface View : GeofencingBaseView {
        fun showData()
        fun startGeofencingFlow(bundle: Bundle)
    }

}
