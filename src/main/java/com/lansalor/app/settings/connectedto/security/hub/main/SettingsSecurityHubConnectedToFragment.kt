/*
 * Shows a security hub's network connections as a settings list and turns taps on its entries into
 * presenter calls. createPresenter looks the hub up by id from the arguments bundle and returns
 * null if no hub is found. The presenter then pushes either the connection states or the offline
 * signal into this view. The item creator is built in onCreate and builds every list entry. The
 * item fields keep the last-built entries so the click listener can match a tapped item. The
 * creator is cleared in onDestroy, so the list methods hit the !! and throw if called after it.
 */
package com.lansalor.app.settings.connectedto.security.hub.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsConnectedToListBinding
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemCreator
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToRouter
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToState
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsSecurityHubConnectedToFragment : SettingsListViewFragment(R.layout.settings_connected_to_list),
        SettingsSecurityHubConnectedToContract.View {

    companion object {

        /**
         * This key is written only by createBundle; createPresenter reads the hub id under
         * "com.lansalor.app.UNIQUE_ID".
         */
        private const val SECURITY_HUB_UNIQUE_ID_BUNDLE_KEY = "SECURITY_HUB_UNIQUE_ID_BUNDLE_KEY"

        /**
         * Stores only the hub's unique id; that value is nullable and is put into the bundle as
         * is.
         */
        @JvmStatic
        fun createBundle(hub: SecurityHub) = Bundle().apply {
            putString(SECURITY_HUB_UNIQUE_ID_BUNDLE_KEY, hub.uniqueId)
        }

    }

    /**
     * Holds entries from the most recent list build. The click listener compares a tapped item
     * against these, so an entry not held here does nothing when tapped.
     */
    var itemLte: EntryItem? = null
    var itemWiFi: EntryItem? = null
    var itemFindOutMore: EntryItem? = null
    var itemCreator: SettingsSecurityHubConnectedToItemCreator? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOnItemClickListener(createOnItemClickListener())

        itemCreator = SettingsSecurityHubConnectedToItemCreator(requireContext())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs only when the superclass returns a view. It shows an informational line built from
        // a description string formatted with a second common string resource.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            val binding = SettingsConnectedToListBinding.bind(it)

            binding.tvInformationalItem.apply {
                isVisible = true
                text = getString(com.lansalor.commonresources.R.string.maple_battery_box_connected_to_desc,
                        getString(com.lansalor.commonresources.R.string.aa433c85132a09ec5af0c8dfd0a518ee8))
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        itemCreator = null
    }


    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener {
        val onItemClickListener = object : SettingsListView.OnItemClickListener {

            // Matches the tapped item against the stored entries by equality. A null field never
            // matches a real item, so items such as the header fall through with no action.
            override fun onItemClick(item: Item) {
                when (item) {
                    itemLte -> presenter.onLteAction()

                    itemWiFi -> presenter.onWifiAction()

                    itemFindOutMore -> presenter.onFindOutMoreAction()
                }
            }
        }
        return onItemClickListener
    }


    override fun getPresenter(): SettingsSecurityHubConnectedToPresenter {
        return super.getPresenter() as SettingsSecurityHubConnectedToPresenter
    }


    override fun getRouter(): SettingsSecurityHubConnectedToContract.Router? {
        // Builds a new router around the navigator on every call, so this implementation never
        // returns null.
        return SettingsSecurityHubConnectedToRouter(navigator)
    }


    override fun setSecurityHubNetworkStates(hubStates: List<SecurityHubConnectedToState>) {
        val items = ArrayList<Item>()

        // Cleared first so that the find-out-more check below reflects only the states in this
        // build.
        itemLte = null
        items.add(itemCreator!!.createNetworkHeaderSectionItem())

        // For states [Wifi, Lte] the list is header, Wi-Fi, LTE. For [Wifi] alone it is header,
        // Wi-Fi, find out more. A later state of the same kind overwrites its field, so only the
        // last such entry responds to taps.
        hubStates.forEach { state ->
            when (state) {
                is SecurityHubConnectedToState.Wifi -> {
                    itemWiFi = itemCreator!!.createTopLevelWifiItem(state)
                    items.add(itemWiFi!!)
                }

                is SecurityHubConnectedToState.Lte -> {
                    itemLte = itemCreator!!.createTopLevelLteItem(state)
                    items.add(itemLte!!)
                }
                else -> Unit
            }
        }

        // The find-out-more entry is added only while itemLte is null, meaning no LTE entry has
        // been created for this list.
        if (itemLte == null) {
            itemFindOutMore = itemCreator!!.createLteFindOutMoreItem()
            items.add(itemFindOutMore!!)
        }


        setItems(items)
    }


    override fun isDeviceOnline(isOnline: Boolean) {
        // Only the offline case rebuilds the list; true leaves the current items untouched. The
        // offline entry is stored in itemWiFi, so tapping it calls onWifiAction.
        if (!isOnline) {
            val items = ArrayList<Item>()

            items.add(itemCreator!!.createNetworkHeaderSectionItem())

            itemWiFi = itemCreator!!.createOfflineItem()
            items.add(itemWiFi!!)

            setItems(items)
        }
    }


    override fun createPresenter(bundle: Bundle?): SettingsSecurityHubConnectedToContract.Presenter? {
        // If the lookup finds no security hub for this id, no presenter is created.
        val hubUniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val securityHub = DeviceUtils.getInstance().getDeviceByUniqueId(hubUniqueId, SecurityHub::class.java)
                ?: return null

        // Holds the description for the security hub product type in general, not for this device.
        // The presenter uses it only to look up the article URL.
        val deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.securityHub)

        return SettingsSecurityHubConnectedToPresenter(securityHub, deviceDescription)
    }

}
