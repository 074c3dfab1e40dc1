/*
 * Shows one check item for each of the Auto, LteOnly and WcdmaOnly network modes. Row taps and
 * check taps both go to the presenter's onNetworkModeAction. The presenter calls setNetworkMode
 * back, which rebuilds all three items with the given mode checked. itemCreator exists only
 * between onCreate and onDestroy, and setNetworkMode needs it to build non-null items.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.networkmode

import android.os.Bundle

import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemCreator
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.Item

class SettingsSecurityHubConnectedToNetworkModeFragment : SettingsListViewFragment(
    R.layout.settings_connected_to_list
), SettingsSecurityHubConnectedToNetworkModeContract.View {

    /**
     * Set in onCreate and cleared in onDestroy. If it is null during setNetworkMode, the item
     * fields become null and the `!!` before setItems throws.
     */
    var itemCreator: SettingsSecurityHubConnectedToItemCreator? = null

    /**
     * These fields hold the exact instances last passed to setItems. The listeners find the tapped
     * item by matching it against them, so they must be replaced on every rebuild.
     */
    var itemRadioAuto: EntryItemCheck? = null
    var itemRadioLteOnly: EntryItemCheck? = null
    var itemRadioWcdmaOnly: EntryItemCheck? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemClickListener(createOnItemClickListener())
        setOnCheckClickListener(createOnItemCheckedListener())
        itemCreator = SettingsSecurityHubConnectedToItemCreator(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        itemCreator = null
    }

    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener? {
        return object : SettingsListView.OnItemClickListener {
            override fun onItemClick(item: Item) {
                // There is no else branch, so an item that matches none of the three fields is
                // ignored. Before the first setNetworkMode all three fields are null and nothing
                // matches.
                when (item) {
                    itemRadioAuto -> {
                        getPresenter().onNetworkModeAction(NetworkMode.Auto)
                    }
                    itemRadioLteOnly -> {
                        getPresenter().onNetworkModeAction(NetworkMode.LteOnly)
                    }
                    itemRadioWcdmaOnly -> {
                        getPresenter().onNetworkModeAction(NetworkMode.WcdmaOnly)
                    }
                }
            }
        }
    }

    private fun createOnItemCheckedListener(): ICheckClickedListener? {
        return ICheckClickedListener { check ->
            when (check) {
                itemRadioAuto -> {
                    getPresenter().onNetworkModeAction(NetworkMode.Auto)
                }
                itemRadioLteOnly -> {
                    getPresenter().onNetworkModeAction(NetworkMode.LteOnly)
                }
                itemRadioWcdmaOnly -> {
                    getPresenter().onNetworkModeAction(NetworkMode.WcdmaOnly)
                }
            }
        }
    }

    /**
     * Each handled mode rebuilds all three items with exactly one checked. For example, LteOnly
     * gives Auto unchecked, LteOnly checked and WcdmaOnly unchecked.
     */
    override fun setNetworkMode(networkMode: NetworkMode) {
        when (networkMode) {
            NetworkMode.Auto -> {
                itemRadioAuto = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = networkMode,
                    isChecked = true
                )
                itemRadioLteOnly = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = NetworkMode.LteOnly,
                    isChecked = false
                )
                itemRadioWcdmaOnly = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = NetworkMode.WcdmaOnly,
                    isChecked = false
                )
            }

            NetworkMode.LteOnly -> {
                itemRadioAuto = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = NetworkMode.Auto,
                    isChecked = false
                )
                itemRadioLteOnly = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = networkMode,
                    isChecked = true
                )
                itemRadioWcdmaOnly = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = NetworkMode.WcdmaOnly,
                    isChecked = false
                )
            }

            NetworkMode.WcdmaOnly -> {
                itemRadioAuto = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = NetworkMode.Auto,
                    isChecked = false
                )
                itemRadioLteOnly = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = NetworkMode.LteOnly,
                    isChecked = false
                )
                itemRadioWcdmaOnly = itemCreator?.createLteNetworkModeCheckItem(
                    networkMode = networkMode,
                    isChecked = true
                )
            }

            else -> {}
        }

        // The list order is always Auto, LteOnly, WcdmaOnly, whichever mode is checked.
        setItems(listOf(itemRadioAuto!!, itemRadioLteOnly!!, itemRadioWcdmaOnly!!))

    }

    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }

    override fun createPresenter(bundle: Bundle?): SettingsSecurityHubConnectedToNetworkModeContract.Presenter? {
        // The device id is read from the arguments under this key. If the lookup finds no
        // SecurityHub, no presenter is created.
        val deviceUniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val securityHub = DeviceUtils.getInstance().getDeviceByUniqueId(
            deviceUniqueId,
            SecurityHub::class.java
        ) ?: return null
        return SettingsSecurityHubConnectedToNetworkModePresenter(securityHub = securityHub)
    }

    /**
     * Narrows the base presenter with a cast. It throws if the base returns null or a presenter of
     * another type.
     */
    override fun getPresenter(): SettingsSecurityHubConnectedToNetworkModePresenter =
        super.getPresenter() as SettingsSecurityHubConnectedToNetworkModePresenter

}
