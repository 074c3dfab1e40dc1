/*
 * Implements CamSdkUiInverseDependencies by constructing a new
 * IsProfileContentAvailableInteractorImpl on every call, so no instance is kept or shared by this
 * class.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.account.IsProfileContentAvailableInteractorImpl
import com.lansalor.commonaccount.di.inverse.CamSdkUiInverseDependencies
import com.lansalor.commonaccount.domain.interactors.IsProfileContentAvailableInteractor

class CamSdkDependenciesImpl : CamSdkUiInverseDependencies {

    override fun isProfileContentAvailableInteractor(): IsProfileContentAvailableInteractor =
        IsProfileContentAvailableInteractorImpl()
}
