/*
 * Decides when the name can be saved. It registers itself as the view's action listener on bind
 * and clears it on unbind. It enables save only when both names are non-blank, so ("Ann", "  ")
 * keeps save disabled.
 */
package com.lansalor.app.settings.people.edit

import com.lansalor.base.clean.ui.BasePresenter

class SettingsEditPersonNamePresenter :
    BasePresenter<SettingsEditPersonNameContract.View>(), SettingsEditPersonNameContract.ActionListener {

    override fun bind(view: SettingsEditPersonNameContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onNameChange(firstName: String, lastName: String) {
        view?.setSaveAvailability(firstName.isNotBlank() && lastName.isNotBlank())
    }

    override fun onSave() {
        view?.finish()
    }
}
