/*
 * Dagger component that turns one outside repository into a GetUserInfoInteractor. The repository
 * comes in through the Dependencies object handed to the factory's create.
 */
package com.lansalor.commonaccount.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.commonaccount.Model.OneCloud.UserInfoBaseRepository
import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor
import dagger.Component

@Component(
    dependencies = [CamSdkApiComponentInternal.Dependencies::class]
)
interface CamSdkApiComponentInternal : BaseComponent {

    fun provideGetUserInfoInteractor(): GetUserInfoInteractor

    interface Dependencies {
        /**
         * The component's only source of the user-info repository.
         */
        fun getUserInfoRepository(): UserInfoBaseRepository
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): CamSdkApiComponentInternal
    }
}
