/*
 * Hosts the siren sound list. createPresenter looks up the siren by the id in the fragment
 * arguments. It then builds the presenter from the siren module, its parent hub and a sound
 * interactor. The presenter must call setActionListener before setSounds, because rows are only
 * built once a listener exists. Taps on the list go through one shared click handler to the
 * listeners the factory registers for each row.
 */
package com.lansalor.app.settings.audio.siren.sound.ui

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.app.settings.audio.siren.sound.domain.SetSecuritySirenSoundInteractor
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.view.ArloToolbar

class SettingsSecuritySirenSoundFragment : SettingsListViewFragment(R.layout.settings_default_listview),
    SettingsSecuritySirenSoundContract.View {
    private val binding by viewBinding(SettingsDefaultListviewBinding::bind)

    private val clickHandler = EntryAdapterItemClickHandler()
    private var actionListener: SettingsSecuritySirenSoundContract.ActionListener? = null
    private val soundEntryItemFactory = SecuritySirenSoundEntryItemFactory()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This handler is installed once, but it dispatches to whichever row listeners the latest
        // setSounds registered.
        binding?.settingsListview?.onItemClickListener = clickHandler
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.cw_sound)
    }

    override fun createPresenter(bundle: Bundle?): SettingsSecuritySirenSoundContract.Presenter {
        // A missing argument or an unknown siren falls through to the exception below. The casts
        // throw if the module or the parent has another type.
        arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let { uniqueId ->
            DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SecuritySirenInfo::class.java)?.let { info ->
                val sirenModule = info.sirenModule as SecuritySirenModule
                val hub = info.parent as GatewayArloSmartDevice
                val interactor = SetSecuritySirenSoundInteractor()
                return SettingsSecuritySirenSoundPresenter(sirenModule, hub, interactor)
            }
        }
        throw IllegalStateException("No security siren found")
    }

    override fun setSounds(sounds: Map<String, Boolean>) {
        // Sounds passed before setActionListener are dropped, not queued, so no rows appear.
        actionListener?.let { listener ->
            setItems(soundEntryItemFactory.create(sounds, clickHandler, listener, requireContext()))
        }
    }

    override fun startLoading() {
        progressDialogManager.showProgress("MOCKED API CALL PROGRESS...")
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }

    override fun setActionListener(listener: SettingsSecuritySirenSoundContract.ActionListener) {
        // Held until replaced. Every later setSounds call wires its rows to this listener.
        this.actionListener = listener
    }
}
