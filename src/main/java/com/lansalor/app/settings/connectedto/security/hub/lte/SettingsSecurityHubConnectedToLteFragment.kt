/*
 * Shows the LTE connection settings of a security hub as a list. Each call to
 * setLteNetworkConnectionState rebuilds the list from the current network state, adding only the
 * rows the item checker allows. Taps on the APN and network-mode rows and toggles of the roaming
 * switch are passed to the presenter. Turning roaming on first shows a confirmation alert, and the
 * presenter is only told through that alert's positive action. The presenter is built from a hub
 * looked up by the unique id in the fragment's arguments.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.arlosmart.security.LteDataPlan
import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemChecker
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemCreator
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToRouter
import com.lansalor.app.settings.connectedto.security.hub.lte.alert.SettingsSecurityHubRoamingAlertCreator
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToState
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToStateMapper
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsSecurityHubConnectedToLteFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsSecurityHubConnectedtoLteContract.View {

    /**
     * These fields keep the rows built most recently, so the click listeners can tell which row
     * was tapped by comparing against them.
     */
    var apnItem: EntryItem? = null
    var bandItem: EntryItem? = null
    var imeiInformation: EntryItem? = null
    var ipAddressItem: EntryItem? = null
    /**
     * Exists only between onCreate and onDestroy.
     */
    var itemCreator: SettingsSecurityHubConnectedToItemCreator? = null
    var modemVersion: EntryItem? = null
    var networkModeItem: EntryItem? = null
    var roamingSwitchItem: EntryItemSwitch? = null
    var signalItem: EntryItem? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemClickListener(createOnItemClickListener())
        setOnSwitchClickListener(createOnSwitchClickListener())
        itemCreator = SettingsSecurityHubConnectedToItemCreator(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        itemCreator = null
    }

    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            // Taps on any row other than the stored APN and network-mode rows are ignored.
            when (item) {
                apnItem -> presenter.onApnSettingsAction()
                networkModeItem -> presenter.onNetworkModeAction()
                else -> Unit
            }
        }
    }

    private fun createOnSwitchClickListener(): ISwitchClicked = ISwitchClicked { item ->
        when (item) {
            // Switching roaming off goes straight to the presenter. Switching it on waits for the
            // user to accept the roaming alert.
            roamingSwitchItem -> if (item.isSwitchOn) {
                createRoamingNotification {
                    presenter.onRoamingAction(true)
                }
            } else {
                presenter.onRoamingAction(false)
            }
            else -> Unit
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.a5121e00506da7eb0e23bb585b437241d)
    }

    override val router: SettingsSecurityHubConnectedtoLteContract.Router
        get() = SettingsSecurityHubConnectedToRouter(navigator)

    override fun setLteNetworkConnectionState(networkState: NetworkConnectionState.Lte,
                                              itemChecker: SettingsSecurityHubConnectedToItemChecker,
                                              lteDataPlan: LteDataPlan?) {
        // Rows appear in the order of the checks below: roaming, APN, signal, network mode, band,
        // IP address, IMEI, modem version.
        val items = mutableListOf<Item>()
        if (itemChecker.canCreateRoamingItem()) {
            roamingSwitchItem = itemCreator?.createLteRoamingSwitch(networkState.isRoaming).also {
                items.add(it!!)
            }
        }

        if (itemChecker.canCreateApnItem()) {
            apnItem = itemCreator?.createLteApnSettingsItem().also {
                items.add(it!!)
            }
        }

        if (itemChecker.canCreateSignalItem()) {
            // The signal row is built from the mapped state. The single LTE state is wrapped in a
            // list, converted with the data plan, and the first result is cast back to the LTE
            // state type.
            signalItem = itemCreator?.createLteSignalItem(
                (SecurityHubConnectedToStateMapper(lteDataPlan)
                    .convert(listOf(networkState)).first() as SecurityHubConnectedToState.Lte)
            ).also {
                items.add(it!!)
            }
        }

        if (itemChecker.canCreateNetworkModeItem()) {
            networkModeItem = itemCreator?.createLteNetworkModeItem(networkState.networkMode).also {
                items.add(it!!)
            }
        }

        // From here on, each check receives the value it would display, so whether a row appears
        // can depend on that value.
        if (itemChecker.canCreateLteBandItem(networkState.band)) {
            bandItem = itemCreator?.createLteBandItem(networkState.band).also {
                items.add(it!!)
            }
        }

        if (itemChecker.canCreateLteIpAddressItem(networkState.ipAddress)) {
            ipAddressItem = itemCreator?.createLteIpAddressItem(networkState.ipAddress).also {
                items.add(it!!)
            }
        }

        if (itemChecker.canCreateLteImeiInfoItem(networkState.imei)) {
            imeiInformation = itemCreator?.createLteImeiInfoItem(networkState.imei).also {
                items.add(it!!)
            }
        }

        if (itemChecker.canCreateModemVersionItem(networkState.modem)) {
            modemVersion = itemCreator?.createLteModeVersionItem(networkState.modem).also {
                items.add(it!!)
            }
        }

        // Replaces the whole list, so a row that is no longer allowed disappears on the next
        // update.
        setItems(items)
    }

    /**
     * Returns null when no SecurityHub matches the id. Otherwise the LTE connectivity option is
     * taken from the hub model's permissions for the carrier firmware version it reports.
     */
    override fun createPresenter(bundle: Bundle?): SettingsSecurityHubConnectedtoLteContract.Presenter? =
        bundle?.getString("com.lansalor.app.UNIQUE_ID").let {
            DeviceUtils.getInstance().getDeviceByUniqueId(it, SecurityHub::class.java)
        }?.let { deviceModule ->
            SettingsSecurityHubConnectedToLtePresenter(
                deviceModule,
                DevicePermissions.getPermissions(deviceModule.modelId)
                    ?.getLteConnectivityOption(deviceModule.lteState?.carrierFw),
                deviceModule.permissions
            )
        }

    /**
     * Narrows the base presenter to the LTE presenter type that createPresenter builds.
     */
    override fun getPresenter(): SettingsSecurityHubConnectedToLtePresenter {
        return super.getPresenter() as SettingsSecurityHubConnectedToLtePresenter
    }

    /**
     * The alert is shown on this fragment, and onPositiveAction runs only if the user confirms.
     */
    private fun createRoamingNotification(onPositiveAction: () -> Unit) {
        SettingsSecurityHubRoamingAlertCreator(requireContext(), onPositiveAction).createAndShowAlert(this)
    }

}
