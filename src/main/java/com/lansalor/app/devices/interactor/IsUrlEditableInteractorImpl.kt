package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.IsUrlEditableInteractor

class IsUrlEditableInteractorImpl : IsUrlEditableInteractor {
    override fun invoke(): Boolean {
        return AppSingleton.getInstance().isUrlEditable
    }
}
