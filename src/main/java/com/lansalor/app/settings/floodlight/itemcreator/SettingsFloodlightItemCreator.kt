/*
 * Builds one clickable settings row, titled from string resources via the app singleton, that
 * opens light settings.
 */
package com.lansalor.app.settings.floodlight.itemcreator

import com.lansalor.app.R
import com.lansalor.app.settings.device.router.SettingsFloodLightRouter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.entryadapter.EntryItem

class SettingsFloodlightItemCreator(val router: SettingsFloodLightRouter) {

    fun createLightSettingsItem(): EntryItem {
        return EntryItem(AppSingleton.getInstance().getString(R.string.app_device_settings_light_settings_item_title)).apply {
            setArrowVisible(true)
            // The click only hands navigation to the injected router; the item keeps no other
            // state.
            setOnItemClickAction {
                router.toLightSettings()
            }
        }
    }
}
