/*
 * Picks which geofencing flow to start when the user continues, checking the criteria in a fixed
 * order.
 */
package com.lansalor.app.geofencing.mvp.ui.transition

import android.os.Bundle
import com.lansalor.app.geofencing.mvp.GeofencingPresenter
import com.lansalor.app.geofencing.util.GeofencingFlowCriteria

class GeofencingTransitionPresenter :
    GeofencingPresenter<GeofencingTransitionContract.View>(),
    GeofencingTransitionContract.Presenter {

    override fun onViewVisible() {
        // The continue button is wired only once the view is visible.
        view?.showData()
    }

    override fun onContinueButtonClicked() {
        val secondCriteria = Bundle()
        // The first suitable criteria wins, checked SECONDARY, then PRIMARY, then FRIEND: if
        // SECONDARY and PRIMARY are both suitable, only SECONDARY is put under the key
        // "typeOfCriteria".
        when {
            GeofencingFlowCriteria.SECONDARY.isSuitable() -> {
                secondCriteria.putSerializable("typeOfCriteria", GeofencingFlowCriteria.SECONDARY)
                view?.startGeofencingFlow(secondCriteria)
            }
            GeofencingFlowCriteria.PRIMARY.isSuitable() -> {
                secondCriteria.putSerializable("typeOfCriteria", GeofencingFlowCriteria.PRIMARY)
                view?.startGeofencingFlow(secondCriteria)
            }
            GeofencingFlowCriteria.FRIEND.isSuitable() -> {
                secondCriteria.putSerializable("typeOfCriteria", GeofencingFlowCriteria.FRIEND)
                view?.startGeofencingFlow(secondCriteria)
            }
            else -> {
                // With no suitable criteria no flow starts and the bundle goes unused.
                view?.goToApp()
            }
        }
    }

    override fun onViewInvisible() {
    }

    override fun onDestroy() {
    }
}
