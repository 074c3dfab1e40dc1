/*
 * Display contract for a RATLS enable switch: a controller pushes supported, enabled and
 * port-forwarding state plus wait and error feedback into it, and the view reports toggle requests
 * and focus loss back through the two nested listeners.
 */
package com.lansalor.app.feature.ratls.appaccess

interface EnableRatlsView {
    fun setOnRatlsEnableStatusChangeRequestListener(onRatlsEnableStatusChangeRequestListener: OnRatlsEnableStatusChangeRequestListener?)

    fun setRatlsSupported(supported: Boolean)

    fun setRatlsEnabledStatus(enable: Boolean)

    fun setRatlsPortForwardingEnabled(enabled: Boolean)

    fun startWaitDialog()

    fun stopWaitDialog()

    fun showErrorMessage(message: String?)

    fun setOnViewFocusLostListener(onViewFocusLostListener: OnViewFocusLostListener?)

    interface OnRatlsEnableStatusChangeRequestListener {
        fun onRatlsEnableStatusChangeRequest(enable: Boolean)
    }

    interface OnViewFocusLostListener {
        fun onViewFocusLost()
    }
}
