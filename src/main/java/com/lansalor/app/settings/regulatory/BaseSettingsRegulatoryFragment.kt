package com.lansalor.app.settings.regulatory

import androidx.annotation.LayoutRes

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.ui.view.ArloToolbar

/**
 * Static regulatory screen of a device: the layout holds the text, the toolbar shows the
 * regulatory title and steps back.
 */
abstract class BaseSettingsRegulatoryFragment(@LayoutRes contentLayoutId: Int) :
    SettingsBaseFragment(contentLayoutId) {

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(R.string.chime_settings_device_info_label_regulatory)
        arloToolbar.setBackClickListener { onBack() }
    }
}
