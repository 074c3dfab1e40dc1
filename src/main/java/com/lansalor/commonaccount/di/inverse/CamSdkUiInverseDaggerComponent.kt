/*
 * Dagger component that passes on the profile-content interactor from the
 * CamSdkUiInverseDependencies object given to its factory.
 */
package com.lansalor.commonaccount.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.commonaccount.domain.interactors.IsProfileContentAvailableInteractor
import dagger.Component

@Component(
    dependencies = [CamSdkUiInverseDependencies::class]
)
interface CamSdkUiInverseDaggerComponent : BaseComponent {

    /**
     * Dagger can only take this from the dependencies object, because the interactor is an
     * interface with no constructor to call.
     */
    fun getIsEditProfileAllowedInteractor(): IsProfileContentAvailableInteractor

    @Component.Factory
    interface Factory {
        fun create(dependencies: CamSdkUiInverseDependencies): CamSdkUiInverseDaggerComponent
    }
}
