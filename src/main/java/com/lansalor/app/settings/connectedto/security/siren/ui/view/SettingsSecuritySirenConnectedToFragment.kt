/*
 * Hosts the connected-to screen as a list fragment. It resolves the siren from the UNIQUE_ID
 * argument when it creates its presenter, stores the action listener the presenter hands it, and
 * rebuilds the list each time the presenter pushes a setting model. Row clicks reach the actions
 * the factory registered because the one click handler is installed on the list view once the view
 * exists.
 */
package com.lansalor.app.settings.connectedto.security.siren.ui.view

import android.os.Bundle

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.siren.ui.model.SettingsSecuritySirenConnectedToSetting
import com.lansalor.app.settings.connectedto.security.siren.ui.router.SettingsSecuritySirenConnectedToRouter
import com.lansalor.commonresources.R as commonresourcesR
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.view.ArloToolbar

class SettingsSecuritySirenConnectedToFragment : SettingsListViewFragment(R.layout.settings_default_listview), SettingsSecuritySirenConnectedToContract.View {

    private val binding: SettingsDefaultListviewBinding? by viewBinding(SettingsDefaultListviewBinding::bind)

    private val itemFactory = SettingsSecuritySirenConnectedToEntryItemFactory()
    private var actionListener: SettingsSecuritySirenConnectedToContract.ActionListener? = null
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.settingsListview?.onItemClickListener = clickHandler
    }

    override fun setConnectedToSettings(settings: SettingsSecuritySirenConnectedToSetting) {
        // If no listener has been set yet, the call does nothing and the list is left unchanged,
        // so the listener must arrive before the settings do.
        actionListener?.let { listener -> setItems(itemFactory.create(settings, listener, clickHandler, requireContext())) }
    }

    override fun setActionListener(actionListener: SettingsSecuritySirenConnectedToContract.ActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Each read builds a new router around the current navigator.
     */
    override val router: SettingsSecuritySirenConnectedToContract.Router
        get() = SettingsSecuritySirenConnectedToRouter(navigator)

    override fun initArloToolBar(arloToolBar: ArloToolbar) {
        super.initArloToolBar(arloToolBar)
        arloToolBar.setTitle(commonresourcesR.string.chime_device_settings_connected_to)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsSecuritySirenConnectedToContract.Presenter {
        val bundledUniqueId = arguments?.getString("com.lansalor.app.UNIQUE_ID")
        val siren = bundledUniqueId?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SecuritySirenInfo::class.java) }
        // Throws IllegalStateException when the argument is missing or no siren matches it, so the
        // screen cannot start without a siren.
        checkNotNull(siren) { "No security siren found" }
        return SettingsSecuritySirenConnectedToPresenter(siren)
    }
}
