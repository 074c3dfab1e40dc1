/*
 * Hosts the connected-to screen as a list. It creates its presenter from the keypad found by the
 * unique id in the fragment arguments, and it receives that presenter as its action listener. It
 * then turns each setting snapshot into rows through the item factory. The listener has to be set
 * before settings arrive, or nothing is drawn. One click handler is shared by the list view and
 * the factory so that row taps get back to the listener.
 */
package com.lansalor.app.settings.connectedto.security.keypad.ui.view

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.connectedto.security.keypad.ui.model.SettingsSecurityKeypadConnectedToSetting
import com.lansalor.app.settings.connectedto.security.keypad.ui.router.SettingsSecurityKeypadConnectedToRouter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.view.ArloToolbar

class SettingsSecurityKeypadConnectedToFragment :
    SettingsListViewFragment(R.layout.settings_default_listview),
    SettingsSecurityKeypadConnectedToContract.View {
    /**
     * Set only between the presenter binding and onDestroyView, where it is cleared so the
     * fragment drops the presenter reference once its view is gone.
     */
    private var actionListener: SettingsSecurityKeypadConnectedToContract.ActionListener? = null
    private val binding by viewBinding(SettingsDefaultListviewBinding::bind)
    private val itemFactory = SettingsSecurityKeypadConnectedToEntryItemFactory()
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, the handler is not attached and row taps are never delivered.
        binding?.settingsListview?.onItemClickListener = clickHandler
    }

    override fun onDestroyView() {
        super.onDestroyView()
        actionListener = null
    }

    override fun setActionListener(actionListener: SettingsSecurityKeypadConnectedToContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun createPresenter(bundle: Bundle?): SettingsSecurityKeypadConnectedToPresenter {
        // A missing id argument or an unknown device makes requireNotNull throw
        // IllegalArgumentException while the presenter is being created.
        val keypadUniqueId = requireNotNull(arguments?.getString("com.lansalor.app.UNIQUE_ID"))
        val keypad = DeviceUtils.getInstance()
            .getDeviceByUniqueId(keypadUniqueId, KeypadInfo::class.java)
        return SettingsSecurityKeypadConnectedToPresenter(requireNotNull(keypad))
    }

    /**
     * Each read builds a fresh router from the current navigator instead of caching one.
     */
    override val router: SettingsSecurityKeypadConnectedToContract.Router
        get() = SettingsSecurityKeypadConnectedToRouter(navigator)

    override fun setConnectedToSettings(settings: SettingsSecurityKeypadConnectedToSetting) {
        // With no listener, the update is dropped and the list keeps its previous rows.
        val actionListener = actionListener ?: return
        itemFactory.create(
            settings,
            actionListener,
            clickHandler,
            requireContext()
        ).also {
            setItems(it)
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.chime_device_settings_connected_to)
    }
}
