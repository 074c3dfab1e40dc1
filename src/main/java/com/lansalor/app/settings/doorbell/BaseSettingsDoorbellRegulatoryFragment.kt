/*
 * Base class for doorbell regulatory screens. Subclasses pass their content layout, and this class
 * sets the header to a back command with the regulatory title and handles the back tap.
 */
package com.lansalor.app.settings.doorbell

import android.view.View
import androidx.annotation.LayoutRes

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.SettingsBaseFragment

/**
 * Settings Doorbell Component Regulatory Fragment
 */
abstract class BaseSettingsDoorbellRegulatoryFragment(@LayoutRes contentLayoutId: Int) :
    SettingsBaseFragment(contentLayoutId) {

    override fun setupHeader(v: View) {
        // If the layout has no doorbell settings bar, the header setup is skipped.
        v.findViewById<View>(R.id.settings_bar_doorbell)?.also {
            bar.setup(
                it, arrayOf(backString, getString(R.string.chime_settings_device_info_label_regulatory), null),
                null, this
            )
        }
    }

    override fun onTextCmdClick(text: String) {
        if (text == backString) {
            onBack()
        }
    }
}
