/*
 * Shows a security hub's LTE APN settings as a list of rows, with a primary button that starts an
 * APN change and a secondary button that reverts to default settings, each behind a confirmation
 * alert. createPresenter looks up the hub and its permissions and builds the presenter, which
 * later calls setLteNetworkConnectionState to fill the list. Rows are made by itemCreator, which
 * exists only between onCreate and onDestroy. Row clicks are matched against the stored row fields
 * and passed on to the presenter.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.apn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsConnectedToListBinding
import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemChecker
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemCreator
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToRouter
import com.lansalor.app.settings.connectedto.security.hub.lte.apn.alert.SettingsSecurityHubChangeApnSettingsAlertCreator
import com.lansalor.app.settings.connectedto.security.hub.lte.apn.alert.SettingsSecurityHubRevertDefaultSettingsAlertCreator
import com.lansalor.commonresources.R.string as CommonResStrings
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsSecurityHubConnectedToApnFragment : SettingsListViewFragment(R.layout.settings_connected_to_list), SettingsSecurityHubConnectedToApnContract.View {

    /**
     * Set in onCreate from the fragment context and cleared in onDestroy;
     * setLteNetworkConnectionState reads it to build every row.
     */
    var itemCreator: SettingsSecurityHubConnectedToItemCreator? = null

    /**
     * These hold the rows from the latest setLteNetworkConnectionState call; a row the checker
     * skips keeps its earlier value, or null if it was never built.
     */
    var nameItem: EntryItem? = null
    var apnItem: EntryItem? = null
    var usernameItem: EntryItem? = null
    var passwordItem: EntryItem? = null
    var authTypeItem: EntryItem? = null

    /**
     * Each read creates a new router that wraps the base navigator.
     */
    override val router: SettingsSecurityHubConnectedToApnContract.Router
        get() = SettingsSecurityHubConnectedToRouter(navigator)

    //region Life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is set before any view exists; it only reads authTypeItem when a click
        // comes in, so rows built later are still matched.
        setOnItemClickListener(createOnItemClickListener())

        itemCreator = SettingsSecurityHubConnectedToItemCreator(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the base fragment gives no view, neither button is set up.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        val binding = SettingsConnectedToListBinding.bind(view)

        binding.btnPrimary.text = getString(CommonResStrings.a33785b95b690145fb60031e7143b93d9)
        // A tap only shows the alert; the presenter runs onChangeApnAction from the alert's
        // positive action.
        binding.btnPrimary.setOnClickListener {
            createChangeApnNotification {
                presenter.onChangeApnAction()
            }
        }
        binding.btnPrimary.visibility = View.VISIBLE

        binding.tvSecondaryButton.text = getString(CommonResStrings.adc20bd4002de5b560107f1fe143d547f)
        // This follows the same confirm-first pattern as the primary button, but calls
        // onRevertDefaultSettingsAction instead.
        binding.tvSecondaryButton.setOnClickListener {
            createRevertDefaultSettingsNotification {
                presenter.onRevertDefaultSettingsAction()
            }
        }
        binding.tvSecondaryButton.visibility = View.VISIBLE

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        itemCreator = null
    }
    //endregion

    //region Views Helpers
    private fun createOnItemClickListener() = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            when (item) {
                // The when compares by equality with authTypeItem, so only the auth type row
                // reacts, and clicks on every other row are ignored.
                authTypeItem -> presenter.onAuthTypeAction()
            }
        }
    }
    
    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        arloToolbar.setTitle(CommonResStrings.system_settings_lte_camera_label_apn_settings)
    }
    //endregion

    //region Views
    override fun setLteNetworkConnectionState(networkState: NetworkConnectionState.Lte, itemChecker: SettingsSecurityHubConnectedToItemChecker) {
        // Rows are added in a fixed order: network name, APN, username, password, auth type. Each
        // is added only if the checker allows it.
        val items = ArrayList<Item>()
        if(itemChecker.canCreateNetworkNameItem(networkState.networkName)) {
            nameItem = itemCreator?.createNetworkNameItem(networkState.networkName)
            items.add(nameItem!!)
        }
        if(itemChecker.canCreateApnNameItem(networkState.apnData.apn)) {
            apnItem = itemCreator?.createApnItem(networkState.apnData.apn)
            items.add(apnItem!!)
        }
        // A null username or password skips its row without asking the checker.
        networkState.apnData.username?.let {
            if(itemChecker.canCreateApnUsernameItem(it)) {
                usernameItem = itemCreator?.createApnUsernameItem(it)
                items.add(usernameItem!!)
            }
        }
        networkState.apnData.password?.let {
            if(itemChecker.canCreateApnPasswordItem(it)) {
                passwordItem = itemCreator?.createApnPasswordItem(it)
                items.add(passwordItem!!)
            }
        }
        // This checker call takes no value, so the auth type row depends only on permissions and
        // SIM type.
        if(itemChecker.canCreateAuthTypeItem()) {
            authTypeItem = itemCreator?.createApnAuthTypeItem(networkState.apnData.authenticationType)
            items.add(authTypeItem!!)
        }
        // This replaces the whole list each time the state is pushed.
        setItems(items)
    }
    //endregion

    //region UI Setup
    override fun createPresenter(savedInstanceState: Bundle?): SettingsSecurityHubConnectedToApnContract.Presenter? {
        // The hub's unique id comes from the saved state; if the state is null or no SecurityHub
        // matches the id, null is returned and no presenter is made.
        val uniqueId = savedInstanceState?.getString("com.lansalor.app.UNIQUE_ID")
        val securityHub = DeviceUtils.getInstance().getDeviceByUniqueId(
            uniqueId,
            SecurityHub::class.java
        ) ?: return null

        val modelId = securityHub.modelId
        val permissions = DevicePermissions.getPermissions(modelId)
        // The connectivity option depends on the model's permissions and the hub's carrier
        // firmware; it is null when the model has no permissions.
        val lteConnectivityOption = permissions?.getLteConnectivityOption(securityHub.lteState?.carrierFw)

        return SettingsSecurityHubConnectedToApnPresenter(
                securityHub = securityHub,
                devicePermissions = lteConnectivityOption,
                arloSmartPermissions = securityHub.permissions
        )
    }

    /**
     * The cast throws if the base holds a presenter of another type.
     */
    override fun getPresenter() = super.getPresenter() as SettingsSecurityHubConnectedToApnPresenter

    /**
     * The alert is shown on this fragment, and the given action is passed in as its positive
     * action.
     */
    private fun createChangeApnNotification(onPositiveAction: () -> Unit) {
        val alertCreator = SettingsSecurityHubChangeApnSettingsAlertCreator(
            context = requireContext(),
            onPositiveAction = onPositiveAction
        )
        alertCreator.createAndShowAlert(this)
    }

    private fun createRevertDefaultSettingsNotification(onPositiveAction: () -> Unit) {
        val alertCreator = SettingsSecurityHubRevertDefaultSettingsAlertCreator(
            context = requireContext(),
            onPositiveAction = onPositiveAction
        )
        alertCreator.createAndShowAlert(this)
    }
    //endregion
}
