/*
 * Presenter for the camera variant of the setup-active finish step, which keeps the setup flow it
 * receives in a public property.
 */
package com.lansalor.app.setup.setupactive.camera

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.setupactive.SetupActiveFinishContract

class SetupActiveCameraFinishPresenter(setupFlow: SetupFlow) : SetupActiveFinishContract.Presenter() {

    val setupFlow: SetupFlow = setupFlow

    override fun onViewVisible() {
        TODO("with refactoring story https://issues.example/browse/ANDAPP-12609")
    }

}
