package com.lansalor.app.settings.device.itemcreator

import android.content.Context
import android.view.View

import com.lansalor.commonresources.R
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.ui.entryadapter.EntryItem

/**
 * Creates data models for the settings items of a device module.
 */
abstract class SettingsDeviceModuleItemCreator<V : BaseArloDeviceModule>(
    val module: V,
    val context: Context
) {

    /**
     * The alert view is attached only when an update can actually be started. The module needs a
     * pending update, manual updates allowed and the update permission. A parent counts only if it
     * has an update and its permissions allow updating, so a null parent never shows the alert.
     */
    fun createDeviceInfoItem(alertView: View) = EntryItem(getString(R.string.system_settings_device_settings_label_device_info), null).apply {
        isArrowVisible = true

        // Show the alert when either the module itself or its parent device can be updated
        if ((module.isUpdateAvailable
                    && module.isManualUpdateAllowed()
                    && module.permissions.canUpdateDevice())
            || (module.parent?.isUpdateAvailable == true
                    && (module.parent?.permissions?.canUpdateDevice() ?: false))
        ) {
            view = alertView
        }
    }

    fun createDeviceUtilitiesItem() = EntryItem(getString(R.string.device_settings_label_device_utilities), null).apply {
        isArrowVisible = true
    }

    protected fun getString(resId: Int): String = context.getString(resId)

    /**
     * The spread operator passes each argument on to the format string separately, not as one
     * array.
     */
    protected fun getString(resId: Int, vararg params: Any): String = context.getString(resId, *params)
}
