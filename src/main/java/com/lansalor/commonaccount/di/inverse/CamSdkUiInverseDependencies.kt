package com.lansalor.commonaccount.di.inverse

import com.lansalor.commonaccount.domain.interactors.IsProfileContentAvailableInteractor

/**
 * What the account screens need from the app.
 */
interface CamSdkUiInverseDependencies {
    fun isProfileContentAvailableInteractor(): IsProfileContentAvailableInteractor
}
