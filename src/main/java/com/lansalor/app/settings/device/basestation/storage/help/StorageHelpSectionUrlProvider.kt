/*
 * Maps each storage help section to its help URL, which is read from string resources.
 */
package com.lansalor.app.settings.device.basestation.storage.help

import android.content.res.Resources

import com.lansalor.app.R

/**
 * The when has no else branch, so a new enum section won't compile until it gets a URL here.
 */
fun getHelpItemUrl(helpSectionType: StorageHelpSectionType, resources: Resources): String =
    when (helpSectionType) {
        StorageHelpSectionType.STORAGE -> resources.getString(R.string.settings_storage_help_url_storage)
        StorageHelpSectionType.LAN -> resources.getString(R.string.settings_storage_help_url_lan)
        StorageHelpSectionType.VPN -> resources.getString(R.string.settings_storage_help_url_vpn)
    }
