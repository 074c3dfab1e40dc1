/*
 * Maps each of the four view actions to the matching router call, passing the location ID given at
 * construction. bind must run first, because it gets the router from the view and installs the
 * listener; before that, the router is null and actions do nothing.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit

import com.lansalor.app.settings.base.presenter.SettingsPresenter

class SettingsEntryExitDelayPresenter(
    private val locationId: String
) : SettingsPresenter<SettingsEntryExitDelayView>() {
    private var router: SettingsEntryExitDelayRouter? = null

    private val viewActionListener = object : SettingsEntryExitDelayView.OnActionListener {
        override fun onArmAway() {
            router?.showArmAway(locationId)
        }

        override fun onArmHome() {
            router?.showArmHome(locationId)
        }

        override fun onPanicButton() {
            router?.showPanicButton(locationId)
        }

        override fun onAutoPanicResponse() {
            router?.showAutoPanicResponse(locationId)
        }
    }

    override fun bind(view: SettingsEntryExitDelayView) {
        super.bind(view)

        // The router comes from the view, so navigation goes through the view's navigator rather
        // than an object owned here.
        router = view.createRouter()
        view.setActionListener(viewActionListener)
    }
}
