/*
 * Holds the items the view renders; the presenter passes an empty list while no data is loaded.
 */
package com.lansalor.app.settings.locations.details.extra

import com.lansalor.ui.entryadapter.Item

data class SettingsUI4LocationExtraViewData(
    val items: List<Item>,
)
