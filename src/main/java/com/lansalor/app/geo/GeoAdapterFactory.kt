/*
 * Builds a sectioned list as one ConcatAdapter: a list header, then a my-devices group header with
 * the own-device adapter, then a friend group header with the friend adapter only when friend
 * devices exist. The two device adapters are injected and reused on every call, so create refills
 * them through setData rather than making new ones.
 */
package com.lansalor.app.geo

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.geo.view.GeoGroupHeaderAdapter
import com.lansalor.app.geo.view.GeoListHeaderAdapter
import com.lansalor.app.geo.view.GeoSmartDevicesAdapter
import com.lansalor.commonresources.R

class GeoAdapterFactory(
    private val myDevicesAdapter: GeoSmartDevicesAdapter,
    private val friendDevicesAdapter: GeoSmartDevicesAdapter
) {

    /**
     * These getters build a fresh Item on each access.
     */
    private val listHeader get() = GeoListHeaderAdapter.Item(
        R.string.geo_setup_enabled_devices_pg_label_select_the_devices
    )

    private val myDevicesHeader get() = GeoGroupHeaderAdapter.Item(
        R.string.system_settings_left_pane_title_my_devices
    )

    private val friendDevicesHeader get() = GeoGroupHeaderAdapter.Item(
        R.string.aead9ae4c6a98841cd53eb557a0a9e33c
    )

    fun create(
        friendDevices: List<GeoSmartDevice>,
        myDevices: List<GeoSmartDevice>
    ): ConcatAdapter {
        val adapters = mutableListOf<RecyclerView.Adapter<*>>()

        adapters += GeoListHeaderAdapter(listOf(listHeader))
        adapters += GeoGroupHeaderAdapter(listOf(myDevicesHeader))

        myDevicesAdapter.setData(myDevices)
        adapters += myDevicesAdapter

        // The own-devices section is always added, even for an empty list, while the whole friend
        // section is left out when friendDevices is empty.
        if (friendDevices.isNotEmpty()) {
            adapters += GeoGroupHeaderAdapter(listOf(friendDevicesHeader))

            friendDevicesAdapter.setData(friendDevices)
            adapters += friendDevicesAdapter
        }

        return ConcatAdapter(adapters)
    }
}
