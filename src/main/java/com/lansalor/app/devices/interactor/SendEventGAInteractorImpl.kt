package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.SendEventGAInteractor

class SendEventGAInteractorImpl : SendEventGAInteractor {
    override fun invoke(category: String, action: String, label: String) {
        AppSingleton.getInstance().sendEventGA(category, action, label)
    }
}
