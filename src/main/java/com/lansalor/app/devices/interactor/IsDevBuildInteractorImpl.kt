/*
 * Reports whether the app is a development build by calling the top-level isDevBuild function.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.isDevBuild
import com.lansalor.devices.interactor.IsDevBuildInteractor

class IsDevBuildInteractorImpl : IsDevBuildInteractor {
    override fun invoke(): Boolean {
        return isDevBuild()
    }
}
