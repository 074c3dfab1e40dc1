/*
 * Lists what a caller must supply to build the inverse component: the single interactor it exposes
 * again.
 */
package com.lansalor.routines.domain.di.component

import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor

interface RoutinesApiInverseComponentDependencies {
    fun isCameraConnectedToRatlsEnabledBasestationInteractor(): IsCameraConnectedToRatlsEnabledBasestationInteractor
}
