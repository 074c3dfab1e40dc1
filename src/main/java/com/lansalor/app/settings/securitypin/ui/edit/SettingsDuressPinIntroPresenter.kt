/*
 * Drives the duress PIN intro screen. bind wires the view by registering this as its listener,
 * taking a router from it and asking it to render the guide. unbind releases the router and the
 * listener. A Start tap routes to PIN creation for the stored hub and finishes the view when that
 * flow reports back.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.base.clean.ui.BasePresenter

class SettingsDuressPinIntroPresenter(
    private val hubId: String
) : BasePresenter<SettingsDuressPinIntroView>(),
    SettingsDuressPinIntroView.ActionListener {

    private var router: SettingsSecurityPinRouter? = null

    override fun bind(view: SettingsDuressPinIntroView) {
        super.bind(view)

        view.setActionListener(this)
        router = view.createRouter()
        view.displayGuide()
    }

    override fun unbind() {
        router = null
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onStartSetup() {
        // If the view has been unbound by the time the callback fires, view is null and finish is
        // skipped.
        router?.toSetPinScreen(hubId, null, null, SecurityPinFlowType.DURESS_PIN_CREATE) {
            view?.finish()
        }
    }
}
