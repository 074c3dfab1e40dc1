/*
 * Fragment for shared devices. Unlike the own devices fragment, it reads no location arguments. It
 * always creates a SettingsSharedDevicesPresenter and sets the shared devices label as the toolbar
 * title after the base setup.
 */
package com.lansalor.app.settings.userdevices

import android.os.Bundle
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.commonresources.R
import com.lansalor.ui.view.ArloToolbar

class SettingsSharedDevicesFragment : SettingsUserDevicesFragment() {

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        return SettingsSharedDevicesPresenter()
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(R.string.settings_label_shared_devices)
    }
}
