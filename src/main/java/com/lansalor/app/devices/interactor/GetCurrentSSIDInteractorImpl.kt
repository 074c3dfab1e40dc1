package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.GetCurrentSSIDInteractor
import com.lansalor.devices.network.NetworkUtils

class GetCurrentSSIDInteractorImpl : GetCurrentSSIDInteractor {
    override fun invoke(): String? {
        return NetworkUtils.getInstance().getCurrentSsid(AppSingleton.getInstance())
    }
}
