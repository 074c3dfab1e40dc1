/*
 * Gives the routines module an interactor that checks whether a camera is connected to a
 * RATLS-enabled basestation. It is built from the shared DeviceUtils instance and a new
 * IsRatlsAvailableForBasestationInteractor, and each call constructs a fresh interactor.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.feature.ratls.appaccess.domain.IsCameraConnectedToRatlsEnabledBasestationInteractorImpl
import com.lansalor.app.feature.ratls.appaccess.domain.IsRatlsAvailableForBasestationInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.routines.domain.di.component.RoutinesApiInverseComponentDependencies
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor

class RoutinesApiInverseComponentDependenciesImpl : RoutinesApiInverseComponentDependencies {

    override fun isCameraConnectedToRatlsEnabledBasestationInteractor(): IsCameraConnectedToRatlsEnabledBasestationInteractor =
        IsCameraConnectedToRatlsEnabledBasestationInteractorImpl(
            deviceUtils = DeviceUtils.getInstance(),
            isRatlsAvailableForBasestationInteractor = IsRatlsAvailableForBasestationInteractor()
        )
}
