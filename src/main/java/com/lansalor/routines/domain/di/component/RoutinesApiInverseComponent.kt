/*
 * Public side of the inverse component. It exposes only the camera RATLS basestation interactor,
 * plus whatever BaseComponent contributes.
 */
package com.lansalor.routines.domain.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor

interface RoutinesApiInverseComponent : BaseComponent {
    fun provideIsCameraConnectedToRatlsEnabledBasestationInteractor(): IsCameraConnectedToRatlsEnabledBasestationInteractor
}
