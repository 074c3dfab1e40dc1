/*
 * Contract the presenter uses to read the dialog's router and to give it address text and a
 * listener.
 */
package com.lansalor.app.main.emergency.e911

import com.lansalor.base.clean.ui.BaseView

interface E911View : BaseView {

    interface OnE911ActionListener {
        fun onE911ActivationConfirmed()
    }

    val router: E911RouterImpl
    fun setLocationAddress(address: String)
    fun setE911ActionListener(listener: OnE911ActionListener)
}
