/*
 * Builds the list rows shown on the hub-selection setup page, with a base-station row followed by
 * a Wi-Fi row, each using its own custom layout; every other page gets an empty list.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.ui.entryadapter.EntryItem

class VideoDoorbellWirefreeConnectionTypeSetupListFactory(val resources: Resources) {
    /**
     * Returns a new list on each call; null or any page other than basestationHubSelection yields
     * an empty list rather than null.
     */
    fun createList(setupPageType: SetupPageType?): java.util.ArrayList<EntryItem> {
        return when (setupPageType) {
            SetupPageType.basestationHubSelection -> buildDoorbellConnectionTypeList()
            else -> arrayListOf()
        }
    }

    private fun buildDoorbellConnectionTypeList() = arrayListOf<EntryItem>().apply {
        val hub = EntryItem(resources.getString(R.string.setup_connection_type_base_station), null).apply {
            // The spoken label reuses the visible title.
            contentDescription = resources.getString(R.string.setup_connection_type_base_station)
            isTitleMultiline = true
            setArrowVisible(true)
            setCustomLayoutResource(com.lansalor.app.R.layout.setup_wirefreevd_onboard_basestation_list_item)
        }
        val wifi = EntryItem(resources.getString(R.string.setup_connection_type_wifi), null).apply {
            contentDescription = resources.getString(R.string.setup_connection_type_wifi)
            isTitleMultiline = true
            setArrowVisible(true)
            setCustomLayoutResource(com.lansalor.app.R.layout.setup_wirefreevd_onboard_wifi_list_item)
        }
        // Base station is added first, so it is row 0 and Wi-Fi is row 1.
        add(hub)
        add(wifi)
    }
}
