/*
 * Settings page that lists the security hub's Wifi network. The presenter is built from the hub
 * found by the unique id in the arguments, and fills the single list row through `setNetworkName`.
 * The change button calls back into the presenter, which navigates through this fragment's router.
 * The item creator lives from `onCreate` to `onDestroy`, so rows can only be built in that span.
 */
package com.lansalor.app.settings.connectedto.security.hub.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsConnectedToListBinding
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemCreator
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToRouter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.ui.view.ArloToolbar

/**
 * The page that shows the connect to network name for the security hub
 */

internal class SettingsSecurityHubConnectedToWifiFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsSecurityHubConnectedToWifiContract.View {
    /**
     * Needs a Context, so it is built in onCreate and cleared in onDestroy.
     */
    var itemCreator: SettingsSecurityHubConnectedToItemCreator? =
        null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemCreator =
            SettingsSecurityHubConnectedToItemCreator(
                requireContext()
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout comes from the superclass, which may return null. In that case none of the
        // bindings below are applied.
        return if (view == null) null else {
            val binding = SettingsConnectedToListBinding.bind(view)

            binding.tvInformationalItem.visibility = View.VISIBLE
            binding.tvInformationalItem.text = getString(com.lansalor.commonresources.R.string.ac92e38ef3c1137ee794dbcd2af3bd975)

            binding.tvSecondaryButton.text = getString(com.lansalor.commonresources.R.string.system_setup_bridge_label_wifi_network_change)
            binding.tvSecondaryButton.setOnClickListener {
                // Routed through the presenter so that it supplies the hub's unique id for
                // navigation.
                getPresenter().onChangeNetworkAction()
            }
            binding.tvSecondaryButton.visibility = View.VISIBLE

            binding.settingsListview.dividerHeight = 0
            view
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        itemCreator = null
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.camera_settings_label_wifi_network)
    }

    /**
     * A new router wrapping the current navigator is built on every access.
     */
    override val router: SettingsSecurityHubConnectedToWifiContract.Router
        get() = SettingsSecurityHubConnectedToRouter(navigator)

    override fun setNetworkName(networkName: String) {
        // Replaces the whole list with one row for the given network name.
        setItems(listOf(itemCreator?.createWifiConnectedToItem(networkName)))
    }

    override fun createPresenter(bundle: Bundle?): SettingsSecurityHubConnectedToWifiContract.Presenter? {
        // If the key is absent, the lookup receives a null id.
        val uniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val securityHub: SecurityHub? =
            DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SecurityHub::class.java)
        // With no matching security hub, no presenter is created.
        if (securityHub == null) {
            return null
        }
        return SettingsSecurityHubConnectedToWifiPresenter(securityHub)
    }

    /**
     * The cast throws if the base class holds any other presenter type.
     */
    override fun getPresenter() = super.getPresenter() as SettingsSecurityHubConnectedToWifiPresenter

}
