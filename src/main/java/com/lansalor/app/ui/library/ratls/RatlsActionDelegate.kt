/*
 * Relays share and save clicks to an optional listener, and both clicks are ignored while no
 * listener is set. The listener can be assigned either through the property or through the setter.
 */
package com.lansalor.app.ui.library.ratls

class RatlsActionDelegate {

    var ratlsOptions: RatlsItemSharedOptionsListener? = null

    interface RatlsItemSharedOptionsListener {

        fun onSharedClicked()

        fun onSaveClicked()
    }

    fun setRatlsItemSharedOptions(ratlsItemSharedOptions: RatlsItemSharedOptionsListener?) {
        ratlsOptions = ratlsItemSharedOptions
    }

    fun onSharedClicked() {
        ratlsOptions?.onSharedClicked()
    }

    fun onSaveClicked() {
        ratlsOptions?.onSaveClicked()
    }
}
