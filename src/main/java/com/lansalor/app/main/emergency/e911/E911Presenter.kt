/*
 * Connects the E911 dialog to navigation. On bind it fills in the address and listens for
 * confirmation, and a confirmation opens the call screen for the stored location.
 */
package com.lansalor.app.main.emergency.e911

import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.base.clean.ui.BasePresenter

class E911Presenter(
    private val location: EmergencyLocation?
) : BasePresenter<E911View>(), E911View.OnE911ActionListener {

    private var router: E911RouterImpl? = null

    override fun bind(view: E911View) {
        super.bind(view)
        router = view.router
        view.setE911ActionListener(this)
        location?.fullAddress?.let {
            view.setLocationAddress(it)
        }
    }

    override fun onE911ActivationConfirmed() {
        // After unbind the router is cleared, so a late confirmation does nothing.
        router?.openE911CallScreen(location?.id)
    }

    override fun unbind() {
        super.unbind()
        router = null
    }
}
