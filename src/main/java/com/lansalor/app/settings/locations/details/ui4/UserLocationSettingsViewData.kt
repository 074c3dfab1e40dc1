/*
 * Holds the toolbar title and entry items that the location settings screen renders together.
 */
package com.lansalor.app.settings.locations.details.ui4

import com.lansalor.ui.entryadapter.Item

data class UserLocationSettingsViewData(
    val toolbarTitle: String,
    val items: List<Item>
)
