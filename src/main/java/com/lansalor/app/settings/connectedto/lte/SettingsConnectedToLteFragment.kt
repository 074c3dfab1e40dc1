/*
 * Shows an LTE camera's connection settings as a list and turns taps on its rows into presenter
 * calls. The presenter is built from the device id in the arguments and is asked for items on
 * every resume. It answers through refresh, which rebuilds the whole list from a model. Taps are
 * matched against the item fields the latest refresh stored, so those fields and the list on
 * screen must stay in step. The roaming confirmation and the knowledge-base article open when the
 * presenter asks for them.
 */
package com.lansalor.app.settings.connectedto.lte

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemCreator
import com.lansalor.devices.enums.LteNetworkMode
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar
import com.lansalor.web.viewer.WebActivity

/**
 * The camera's LTE connection: the LTE radio, APN, roaming, network mode and Arlo usage rows, then
 * the connection's details. The presenter rebuilds the rows through refresh.
 */
class SettingsConnectedToLteFragment :
    SettingsListViewFragment(R.layout.settings_connected_to_list),
    SettingsConnectedToLteContract.View {

    /**
     * Items from the latest refresh, kept so the listeners can tell by equality which row was
     * tapped. Each one is null when the model hides that row, so a hidden row can never match a
     * tap.
     */
    private var lteSwitchItem: EntryItemSwitch? = null
    private var apnItem: EntryItem? = null
    private var roamingSwitchItem: EntryItemSwitch? = null
    private var networkModeItem: EntryItem? = null
    private var arloUsageItem: EntryItem? = null
    private var itemCreator: SettingsSecurityHubConnectedToItemCreator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemClickListener(createOnItemClickListener())
        setOnSwitchClickListener(createOnSwitchClickListener())
        // Needs requireContext, so it can only be made once the fragment is attached.
        itemCreator = SettingsSecurityHubConnectedToItemCreator(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the front, so the rows show the device's current values again
        // after the user leaves and comes back.
        presenter?.showItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        itemCreator = null
    }

    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            // Each branch compares the tapped item with a stored field. A null field matches
            // nothing, and read-only rows such as the connection details fall through to else.
            when (item) {
                apnItem -> presenter?.onApnSettingsClicked()
                networkModeItem -> presenter?.onNetworkModeClicked()
                arloUsageItem -> presenter?.onArloUsageClicked()
                else -> Unit
            }
        }
    }

    private fun createOnSwitchClickListener(): ISwitchClicked = ISwitchClicked { item ->
        when (item) {
            // The switch has already flipped, so isSwitchOn is the state the user asked for.
            lteSwitchItem -> presenter?.onLteEnabledClicked(item.isSwitchOn)
            roamingSwitchItem -> presenter?.onRoamingClicked(item.isSwitchOn)
            else -> Unit
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.a5121e00506da7eb0e23bb585b437241d)
    }

    /**
     * Runs between onCreate and onDestroy, while itemCreator is set.
     */
    override fun refresh(model: ConnectedToLteModel) {
        val creator = itemCreator ?: return
        // Rows are added in a fixed order: the toggles and navigation rows first, then the
        // read-only connection details.
        val items = mutableListOf<Item>()

        lteSwitchItem = if (model.showLteToggle) {
            EntryItemSwitch(getString(com.lansalor.commonresources.R.string.a5121e00506da7eb0e23bb585b437241d)).also {
                // radioEnabled may be null. Only an explicit true turns the switch on.
                it.isSwitchOn = model.radioEnabled == true
                items.add(it)
            }
        } else null

        apnItem = if (model.canSeeApn) creator.createLteApnSettingsItem().also { items.add(it) } else null

        roamingSwitchItem = if (model.canSeeRoaming) {
            creator.createLteRoamingSwitch(model.isRoamingAllowed).also { items.add(it) }
        } else null

        networkModeItem = if (model.canSeeNetworkMode) {
            EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_lte_camera_label_network_mode)).also {
                // The when covers every LteNetworkMode without an else, so adding a mode breaks
                // the build until the mode gets a label.
                it.text = getString(
                    when (model.networkMode) {
                        LteNetworkMode.AUTO -> com.lansalor.commonresources.R.string.system_settings_lte_camera_network_mode_label_auto
                        LteNetworkMode.LTE_ONLY -> com.lansalor.commonresources.R.string.system_settings_lte_camera_network_mode_label_lte
                        LteNetworkMode.WCDMA_ONLY -> com.lansalor.commonresources.R.string.system_settings_lte_camera_network_mode_label_hspa
                    }
                )
                it.isArrowVisible = true
                items.add(it)
            }
        } else null

        arloUsageItem = if (model.canSeeArloUsage) {
            EntryItem(getString(com.lansalor.commonresources.R.string.settings_lte_label_arlo_mobile_usage)).also {
                it.isArrowVisible = true
                items.add(it)
            }
        } else null

        // Details of the connection, each shown only when the device reports it.
        if (model.lteRfBand > 0) {
            // A band of 0 or less adds no row. For example, band 3 adds a band row and band 0 adds
            // none.
            items.add(creator.createLteBandItem(model.lteRfBand))
        }
        if (model.ipAddress.isNotEmpty()) {
            items.add(creator.createLteIpAddressItem(model.ipAddress))
        }
        if (model.lteImei.isNotEmpty()) {
            items.add(creator.createLteImeiInfoItem(model.lteImei))
        }
        if (model.lteModemVersion.isNotEmpty()) {
            items.add(creator.createLteModeVersionItem(model.lteModemVersion))
        }

        // Replaces the whole list, so rows from an earlier refresh don't linger.
        setItems(items)
    }

    /**
     * Allowing roaming answers true; cancelling answers false, so the presenter redraws the switch.
     */
    override fun showRoamingEnableConfirmation(resultCallback: (enable: Boolean) -> Unit) {
        val alertModel = AlertModel()
        alertModel.setTitle(getString(com.lansalor.commonresources.R.string.system_settings_lte_dialog_title_allow_roaming))
        alertModel.setMessage(getString(com.lansalor.commonresources.R.string.system_settings_lte_dialog_label_allow_roaming))
        alertModel.setPositiveButton(AlertButton(getString(com.lansalor.commonresources.R.string.ok)) { _, _ -> resultCallback(true) })
        alertModel.setNegativeButton(AlertButton(getString(com.lansalor.commonresources.R.string.cancel)) { _, _ -> resultCallback(false) })
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    override fun showKbArticle(kbArticle: String) {
        // Opens the article the presenter names in the in-app web viewer.
        WebActivity.start(requireContext(), kbArticle)
    }

    /**
     * With no arguments, or no device id in them, no presenter is made, and every presenter?. call
     * in this fragment does nothing.
     */
    override fun createPresenter(bundle: Bundle?): SettingsConnectedToLtePresenter? =
        bundle?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            SettingsConnectedToLtePresenter.forDevice(it, provideServicePlanRepository(), provideUserLocationsRepository())
        }

    /**
     * Narrows the base presenter to this screen's type. The cast throws if a presenter of another
     * type was set.
     */
    override fun getPresenter(): SettingsConnectedToLtePresenter? = super.getPresenter() as SettingsConnectedToLtePresenter?
}
