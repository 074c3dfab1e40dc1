/*
 * Lets a help presenter ask its screen to open an article page.
 */
package com.lansalor.app.settings.devicehelp

interface SettingDeviceHelpSupportView {
    fun onShowDeviceHelpPage(kbArticle: String?)
}
