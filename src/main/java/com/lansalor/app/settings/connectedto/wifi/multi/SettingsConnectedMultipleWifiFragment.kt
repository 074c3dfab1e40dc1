/*
 * Lists a camera's 2.4 GHz and 5 GHz networks and the preferred-band choice, and forwards taps
 * through the action listener the presenter registers. setWifiState rebuilds every row from the
 * state it receives. It records which rows are unset networks and which are the two preference
 * checks, and the click listeners compare taps against those records. A presenter is made only
 * when the arguments name a camera the device lookup finds.
 */
package com.lansalor.app.settings.connectedto.wifi.multi

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState
import com.lansalor.devices.state.NetworkState
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

/**
 * The camera's 2.4 GHz and 5 GHz Wi-Fi networks and the band it prefers. A network that is not
 * set up opens the multi-network setup; the preferred band can be chosen only when both networks
 * are set up.
 */
class SettingsConnectedMultipleWifiFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsConnectedMultipleWifiContract.View {

    /**
     * Null until the presenter registers itself. Taps before that are dropped.
     */
    private var actionListener: SettingsConnectedMultipleWifiContract.ActionListener? = null

    /**
     * Rows for networks without an SSID, from the latest setWifiState. Tapping any of them starts
     * setup.
     */
    private var notConfiguredItems: List<EntryItem> = emptyList()
    private var prefer2GhzItem: EntryItemCheck? = null
    private var prefer5GhzItem: EntryItemCheck? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemClickListener(createOnItemClickListener())
        setOnCheckClickListener(createOnCheckClickListener())
    }

    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            // The in check uses the list's equality test against the rows of the latest rebuild.
            if (item in notConfiguredItems) {
                actionListener?.onSetUpWifiNetwork()
            }
        }
    }

    private fun createOnCheckClickListener(): ICheckClickedListener = ICheckClickedListener { item ->
        when (item) {
            prefer2GhzItem -> actionListener?.onPrimaryNetworkSelected(PrimaryNetworkState.NETWORK_2_4GHZ)
            prefer5GhzItem -> actionListener?.onPrimaryNetworkSelected(PrimaryNetworkState.NETWORK_5GHZ)
            else -> Unit
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.chime_device_settings_connected_to)
    }

    override fun setActionListener(listener: SettingsConnectedMultipleWifiContract.ActionListener) {
        actionListener = listener
    }

    override fun setWifiState(wifiState: NetworkState.Wifi?, primaryNetworkState: PrimaryNetworkState?) {
        val items = mutableListOf<Item>()
        val notConfigured = mutableListOf<EntryItem>()
        val title2Ghz = getString(com.lansalor.commonresources.R.string.system_network_frequency_2_4_ghz)
        val title5Ghz = getString(com.lansalor.commonresources.R.string.system_network_frequency_5_ghz)
        val ssid2Ghz = wifiState?.ssid
        val ssid5Ghz = wifiState?.ssid5G

        // Both bands go through the same steps in order, so the 2.4 GHz row always comes before
        // the 5 GHz row. A null or empty SSID counts as not set up. For example, ssid "Home" with
        // ssid5G null gives one connected row and one set-up row.
        listOf(title2Ghz to ssid2Ghz, title5Ghz to ssid5Ghz).forEach { (title, ssid) ->
            if (ssid.isNullOrEmpty()) {
                SettingsConnectedMultipleWifiItemCreator.createNotConfiguredItem(
                    title,
                    getString(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up)
                ).also {
                    notConfigured.add(it)
                    items.add(it)
                }
            } else {
                // Inside this branch isNullOrEmpty has already ruled out null, so ssid is
                // smart-cast to a non-null String.
                items.add(SettingsConnectedMultipleWifiItemCreator.createConnectedWifiItem(title, ssid))
            }
        }
        // Replaced as a whole, so rows from an earlier rebuild stop matching taps.
        notConfiguredItems = notConfigured

        val isBothConfigured = notConfigured.isEmpty()
        // A null primaryNetworkState leaves both checks unmarked.
        prefer2GhzItem = SettingsConnectedMultipleWifiItemCreator.createPreferWifiItem(
            title2Ghz,
            primaryNetworkState == PrimaryNetworkState.NETWORK_2_4GHZ,
            isBothConfigured
        ).also { items.add(it) }
        prefer5GhzItem = SettingsConnectedMultipleWifiItemCreator.createPreferWifiItem(
            title5Ghz,
            primaryNetworkState == PrimaryNetworkState.NETWORK_5GHZ,
            isBothConfigured
        ).also { items.add(it) }

        setItems(items)
    }

    /**
     * A missing bundle or id passes null to the camera lookup. An unknown camera gives no
     * presenter.
     */
    override fun createPresenter(bundle: Bundle?): SettingsConnectedMultipleWifiContract.Presenter? =
        DeviceUtils.getInstance().getCameraByUniqueId(bundle?.getString("com.lansalor.app.UNIQUE_ID"))?.let {
            SettingsConnectedMultipleWifiPresenter(it)
        }
}
