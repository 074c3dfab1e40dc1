/*
 * Presenter shared by sensor firmware test pages. On bind it registers itself as the view's action
 * listener, and it sends learn more taps to the setup flow's help handler.
 */
package com.lansalor.app.setup.security.fwtest.base

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.flow.SetupFlow

open class BaseSetupSensorFwTestPresenter<V:BaseSetupSensorFwTestView>(private val setupFlow: SetupFlow)
    : SetupBasePresenter<V>(), BaseSetupSensorActionListener {

    override fun bind(view: V) {
        super.bind(view)

        view.setBaseActionListener(this)
    }

    override fun onLearnMore() {
        this.setupFlow.flowHandler.onHelp()
    }
}
