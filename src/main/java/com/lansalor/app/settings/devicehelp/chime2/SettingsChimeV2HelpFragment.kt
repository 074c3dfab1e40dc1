/*
 * Chime V2 help fragment that swaps in a chime-specific presenter. It fails fast when the bundle
 * lacks the unique id or when no chime is found under it.
 */
package com.lansalor.app.settings.devicehelp.chime2

import android.os.Bundle
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.devicehelp.SettingsDeviceHelpFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.ChimeInfo

class SettingsChimeV2HelpFragment : SettingsDeviceHelpFragment() {

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val uniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // requireNotNull throws IllegalArgumentException, so opening this screen without the id
        // crashes instead of showing an empty list.
        requireNotNull(uniqueId) { "com.lansalor.app.UNIQUE_ID required" }

        val chime: ChimeInfo? = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ChimeInfo::class.java)
        requireNotNull(chime) { "Could not find provisioned chime with uniqueId $uniqueId" }

        return SettingsChimeV2HelpPresenter(this, chime)
    }
}
