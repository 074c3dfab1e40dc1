/*
 * Loads the verified-camera state for one location when a view binds and pushes it to that view,
 * with the loading indicator shown around the load. The work runs in the presenter's coroutine
 * scope, so it lasts only as long as that scope does.
 */
package com.lansalor.settings.emergency.ui

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.domain.interactor.GetVerifiedCamerasStateInteractor
import com.lansalor.settings.emergency.ui.domain.model.VerifiedCamerasState
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class EmergencyResponsePresenter(
    private val locationIdentifier: String,
    private val getVerifiedCamerasCountInteractor: GetVerifiedCamerasStateInteractor
) : BasePresenter<EmergencyResponseView>() {

    override fun bind(view: EmergencyResponseView) {
        super.bind(view)
        // The view gets startLoading before loading and stopLoading afterwards, unless the
        // presenter scope is cancelled first.
        presenterScope.launch {
            view.startLoading()
            try {
                val verifiedCameras: VerifiedCamerasState =
                    getVerifiedCamerasCountInteractor.execute(locationIdentifier)
                view.setData(verifiedCameras)
            } catch (exc: CancellationException) {
                throw exc
            } catch (exc: Exception) {
                ArloLog.e(TAG, "Verified cameras not calculated", exc)
            }
            view.stopLoading()
        }
    }
}
