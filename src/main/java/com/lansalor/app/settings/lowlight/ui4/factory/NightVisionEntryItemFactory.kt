/*
 * Defines how night-vision settings rows are built for a camera, and its companion entry point
 * hands out the UI4 implementation wired to a given action handler.
 */
package com.lansalor.app.settings.lowlight.ui4.factory

import android.content.Context
import com.lansalor.app.settings.lowlight.ui4.SettingsNightVisionActionHandler
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.entryadapter.Item

interface NightVisionEntryItemFactory {
    companion object {
        fun create(
            itemActionHandler: SettingsNightVisionActionHandler
        ): NightVisionEntryItemFactory = UI4NightVisionEntryItemFactory(itemActionHandler)
    }

    fun create(
        context: Context,
        cameraInfo: CameraInfo
    ): List<Item>
}
