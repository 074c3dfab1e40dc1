/*
 * Presenter for the hub variant of the setup-active finish step, which holds its setup flow
 * privately and overrides the next action.
 */
package com.lansalor.app.setup.setupactive.hub

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.setupactive.SetupActiveFinishContract

class SetupActiveHubFinishPresenter(private val setupFlow: SetupFlow) : SetupActiveFinishContract.Presenter() {

    override fun onNextAction() {
        TODO("Create implementation during hub onboarding finalization")
    }
}
