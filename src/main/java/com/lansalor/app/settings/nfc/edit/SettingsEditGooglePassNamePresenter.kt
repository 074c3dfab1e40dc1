/*
 * Allows saving only when the pass name has non-whitespace text, so "  " keeps save disabled, and
 * closes the view on save. bind registers it as the view's listener.
 */
package com.lansalor.app.settings.nfc.edit

import com.lansalor.app.settings.nfc.edit.SettingsEditGooglePassNameContract.Presenter
import com.lansalor.app.settings.nfc.edit.SettingsEditGooglePassNameContract.View

class SettingsEditGooglePassNamePresenter :
    Presenter(), View.ActionListener {

    override fun bind(view: View) {
        super.bind(view)
        view.actionListener = this
    }

    override fun onPassNameChanges(passName: String) {
        view?.setSaveButtonEnable(passName.isNotBlank())
    }

    override fun onSave() {
        view?.finish()
    }
}
