/*
 * Edits the gate code of one cached emergency location. When bound, the presenter shows the
 * starting code in the view. save then writes the new code back through the shared locations
 * repository, showing loading while it runs.
 */
package com.lansalor.settings.emergency.ui.location.gate

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.providers.EmergencyDependenciesProviderImpl
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

class EditGateCodePresenter(
    private val gateCode: String,
    private val locationId: String,
) : BasePresenter<EditGateCodeView>() {
    override fun bind(view: EditGateCodeView) {
        super.bind(view)
        view.setData(gateCode)
    }

    fun save(newGateCode: String) {
        presenterScope.launch {
            view?.startLoading()
            try {
                // A cache miss gives null here, and requireNotNull then throws. A missing location
                // therefore ends in the error branch, and no update is attempted.
                val location = GetEmergencyLocationFromCacheInteractor(
                    EmergencyDependenciesProviderImpl.emergencyLocationsRepository,
                )
                    .invoke(locationId)
                    ?.copy(gateCode = newGateCode)
                UpdateEmergencyLocationInteractor(EmergencyDependenciesProviderImpl.emergencyLocationsRepository)
                    .invoke(requireNotNull(location))
                // Reached only when the update returns without throwing.
                view?.finishWithResult(newGateCode)
            } catch (th: Throwable) {
                view?.showLocationUpdateError()
                ArloLog.d(TAG, "Update gate code error: ${th.message}")
            }
            // Runs after either branch, so loading stops on both success and failure.
            view?.stopLoading()
        }
    }
}
