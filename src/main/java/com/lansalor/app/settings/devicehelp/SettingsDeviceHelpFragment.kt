/*
 * Help screen fragment that titles its toolbar and builds the generic help presenter with itself
 * as the article callback. It opens each requested article in a popup web dialog.
 */
package com.lansalor.app.settings.devicehelp

import android.os.Bundle
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.commonresources.R
import com.lansalor.ui.view.ArloToolbar

open class SettingsDeviceHelpFragment : SettingsListViewFragment(), SettingDeviceHelpSupportView {
    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(R.string.help_label_support))
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> =
        SettingsDeviceHelpPresenterImpl(this, bundle)

    override fun onShowDeviceHelpPage(kbArticle: String?) {
        val dialog = PopupWebSupportDialog.newInstance(null, kbArticle)
        // If the fragment has no fragment manager, for example when detached, the dialog is not
        // shown.
        fragmentManager?.let { dialog.show(it, "ARLO_SUPPORT") }
    }
}
