/*
 * Provides the privacy center with a user-names interactor that wraps the get-user-info interactor
 * from CamSdkApiComponentHolder; the getter builds a new wrapper each time the property is read.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.privacycenter.GetUserNamesInteractorImpl
import com.lansalor.commonaccount.di.component.CamSdkApiComponentHolder
import com.lansalor.privacycenter.di.component.PrivacyCenterInverseComponentDependencies
import com.lansalor.privacycenter.domain.GetUserNamesInteractor

class PrivacyCenterInverseComponentDependenciesImpl : PrivacyCenterInverseComponentDependencies {
    override val getUserNamesInteractor: GetUserNamesInteractor
        get() = GetUserNamesInteractorImpl(CamSdkApiComponentHolder.get().provideGetUserInfoInteractor())
}
